/*
 * Supplies the concrete database behind AppDatabase: it creates, opens and validates the SQLite
 * file holding the `collectibles` and `Discussion` tables, and hands out one DAO of each kind per
 * database object. createOpenHelper wires in a RoomOpenHelper delegate. Its createAllTables builds
 * schema version 4 on a fresh install, and its validateMigration checks both tables after
 * migrations have run. onOpen then stores the connection and starts the invalidation tracker that
 * createInvalidationTracker set up for both tables. clearAllTables empties both tables in one
 * transaction and compacts the file, and the DAO getters build their implementations lazily with
 * double-checked locking.
 */
package com.calroren.ontherise.models;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instance. volatile so the unsynchronized read in the getter sees a fully
  // constructed object.
  private volatile CollectibleDao _collectibleDao;

  private volatile DiscussionDao _discussionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(4) declares schema version 4, matching the last migration in AppDatabase. The two
    // strings passed at the end are the identity hash, which must equal the value createAllTables
    // stores in room_master_table, and a legacy hash that Room also accepts when checking an
    // existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A fresh install gets the full version-4 shape directly, so every column a migration adds
        // must also appear here. Changing either table means updating this statement, the
        // migrations, the column lists in validateMigration and the identity hash together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collectibles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collectibleTitle` TEXT, `collectibleDescription` TEXT, `teamName` TEXT, `sportType` TEXT, `athleteName` TEXT, `athleteDonationAddress` TEXT, `athleteDonationAddressType` TEXT, `photoFilePath` TEXT, `autographFilePath` TEXT, `location` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `locationTime` INTEGER NOT NULL, `submitTime` INTEGER NOT NULL, `mintTime` INTEGER NOT NULL, `photoIpfsHash` TEXT, `photoStorageAlt1Url` TEXT, `photoStorageAlt2Url` TEXT, `jsonIpfsHash` TEXT, `jsonStorageAlt1Url` TEXT, `jsonStorageAlt2Url` TEXT, `discussionUrl` TEXT, `discussionUrlAlt1` TEXT, `discussionUrlAlt2` TEXT, `background_color` TEXT, `animation_url` TEXT, `youtube_url` TEXT, `video_url` TEXT, `collectibleStatus` INTEGER NOT NULL, `userEthereumAddress` TEXT, `contractAddress` TEXT, `contractVersionNumber` INTEGER NOT NULL, `tokenId` INTEGER NOT NULL, `offTopic` INTEGER NOT NULL)");
        // nostrContent and isPosted sit at their entity positions here but are appended last in
        // migrated files. Validation compares columns by name, so both layouts pass.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Discussion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contractAddress` TEXT, `tokenID` INTEGER NOT NULL, `tokenOwnerAddress` TEXT, `tokenOwnerPublicKey` TEXT, `nostrId` TEXT, `nostrEventPublicKey` TEXT, `nostrEventSignature` TEXT, `nostrCreatedAt` INTEGER NOT NULL, `nostrContent` TEXT, `nostrEventJson` TEXT, `nostrEventIds` TEXT, `nostrPublicKeyMentions` TEXT, `isPosted` INTEGER NOT NULL, `hasNotified` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `isPublicKeyBlocked` INTEGER NOT NULL, `isTextEventIgnored` INTEGER NOT NULL, `isTextEventReported` INTEGER NOT NULL)");
        // Records the schema identity hash so a later open can tell whether the stored schema
        // matches this code. INSERT OR REPLACE keeps a single row under the fixed id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cf0089b2433dc6a421fd4ad0665ff696\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `collectibles`");
        _db.execSQL("DROP TABLE IF EXISTS `Discussion`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Guarded because mCallbacks may be null. Each registered callback runs in list order
        // after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before
        // callbacks run, so anything they trigger sees the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of `collectibles`. TableInfo.Column takes the name, SQL type, not-null
        // flag and primary-key position, so id is INTEGER, not null, position 1, and every other
        // column has position 0. The capacity 35 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsCollectibles = new HashMap<String, TableInfo.Column>(35);
        _columnsCollectibles.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCollectibles.put("collectibleTitle", new TableInfo.Column("collectibleTitle", "TEXT", false, 0));
        _columnsCollectibles.put("collectibleDescription", new TableInfo.Column("collectibleDescription", "TEXT", false, 0));
        _columnsCollectibles.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0));
        _columnsCollectibles.put("sportType", new TableInfo.Column("sportType", "TEXT", false, 0));
        _columnsCollectibles.put("athleteName", new TableInfo.Column("athleteName", "TEXT", false, 0));
        _columnsCollectibles.put("athleteDonationAddress", new TableInfo.Column("athleteDonationAddress", "TEXT", false, 0));
        _columnsCollectibles.put("athleteDonationAddressType", new TableInfo.Column("athleteDonationAddressType", "TEXT", false, 0));
        _columnsCollectibles.put("photoFilePath", new TableInfo.Column("photoFilePath", "TEXT", false, 0));
        _columnsCollectibles.put("autographFilePath", new TableInfo.Column("autographFilePath", "TEXT", false, 0));
        _columnsCollectibles.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsCollectibles.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsCollectibles.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsCollectibles.put("locationTime", new TableInfo.Column("locationTime", "INTEGER", true, 0));
        _columnsCollectibles.put("submitTime", new TableInfo.Column("submitTime", "INTEGER", true, 0));
        _columnsCollectibles.put("mintTime", new TableInfo.Column("mintTime", "INTEGER", true, 0));
        _columnsCollectibles.put("photoIpfsHash", new TableInfo.Column("photoIpfsHash", "TEXT", false, 0));
        _columnsCollectibles.put("photoStorageAlt1Url", new TableInfo.Column("photoStorageAlt1Url", "TEXT", false, 0));
        _columnsCollectibles.put("photoStorageAlt2Url", new TableInfo.Column("photoStorageAlt2Url", "TEXT", false, 0));
        _columnsCollectibles.put("jsonIpfsHash", new TableInfo.Column("jsonIpfsHash", "TEXT", false, 0));
        _columnsCollectibles.put("jsonStorageAlt1Url", new TableInfo.Column("jsonStorageAlt1Url", "TEXT", false, 0));
        _columnsCollectibles.put("jsonStorageAlt2Url", new TableInfo.Column("jsonStorageAlt2Url", "TEXT", false, 0));
        _columnsCollectibles.put("discussionUrl", new TableInfo.Column("discussionUrl", "TEXT", false, 0));
        _columnsCollectibles.put("discussionUrlAlt1", new TableInfo.Column("discussionUrlAlt1", "TEXT", false, 0));
        _columnsCollectibles.put("discussionUrlAlt2", new TableInfo.Column("discussionUrlAlt2", "TEXT", false, 0));
        _columnsCollectibles.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0));
        _columnsCollectibles.put("animation_url", new TableInfo.Column("animation_url", "TEXT", false, 0));
        _columnsCollectibles.put("youtube_url", new TableInfo.Column("youtube_url", "TEXT", false, 0));
        _columnsCollectibles.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsCollectibles.put("collectibleStatus", new TableInfo.Column("collectibleStatus", "INTEGER", true, 0));
        _columnsCollectibles.put("userEthereumAddress", new TableInfo.Column("userEthereumAddress", "TEXT", false, 0));
        _columnsCollectibles.put("contractAddress", new TableInfo.Column("contractAddress", "TEXT", false, 0));
        _columnsCollectibles.put("contractVersionNumber", new TableInfo.Column("contractVersionNumber", "INTEGER", true, 0));
        _columnsCollectibles.put("tokenId", new TableInfo.Column("tokenId", "INTEGER", true, 0));
        _columnsCollectibles.put("offTopic", new TableInfo.Column("offTopic", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so a migration that adds either makes the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollectibles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollectibles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollectibles = new TableInfo("collectibles", _columnsCollectibles, _foreignKeysCollectibles, _indicesCollectibles);
        // TableInfo.read reads the live schema of the open file. equals compares columns by name,
        // so column order does not matter, but a missing, extra, retyped or nullability-changed
        // column does.
        final TableInfo _existingCollectibles = TableInfo.read(_db, "collectibles");
        // Throwing here aborts the open instead of letting DAOs query a table of the wrong shape.
        // The message prints both descriptions so the difference can be found.
        if (!_infoCollectibles.equals(_existingCollectibles)) {
          throw new IllegalStateException("Migration didn't properly handle collectibles(com.calroren.ontherise.models.Collectible).\n"
                  + " Expected:\n" + _infoCollectibles + "\n"
                  + " Found:\n" + _existingCollectibles);
        }
        // Same check for Discussion with 19 columns. Tracing a version-1 file: MIGRATION_1_2
        // creates 17 columns, 2→3 adds nullable nostrContent, and 3→4 adds isPosted as INTEGER NOT
        // NULL. That gives 19 columns, which must match the entries below in type and not-null
        // flag.
        final HashMap<String, TableInfo.Column> _columnsDiscussion = new HashMap<String, TableInfo.Column>(19);
        _columnsDiscussion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDiscussion.put("contractAddress", new TableInfo.Column("contractAddress", "TEXT", false, 0));
        _columnsDiscussion.put("tokenID", new TableInfo.Column("tokenID", "INTEGER", true, 0));
        _columnsDiscussion.put("tokenOwnerAddress", new TableInfo.Column("tokenOwnerAddress", "TEXT", false, 0));
        _columnsDiscussion.put("tokenOwnerPublicKey", new TableInfo.Column("tokenOwnerPublicKey", "TEXT", false, 0));
        _columnsDiscussion.put("nostrId", new TableInfo.Column("nostrId", "TEXT", false, 0));
        _columnsDiscussion.put("nostrEventPublicKey", new TableInfo.Column("nostrEventPublicKey", "TEXT", false, 0));
        _columnsDiscussion.put("nostrEventSignature", new TableInfo.Column("nostrEventSignature", "TEXT", false, 0));
        _columnsDiscussion.put("nostrCreatedAt", new TableInfo.Column("nostrCreatedAt", "INTEGER", true, 0));
        _columnsDiscussion.put("nostrContent", new TableInfo.Column("nostrContent", "TEXT", false, 0));
        _columnsDiscussion.put("nostrEventJson", new TableInfo.Column("nostrEventJson", "TEXT", false, 0));
        _columnsDiscussion.put("nostrEventIds", new TableInfo.Column("nostrEventIds", "TEXT", false, 0));
        _columnsDiscussion.put("nostrPublicKeyMentions", new TableInfo.Column("nostrPublicKeyMentions", "TEXT", false, 0));
        // isPosted is expected as not-null, which the version-4 migration satisfies by giving
        // existing rows a default.
        _columnsDiscussion.put("isPosted", new TableInfo.Column("isPosted", "INTEGER", true, 0));
        _columnsDiscussion.put("hasNotified", new TableInfo.Column("hasNotified", "INTEGER", true, 0));
        _columnsDiscussion.put("hasRead", new TableInfo.Column("hasRead", "INTEGER", true, 0));
        _columnsDiscussion.put("isPublicKeyBlocked", new TableInfo.Column("isPublicKeyBlocked", "INTEGER", true, 0));
        _columnsDiscussion.put("isTextEventIgnored", new TableInfo.Column("isTextEventIgnored", "INTEGER", true, 0));
        _columnsDiscussion.put("isTextEventReported", new TableInfo.Column("isTextEventReported", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscussion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscussion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscussion = new TableInfo("Discussion", _columnsDiscussion, _foreignKeysDiscussion, _indicesDiscussion);
        final TableInfo _existingDiscussion = TableInfo.read(_db, "Discussion");
        if (!_infoDiscussion.equals(_existingDiscussion)) {
          throw new IllegalStateException("Migration didn't properly handle Discussion(com.calroren.ontherise.models.NostrCollectibleDiscussion).\n"
                  + " Expected:\n" + _infoDiscussion + "\n"
                  + " Found:\n" + _existingDiscussion);
        }
      }
    }, "cf0089b2433dc6a421fd4ad0665ff696", "25bf638d3729b93e565937e13fd690e9");
    // The helper opens the file named in the configuration and routes create, upgrade and open
    // events to _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so a different SQLite backend can be plugged in
    // through the database builder without changes here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers. A new entity table must be added here, or
    // observed queries on it will not be told of changes.
    return new InvalidationTracker(this, "collectibles","Discussion");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread because the deletes, checkpoint and VACUUM below block on disk
    // I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `collectibles`");
      _db.execSQL("DELETE FROM `Discussion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file so VACUUM can shrink it.
      // The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while the caller still
      // holds an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CollectibleDao CollectibleDao() {
    // Fast path without locking once the DAO exists. The second null check under the lock stops
    // two threads that both saw null from creating two instances.
    if (_collectibleDao != null) {
      return _collectibleDao;
    } else {
      synchronized(this) {
        if(_collectibleDao == null) {
          _collectibleDao = new CollectibleDao_Impl(this);
        }
        return _collectibleDao;
      }
    }
  }

  @Override
  public DiscussionDao DiscussionDao() {
    // Same double-checked lazy creation as CollectibleDao(), using the same lock on this.
    if (_discussionDao != null) {
      return _discussionDao;
    } else {
      synchronized(this) {
        if(_discussionDao == null) {
          _discussionDao = new DiscussionDao_Impl(this);
        }
        return _discussionDao;
      }
    }
  }
}
