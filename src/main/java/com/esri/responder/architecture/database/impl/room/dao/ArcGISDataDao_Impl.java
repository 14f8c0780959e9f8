/*
 * Maps ArcGISData objects to rows of arcgis_data_table and back. On write, featureLayerInfo
 * becomes a string column through Converters, and on read it is turned back into an object.
 * Insert, replace and update adapters and the fixed delete statements are built once in the
 * constructor and reused. Each write wraps them in a transaction, and each shared statement is
 * released in a finally block. Blocking reads build their result on the caller's thread, while
 * LiveData reads give a Callable to the invalidation tracker, which reruns it whenever
 * arcgis_data_table changes. Every lookup and delete that takes an id filters on missionId,
 * whatever its parameter is called.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.esri.responder.architecture.database.entity.arcgis.ArcGISData;
import com.esri.responder.architecture.database.entity.arcgis.FeatureLayerInfo;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for arcgis_data_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when arcgis_data_table changes.
 */
@SuppressWarnings("unchecked")
public final class ArcGISDataDao_Impl implements ArcGISDataDao {
  /**
   * The database that every adapter, shared statement and transaction in this class is bound to.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert. With OR ABORT, a constraint conflict throws before setTransactionSuccessful
   * runs, so the transaction in insert rolls back and the exception reaches the caller.
   */
  private final EntityInsertionAdapter<ArcGISData> __insertionAdapterOfArcGISData;

  /**
   * One Converters instance shared by all writes and reads. A stored featureLayerInfo comes back
   * equal only as far as featureLayerInfoToStringValue and stringValueToFeatureLayerInfo
   * round-trip.
   */
  private final Converters __converters = new Converters();

  /**
   * Backs both insertOrReplace overloads. With OR REPLACE, a conflicting row is deleted and the
   * new one written instead of throwing.
   */
  private final EntityInsertionAdapter<ArcGISData> __insertionAdapterOfArcGISData_1;

  /**
   * Backs update. missionId is bound twice: as a new column value and again in the WHERE clause,
   * which selects the row to change.
   */
  private final EntityDeletionOrUpdateAdapter<ArcGISData> __updateAdapterOfArcGISData;

