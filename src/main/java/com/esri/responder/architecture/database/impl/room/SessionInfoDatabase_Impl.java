/*
 * Opens and checks the SQLite file behind SessionInfoDatabase. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates session_info_table on a fresh file, drops it on destructive
 * migration, and compares the on-disk table with the expected columns on every open. The identity
 * hash written by createAllTables must equal the two hashes handed to RoomOpenHelper, or opening
 * an existing file fails. The invalidation tracker watches only session_info_table. The single
 * SessionInfoDao_Impl is created lazily and shared by all callers.
 */
package com.esri.responder.architecture.database.impl.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.esri.responder.architecture.database.impl.room.dao.SessionInfoDao;
import com.esri.responder.architecture.database.impl.room.dao.SessionInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The class Room.databaseBuilder loads for SessionInfoDatabase, written by hand in the shape of
 * AppDatabase_Impl: one table, session_info_table, with the columns SessionInfoDao_Impl binds,
 * keyed by currentUserName as its delete and update statements are.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionInfoDatabase_Impl extends SessionInfoDatabase {
  // Volatile so a thread taking the unlocked fast path in sessionInfoDao sees a fully built
  // instance published by another thread.
  private volatile SessionInfoDao _sessionInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The same hash is passed as identity and legacy
    // identity, and on open RoomOpenHelper compares it with the hash stored by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key on currentUserName allows one row per user name. The three columns
        // without NOT NULL are the ones onValidateSchema marks as nullable, and the two must
        // change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_info_table` (`currentUserName` TEXT NOT NULL, `currentUser` TEXT NOT NULL, `currentPortalUrl` TEXT NOT NULL, `currentCredentialJson` TEXT NOT NULL, `currentMissionId` TEXT, `currentMapId` TEXT, `currentOfflineMapAreaId` TEXT, `missionLoginSet` TEXT NOT NULL, PRIMARY KEY(`currentUserName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against the hash passed to
        // RoomOpenHelper below. INSERT OR REPLACE keeps a single row at that id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b4c5c664bf1670b8dec97fc0358decc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during destructive migration: the table is dropped first, then every registered
        // callback hears about it with the same handle.
        _db.execSQL("DROP TABLE IF EXISTS `session_info_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened handle is stored on the RoomDatabase before invalidation tracking starts and
        // before user onOpen callbacks run, so both see a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema. TableInfo.Column takes name, type, notNull, primary key position,
        // default value and origin, so currentUserName alone has key position 1 and every other
        // column has 0.
        final HashMap<String, TableInfo.Column> _columnsSessionInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsSessionInfo.put("currentUserName", new TableInfo.Column("currentUserName", "TEXT", true, 1, null, 1));
        _columnsSessionInfo.put("currentUser", new TableInfo.Column("currentUser", "TEXT", true, 0, null, 1));
        _columnsSessionInfo.put("currentPortalUrl", new TableInfo.Column("currentPortalUrl", "TEXT", true, 0, null, 1));
        _columnsSessionInfo.put("currentCredentialJson", new TableInfo.Column("currentCredentialJson", "TEXT", true, 0, null, 1));
        _columnsSessionInfo.put("currentMissionId", new TableInfo.Column("currentMissionId", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("currentMapId", new TableInfo.Column("currentMapId", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("currentOfflineMapAreaId", new TableInfo.Column("currentOfflineMapAreaId", "TEXT", false, 0, null, 1));
        _columnsSessionInfo.put("missionLoginSet", new TableInfo.Column("missionLoginSet", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionInfo = new TableInfo("session_info_table", _columnsSessionInfo, _foreignKeysSessionInfo, _indicesSessionInfo);
        final TableInfo _existingSessionInfo = TableInfo.read(_db, "session_info_table");
        // Any difference fails validation. For example, a file whose currentMissionId is NOT NULL
        // would not match the nullable column expected above, and Room refuses to use the database
        // with this message.
        if (!_infoSessionInfo.equals(_existingSessionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "session_info_table(com.esri.responder.architecture.database.SessionInfo).\n"
                  + " Expected:\n" + _infoSessionInfo + "\n"
                  + " Found:\n" + _existingSessionInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b4c5c664bf1670b8dec97fc0358decc", "1b4c5c664bf1670b8dec97fc0358decc");
    // Uses the file name and open-helper factory from the builder's configuration, so an in-memory
    // or custom factory set there is honoured here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so only writes to session_info_table invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session_info_table");
  }

  @Override
  public void clearAllTables() {
    // Deleting, checkpointing and vacuuming all block, so this throws when called on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_info_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction: the full WAL checkpoint moves deleted pages into the main file,
      // and VACUUM is skipped while a transaction is still open, because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionInfoDao sessionInfoDao() {
    // Fast path without locking. The synchronized recheck ensures that two racing first calls
    // still create only one SessionInfoDao_Impl.
    if (_sessionInfoDao != null) {
      return _sessionInfoDao;
    } else {
      synchronized(this) {
        if(_sessionInfoDao == null) {
          _sessionInfoDao = new SessionInfoDao_Impl(this);
        }
        return _sessionInfoDao;
      }
    }
  }
}
