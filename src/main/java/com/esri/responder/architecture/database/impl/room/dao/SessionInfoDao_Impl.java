/*
 * Stores and reads the app's session record in the SQLite table session_info_table through Room,
 * behind the SessionInfoDao interface. The constructor builds one statement adapter per write
 * operation, and each write method runs its adapter inside its own transaction on the shared
 * RoomDatabase. The member and mission-login-set fields are turned into strings by one shared
 * Converters instance on the way in, and parsed back on the way out. Both reads return only the
 * first row, so the table is used as a single-record store. getLiveData re-runs the same query
 * whenever Room sees the table change.
 */
package com.esri.responder.architecture.database.impl.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.esri.responder.architecture.database.SessionInfo;
import com.esri.responder.architecture.database.entity.mission.Member;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every public method first calls assertNotSuspendingTransaction, so these blocking calls are
 * checked against being run inside a suspending transaction.
 */
public final class SessionInfoDao_Impl implements SessionInfoDao {
  /**
   * Shared by all adapters and queries; each write method opens and closes its own transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert with ABORT conflict handling: a constraint clash rolls back the statement and
   * surfaces as an exception from insert().
   */
  private final EntityInsertionAdapter<SessionInfo> __insertionAdapterOfSessionInfo;

  /**
   * Same column binding as the first adapter, but REPLACE removes any row that conflicts before
   * inserting, so insertOrReplace overwrites instead of failing.
   */
  private final EntityInsertionAdapter<SessionInfo> __insertionAdapterOfSessionInfo_1;

  /**
   * Deletes by matching currentUserName only; the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SessionInfo> __deletionAdapterOfSessionInfo;

  /**
   * Rewrites all eight columns of the row whose currentUserName equals the object's own name.
   */
  private final EntityDeletionOrUpdateAdapter<SessionInfo> __updateAdapterOfSessionInfo;

  /**
   * Reusable statement for deleteAll; it must be acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Used by every bind and read below for the two non-string fields, so string format changes here
   * affect both stored rows and parsing.
   */
  private final Converters __converters = new Converters();

