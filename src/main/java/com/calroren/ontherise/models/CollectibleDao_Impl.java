/*
 * Stores Collectible objects in the collectibles table of a Room database and reads them back.
 * Reads happen either once on the caller's thread or as Flowable and LiveData streams that run the
 * query again after each committed change to that table. Each write runs in its own begin,
 * mark-successful, end transaction, using adapters and shared statements built in the constructor,
 * so an exception rolls the write back. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, looks up every column index by name, and copies each cursor row into a new
 * Collectible in a fixed 35-argument order.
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
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements CollectibleDao against the single RoomDatabase passed to the constructor and keeps no
 * rows of its own; every result is read fresh from the table. The unchecked-warning suppression
 * covers the raw EntityInsertionAdapter and EntityDeletionOrUpdateAdapter field types below. Those
 * fields are declared without a type argument and are then filled with anonymous subclasses typed
 * to Collectible, so calls through them would otherwise draw unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class CollectibleDao_Impl implements CollectibleDao {
  /**
   * The single database handle behind every query, transaction and invalidation-tracker call in
   * this class. The Flowable and LiveData reads register against its tracker under the table name
   * collectibles. A committed write to that table through this database is what makes those
   * streams query again. Swapping in a different database object for one method would break that
   * link.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and its bind logic for insertCollectible. It is created once per DAO
   * so the statement can be reused across calls instead of being parsed on every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCollectible;

  /**
   * Deletes by primary key for deleteCollectible. Only the id of the object passed in is read;
   * every other field is ignored when choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCollectible;

  /**
   * Rewrites every column of the row whose id matches the object passed in, for updateCollectible.
   * Its handle call reports how many rows changed, which becomes that method's result.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCollectible;

  /**
   * Reusable compiled DELETE keyed on tokenId. acquire hands out the compiled statement and
   * release must follow, so the next caller can reuse it instead of compiling a new one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCollectibleByTokenId;

  /**
   * Reusable compiled statement that empties the table. Only deleteAllCollectibles uses it, under
   * the same acquire-then-release rule as the tokenId delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCollectibles;

  /**
   * Only builds the helper objects; no SQL is compiled or run here. Each createQuery is called
   * when its statement is first acquired, so a malformed SQL string would surface at the first
   * write of that kind, not at construction. Every helper captures the same __db, so they share
   * its connection and its transaction state.
   */
  public CollectibleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the SQL text with a bind method. insertAndReturnId acquires the
    // statement, calls bind with the entity, executes it and returns the rowid of the inserted
    // row.
    this.__insertionAdapterOfCollectible = new EntityInsertionAdapter<Collectible>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the same order as the bind positions below, 35 in all, and a
        // change to one list must be mirrored in the other. nullif(?, 0) turns an id of 0 into
        // NULL, which for an integer primary key lets SQLite choose the next rowid; any other id
        // is inserted as given. OR ABORT makes a key clash throw instead of overwriting, for
        // example inserting id 5 when a row with id 5 already exists.
        return "INSERT OR ABORT INTO `collectibles`(`id`,`collectibleTitle`,`collectibleDescription`,`teamName`,`sportType`,`athleteName`,`athleteDonationAddress`,`athleteDonationAddressType`,`photoFilePath`,`autographFilePath`,`location`,`latitude`,`longitude`,`locationTime`,`submitTime`,`mintTime`,`photoIpfsHash`,`photoStorageAlt1Url`,`photoStorageAlt2Url`,`jsonIpfsHash`,`jsonStorageAlt1Url`,`jsonStorageAlt2Url`,`discussionUrl`,`discussionUrlAlt1`,`discussionUrlAlt2`,`background_color`,`animation_url`,`youtube_url`,`video_url`,`collectibleStatus`,`userEthereumAddress`,`contractAddress`,`contractVersionNumber`,`tokenId`,`offTopic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collectible value) {
        // Position 1 is the id. For a new Collectible whose id is 0, the nullif in the SQL turns
        // it into NULL. The stored id then reaches the caller only as the return value of
        // insertCollectible; this code does not write it back into the object passed in.
        stmt.bindLong(1, value.getId());
        // Every nullable text column follows this pattern: a null getter result is bound with
        // bindNull, anything else with bindString. The check is needed because the Android SQLite
        // binding layer rejects a null passed to bindString with an exception. Without it, any
        // Collectible with an unset text field would make the whole insert fail.
        if (value.getCollectibleTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCollectibleTitle());
        }
        if (value.getCollectibleDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCollectibleDescription());
        }
        if (value.getTeamName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTeamName());
        }
        if (value.getSportType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSportType());
        }
        if (value.getAthleteName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAthleteName());
        }
        if (value.getAthleteDonationAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAthleteDonationAddress());
        }
        if (value.getAthleteDonationAddressType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAthleteDonationAddressType());
        }
        if (value.getPhotoFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhotoFilePath());
        }
        if (value.getAutographFilePath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAutographFilePath());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocation());
        }
        // Latitude and longitude are primitive doubles, so they are always bound as REAL values
        // and are never stored as NULL. Whatever number the getters return is written, and the
        // readers below turn it back into a double with no null check.
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        // locationTime and submitTime are longs bound as INTEGER. submitTime decides which row the
        // tokenId lookups return, because they sort by it descending with LIMIT 1. When several
        // rows share a tokenId, the one written here with the largest submitTime wins.
        stmt.bindLong(14, value.getLocationTime());
        stmt.bindLong(15, value.getSubmitTime());
        // mintTime decides which filtered reads see the row: the minted queries keep mintTime > 0
        // and getAllInProgressCollectiblesObservable keeps mintTime = 0. Writing 0 places the row
        // in the in-progress stream. Any positive value places it in the minted ones. A negative
        // value places it in neither filtered view, though getAllCollectibles still returns it.
        stmt.bindLong(16, value.getMintTime());
        if (value.getPhotoIpfsHash() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhotoIpfsHash());
        }
        if (value.getPhotoStorageAlt1Url() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPhotoStorageAlt1Url());
        }
        if (value.getPhotoStorageAlt2Url() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPhotoStorageAlt2Url());
        }
        if (value.getJsonIpfsHash() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getJsonIpfsHash());
        }
        if (value.getJsonStorageAlt1Url() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getJsonStorageAlt1Url());
        }
        if (value.getJsonStorageAlt2Url() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getJsonStorageAlt2Url());
        }
        if (value.getDiscussionUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDiscussionUrl());
        }
        if (value.getDiscussionUrlAlt1() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDiscussionUrlAlt1());
        }
        if (value.getDiscussionUrlAlt2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDiscussionUrlAlt2());
        }
        if (value.getBackground_color() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBackground_color());
        }
        if (value.getAnimation_url() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAnimation_url());
        }
        if (value.getYoutube_url() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getYoutube_url());
        }
        if (value.getVideo_url() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getVideo_url());
        }
        // collectibleStatus is an int widened to a long for binding. No query in this class
        // filters or sorts on it, so its meaning is left entirely to callers.
        stmt.bindLong(30, value.getCollectibleStatus());
        if (value.getUserEthereumAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUserEthereumAddress());
        }
        if (value.getContractAddress() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getContractAddress());
        }
        // contractVersionNumber is bound as an integer and read back with getInt into an int, so
        // it round-trips only within int range.
        stmt.bindLong(33, value.getContractVersionNumber());
        // tokenId is a long. The read queries allow several rows to share one tokenId: the lookups
        // sort by submitTime and take the newest, and deleteCollectibleByTokenId removes all of
        // them at once.
        stmt.bindLong(34, value.getTokenId());
        // SQLite has no boolean type, so offTopic is stored as 1 for true and 0 for false. The
        // readers map any nonzero value back to true.
        // getAllMintedCollectiblesExcludeAddressObservable drops rows whose stored value is
        // exactly 1.
        final int _tmp;
        _tmp = value.isOffTopic() ? 1 : 0;
        stmt.bindLong(35, _tmp);
      }
    };
    // Delete adapter: handle binds the entity and executes the statement, returning the number of
    // rows removed.
    this.__deletionAdapterOfCollectible = new EntityDeletionOrUpdateAdapter<Collectible>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. Passing a Collectible whose id is 0, or whose id belongs to no
        // stored row, deletes nothing and raises no error, and deleteCollectible gives the caller
        // no count to detect that.
        return "DELETE FROM `collectibles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collectible value) {
        // Only the primary key is bound, so the title, tokenId and other fields of the object
        // passed in play no part in choosing the row to remove.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter: its bind fills 36 positions, the 35 SET values followed by the id used in
    // the WHERE clause.
    this.__updateAdapterOfCollectible = new EntityDeletionOrUpdateAdapter<Collectible>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE changes what happens on a constraint clash: instead of failing, SQLite
        // deletes the other rows that conflict with the new values and then applies the update. id
        // is set to the same value it is matched on, so the key itself never causes such a clash.
        // Any other clash depends on unique constraints in the table schema.
        return "UPDATE OR REPLACE `collectibles` SET `id` = ?,`collectibleTitle` = ?,`collectibleDescription` = ?,`teamName` = ?,`sportType` = ?,`athleteName` = ?,`athleteDonationAddress` = ?,`athleteDonationAddressType` = ?,`photoFilePath` = ?,`autographFilePath` = ?,`location` = ?,`latitude` = ?,`longitude` = ?,`locationTime` = ?,`submitTime` = ?,`mintTime` = ?,`photoIpfsHash` = ?,`photoStorageAlt1Url` = ?,`photoStorageAlt2Url` = ?,`jsonIpfsHash` = ?,`jsonStorageAlt1Url` = ?,`jsonStorageAlt2Url` = ?,`discussionUrl` = ?,`discussionUrlAlt1` = ?,`discussionUrlAlt2` = ?,`background_color` = ?,`animation_url` = ?,`youtube_url` = ?,`video_url` = ?,`collectibleStatus` = ?,`userEthereumAddress` = ?,`contractAddress` = ?,`contractVersionNumber` = ?,`tokenId` = ?,`offTopic` = ? WHERE `id` = ?";
      }

      // Positions follow the order of the SET list in the SQL above. They match the insert
      // positions, but the two lists are written separately and each must stay in step with its
      // own SQL string.
      @Override
      public void bind(SupportSQLiteStatement stmt, Collectible value) {
        // Position 1 writes the id into the SET clause. Unlike the insert, it is not wrapped in
        // nullif, so an id of 0 is written as 0. With the matching WHERE below, such an update
        // only touches a row whose id is already 0.
        stmt.bindLong(1, value.getId());
        if (value.getCollectibleTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCollectibleTitle());
        }
        if (value.getCollectibleDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCollectibleDescription());
        }
        if (value.getTeamName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTeamName());
        }
        if (value.getSportType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSportType());
        }
        if (value.getAthleteName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAthleteName());
        }
        if (value.getAthleteDonationAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAthleteDonationAddress());
        }
        if (value.getAthleteDonationAddressType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAthleteDonationAddressType());
        }
        if (value.getPhotoFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhotoFilePath());
        }
        if (value.getAutographFilePath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAutographFilePath());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocation());
        }
        stmt.bindDouble(12, value.getLatitude());
        stmt.bindDouble(13, value.getLongitude());
        stmt.bindLong(14, value.getLocationTime());
        stmt.bindLong(15, value.getSubmitTime());
        stmt.bindLong(16, value.getMintTime());
        if (value.getPhotoIpfsHash() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhotoIpfsHash());
        }
        if (value.getPhotoStorageAlt1Url() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPhotoStorageAlt1Url());
        }
        if (value.getPhotoStorageAlt2Url() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPhotoStorageAlt2Url());
        }
        if (value.getJsonIpfsHash() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getJsonIpfsHash());
        }
        if (value.getJsonStorageAlt1Url() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getJsonStorageAlt1Url());
        }
        if (value.getJsonStorageAlt2Url() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getJsonStorageAlt2Url());
        }
        if (value.getDiscussionUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDiscussionUrl());
        }
        if (value.getDiscussionUrlAlt1() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDiscussionUrlAlt1());
        }
        if (value.getDiscussionUrlAlt2() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDiscussionUrlAlt2());
        }
        if (value.getBackground_color() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBackground_color());
        }
        if (value.getAnimation_url() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAnimation_url());
        }
        if (value.getYoutube_url() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getYoutube_url());
        }
        if (value.getVideo_url() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getVideo_url());
        }
        stmt.bindLong(30, value.getCollectibleStatus());
        if (value.getUserEthereumAddress() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUserEthereumAddress());
        }
        if (value.getContractAddress() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getContractAddress());
        }
        stmt.bindLong(33, value.getContractVersionNumber());
        stmt.bindLong(34, value.getTokenId());
        final int _tmp;
        _tmp = value.isOffTopic() ? 1 : 0;
        stmt.bindLong(35, _tmp);
        // Position 36 fills the WHERE clause with the same id as position 1. For a Collectible
        // with id 12 the statement becomes SET id = 12, ... WHERE id = 12, so the key stays the
        // same. If no row has id 12, nothing changes and handle returns 0; an update never inserts
        // a missing row.
        stmt.bindLong(36, value.getId());
      }
    };
    // Unlike the adapters, this statement takes no entity; the caller binds the tokenId value
    // directly before executing.
    this.__preparedStmtOfDeleteCollectibleByTokenId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no LIMIT, so every row carrying the tokenId is removed, whatever its
        // contractAddress or submitTime. With three rows for tokenId 7, one call deletes all three
        // and returns 3.
        final String _query = "DELETE FROM collectibles WHERE tokenId = ?";
        return _query;
      }
    };
    // Statement with no parameters, used only to clear the table.
    this.__preparedStmtOfDeleteAllCollectibles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row is deleted, minted and in progress alike. The observable
        // reads then query again and emit empty lists.
        final String _query = "DELETE FROM collectibles";
        return _query;
      }
    };
  }

  /**
   * Inserts one row and returns the rowid SQLite assigned or used, so for an id of 0 the caller
   * learns the new key only from this value. A clash on an existing id throws out of the insert
   * and skips setTransactionSuccessful, so the finally block rolls the transaction back and the
   * table is left unchanged.
   */
  @Override
  public long insertCollectible(final Collectible collectible) {
    // Every write runs in its own transaction. Room by default refuses to open one on the main
    // thread, so callers must invoke these write methods from a background thread.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCollectible.insertAndReturnId(collectible);
      // Marks the work as committed. It must come after the insert and before the return, because
      // endTransaction in finally commits only when this flag was set and otherwise rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, success or exception. On commit the invalidation tracker learns that
      // collectibles changed, and that is what drives the Flowable and LiveData reads to run
      // again.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the same id as the given object. Nothing is returned, so a missing row
   * and a deleted row look the same to the caller.
   */
  @Override
  public void deleteCollectible(final Collectible collectible) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, at most 1 because id is matched exactly; the
      // value is dropped here.
      __deletionAdapterOfCollectible.handle(collectible);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row whose id matches and returns how many rows changed: 1 when the row exists,
   * 0 when it does not. Because the update itself never inserts, a caller can use the 0 as the
   * signal to call insertCollectible instead.
   */
  @Override
  public int updateCollectible(final Collectible collectible) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total starts at 0 and takes the single handle result, so for one entity it ends as 0
      // or 1.
      _total += __updateAdapterOfCollectible.handle(collectible);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row with the given tokenId and returns how many were removed, 0 when none
   * matched.
   */
  @Override
  public int deleteCollectibleByTokenId(final long tokenId) {
    // The compiled statement is taken before the transaction starts and handed back in finally
    // after the transaction ends. Skipping release would leave it marked as in use, so the next
    // call would compile a fresh copy instead of reusing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCollectibleByTokenId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter indexes start at 1, and tokenId fills the only placeholder. The statement keeps
      // this binding after release; the next call overwrites it before executing.
      _stmt.bindLong(_argIndex, tokenId);
      // executeUpdateDelete returns the number of rows this DELETE changed, and that count becomes
      // the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The order inside finally matters: the transaction ends first, then the statement is
      // returned for reuse. That way it is never handed to another caller while this transaction
      // is still open.
      __preparedStmtOfDeleteCollectibleByTokenId.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction and reports nothing back to the caller.
   */
  @Override
  public void deleteAllCollectibles() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCollectibles.acquire();
    __db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is ignored, so the caller cannot tell an already
      // empty table from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCollectibles.release(_stmt);
    }
  }

  /**
   * Streams every minted row, oldest mint first. The Flowable runs the query when subscribed and
   * again after each committed change to collectibles, emitting a new list each time. An empty
   * table yields an empty list rather than no emission.
   */
  @Override
  public Flowable<List<Collectible>> getAllMintedCollectiblesObservable() {
    // Rows with mintTime 0 are left out. The sort is ascending, so rows with mintTime 300, 100 and
    // 200 come back in the order 100, 200, 300. Rows with equal mintTime have no fixed order
    // between them.
    final String _sql = "SELECT * FROM collectibles WHERE mintTime > 0 ORDER BY mintTime";
    // The second argument is the number of placeholders, 0 here; acquire takes a query object from
    // Room's shared pool sized for that count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what to watch. Only changes to collectibles trigger a new run, so a
    // change to any other table leaves this stream silent.
    return RxRoom.createFlowable(__db, new String[]{"collectibles"}, new Callable<List<Collectible>>() {
      @Override
      public List<Collectible> call() throws Exception {
        // The same query object is run on every emission, which is why it cannot be released after
        // one run. The cursor opened here is closed in finally whether mapping succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per run, before the row loop, so each row
          // is then read by position. getColumnIndexOrThrow throws if a column is missing, instead
          // of quietly reading the wrong column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
          final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
          final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
          final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
          final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
          final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
          final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
          final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
          final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
          final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
          final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
          final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
          final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
          final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
          final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
          final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
          final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
          final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
          final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
          final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
          final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
          final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
          final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
          final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
          final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
          // getCount sizes the list to the number of rows up front. When no rows match, the loop
          // below never runs and an empty list is returned, never null.
          final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row 0. The
          // loop ends when moveToNext returns false after the last row.
          while(_cursor.moveToNext()) {
            final Collectible _item;
            final int _tmpId;
            // id is read with getInt into an int, so the constructor receives an int id even
            // though the write adapters bind it with bindLong.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCollectibleTitle;
            // getString returns null for a NULL cell, so text written with bindNull in the
            // adapters comes back as null in the new Collectible.
            _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
            final String _tmpCollectibleDescription;
            _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpSportType;
            _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
            final String _tmpAthleteName;
            _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
            final String _tmpAthleteDonationAddress;
            _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
            final String _tmpAthleteDonationAddressType;
            _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
            final String _tmpPhotoFilePath;
            _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
            final String _tmpAutographFilePath;
            _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final double _tmpLatitude;
            // Numeric getters return primitives, so a numeric column cannot come back as null.
            // Latitude, longitude, the times and the counts are always plain numbers here.
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpLocationTime;
            _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
            final long _tmpSubmitTime;
            _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
            final long _tmpMintTime;
            _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
            final String _tmpPhotoIpfsHash;
            _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
            final String _tmpPhotoStorageAlt1Url;
            _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
            final String _tmpPhotoStorageAlt2Url;
            _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
            final String _tmpJsonIpfsHash;
            _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
            final String _tmpJsonStorageAlt1Url;
            _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
            final String _tmpJsonStorageAlt2Url;
            _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
            final String _tmpDiscussionUrl;
            _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
            final String _tmpDiscussionUrlAlt1;
            _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
            final String _tmpDiscussionUrlAlt2;
            _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
            final String _tmpBackground_color;
            _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpAnimation_url;
            _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
            final String _tmpYoutube_url;
            _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
            final String _tmpVideo_url;
            _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
            final int _tmpCollectibleStatus;
            _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
            final String _tmpUserEthereumAddress;
            _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final int _tmpContractVersionNumber;
            _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
            final long _tmpTokenId;
            _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
            final boolean _tmpOffTopic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
            // Turns the stored integer back into a boolean: 0 gives false and any other value
            // gives true, reversing the 1 and 0 mapping in the write adapters.
            _tmpOffTopic = _tmp != 0;
            // Arguments are passed in column order, and the Collectible constructor must take them
            // in exactly this order. Many neighbours share a type, such as the runs of String
            // columns, so swapping two of them would still compile but would put values into the
            // wrong fields.
            _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or the constructor
          // throws partway through the rows.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when the garbage collector finalizes the
        // callable. Every new run of the Flowable needs it still bound, so it cannot be released
        // earlier, and the moment of release is not predictable.
        _statement.release();
      }
    });
  }

  /**
   * Streams the minted rows belonging to one address, newest mint first, and emits again after
   * each change to collectibles.
   */
  @Override
  public Flowable<List<Collectible>> getAllMintedCollectiblesByAddressObservable(
      final String address) {
    // DESC reverses the order used by getAllMintedCollectiblesObservable, so mintTime 300 comes
    // before 200, which comes before 100. Only rows whose userEthereumAddress equals the bound
    // value are kept.
    final String _sql = "SELECT * FROM collectibles WHERE mintTime > 0 AND userEthereumAddress = ? ORDER BY mintTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address is bound as SQL NULL, and userEthereumAddress = NULL is never true in SQL. A
    // null argument therefore produces a stream of empty lists, not the rows whose address is
    // NULL.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // The address is bound once, before the Flowable exists, so every new run filters on that same
    // value. Following a different address needs a new call and a new subscription.
    return RxRoom.createFlowable(__db, new String[]{"collectibles"}, new Callable<List<Collectible>>() {
      @Override
      public List<Collectible> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
          final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
          final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
          final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
          final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
          final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
          final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
          final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
          final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
          final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
          final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
          final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
          final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
          final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
          final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
          final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
          final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
          final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
          final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
          final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
          final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
          final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
          final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
          final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
          final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
          final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Collectible _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCollectibleTitle;
            _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
            final String _tmpCollectibleDescription;
            _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpSportType;
            _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
            final String _tmpAthleteName;
            _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
            final String _tmpAthleteDonationAddress;
            _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
            final String _tmpAthleteDonationAddressType;
            _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
            final String _tmpPhotoFilePath;
            _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
            final String _tmpAutographFilePath;
            _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpLocationTime;
            _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
            final long _tmpSubmitTime;
            _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
            final long _tmpMintTime;
            _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
            final String _tmpPhotoIpfsHash;
            _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
            final String _tmpPhotoStorageAlt1Url;
            _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
            final String _tmpPhotoStorageAlt2Url;
            _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
            final String _tmpJsonIpfsHash;
            _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
            final String _tmpJsonStorageAlt1Url;
            _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
            final String _tmpJsonStorageAlt2Url;
            _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
            final String _tmpDiscussionUrl;
            _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
            final String _tmpDiscussionUrlAlt1;
            _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
            final String _tmpDiscussionUrlAlt2;
            _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
            final String _tmpBackground_color;
            _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpAnimation_url;
            _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
            final String _tmpYoutube_url;
            _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
            final String _tmpVideo_url;
            _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
            final int _tmpCollectibleStatus;
            _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
            final String _tmpUserEthereumAddress;
            _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final int _tmpContractVersionNumber;
            _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
            final long _tmpTokenId;
            _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
            final boolean _tmpOffTopic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
            _tmpOffTopic = _tmp != 0;
            _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
            _result.add(_item);
          }
          // The emitted list is a snapshot. Later table changes do not alter it; they produce a
          // new list on the next emission instead.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot form of the address query. It runs on the caller's thread, returns one list, and does
   * not report later changes to the table.
   */
  @Override
  public List<Collectible> getAllMintedCollectiblesByAddress(final String address) {
    final String _sql = "SELECT * FROM collectibles WHERE mintTime > 0 AND userEthereumAddress = ? ORDER BY mintTime DESC";
    // Here the query object is released in finally right after the single run. The streaming forms
    // instead keep it until finalization.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the streaming variant, a null address binds SQL NULL and the equality test then
    // matches no row, so the result is an empty list.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // Runs synchronously. Room by default rejects such queries on the main thread, so this must be
    // called from a background thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collectible _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query both happen in finally. Even if mapping a row
      // throws, the query object still goes back to the pool for the next caller.
      _statement.release();
    }
  }

  /**
   * Returns the minted rows whose owner address differs from the given one, newest mint first. The
   * rows are read once, with no later updates.
   */
  @Override
  public List<Collectible> getAllMintedCollectiblesExcludeAddress(final String address) {
    // != also fails on NULL, so rows whose userEthereumAddress is NULL are left out, and a null
    // argument makes the test NULL for every row, giving an empty list. With address A and rows
    // owned by A, B and NULL, only B's row is returned.
    final String _sql = "SELECT * FROM collectibles WHERE mintTime > 0 AND userEthereumAddress != ? ORDER BY mintTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collectible _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is returned to the pool only after the cursor is closed, on both the normal and
      // the exception path.
      _statement.release();
    }
  }

  /**
   * Live-updating form of the exclude-address query that also hides rows marked offTopic. It
   * returns LiveData instead of a Flowable. The value is computed again on the database's query
   * executor whenever collectibles changes while something observes the LiveData.
   */
  @Override
  public LiveData<List<Collectible>> getAllMintedCollectiblesExcludeAddressObservable(
      final String address) {
    // offTopic != 1 keeps rows stored as 0 and drops rows stored as 1; a NULL offTopic is dropped
    // too, because that comparison is NULL. The NULL rules for userEthereumAddress are the same as
    // in getAllMintedCollectiblesExcludeAddress, so a null address again yields an empty list.
    final String _sql = "SELECT * FROM collectibles WHERE mintTime > 0 AND userEthereumAddress != ? AND offTopic != 1 ORDER BY mintTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    // ComputableLiveData calls compute on the executor supplied here, the database's query
    // executor, so the query never runs on the main thread. getLiveData at the end returns the
    // LiveData that compute feeds.
    return new ComputableLiveData<List<Collectible>>(__db.getQueryExecutor()) {
      // Table observer for this LiveData alone, created on the first compute and kept in this
      // field. The field holds the strong reference, because the tracker keeps only a weak one, so
      // the observer lives exactly as long as this ComputableLiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Collectible> compute() {
        // Registration happens on the first compute and only once. Later computes reuse the
        // observer, so repeated runs do not pile up duplicate registrations with the tracker.
        if (_observer == null) {
          // Watches only the collectibles table, the same table the query reads, so changes
          // elsewhere cause no recomputation.
          _observer = new InvalidationTracker.Observer("collectibles") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the current value stale and schedules compute to run again, which
              // repeats the query and posts the new list.
              invalidate();
            }
          };
          // addWeakObserver lets the tracker drop the observer once nothing else refers to it. A
          // LiveData that is no longer used therefore stops receiving table notifications without
          // an explicit removal.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query runs after the observer is registered. A change committed while the query is
        // running therefore still triggers a later recompute instead of being missed.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
          final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
          final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
          final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
          final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
          final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
          final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
          final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
          final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
          final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
          final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
          final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
          final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
          final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
          final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
          final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
          final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
          final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
          final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
          final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
          final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
          final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
          final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
          final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
          final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
          // compute builds a new list on every run, so each posted value is a separate object
          // rather than the previous list edited in place.
          final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Collectible _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCollectibleTitle;
            _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
            final String _tmpCollectibleDescription;
            _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpSportType;
            _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
            final String _tmpAthleteName;
            _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
            final String _tmpAthleteDonationAddress;
            _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
            final String _tmpAthleteDonationAddressType;
            _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
            final String _tmpPhotoFilePath;
            _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
            final String _tmpAutographFilePath;
            _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpLocationTime;
            _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
            final long _tmpSubmitTime;
            _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
            final long _tmpMintTime;
            _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
            final String _tmpPhotoIpfsHash;
            _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
            final String _tmpPhotoStorageAlt1Url;
            _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
            final String _tmpPhotoStorageAlt2Url;
            _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
            final String _tmpJsonIpfsHash;
            _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
            final String _tmpJsonStorageAlt1Url;
            _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
            final String _tmpJsonStorageAlt2Url;
            _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
            final String _tmpDiscussionUrl;
            _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
            final String _tmpDiscussionUrlAlt1;
            _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
            final String _tmpDiscussionUrlAlt2;
            _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
            final String _tmpBackground_color;
            _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpAnimation_url;
            _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
            final String _tmpYoutube_url;
            _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
            final String _tmpVideo_url;
            _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
            final int _tmpCollectibleStatus;
            _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
            final String _tmpUserEthereumAddress;
            _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final int _tmpContractVersionNumber;
            _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
            final long _tmpTokenId;
            _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
            final boolean _tmpOffTopic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
            _tmpOffTopic = _tmp != 0;
            _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when the ComputableLiveData is finalized. compute may run many
        // times, and each run reuses the bound address.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Streams the rows not yet minted, those with mintTime exactly 0, highest id first. It emits
   * again after each change to collectibles.
   */
  @Override
  public Flowable<List<Collectible>> getAllInProgressCollectiblesObservable() {
    // id DESC puts the highest id first, so rows with ids 4, 9 and 7 come back as 9, 7, 4.
    final String _sql = "SELECT * FROM collectibles WHERE mintTime = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"collectibles"}, new Callable<List<Collectible>>() {
      @Override
      public List<Collectible> call() throws Exception {
        // Once updateCollectible gives a row a positive mintTime, the next run no longer matches
        // it. The row leaves this stream and shows up in the minted ones.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
          final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
          final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
          final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
          final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
          final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
          final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
          final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
          final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
          final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
          final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
          final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
          final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
          final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
          final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
          final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
          final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
          final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
          final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
          final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
          final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
          final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
          final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
          final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
          final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
          final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Collectible _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCollectibleTitle;
            _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
            final String _tmpCollectibleDescription;
            _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpSportType;
            _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
            final String _tmpAthleteName;
            _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
            final String _tmpAthleteDonationAddress;
            _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
            final String _tmpAthleteDonationAddressType;
            _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
            final String _tmpPhotoFilePath;
            _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
            final String _tmpAutographFilePath;
            _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpLocationTime;
            _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
            final long _tmpSubmitTime;
            _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
            final long _tmpMintTime;
            _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
            final String _tmpPhotoIpfsHash;
            _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
            final String _tmpPhotoStorageAlt1Url;
            _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
            final String _tmpPhotoStorageAlt2Url;
            _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
            final String _tmpJsonIpfsHash;
            _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
            final String _tmpJsonStorageAlt1Url;
            _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
            final String _tmpJsonStorageAlt2Url;
            _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
            final String _tmpDiscussionUrl;
            _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
            final String _tmpDiscussionUrlAlt1;
            _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
            final String _tmpDiscussionUrlAlt2;
            _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
            final String _tmpBackground_color;
            _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpAnimation_url;
            _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
            final String _tmpYoutube_url;
            _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
            final String _tmpVideo_url;
            _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
            final int _tmpCollectibleStatus;
            _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
            final String _tmpUserEthereumAddress;
            _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final int _tmpContractVersionNumber;
            _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
            final long _tmpTokenId;
            _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
            final boolean _tmpOffTopic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
            _tmpOffTopic = _tmp != 0;
            _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the query object stays bound for the next
          // emission and is released only by finalize below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row once, minted or not, ascending by mintTime. Unminted rows with mintTime 0
   * therefore come first: mintTimes 0, 250 and 100 are returned in the order 0, 100, 250.
   */
  @Override
  public List<Collectible> getAllCollectibles() {
    final String _sql = "SELECT * FROM collectibles ORDER BY mintTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      // All rows of the table are held in memory at once, so the list grows with the table. An
      // empty table gives an empty list.
      final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collectible _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both resources are freed in finally. The caller gets only the finished list, which stays
      // valid after the cursor is closed.
      _statement.release();
    }
  }

  /**
   * Reads every row once, ascending by tokenId, with no filter on mintTime. Unminted rows appear
   * at whatever position their stored tokenId gives them, and rows sharing a tokenId sit next to
   * each other in no fixed order.
   */
  @Override
  public List<Collectible> getAllCollectiblesOrderByTokenId() {
    final String _sql = "SELECT * FROM collectibles ORDER BY tokenId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collectible _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Streams the newest row for one tokenId. Each change to collectibles repeats the lookup, so a
   * later insert with the same tokenId and a larger submitTime replaces the emitted value.
   */
  @Override
  public Flowable<Collectible> getCollectibleByTokenIdObservable(final long tokenId) {
    // Several rows may share a tokenId, and ORDER BY submitTime DESC LIMIT 1 keeps just one. With
    // rows for tokenId 7 submitted at 100 and 250, the row submitted at 250 is returned.
    // contractAddress plays no part here, unlike in getCollectibleByTokenIdAndContractAddress.
    final String _sql = "SELECT * FROM collectibles WHERE tokenId = ? ORDER BY submitTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // tokenId is a primitive long, so unlike the address parameters there is no null case to bind.
    _statement.bindLong(_argIndex, tokenId);
    return RxRoom.createFlowable(__db, new String[]{"collectibles"}, new Callable<Collectible>() {
      @Override
      public Collectible call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
          final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
          final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
          final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
          final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
          final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
          final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
          final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
          final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
          final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
          final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
          final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
          final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
          final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
          final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
          final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
          final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
          final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
          final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
          final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
          final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
          final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
          final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
          final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
          final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
          final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
          final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
          final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
          final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
          final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
          final Collectible _result;
          // moveToFirst returns false when no row matches. LIMIT 1 caps the result, so at most one
          // row is ever read.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCollectibleTitle;
            _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
            final String _tmpCollectibleDescription;
            _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
            final String _tmpTeamName;
            _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
            final String _tmpSportType;
            _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
            final String _tmpAthleteName;
            _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
            final String _tmpAthleteDonationAddress;
            _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
            final String _tmpAthleteDonationAddressType;
            _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
            final String _tmpPhotoFilePath;
            _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
            final String _tmpAutographFilePath;
            _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final long _tmpLocationTime;
            _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
            final long _tmpSubmitTime;
            _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
            final long _tmpMintTime;
            _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
            final String _tmpPhotoIpfsHash;
            _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
            final String _tmpPhotoStorageAlt1Url;
            _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
            final String _tmpPhotoStorageAlt2Url;
            _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
            final String _tmpJsonIpfsHash;
            _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
            final String _tmpJsonStorageAlt1Url;
            _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
            final String _tmpJsonStorageAlt2Url;
            _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
            final String _tmpDiscussionUrl;
            _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
            final String _tmpDiscussionUrlAlt1;
            _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
            final String _tmpDiscussionUrlAlt2;
            _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
            final String _tmpBackground_color;
            _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpAnimation_url;
            _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
            final String _tmpYoutube_url;
            _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
            final String _tmpVideo_url;
            _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
            final int _tmpCollectibleStatus;
            _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
            final String _tmpUserEthereumAddress;
            _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
            final String _tmpContractAddress;
            _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
            final int _tmpContractVersionNumber;
            _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
            final long _tmpTokenId;
            _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
            final boolean _tmpOffTopic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
            _tmpOffTopic = _tmp != 0;
            _result = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
          } else {
            // When no row has this tokenId, call returns null instead of a Collectible.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as the other streams: the tokenId stays bound for every new run of
        // the Flowable.
        _statement.release();
      }
    });
  }

  /**
   * One-shot tokenId lookup on the caller's thread. It returns the matching row with the newest
   * submitTime, or null when none exists, so callers must check for null before use.
   */
  @Override
  public Collectible getCollectibleByTokenId(final long tokenId) {
    final String _sql = "SELECT * FROM collectibles WHERE tokenId = ? ORDER BY submitTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      final Collectible _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _result = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
      } else {
        // An unknown tokenId gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like getCollectibleByTokenId, but contractAddress must also match. The same tokenId stored
   * under two contracts therefore resolves to the row for the contract given.
   */
  @Override
  public Collectible getCollectibleByTokenIdAndContractAddress(final long tokenId,
      final String contractAddress) {
    // Two placeholders, so acquire is called with 2. tokenId fills position 1 and contractAddress
    // position 2, in the order they appear in the WHERE clause.
    final String _sql = "SELECT * FROM collectibles WHERE tokenId = ? AND contractAddress = ? ORDER BY submitTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tokenId);
    // The index is set explicitly to 2 for the second placeholder. These positions must follow the
    // placeholder order in the SQL, or the address would land in the tokenId slot.
    _argIndex = 2;
    // A null contractAddress binds SQL NULL, and contractAddress = NULL never holds. The method
    // then returns null even if rows with a NULL contract address exist.
    if (contractAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contractAddress);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      final Collectible _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _result = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
      } else {
        // Null when no row has both the tokenId and the contract address.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads once every row whose discussionUrlAlt2 holds a non-empty value, ascending by tokenId.
   * Rows where that column is NULL are excluded as well, because a comparison with NULL is never
   * true in SQL.
   */
  @Override
  public List<Collectible> getCollectiblesWithNostrKey() {
    // Filters only on discussionUrlAlt2; mintTime is not checked, so rows still in progress are
    // included whenever that column is set.
    final String _sql = "SELECT * FROM collectibles WHERE discussionUrlAlt2 != '' ORDER BY tokenId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectibleTitle = _cursor.getColumnIndexOrThrow("collectibleTitle");
      final int _cursorIndexOfCollectibleDescription = _cursor.getColumnIndexOrThrow("collectibleDescription");
      final int _cursorIndexOfTeamName = _cursor.getColumnIndexOrThrow("teamName");
      final int _cursorIndexOfSportType = _cursor.getColumnIndexOrThrow("sportType");
      final int _cursorIndexOfAthleteName = _cursor.getColumnIndexOrThrow("athleteName");
      final int _cursorIndexOfAthleteDonationAddress = _cursor.getColumnIndexOrThrow("athleteDonationAddress");
      final int _cursorIndexOfAthleteDonationAddressType = _cursor.getColumnIndexOrThrow("athleteDonationAddressType");
      final int _cursorIndexOfPhotoFilePath = _cursor.getColumnIndexOrThrow("photoFilePath");
      final int _cursorIndexOfAutographFilePath = _cursor.getColumnIndexOrThrow("autographFilePath");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLocationTime = _cursor.getColumnIndexOrThrow("locationTime");
      final int _cursorIndexOfSubmitTime = _cursor.getColumnIndexOrThrow("submitTime");
      final int _cursorIndexOfMintTime = _cursor.getColumnIndexOrThrow("mintTime");
      final int _cursorIndexOfPhotoIpfsHash = _cursor.getColumnIndexOrThrow("photoIpfsHash");
      final int _cursorIndexOfPhotoStorageAlt1Url = _cursor.getColumnIndexOrThrow("photoStorageAlt1Url");
      final int _cursorIndexOfPhotoStorageAlt2Url = _cursor.getColumnIndexOrThrow("photoStorageAlt2Url");
      final int _cursorIndexOfJsonIpfsHash = _cursor.getColumnIndexOrThrow("jsonIpfsHash");
      final int _cursorIndexOfJsonStorageAlt1Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt1Url");
      final int _cursorIndexOfJsonStorageAlt2Url = _cursor.getColumnIndexOrThrow("jsonStorageAlt2Url");
      final int _cursorIndexOfDiscussionUrl = _cursor.getColumnIndexOrThrow("discussionUrl");
      final int _cursorIndexOfDiscussionUrlAlt1 = _cursor.getColumnIndexOrThrow("discussionUrlAlt1");
      final int _cursorIndexOfDiscussionUrlAlt2 = _cursor.getColumnIndexOrThrow("discussionUrlAlt2");
      final int _cursorIndexOfBackgroundColor = _cursor.getColumnIndexOrThrow("background_color");
      final int _cursorIndexOfAnimationUrl = _cursor.getColumnIndexOrThrow("animation_url");
      final int _cursorIndexOfYoutubeUrl = _cursor.getColumnIndexOrThrow("youtube_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCollectibleStatus = _cursor.getColumnIndexOrThrow("collectibleStatus");
      final int _cursorIndexOfUserEthereumAddress = _cursor.getColumnIndexOrThrow("userEthereumAddress");
      final int _cursorIndexOfContractAddress = _cursor.getColumnIndexOrThrow("contractAddress");
      final int _cursorIndexOfContractVersionNumber = _cursor.getColumnIndexOrThrow("contractVersionNumber");
      final int _cursorIndexOfTokenId = _cursor.getColumnIndexOrThrow("tokenId");
      final int _cursorIndexOfOffTopic = _cursor.getColumnIndexOrThrow("offTopic");
      // The list is sized from the cursor count and comes back empty, never null, when no row
      // qualifies.
      final List<Collectible> _result = new ArrayList<Collectible>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Collectible _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCollectibleTitle;
        _tmpCollectibleTitle = _cursor.getString(_cursorIndexOfCollectibleTitle);
        final String _tmpCollectibleDescription;
        _tmpCollectibleDescription = _cursor.getString(_cursorIndexOfCollectibleDescription);
        final String _tmpTeamName;
        _tmpTeamName = _cursor.getString(_cursorIndexOfTeamName);
        final String _tmpSportType;
        _tmpSportType = _cursor.getString(_cursorIndexOfSportType);
        final String _tmpAthleteName;
        _tmpAthleteName = _cursor.getString(_cursorIndexOfAthleteName);
        final String _tmpAthleteDonationAddress;
        _tmpAthleteDonationAddress = _cursor.getString(_cursorIndexOfAthleteDonationAddress);
        final String _tmpAthleteDonationAddressType;
        _tmpAthleteDonationAddressType = _cursor.getString(_cursorIndexOfAthleteDonationAddressType);
        final String _tmpPhotoFilePath;
        _tmpPhotoFilePath = _cursor.getString(_cursorIndexOfPhotoFilePath);
        final String _tmpAutographFilePath;
        _tmpAutographFilePath = _cursor.getString(_cursorIndexOfAutographFilePath);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpLocationTime;
        _tmpLocationTime = _cursor.getLong(_cursorIndexOfLocationTime);
        final long _tmpSubmitTime;
        _tmpSubmitTime = _cursor.getLong(_cursorIndexOfSubmitTime);
        final long _tmpMintTime;
        _tmpMintTime = _cursor.getLong(_cursorIndexOfMintTime);
        final String _tmpPhotoIpfsHash;
        _tmpPhotoIpfsHash = _cursor.getString(_cursorIndexOfPhotoIpfsHash);
        final String _tmpPhotoStorageAlt1Url;
        _tmpPhotoStorageAlt1Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt1Url);
        final String _tmpPhotoStorageAlt2Url;
        _tmpPhotoStorageAlt2Url = _cursor.getString(_cursorIndexOfPhotoStorageAlt2Url);
        final String _tmpJsonIpfsHash;
        _tmpJsonIpfsHash = _cursor.getString(_cursorIndexOfJsonIpfsHash);
        final String _tmpJsonStorageAlt1Url;
        _tmpJsonStorageAlt1Url = _cursor.getString(_cursorIndexOfJsonStorageAlt1Url);
        final String _tmpJsonStorageAlt2Url;
        _tmpJsonStorageAlt2Url = _cursor.getString(_cursorIndexOfJsonStorageAlt2Url);
        final String _tmpDiscussionUrl;
        _tmpDiscussionUrl = _cursor.getString(_cursorIndexOfDiscussionUrl);
        final String _tmpDiscussionUrlAlt1;
        _tmpDiscussionUrlAlt1 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt1);
        final String _tmpDiscussionUrlAlt2;
        _tmpDiscussionUrlAlt2 = _cursor.getString(_cursorIndexOfDiscussionUrlAlt2);
        final String _tmpBackground_color;
        _tmpBackground_color = _cursor.getString(_cursorIndexOfBackgroundColor);
        final String _tmpAnimation_url;
        _tmpAnimation_url = _cursor.getString(_cursorIndexOfAnimationUrl);
        final String _tmpYoutube_url;
        _tmpYoutube_url = _cursor.getString(_cursorIndexOfYoutubeUrl);
        final String _tmpVideo_url;
        _tmpVideo_url = _cursor.getString(_cursorIndexOfVideoUrl);
        final int _tmpCollectibleStatus;
        _tmpCollectibleStatus = _cursor.getInt(_cursorIndexOfCollectibleStatus);
        final String _tmpUserEthereumAddress;
        _tmpUserEthereumAddress = _cursor.getString(_cursorIndexOfUserEthereumAddress);
        final String _tmpContractAddress;
        _tmpContractAddress = _cursor.getString(_cursorIndexOfContractAddress);
        final int _tmpContractVersionNumber;
        _tmpContractVersionNumber = _cursor.getInt(_cursorIndexOfContractVersionNumber);
        final long _tmpTokenId;
        _tmpTokenId = _cursor.getLong(_cursorIndexOfTokenId);
        final boolean _tmpOffTopic;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOffTopic);
        _tmpOffTopic = _tmp != 0;
        _item = new Collectible(_tmpId,_tmpCollectibleTitle,_tmpCollectibleDescription,_tmpTeamName,_tmpSportType,_tmpAthleteName,_tmpAthleteDonationAddress,_tmpAthleteDonationAddressType,_tmpPhotoFilePath,_tmpAutographFilePath,_tmpLocation,_tmpLatitude,_tmpLongitude,_tmpLocationTime,_tmpSubmitTime,_tmpMintTime,_tmpPhotoIpfsHash,_tmpPhotoStorageAlt1Url,_tmpPhotoStorageAlt2Url,_tmpJsonIpfsHash,_tmpJsonStorageAlt1Url,_tmpJsonStorageAlt2Url,_tmpDiscussionUrl,_tmpDiscussionUrlAlt1,_tmpDiscussionUrlAlt2,_tmpBackground_color,_tmpAnimation_url,_tmpYoutube_url,_tmpVideo_url,_tmpCollectibleStatus,_tmpUserEthereumAddress,_tmpContractAddress,_tmpContractVersionNumber,_tmpTokenId,_tmpOffTopic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct non-empty discussionUrlAlt2 value once, read on the caller's thread. The
   * list holds plain strings, not Collectible objects.
   */
  @Override
  public List<String> getDistinctAuthors() {
    // DISTINCT collapses duplicates, so three rows sharing one value contribute a single entry.
    // There is no ORDER BY, so the order of the strings is not fixed and callers must not rely on
    // it.
    final String _sql = "SELECT DISTINCT discussionUrlAlt2 FROM collectibles WHERE discussionUrlAlt2 != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The result has a single column, so no lookup by name is needed. An empty table or no
      // matching rows gives an empty list.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is discussionUrlAlt2, the only column selected. The WHERE clause has already
        // removed NULL values, so every item added is a string.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool after the cursor is closed, whether the loop finished or
      // threw.
      _statement.release();
    }
  }
}
