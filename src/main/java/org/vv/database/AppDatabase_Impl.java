/*
 * Supplies Room's open helper for the poem database. When the database is first created, it runs
 * the table DDL and records the identity hash in Room's master table; on each open, it hands the
 * database to the invalidation tracker. The same hash is passed as both the identity hash and the
 * legacy hash, which RoomOpenHelper compares with the stored value when opening. It also clears
 * the table inside a transaction and creates the DAO lazily.
 */
package org.vv.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Written by hand in the shape of Room's generated database class, since PoemDao_Impl is checked
 * in and Room's processor does not run; Room.databaseBuilder finds it by name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private static final String IDENTITY_HASH = "5d1c2a4e3f7b6a8c9d0e1f2a3b4c5d6e";

  private volatile PoemDao _poemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names and types must agree with PoemData; `from` is backtick-quoted because FROM
        // is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poem` (`id` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `chaodai` TEXT, `type` TEXT, `content` TEXT, `py` TEXT, `zhu` TEXT, `yw` TEXT, `sx` TEXT, `title_f` TEXT, `author_f` TEXT, `chaodai_f` TEXT, `type_f` TEXT, `content_f` TEXT, `py_f` TEXT, `zhu_f` TEXT, `yw_f` TEXT, `sx_f` TEXT, `from` TEXT, `from_f` TEXT, `grade` INTEGER NOT NULL, `img` TEXT, `location` TEXT, `favorite` INTEGER NOT NULL, `note` TEXT, `hot` INTEGER NOT NULL, `love` INTEGER NOT NULL, `revision_date` INTEGER, `param0` TEXT, `param1` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores IDENTITY_HASH in the master table so that later opens have a value to compare
        // against.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `poem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database on RoomDatabase, then initialises the tracker against that
        // same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks the poem table only, with no shadow-table or view mappings.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "poem");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread. The delete runs in one transaction and is rolled back if
    // it throws before setTransactionSuccessful.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `poem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PoemDao getPoemDao() {
    // Created at most once per database, under the instance's lock; the volatile field makes it
    // visible to other threads.
    if (_poemDao == null) {
      synchronized (this) {
        if (_poemDao == null) {
          _poemDao = new PoemDao_Impl(this);
        }
      }
    }
    return _poemDao;
  }
}
