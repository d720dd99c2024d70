/*
 * Defines the app's Room database as one shared instance per process, plus the schema steps that
 * bring an existing file from version 1 up to 4. getInstance builds the database once under a lock
 * and registers the three migrations, which Room applies in order when it opens an older file. The
 * two abstract accessors hand out the DAOs bound to that instance.
 */
package com.calroren.ontherise.models;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static final String LOG_TAG = "AppDatabase";
    /**
     * Monitor used only for the creation block; reads of an already built instance skip it.
     */
    private static final Object LOCK = new Object();
    private static final String DATABASE_NAME = "ontherise";
    /**
     * volatile so a thread on the unlocked fast path sees a fully constructed database, not a
     * partly published reference.
     */
    private static volatile AppDatabase sInstance;

    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                // Another thread may have built the instance while this one waited for LOCK, and
                // returning it keeps a single instance.
                if (sInstance != null) {
                    return sInstance;
                }
                Log.d(LOG_TAG, "Creating new database instance");
                // The application context is kept instead of the caller's, so the singleton does
                // not hold an Activity alive. Migrations chain, so a version-1 file runs 1→2, 2→3
                // and 3→4 in that order.
                sInstance = Room.databaseBuilder(context.getApplicationContext(),
                                AppDatabase.class, AppDatabase.DATABASE_NAME)
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .build();
            }
        }
        return sInstance;
    }

    /**
     * Creates the whole Discussion table at version 2 and leaves existing collectibles rows
     * untouched.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `Discussion` (" +
                            "`id` INTEGER NOT NULL, " +
                            "`contractAddress` TEXT, " +
                            "`tokenID` INTEGER NOT NULL, " +
                            "`tokenOwnerAddress` TEXT, " +
                            "`tokenOwnerPublicKey` TEXT, " +
                            "`nostrId` TEXT, " +
                            "`nostrEventPublicKey` TEXT, " +
                            "`nostrEventSignature` TEXT, " +
                            "`nostrCreatedAt` INTEGER NOT NULL, " +
                            "`nostrEventJson` TEXT, " +
                            "`nostrEventIds` TEXT, " +
                            "`nostrPublicKeyMentions` TEXT, " +
                            "`hasNotified` INTEGER DEFAULT 0 NOT NULL, " +
                            "`hasRead` INTEGER DEFAULT 0 NOT NULL, " +
                            "`isPublicKeyBlocked` INTEGER DEFAULT 0 NOT NULL, " +
                            "`isTextEventIgnored` INTEGER DEFAULT 0 NOT NULL, " +
                            "`isTextEventReported` INTEGER DEFAULT 0 NOT NULL, " +
                            "PRIMARY KEY(`id`))");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds a nullable column, so rows already present read NULL for nostrContent.
            database.execSQL(
                    "ALTER TABLE Discussion  " +
                            "ADD COLUMN nostrContent TEXT");

        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite refuses to add a NOT NULL column without a default, so every row written
            // before version 4 reads isPosted as 1.
            database.execSQL(
                    "ALTER TABLE Discussion  " +
                            "ADD COLUMN isPosted INTEGER DEFAULT 1 NOT NULL");
        }
    };

    abstract public CollectibleDao CollectibleDao();

    abstract public DiscussionDao DiscussionDao();

}