  public SessionInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionInfo = new EntityInsertionAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `session_info_table` (`currentUserName`,`currentUser`,`currentPortalUrl`,`currentCredentialJson`,`currentMissionId`,`currentMapId`,`currentOfflineMapAreaId`,`missionLoginSet`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        // Every nullable string is bound as SQL NULL rather than passed through, since bindString
        // does not take null.
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        // The member is stored as text; if the converter returns null the column gets NULL, and
        // get() feeds that NULL back through stringValueToMember.
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentMissionId());
        }
        if (value.getCurrentMapId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMapId());
        }
        if (value.getCurrentOfflineMapAreaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentOfflineMapAreaId());
        }
        // The mission-login set is flattened to one text value with the same null handling as the
        // member column.
        final String _tmp_1 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    // Parameter order 1 to 8 must match the column list in createQuery, the same as in the ABORT
    // adapter.
    this.__insertionAdapterOfSessionInfo_1 = new EntityInsertionAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `session_info_table` (`currentUserName`,`currentUser`,`currentPortalUrl`,`currentCredentialJson`,`currentMissionId`,`currentMapId`,`currentOfflineMapAreaId`,`missionLoginSet`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentMissionId());
        }
        if (value.getCurrentMapId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMapId());
        }
        if (value.getCurrentOfflineMapAreaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentOfflineMapAreaId());
        }
        final String _tmp_1 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfSessionInfo = new EntityDeletionOrUpdateAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // If the object's name is null the parameter is bound as NULL, and `= NULL` matches no row
        // in SQL, so nothing is deleted.
        return "DELETE FROM `session_info_table` WHERE `currentUserName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
      }
    };
    this.__updateAdapterOfSessionInfo = new EntityDeletionOrUpdateAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // Nine parameters: eight SET values plus the WHERE key. Updating an object named "a" finds
        // the row whose name is "a" and writes "a" back, so this cannot rename a row; a name with
        // no row updates zero rows without error.
        return "UPDATE OR ABORT `session_info_table` SET `currentUserName` = ?,`currentUser` = ?,`currentPortalUrl` = ?,`currentCredentialJson` = ?,`currentMissionId` = ?,`currentMapId` = ?,`currentOfflineMapAreaId` = ?,`missionLoginSet` = ? WHERE `currentUserName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCurrentUserName());
        }
        final String _tmp = __converters.memberToStringValue(value.getCurrentUser());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getCurrentPortalUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentPortalUrl());
        }
        if (value.getCurrentCredentialJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrentCredentialJson());
        }
        if (value.getCurrentMissionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentMissionId());
        }
        if (value.getCurrentMapId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentMapId());
        }
        if (value.getCurrentOfflineMapAreaId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrentOfflineMapAreaId());
        }
        final String _tmp_1 = __converters.setOfMissionLoginToStringValue(value.getMissionLoginSet());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // Parameter 9 repeats the name from parameter 1 as the row selector.
        if (value.getCurrentUserName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCurrentUserName());
        }
      }
    };
    // The query carries no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM session_info_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    // The transaction wraps a single statement so a failure inside insert() ends with
    // endTransaction without setTransactionSuccessful, rolling it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionInfo.insert(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, even when the insert throws.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With REPLACE, an existing row with a clashing key is removed first, then the new values
      // are inserted.
      __insertionAdapterOfSessionInfo_1.insert(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows deleted returned by handle is discarded, so callers cannot tell whether
      // a row matched.
      __deletionAdapterOfSessionInfo.handle(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SessionInfo sessionInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped; an update that matches nothing is
      // silent.
      __updateAdapterOfSessionInfo.handle(sessionInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released only after it ends, so the shared
    // statement is not handed out to another caller while still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the statement is returned only after the transaction has
      // finished.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public SessionInfo get() {
    // No ORDER BY or LIMIT: if several rows exist, which one comes first is up to SQLite.
    final String _sql = "SELECT * FROM session_info_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not cancellable (null signal) and not copied; it is closed in the finally
    // block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws here before
      // any row is read.
      final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserName");
      final int _cursorIndexOfCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUser");
      final int _cursorIndexOfCurrentPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalUrl");
      final int _cursorIndexOfCurrentCredentialJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCredentialJson");
      final int _cursorIndexOfCurrentMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMissionId");
      final int _cursorIndexOfCurrentMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMapId");
      final int _cursorIndexOfCurrentOfflineMapAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOfflineMapAreaId");
      final int _cursorIndexOfMissionLoginSet = CursorUtil.getColumnIndexOrThrow(_cursor, "missionLoginSet");
      final SessionInfo _result;
      // Only the first row is read; an empty table takes the else branch and returns null, so
      // callers must handle a null session.
      if(_cursor.moveToFirst()) {
        final String _tmpCurrentUserName;
        _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
        final Member _tmpCurrentUser;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCurrentUser);
        // A NULL column reaches the converter as a null string; the resulting Member comes
        // entirely from stringValueToMember.
        _tmpCurrentUser = __converters.stringValueToMember(_tmp);
        final String _tmpCurrentPortalUrl;
        _tmpCurrentPortalUrl = _cursor.getString(_cursorIndexOfCurrentPortalUrl);
        final String _tmpCurrentCredentialJson;
        _tmpCurrentCredentialJson = _cursor.getString(_cursorIndexOfCurrentCredentialJson);
        final String _tmpCurrentMissionId;
        _tmpCurrentMissionId = _cursor.getString(_cursorIndexOfCurrentMissionId);
        final String _tmpCurrentMapId;
        _tmpCurrentMapId = _cursor.getString(_cursorIndexOfCurrentMapId);
        final String _tmpCurrentOfflineMapAreaId;
        _tmpCurrentOfflineMapAreaId = _cursor.getString(_cursorIndexOfCurrentOfflineMapAreaId);
        final Set<SessionInfo.MissionLogin> _tmpMissionLoginSet;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMissionLoginSet);
        // Parsed with the same Converters instance that wrote the value, which keeps the stored
        // format round-tripping.
        _tmpMissionLoginSet = __converters.stringValueToSetOfMissionLogin(_tmp_1);
        _result = new SessionInfo(_tmpCurrentUserName,_tmpCurrentUser,_tmpCurrentPortalUrl,_tmpCurrentCredentialJson,_tmpCurrentMissionId,_tmpCurrentMapId,_tmpCurrentOfflineMapAreaId,_tmpMissionLoginSet);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object after the cursor is closed; it must not be reused after
      // this call.
      _statement.release();
    }
  }

  @Override
  public LiveData<SessionInfo> getLiveData() {
    final String _sql = "SELECT * FROM session_info_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only session_info_table: any write through this DAO, deleteAll included, re-runs the
    // callable and posts a fresh value, which is null once the table is empty. The false flag
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"session_info_table"}, false, new Callable<SessionInfo>() {
      @Override
      public SessionInfo call() throws Exception {
        // The same statement object is reused on every re-run, which is why it is not released
        // here but only in finalize below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCurrentUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserName");
          final int _cursorIndexOfCurrentUser = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUser");
          final int _cursorIndexOfCurrentPortalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPortalUrl");
          final int _cursorIndexOfCurrentCredentialJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCredentialJson");
          final int _cursorIndexOfCurrentMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMissionId");
          final int _cursorIndexOfCurrentMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMapId");
          final int _cursorIndexOfCurrentOfflineMapAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOfflineMapAreaId");
          final int _cursorIndexOfMissionLoginSet = CursorUtil.getColumnIndexOrThrow(_cursor, "missionLoginSet");
          final SessionInfo _result;
          if(_cursor.moveToFirst()) {
            final String _tmpCurrentUserName;
            _tmpCurrentUserName = _cursor.getString(_cursorIndexOfCurrentUserName);
            final Member _tmpCurrentUser;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCurrentUser);
            _tmpCurrentUser = __converters.stringValueToMember(_tmp);
            final String _tmpCurrentPortalUrl;
            _tmpCurrentPortalUrl = _cursor.getString(_cursorIndexOfCurrentPortalUrl);
            final String _tmpCurrentCredentialJson;
            _tmpCurrentCredentialJson = _cursor.getString(_cursorIndexOfCurrentCredentialJson);
            final String _tmpCurrentMissionId;
            _tmpCurrentMissionId = _cursor.getString(_cursorIndexOfCurrentMissionId);
            final String _tmpCurrentMapId;
            _tmpCurrentMapId = _cursor.getString(_cursorIndexOfCurrentMapId);
            final String _tmpCurrentOfflineMapAreaId;
            _tmpCurrentOfflineMapAreaId = _cursor.getString(_cursorIndexOfCurrentOfflineMapAreaId);
            final Set<SessionInfo.MissionLogin> _tmpMissionLoginSet;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMissionLoginSet);
            _tmpMissionLoginSet = __converters.stringValueToSetOfMissionLogin(_tmp_1);
            _result = new SessionInfo(_tmpCurrentUserName,_tmpCurrentUser,_tmpCurrentPortalUrl,_tmpCurrentCredentialJson,_tmpCurrentMissionId,_tmpCurrentMapId,_tmpCurrentOfflineMapAreaId,_tmpMissionLoginSet);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays held for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement once the callable is garbage-collected, since its lifetime
        // follows the LiveData rather than one query.
        _statement.release();
      }
    });
  }
}