  /**
   * Holds the same SQL as the next statement. Each SharedSQLiteStatement keeps one compiled
   * statement for reuse across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  /**
   * A statement with no arguments that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ArcGISDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArcGISData = new EntityInsertionAdapter<ArcGISData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `arcgis_data_table` (`missionId`,`groupId`,`folderId`,`featureLayerInfo`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArcGISData value) {
        // Nullable fields are checked first because the platform's bindString does not accept
        // null. A null field is written as SQL NULL instead.
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderId());
        }
        // The converter may return null, which is then stored as NULL in the featureLayerInfo
        // column.
        final String _tmp = __converters.featureLayerInfoToStringValue(value.getFeatureLayerInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfArcGISData_1 = new EntityInsertionAdapter<ArcGISData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `arcgis_data_table` (`missionId`,`groupId`,`folderId`,`featureLayerInfo`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArcGISData value) {
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderId());
        }
        final String _tmp = __converters.featureLayerInfoToStringValue(value.getFeatureLayerInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__updateAdapterOfArcGISData = new EntityDeletionOrUpdateAdapter<ArcGISData>(__db) {
      @Override
      public String createQuery() {
        // Indexes 1 to 4 are the SET values and 5 is the WHERE key. An item with missionId "m1"
        // overwrites all four columns of the row whose missionId is "m1". A missionId that matches
        // no row changes nothing.
        return "UPDATE OR ABORT `arcgis_data_table` SET `missionId` = ?,`groupId` = ?,`folderId` = ?,`featureLayerInfo` = ? WHERE `missionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArcGISData value) {
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupId());
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderId());
        }
        final String _tmp = __converters.featureLayerInfoToStringValue(value.getFeatureLayerInfo());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Fifth binding: repeats missionId for the WHERE clause, so an update can never move a row
        // to a different missionId.
        if (value.getMissionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMissionId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM arcgis_data_table WHERE missionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM arcgis_data_table WHERE missionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM arcgis_data_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ArcGISData item) {
    // Throws if this blocking call is made while a suspending (coroutine) transaction is active,
    // since it would not run on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
      // rolls the write back.
      __insertionAdapterOfArcGISData.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ArcGISData... missions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole vararg array is written in one transaction, so either all rows land or none do.
      // An empty array writes nothing.
      __insertionAdapterOfArcGISData_1.insert(missions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<ArcGISData> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the vararg overload, but iterates the list. One failing element rolls back the
      // rows written before it.
      __insertionAdapterOfArcGISData_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ArcGISData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, but it is ignored here, so an update that
      // matches nothing is silent.
      __updateAdapterOfArcGISData.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound to the shared statement before the transaction begins. The statement is
    // released only after endTransaction, so the next caller gets it back ready for new bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    // Compiled from the same SQL text as deleteById, but a separate SharedSQLiteStatement, so the
    // two methods never contend for one compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMissionId.acquire();
    int _argIndex = 1;
    if (missionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, missionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes no arguments. Every row is removed in one transaction, and LiveData observers of the
    // table are invalidated once.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ArcGISData> getAll() {
    final String _sql = "SELECT * FROM arcgis_data_table";
    // Takes a pooled query with zero arguments. release in the inner finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after every row has been
    // built and converted.
    __db.beginTransaction();
    try {
      // false means the cursor is used directly, without copying it into memory, and null means no
      // cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once by name, so the column order of SELECT * does not
        // matter. A renamed or missing column throws here instead of returning wrong data.
        final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
        final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
        // The list is presized to the cursor's row count. An empty table gives an empty list,
        // never null.
        final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ArcGISData _item;
          final String _tmpMissionId;
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
          final String _tmpGroupId;
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          final String _tmpFolderId;
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
          final FeatureLayerInfo _tmpFeatureLayerInfo;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
          // A NULL in the stored column reaches the converter as null, and the converter decides
          // what featureLayerInfo becomes.
          _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
          _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        // Returning inside try still runs both finally blocks: first the cursor is closed and the
        // query released, then the transaction ends.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArcGISData> getAllByMissionId(final String missionId) {
    // When missionId is null, the query binds NULL, and missionId = NULL is never true in SQL, so
    // the result is an empty list rather than rows with a null missionId.
    final String _sql = "SELECT * FROM arcgis_data_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
        final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
        final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ArcGISData _item;
          final String _tmpMissionId;
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
          final String _tmpGroupId;
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          final String _tmpFolderId;
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
          final FeatureLayerInfo _tmpFeatureLayerInfo;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
          _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
          _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ArcGISData getById(final String id) {
    // Unlike the other blocking reads, this one opens no transaction of its own. It reads only the
    // first matching row.
    final String _sql = "SELECT * FROM arcgis_data_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
      final ArcGISData _result;
      // moveToFirst is false on an empty cursor, so an unknown id, or a null one, which never
      // matches, returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpFolderId;
        _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
        final FeatureLayerInfo _tmpFeatureLayerInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
        _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
        _result = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ArcGISData> getByIds(final Set<String> groupIds) {
    // The IN list is sized to the set. The set {"a","b","c"} produces "... WHERE missionId IN
    // (?,?,?)", with a, b and c bound at indexes 1, 2 and 3 in the set's iteration order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM arcgis_data_table WHERE missionId IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, so acquire sizes its binding slots to match the
    // placeholders just appended.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIds) {
      // A null element is bound as NULL and matches no row, while the other elements still match
      // normally.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
        final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
        final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
        final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ArcGISData _item;
          final String _tmpMissionId;
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
          final String _tmpGroupId;
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          final String _tmpFolderId;
          _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
          final FeatureLayerInfo _tmpFeatureLayerInfo;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
          _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
          _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ArcGISData>> getAllLiveData() {
    final String _sql = "SELECT * FROM arcgis_data_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only arcgis_data_table is watched, and each change to it reruns the Callable on a background
    // thread while the LiveData has active observers. true selects Room's transaction executor for
    // those runs.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arcgis_data_table"}, true, new Callable<List<ArcGISData>>() {
      @Override
      public List<ArcGISData> call() throws Exception {
        // Each rerun opens its own transaction, so one emission sees a consistent set of rows.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
            final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArcGISData _item;
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpFolderId;
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              final FeatureLayerInfo _tmpFeatureLayerInfo;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
              _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
              _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here. The query stays bound because every later
            // invalidation reruns it.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query goes back to the pool only when the Callable is garbage collected, since
      // it has to outlive every rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ArcGISData>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM arcgis_data_table WHERE missionId = ?";
    // missionId is bound once, when this method is called. Observing a different mission needs a
    // new LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"arcgis_data_table"}, true, new Callable<List<ArcGISData>>() {
      @Override
      public List<ArcGISData> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
            final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArcGISData _item;
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpFolderId;
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              final FeatureLayerInfo _tmpFeatureLayerInfo;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
              _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
              _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ArcGISData> getByIdLiveData(final String groupId) {
    final String _sql = "SELECT * FROM arcgis_data_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Emits the first row whose missionId equals groupId, or null when none exists, including
    // after that row is deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arcgis_data_table"}, true, new Callable<ArcGISData>() {
      @Override
      public ArcGISData call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
            final ArcGISData _result;
            if(_cursor.moveToFirst()) {
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpFolderId;
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              final FeatureLayerInfo _tmpFeatureLayerInfo;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
              _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
              _result = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
            } else {
              _result = null;
            }
            // Marked successful even when the emitted value is null, because an empty read is not
            // an error.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ArcGISData>> getByIdsLiveData(final Set<String> groupIds) {
    // Placeholders and bindings are fixed now, so changes to groupIds after this call do not alter
    // what the LiveData queries.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM arcgis_data_table WHERE missionId IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : groupIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Reruns the same IN query whenever arcgis_data_table changes, emitting a fresh list each
    // time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"arcgis_data_table"}, true, new Callable<List<ArcGISData>>() {
      @Override
      public List<ArcGISData> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
            final int _cursorIndexOfFeatureLayerInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "featureLayerInfo");
            final List<ArcGISData> _result = new ArrayList<ArcGISData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ArcGISData _item;
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpGroupId;
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
              final String _tmpFolderId;
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
              final FeatureLayerInfo _tmpFeatureLayerInfo;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFeatureLayerInfo);
              _tmpFeatureLayerInfo = __converters.stringValueToFeatureLayerInfo(_tmp);
              _item = new ArcGISData(_tmpMissionId,_tmpGroupId,_tmpFolderId,_tmpFeatureLayerInfo);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query built for this exact set size to the pool once the Callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> groupIds) {
    __db.assertNotSuspendingTransaction();
    // Builds "DELETE ... IN (?,?)" for a two-element set. Because the placeholder count varies
    // with the set, a statement is compiled on every call instead of taken from a
    // SharedSQLiteStatement.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM arcgis_data_table WHERE missionId IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is bound before the transaction opens, and all matching rows are removed in a
    // single commit.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
