/*
 * Stores and loads NostrCollectibleDiscussion objects in the SQLite table Discussion through Room.
 * Every object maps to the same nineteen columns: the insert and update adapters bind the fields
 * in that order, and each read rebuilds an object from the columns with the same names. All eight
 * write methods run their statement inside a transaction on the shared RoomDatabase. The reads
 * bind their arguments into a pooled RoomSQLiteQuery and walk the resulting cursor. Three methods
 * return LiveData instead of a value; each LiveData runs its query again whenever the Discussion
 * table changes. The six flag columns hold 1 or 0, and any non-zero value reads back as true.
 */
package com.calroren.ontherise.models;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements DiscussionDao on top of one RoomDatabase. The constructor builds every adapter and
 * shared statement once, and the data methods reuse them on each call, so one instance can serve
 * repeated calls without rebuilding any SQL text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DiscussionDao_Impl implements DiscussionDao {
  // The database that runs every statement, transaction and query in this class. Each LiveData
  // result also registers its observer with this database's invalidation tracker.
  private final RoomDatabase __db;

  // Writes a whole NostrCollectibleDiscussion as a new row and reports the row id SQLite assigned
  // to it. insertDiscussion uses it inside a transaction.
  private final EntityInsertionAdapter __insertionAdapterOfNostrCollectibleDiscussion;

  // Deletes the row that matches an entity's id. No other field of the object affects which row is
  // removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNostrCollectibleDiscussion;

  // Rewrites every column of the row whose id matches the entity. updateDiscussion uses it and
  // returns the count of rows it changed.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNostrCollectibleDiscussion;

  // A compiled UPDATE that marks every row of one token as read. It is acquired and released
  // around each call to setDiscussionReadByTokenId.
  private final SharedSQLiteStatement __preparedStmtOfSetDiscussionReadByTokenId;

  // A compiled UPDATE with no WHERE clause. It sets hasRead on every row of the table.
  private final SharedSQLiteStatement __preparedStmtOfSetDiscussionRead;

  // The reverse of the statement above: it clears hasRead on every row.
  private final SharedSQLiteStatement __preparedStmtOfSetDiscussionUnread;

  // A compiled DELETE that removes every row for one token id, whatever its contract address.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDiscussionByTokenId;

  // A compiled DELETE that empties the Discussion table. It is used only by deleteAllDiscussion.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDiscussion;

  // Builds each adapter and shared statement against the given database and keeps that database
  // for the queries. Nothing runs against SQLite here; every SQL string is only handed to the
  // library through createQuery.
  public DiscussionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNostrCollectibleDiscussion = new EntityInsertionAdapter<NostrCollectibleDiscussion>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an object whose id is still 0 lets the
        // database fill the key, while any other id is written as given. For example, id 0 inserts
        // NULL and id 7 inserts 7. OR ABORT makes a constraint conflict stop the statement with an
        // exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `Discussion`(`id`,`contractAddress`,`tokenID`,`tokenOwnerAddress`,`tokenOwnerPublicKey`,`nostrId`,`nostrEventPublicKey`,`nostrEventSignature`,`nostrCreatedAt`,`nostrContent`,`nostrEventJson`,`nostrEventIds`,`nostrPublicKeyMentions`,`isPosted`,`hasNotified`,`hasRead`,`isPublicKeyBlocked`,`isTextEventIgnored`,`isTextEventReported`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NostrCollectibleDiscussion value) {
        // Position 1 carries the id that nullif in the SQL examines, so it must stay first to line
        // up with the column list.
        stmt.bindLong(1, value.getId());
        // SQLite has no null string to bind, so each nullable text field is bound with bindNull
        // instead. Reading it back with getString returns null again, so a null survives a write
        // and a later read.
        if (value.getContractAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContractAddress());
        }
        // tokenID is bound as a long and never as null. That is what lets the queries compare it
        // with = or >= against a bound long.
        stmt.bindLong(3, value.getTokenID());
        if (value.getTokenOwnerAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTokenOwnerAddress());
        }
        if (value.getTokenOwnerPublicKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenOwnerPublicKey());
        }
        if (value.getNostrId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNostrId());
        }
        if (value.getNostrEventPublicKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNostrEventPublicKey());
        }
        if (value.getNostrEventSignature() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNostrEventSignature());
        }
        // nostrCreatedAt is a long and is always bound. The list queries sort on it with ORDER BY.
        stmt.bindLong(9, value.getNostrCreatedAt());
        if (value.getNostrContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNostrContent());
        }
        if (value.getNostrEventJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNostrEventJson());
        }
        if (value.getNostrEventIds() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNostrEventIds());
        }
        if (value.getNostrPublicKeyMentions() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNostrPublicKeyMentions());
        }
        // Each boolean flag is stored as the integer 1 or 0. For example, isPosted true with
        // hasRead false binds 1 at position 14 and 0 at position 16. The readers turn any non-zero
        // value back into true.
        final int _tmp;
        _tmp = value.isPosted() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHasNotified() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHasRead() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isPublicKeyBlocked() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isTextEventIgnored() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        // Positions 14 through 19 must follow the flag order in the column list above. Swapping
        // two of these binds would store one flag in another flag's column without any error.
        _tmp_5 = value.isTextEventReported() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
      }
    };
    this.__deletionAdapterOfNostrCollectibleDiscussion = new EntityDeletionOrUpdateAdapter<NostrCollectibleDiscussion>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. When no row has that id, the statement changes nothing and raises
        // no error.
        return "DELETE FROM `Discussion` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NostrCollectibleDiscussion value) {
        // Only the primary key is bound. Other fields that differ from the stored row do not stop
        // the delete.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfNostrCollectibleDiscussion = new EntityDeletionOrUpdateAdapter<NostrCollectibleDiscussion>(__db) {
      @Override
      public String createQuery() {
        // The new values are written to the row whose id matches. OR REPLACE means that when a new
        // value breaks a uniqueness constraint, SQLite deletes the conflicting rows and the update
        // goes ahead instead of failing.
        return "UPDATE OR REPLACE `Discussion` SET `id` = ?,`contractAddress` = ?,`tokenID` = ?,`tokenOwnerAddress` = ?,`tokenOwnerPublicKey` = ?,`nostrId` = ?,`nostrEventPublicKey` = ?,`nostrEventSignature` = ?,`nostrCreatedAt` = ?,`nostrContent` = ?,`nostrEventJson` = ?,`nostrEventIds` = ?,`nostrPublicKeyMentions` = ?,`isPosted` = ?,`hasNotified` = ?,`hasRead` = ?,`isPublicKeyBlocked` = ?,`isTextEventIgnored` = ?,`isTextEventReported` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NostrCollectibleDiscussion value) {
        // The SET clause writes the same id that the WHERE clause uses. The row therefore keeps
        // its key, and this adapter cannot move a row to a different id.
        stmt.bindLong(1, value.getId());
        if (value.getContractAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContractAddress());
        }
        stmt.bindLong(3, value.getTokenID());
        if (value.getTokenOwnerAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTokenOwnerAddress());
        }
        if (value.getTokenOwnerPublicKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenOwnerPublicKey());
        }
        if (value.getNostrId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNostrId());
        }
        if (value.getNostrEventPublicKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNostrEventPublicKey());
        }
        if (value.getNostrEventSignature() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNostrEventSignature());
        }
        stmt.bindLong(9, value.getNostrCreatedAt());
        if (value.getNostrContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNostrContent());
        }
        if (value.getNostrEventJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNostrEventJson());
        }
        if (value.getNostrEventIds() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNostrEventIds());
        }
        if (value.getNostrPublicKeyMentions() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNostrPublicKeyMentions());
        }
        final int _tmp;
        _tmp = value.isPosted() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isHasNotified() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHasRead() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isPublicKeyBlocked() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isTextEventIgnored() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isTextEventReported() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        // Position 20 is the WHERE id. Both it and position 1 take value.getId(), so an object
        // whose id is not in the table updates nothing, and the count is 0.
        stmt.bindLong(20, value.getId());
      }
    };
    this.__preparedStmtOfSetDiscussionReadByTokenId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches column names without regard to case, so tokenId here refers to the
        // tokenID column used elsewhere. Rows for that token are marked read under every contract
        // address.
        final String _query = "UPDATE Discussion SET hasRead = 1 WHERE tokenId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDiscussionRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause. SQLite reports every row in the table as changed, including rows
        // whose hasRead was already 1.
        final String _query = "UPDATE Discussion SET hasRead = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDiscussionUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears hasRead on all rows. After this, getAllUnreadDiscussionObservable matches every
        // row in the table.
        final String _query = "UPDATE Discussion SET hasRead = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDiscussionByTokenId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by token id alone, so rows with the same tokenID under different contract
        // addresses are removed together.
        final String _query = "DELETE FROM Discussion WHERE tokenId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDiscussion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the whole table. Each LiveData built by this class receives an invalidation
        // afterwards and recomputes to an empty list.
        final String _query = "DELETE FROM Discussion";
        return _query;
      }
    };
  }

  // Wraps the insert in its own transaction and returns the row id that the adapter reports. Any
  // exception from the insert skips setTransactionSuccessful, so the finally block rolls the write
  // back.
  @Override
  public long insertDiscussion(final NostrCollectibleDiscussion discussion) {
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. For example, inserting into a table whose largest rowid
      // is 10 with id 0 usually yields 11. A conflict under OR ABORT throws here instead of
      // returning.
      long _result = __insertionAdapterOfNostrCollectibleDiscussion.insertAndReturnId(discussion);
      // Marking success before endTransaction is what lets the insert commit. If this line were
      // missing, every insert would be rolled back when the transaction ends.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure. It commits only when the transaction was marked
      // successful; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  // Removes the row matching the entity's id inside a transaction. The count from handle is
  // dropped, so callers cannot tell whether a row existed.
  @Override
  public void deleteDiscussion(final NostrCollectibleDiscussion discussion) {
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, 0 or 1 when matching on id. This method discards the
      // value.
      __deletionAdapterOfNostrCollectibleDiscussion.handle(discussion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the update adapter in a transaction and returns how many rows it changed. The value is 1
  // when the id exists and 0 when it does not.
  @Override
  public int updateDiscussion(final NostrCollectibleDiscussion discussion) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total starts at 0 and adds the single handle result, so the returned value is just that
      // count.
      _total +=__updateAdapterOfNostrCollectibleDiscussion.handle(discussion);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Marks every row for the given token as read and returns the count SQLite reports. For example,
  // a token with three rows, one of them already read, returns 3, because the UPDATE touches every
  // matching row.
  @Override
  public int setDiscussionReadByTokenId(final long tokenId) {
    // The shared statement is taken from the holder before the transaction begins. It must be
    // handed back through release in the finally block, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDiscussionReadByTokenId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tokenId);
      // executeUpdateDelete returns the number of rows the UPDATE touched. The count is 0 when no
      // row has this tokenID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, on both the success and
      // failure paths. The next caller then gets it back free of this call's bound argument.
      __preparedStmtOfSetDiscussionReadByTokenId.release(_stmt);
    }
  }

  // Sets hasRead to 1 on every row and returns the count of rows touched. For example, a table of
  // five rows returns 5 even when some of them were already read.
  @Override
  public int setDiscussionRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDiscussionRead.acquire();
    __db.beginTransaction();
    try {
      // No argument is bound because the statement has no placeholder. It runs exactly as
      // compiled.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDiscussionRead.release(_stmt);
    }
  }

  // Sets hasRead to 0 on every row and returns the number of rows. It follows the same acquire,
  // transaction and release order as setDiscussionRead.
  @Override
  public int setDiscussionUnread() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDiscussionUnread.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDiscussionUnread.release(_stmt);
    }
  }

  // Deletes all rows for the token id and returns how many went. For example, three stored rows
  // for token 42 return 3, and a token with no rows returns 0.
  @Override
  public int deleteDiscussionByTokenId(final long tokenId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDiscussionByTokenId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, tokenId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDiscussionByTokenId.release(_stmt);
    }
  }

  // Empties the table inside a transaction. It has no return value, so callers do not learn how
  // many rows were removed.
  @Override
  public void deleteAllDiscussion() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDiscussion.acquire();
    __db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is ignored here, unlike the other statement
      // methods.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDiscussion.release(_stmt);
    }
  }

  // Returns every row of one token whose nostrEventPublicKey matches, oldest nostrCreatedAt first.
  // The match ignores contractAddress, so rows with the same token id under different contracts
  // are all included.
  @Override
  public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndPublicKey(final long tokenId,
      final String nostrEventPublicKey) {
    // ORDER BY nostrCreatedAt gives ascending creation times. The order of rows with equal values
    // is not fixed by the query.
    final String _sql = "SELECT * FROM Discussion WHERE tokenID = ? AND nostrEventPublicKey = ? ORDER BY nostrCreatedAt";
    // The pooled query object is sized for exactly two arguments. Those are the two placeholders
    // bound below, counted from 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    _argIndex = 2;
    // A null key is bound as SQL NULL. Because NULL = NULL is never true in SQL, a null key
    // returns an empty list rather than the rows whose key column is null.
    if (nostrEventPublicKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrEventPublicKey);
    }
    // The read runs outside any explicit transaction. The cursor and the pooled query are both
    // closed or released in the finally block, even if building an object throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException when a name is missing from the result, so a renamed column fails
      // here rather than returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      // The list is created with room for the cursor's row count, so filling it never resizes. An
      // empty result gives an empty list, never null.
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      // moveToNext starts before the first row and returns false once past the last. Each pass
      // therefore reads exactly one row, and an empty cursor skips the loop.
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        // The id is read with getInt, so it reaches the constructor as an int even though it was
        // bound with bindLong when written.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        // Any non-zero stored value reads as true. For example, 1 or 2 give true and only 0 gives
        // false. A NULL in the column reads as 0 through getInt and so gives false.
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        // The constructor takes the nineteen values in the same order as the insert column list.
        // Reordering either side would silently swap fields of the same type.
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first and the query is then returned to Room's pool. The query cannot
      // be used after this point.
      _statement.release();
    }
  }

  // Like getDiscussionByTokenIdAndPublicKey, but also requires contractAddress to match. It
  // returns rows of one token, one contract and one key, ordered by creation time.
  @Override
  public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddressAndPublicKey(
      final long tokenId, final String contractAddress, final String nostrEventPublicKey) {
    // The three conditions are joined with AND, so a row must match all of them. Rows are sorted
    // oldest first by nostrCreatedAt.
    final String _sql = "SELECT * FROM Discussion WHERE tokenID = ? AND contractAddress = ? AND nostrEventPublicKey = ? ORDER BY nostrCreatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    _argIndex = 2;
    // A null contractAddress is bound as NULL. Since the comparison with NULL is never true, such
    // a call returns no rows.
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    _argIndex = 3;
    if (nostrEventPublicKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrEventPublicKey);
    }
    // Executes the filled-in query directly. Each row is turned into an object in the loop below,
    // using the same column lookup as the other list queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      // The result list is allocated from the cursor count. An empty match yields an empty list.
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        // Each row becomes a fresh NostrCollectibleDiscussion. Changing one returned object does
        // not affect the table until it is passed to updateDiscussion.
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the three-argument query to the pool, even when a column
      // lookup throws.
      _statement.release();
    }
  }

  // Returns LiveData for one token and contract, leaving out rows with any of the blocked, ignored
  // or reported flags set, oldest first. The list is computed again after each change to the
  // Discussion table, for example after insertDiscussion or setDiscussionRead.
  @Override
  public LiveData<List<NostrCollectibleDiscussion>> getDiscussionByTokenIdAndContractAddressObservable(
      final long tokenId, final String contractAddress) {
    // For rows written by the adapters here, each flag is 0 or 1, so the three != 1 tests keep
    // only rows whose three flags are all false. For example, a row with isTextEventReported 1 is
    // hidden while one with all zeros is shown.
    final String _sql = "SELECT * FROM Discussion WHERE tokenID = ? AND contractAddress = ? AND isPublicKeyBlocked != 1 AND isTextEventIgnored != 1 AND isTextEventReported != 1 ORDER BY nostrCreatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    _argIndex = 2;
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    // ComputableLiveData runs compute on the database's query executor, not on the caller's
    // thread. It hands each new list to the LiveData returned below.
    return new ComputableLiveData<List<NostrCollectibleDiscussion>>(__db.getQueryExecutor()) {
      // Holds the table observer strongly. The tracker only keeps a weak reference, so this field
      // is what keeps the observer alive as long as the LiveData exists.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NostrCollectibleDiscussion> compute() {
        // The observer is created and registered on the first compute only. The null check stops
        // later recomputes from adding another observer each time.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Discussion") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to Discussion invalidates this LiveData, whatever rows were touched. It
              // then runs compute again and delivers a new list.
              invalidate();
            }
          };
          // addWeakObserver lets the tracker drop the observer once nothing else refers to it. The
          // strong reference in _observer above prevents that while the LiveData is still in use.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is run on every recompute. That is why the arguments are bound
        // only once, before the LiveData is built.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
          final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
          final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
          final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
          final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
          final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
          final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
          final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
          final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
          final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
          final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
          final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
          final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
          final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
          final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
          final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
          final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
          final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NostrCollectibleDiscussion _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final long _tmpTokenID;
            _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
            final String _tmpTokenOwnerAddress;
            _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
            final String _tmpTokenOwnerPublicKey;
            _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
            final String _tmpNostrId;
            _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
            final String _tmpNostrEventPublicKey;
            _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
            final String _tmpNostrEventSignature;
            _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
            final long _tmpNostrCreatedAt;
            _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
            final String _tmpNostrContent;
            _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
            final String _tmpNostrEventJson;
            _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
            final String _tmpNostrEventIds;
            _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
            final String _tmpNostrPublicKeyMentions;
            _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
            final boolean _tmpIsPosted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
            _tmpIsPosted = _tmp != 0;
            final boolean _tmpHasNotified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
            _tmpHasNotified = _tmp_1 != 0;
            final boolean _tmpHasRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
            _tmpHasRead = _tmp_2 != 0;
            final boolean _tmpIsPublicKeyBlocked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
            _tmpIsPublicKeyBlocked = _tmp_3 != 0;
            final boolean _tmpIsTextEventIgnored;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
            _tmpIsTextEventIgnored = _tmp_4 != 0;
            final boolean _tmpIsTextEventReported;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
            _tmpIsTextEventReported = _tmp_5 != 0;
            _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because later recomputes
          // use it again.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this object is finalized. Releasing it after
      // each compute would hand it back while later recomputes still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // A one-time read of every row for one token and contract, oldest first. Unlike the LiveData
  // version, it applies no blocked, ignored or reported filter, so hidden rows are included.
  @Override
  public List<NostrCollectibleDiscussion> getDiscussionByTokenIdAndContractAddress(
      final long tokenId, final String contractAddress) {
    // Two bound conditions and a sort on nostrCreatedAt. Rows with any flag value are returned.
    final String _sql = "SELECT * FROM Discussion WHERE tokenID = ? AND contractAddress = ? ORDER BY nostrCreatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    _argIndex = 2;
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    // Runs once and returns a snapshot. Later writes to the table do not change the list that was
    // returned.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData of every unread row in the table, across all tokens. It recomputes whenever
  // the table changes, so setDiscussionRead makes it deliver an empty list.
  @Override
  public LiveData<List<NostrCollectibleDiscussion>> getAllUnreadDiscussionObservable() {
    // hasRead = 0 keeps rows the adapters wrote as unread. No ORDER BY is given, so the order of
    // the list is not defined by the query.
    final String _sql = "SELECT * FROM Discussion WHERE hasRead = 0";
    // The query has no placeholders, so the pooled object is acquired with an argument count of 0
    // and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NostrCollectibleDiscussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NostrCollectibleDiscussion> compute() {
        // As in the other LiveData, the observer is registered only on the first compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Discussion") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
          final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
          final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
          final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
          final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
          final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
          final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
          final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
          final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
          final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
          final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
          final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
          final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
          final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
          final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
          final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
          final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
          final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NostrCollectibleDiscussion _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final long _tmpTokenID;
            _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
            final String _tmpTokenOwnerAddress;
            _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
            final String _tmpTokenOwnerPublicKey;
            _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
            final String _tmpNostrId;
            _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
            final String _tmpNostrEventPublicKey;
            _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
            final String _tmpNostrEventSignature;
            _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
            final long _tmpNostrCreatedAt;
            _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
            final String _tmpNostrContent;
            _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
            final String _tmpNostrEventJson;
            _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
            final String _tmpNostrEventIds;
            _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
            final String _tmpNostrPublicKeyMentions;
            _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
            final boolean _tmpIsPosted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
            _tmpIsPosted = _tmp != 0;
            final boolean _tmpHasNotified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
            _tmpHasNotified = _tmp_1 != 0;
            final boolean _tmpHasRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
            _tmpHasRead = _tmp_2 != 0;
            final boolean _tmpIsPublicKeyBlocked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
            _tmpIsPublicKeyBlocked = _tmp_3 != 0;
            final boolean _tmpIsTextEventIgnored;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
            _tmpIsTextEventIgnored = _tmp_4 != 0;
            final boolean _tmpIsTextEventReported;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
            _tmpIsTextEventReported = _tmp_5 != 0;
            _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after each compute. The query object stays held for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The zero-argument query goes back to the pool only when this object is finalized, for the
      // same reuse reason as above.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // A one-time read of the unread rows for one token and contract. A null contractAddress matches
  // nothing and returns an empty list.
  @Override
  public List<NostrCollectibleDiscussion> getUnreadDiscussionByTokenIdAndContractAddress(
      final long tokenId, final String contractAddress) {
    // No ORDER BY is given here, unlike most lists in this class, so callers should not rely on
    // creation-time order.
    final String _sql = "SELECT * FROM Discussion WHERE tokenID = ? AND contractAddress = ? AND hasRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    _argIndex = 2;
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    // The two bound arguments have already been placed. The query runs once and returns a snapshot
    // list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData of all rows with isPosted = 0, across every token. Once a row is saved with
  // isPosted true, the next recompute drops it from the list.
  @Override
  public LiveData<List<NostrCollectibleDiscussion>> getUnpostedDiscussionObservable() {
    // No ORDER BY, so the order of unposted rows is not set by the query. The trailing space in
    // the string has no effect on the SQL.
    final String _sql = "SELECT * FROM Discussion WHERE isPosted = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NostrCollectibleDiscussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NostrCollectibleDiscussion> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Discussion") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-runs the unchanged zero-argument query on each invalidation of the Discussion table.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
          final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
          final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
          final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
          final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
          final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
          final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
          final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
          final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
          final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
          final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
          final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
          final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
          final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
          final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
          final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
          final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
          final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NostrCollectibleDiscussion _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final long _tmpTokenID;
            _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
            final String _tmpTokenOwnerAddress;
            _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
            final String _tmpTokenOwnerPublicKey;
            _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
            final String _tmpNostrId;
            _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
            final String _tmpNostrEventPublicKey;
            _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
            final String _tmpNostrEventSignature;
            _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
            final long _tmpNostrCreatedAt;
            _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
            final String _tmpNostrContent;
            _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
            final String _tmpNostrEventJson;
            _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
            final String _tmpNostrEventIds;
            _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
            final String _tmpNostrPublicKeyMentions;
            _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
            final boolean _tmpIsPosted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
            _tmpIsPosted = _tmp != 0;
            final boolean _tmpHasNotified;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
            _tmpHasNotified = _tmp_1 != 0;
            final boolean _tmpHasRead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
            _tmpHasRead = _tmp_2 != 0;
            final boolean _tmpIsPublicKeyBlocked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
            _tmpIsPublicKeyBlocked = _tmp_3 != 0;
            final boolean _tmpIsTextEventIgnored;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
            _tmpIsTextEventIgnored = _tmp_4 != 0;
            final boolean _tmpIsTextEventReported;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
            _tmpIsTextEventReported = _tmp_5 != 0;
            _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query object to the pool when this LiveData holder is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Returns every row sharing one nostrId, oldest nostrCreatedAt first, across all tokens and
  // keys. A null nostrId returns an empty list.
  @Override
  public List<NostrCollectibleDiscussion> getDiscussionByNostrId(final String nostrId) {
    // The single placeholder takes the nostrId. The sort gives ascending creation time.
    final String _sql = "SELECT * FROM Discussion WHERE nostrId = ? ORDER BY nostrCreatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, which never satisfies the = test.
    if (nostrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      // Allocated from the cursor's row count. A nostrId with no rows gives an empty list.
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Narrows getDiscussionByNostrId to rows whose nostrEventPublicKey also matches. Passing null
  // for either argument returns no rows.
  @Override
  public List<NostrCollectibleDiscussion> getDiscussionByNostrIdAndPublicKey(final String nostrId,
      final String nostrEventPublicKey) {
    // Both conditions must hold. Results are sorted oldest first by nostrCreatedAt.
    final String _sql = "SELECT * FROM Discussion WHERE nostrId = ? AND nostrEventPublicKey = ? ORDER BY nostrCreatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (nostrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrId);
    }
    _argIndex = 2;
    if (nostrEventPublicKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrEventPublicKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      final List<NostrCollectibleDiscussion> _result = new ArrayList<NostrCollectibleDiscussion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NostrCollectibleDiscussion _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _item = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the earliest row for a nostrId whose tokenID is zero or more, or null when there is
  // none.
  @Override
  public NostrCollectibleDiscussion getDiscussionWithTokenIdByNostrId(final String nostrId) {
    // tokenID >= 0 skips rows with negative token ids. ORDER BY with LIMIT 1 then keeps the lowest
    // nostrCreatedAt. For example, rows with tokenID -1 at time 5 and tokenID 3 at time 9 yield
    // the tokenID 3 row.
    final String _sql = "SELECT * FROM Discussion WHERE nostrId = ? AND tokenID >= 0 ORDER BY nostrCreatedAt LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nostrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      // _result is assigned on both branches below, either the built object or null, so the
      // compiler accepts it as final.
      final NostrCollectibleDiscussion _result;
      // moveToFirst returns false on an empty result. That is the only path that leads to a null
      // return.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _result = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
      } else {
        // Callers must handle null, which means no row matched the nostrId and the tokenID
        // condition.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by nostrEventSignature and returns null if none matches or the argument is
  // null.
  @Override
  public NostrCollectibleDiscussion getDiscussionByNostrEventSignature(
      final String nostrEventSignature) {
    // LIMIT 1 without ORDER BY: if several rows share a signature, the query does not fix which
    // one is returned.
    final String _sql = "SELECT * FROM Discussion WHERE nostrEventSignature = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nostrEventSignature == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nostrEventSignature);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfTokenID = _cursor.getColumnIndexOrThrow("tokenID");
      final int _cursorIndexOfTokenOwnerAddress = _cursor.getColumnIndexOrThrow("tokenOwnerAddress");
      final int _cursorIndexOfTokenOwnerPublicKey = _cursor.getColumnIndexOrThrow("tokenOwnerPublicKey");
      final int _cursorIndexOfNostrId = _cursor.getColumnIndexOrThrow("nostrId");
      final int _cursorIndexOfNostrEventPublicKey = _cursor.getColumnIndexOrThrow("nostrEventPublicKey");
      final int _cursorIndexOfNostrEventSignature = _cursor.getColumnIndexOrThrow("nostrEventSignature");
      final int _cursorIndexOfNostrCreatedAt = _cursor.getColumnIndexOrThrow("nostrCreatedAt");
      final int _cursorIndexOfNostrContent = _cursor.getColumnIndexOrThrow("nostrContent");
      final int _cursorIndexOfNostrEventJson = _cursor.getColumnIndexOrThrow("nostrEventJson");
      final int _cursorIndexOfNostrEventIds = _cursor.getColumnIndexOrThrow("nostrEventIds");
      final int _cursorIndexOfNostrPublicKeyMentions = _cursor.getColumnIndexOrThrow("nostrPublicKeyMentions");
      final int _cursorIndexOfIsPosted = _cursor.getColumnIndexOrThrow("isPosted");
      final int _cursorIndexOfHasNotified = _cursor.getColumnIndexOrThrow("hasNotified");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfIsPublicKeyBlocked = _cursor.getColumnIndexOrThrow("isPublicKeyBlocked");
      final int _cursorIndexOfIsTextEventIgnored = _cursor.getColumnIndexOrThrow("isTextEventIgnored");
      final int _cursorIndexOfIsTextEventReported = _cursor.getColumnIndexOrThrow("isTextEventReported");
      final NostrCollectibleDiscussion _result;
      // Builds the object from the first row only. Rows beyond it are excluded by the LIMIT.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final long _tmpTokenID;
        _tmpTokenID = _cursor.getLong(_cursorIndexOfTokenID);
        final String _tmpTokenOwnerAddress;
        _tmpTokenOwnerAddress = _cursor.getString(_cursorIndexOfTokenOwnerAddress);
        final String _tmpTokenOwnerPublicKey;
        _tmpTokenOwnerPublicKey = _cursor.getString(_cursorIndexOfTokenOwnerPublicKey);
        final String _tmpNostrId;
        _tmpNostrId = _cursor.getString(_cursorIndexOfNostrId);
        final String _tmpNostrEventPublicKey;
        _tmpNostrEventPublicKey = _cursor.getString(_cursorIndexOfNostrEventPublicKey);
        final String _tmpNostrEventSignature;
        _tmpNostrEventSignature = _cursor.getString(_cursorIndexOfNostrEventSignature);
        final long _tmpNostrCreatedAt;
        _tmpNostrCreatedAt = _cursor.getLong(_cursorIndexOfNostrCreatedAt);
        final String _tmpNostrContent;
        _tmpNostrContent = _cursor.getString(_cursorIndexOfNostrContent);
        final String _tmpNostrEventJson;
        _tmpNostrEventJson = _cursor.getString(_cursorIndexOfNostrEventJson);
        final String _tmpNostrEventIds;
        _tmpNostrEventIds = _cursor.getString(_cursorIndexOfNostrEventIds);
        final String _tmpNostrPublicKeyMentions;
        _tmpNostrPublicKeyMentions = _cursor.getString(_cursorIndexOfNostrPublicKeyMentions);
        final boolean _tmpIsPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPosted);
        _tmpIsPosted = _tmp != 0;
        final boolean _tmpHasNotified;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotified);
        _tmpHasNotified = _tmp_1 != 0;
        final boolean _tmpHasRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp_2 != 0;
        final boolean _tmpIsPublicKeyBlocked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPublicKeyBlocked);
        _tmpIsPublicKeyBlocked = _tmp_3 != 0;
        final boolean _tmpIsTextEventIgnored;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTextEventIgnored);
        _tmpIsTextEventIgnored = _tmp_4 != 0;
        final boolean _tmpIsTextEventReported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsTextEventReported);
        _tmpIsTextEventReported = _tmp_5 != 0;
        _result = new NostrCollectibleDiscussion(_tmpId,_tmpContractAddress,_tmpTokenID,_tmpTokenOwnerAddress,_tmpTokenOwnerPublicKey,_tmpNostrId,_tmpNostrEventPublicKey,_tmpNostrEventSignature,_tmpNostrCreatedAt,_tmpNostrContent,_tmpNostrEventJson,_tmpNostrEventIds,_tmpNostrPublicKeyMentions,_tmpIsPosted,_tmpHasNotified,_tmpHasRead,_tmpIsPublicKeyBlocked,_tmpIsTextEventIgnored,_tmpIsTextEventReported);
      } else {
        // No row had this signature, so the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns each distinct value of the nostrEventIds column, not the nostrId column. Empty and
  // NULL values are left out, and each string is returned as stored.
  @Override
  public List<String> getDistinctNostrIds() {
    // != '' drops empty values. NULL values are dropped too, because a comparison with NULL is
    // never true. DISTINCT collapses repeats, so three rows holding the same text give one entry.
    final String _sql = "SELECT DISTINCT nostrEventIds FROM Discussion WHERE nostrEventIds != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is safe to use without a lookup because the query selects exactly one column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the zero-argument query after the cursor is closed. The returned list stays
      // usable afterwards.
      _statement.release();
    }
  }
}
