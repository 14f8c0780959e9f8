/*
 * Stores OfflineMapArea objects in offline_map_area_table through Room and reads them back. Every
 * write binds the same nine fields in a fixed column order, with the two Instant dates turned into
 * nullable Long values by Converters. Every read finds the column indices by name once, then
 * rebuilds each row through the nine-argument OfflineMapArea constructor, turning the stored longs
 * back into Instants. Statements come from Room in three ways: shared compiled deletes that are
 * acquired and released around each call, pooled queries released once the cursor is closed, and,
 * for LiveData, queries kept bound for as long as the observable lives.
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

import com.esri.responder.architecture.database.entity.mission.OfflineMapArea;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for offline_map_area_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when offline_map_area_table changes.
 */
@SuppressWarnings("unchecked")
public final class OfflineMapAreaDao_Impl implements OfflineMapAreaDao {
  /**
   * Database that owns every statement, transaction and invalidation tracker used here. Every
   * method below goes through it, so one instance is shared by all calls on this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with OR ABORT conflict handling. It is used only by insert(OfflineMapArea).
   */
  private final EntityInsertionAdapter<OfflineMapArea> __insertionAdapterOfOfflineMapArea;

  /**
   * Converter used both ways: instantValue maps an Instant to a nullable Long before binding, and
   * longToInstant maps a nullable Long read from the cursor back to an Instant.
   */
  private final Converters __converters = new Converters();

  /**
   * Insert adapter with OR REPLACE conflict handling, shared by both insertOrReplace overloads. It
   * binds the same nine columns in the same order as the OR ABORT adapter.
   */
  private final EntityInsertionAdapter<OfflineMapArea> __insertionAdapterOfOfflineMapArea_1;

  /**
   * Update adapter that rewrites all nine columns of the row matched by the entity's own id and
   * missionId.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineMapArea> __updateAdapterOfOfflineMapArea;

  /**
   * Reusable compiled DELETE statements, one per fixed delete query. Each is acquired before
   * binding and released in a finally block, so a later call can reuse the compiled form.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMapId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement once, against the same database. No SQL runs here;
   * each createQuery is called by Room only when a statement is first needed.
   */
  public OfflineMapAreaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds parameters 1 to 9 in the order the columns are listed in the INSERT text. Adding or
    // reordering a column means changing the query, all three bind methods and every reader's
    // constructor call together.
    this.__insertionAdapterOfOfflineMapArea = new EntityInsertionAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and raise an exception. The
        // caller's transaction then ends without being marked successful, so nothing is written.
        return "INSERT OR ABORT INTO `offline_map_area_table` (`id`,`missionId`,`mapId`,`title`,`summary`,`description`,`createdDate`,`modifiedDate`,`fileSizeBytes`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
        // String fields go through an explicit null check because
        // SupportSQLiteStatement.bindString does not take null; a null field is stored as SQL
        // NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        // A null Long from the converter becomes SQL NULL, so an area with no createdDate keeps an
        // empty column instead of a number.
        final Long _tmp = __converters.instantValue(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getModifiedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // fileSizeBytes is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(9, value.getFileSizeBytes());
      }
    };
    // Same column order and bindings as the first insert adapter; only the conflict clause
    // differs.
    this.__insertionAdapterOfOfflineMapArea_1 = new EntityInsertionAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts with the new one on a unique or primary key,
        // then inserts the new values. Calling insertOrReplace twice with the same entity leaves
        // one row, not two.
        return "INSERT OR REPLACE INTO `offline_map_area_table` (`id`,`missionId`,`mapId`,`title`,`summary`,`description`,`createdDate`,`modifiedDate`,`fileSizeBytes`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmp = __converters.instantValue(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getModifiedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getFileSizeBytes());
      }
    };
    // handle binds one entity, runs the UPDATE and returns the number of changed rows; update
    // ignores that count, so an entity with no matching row changes nothing and raises no error.
    this.__updateAdapterOfOfflineMapArea = new EntityDeletionOrUpdateAdapter<OfflineMapArea>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on both id and missionId, taken from the entity itself. An area
        // whose id exists only under another missionId is therefore not updated.
        return "UPDATE OR ABORT `offline_map_area_table` SET `id` = ?,`missionId` = ?,`mapId` = ?,`title` = ?,`summary` = ?,`description` = ?,`createdDate` = ?,`modifiedDate` = ?,`fileSizeBytes` = ? WHERE `id` = ? AND `missionId` = ?";
      }

      // Parameters 1 to 9 set the new values and 10 to 11 select the row. Both sets come from the
      // same entity, so the row keeps its id and missionId.
      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMapArea value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMissionId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMapId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        final Long _tmp = __converters.instantValue(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getModifiedDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        stmt.bindLong(9, value.getFileSizeBytes());
        // Example: an area with id "a" and missionId "m" binds "a" and "m" at 1 and 2 and again at
        // 10 and 11, so the update sets id = "a" on the row where id = "a" AND missionId = "m". A
        // null id binds NULL at 10, and `id = NULL` matches no row.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
        if (value.getMissionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMissionId());
        }
      }
    };
    // The four delete queries have fixed text, so each compiles once and is reused. Only
    // deleteByIds, whose placeholder count varies, compiles a new statement per call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMapId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table WHERE mapId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table WHERE missionId = ?";
        return _query;
      }
    };
    // Has no WHERE clause and empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_map_area_table";
        return _query;
      }
    };
  }

  /**
   * Throws if a row with a conflicting key already exists, because the adapter uses OR ABORT.
   */
  @Override
  public void insert(final OfflineMapArea offlineMapArea) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before beginTransaction so a misuse fails before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside the transaction, so an exception skips setTransactionSuccessful and
      // endTransaction rolls the insert back.
      __insertionAdapterOfOfflineMapArea.insert(offlineMapArea);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is always closed, whether it commits or
      // rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Every element goes through the one OR REPLACE statement inside a single transaction. If any
   * element throws, none of the batch is kept.
   */
  @Override
  public void insertOrReplace(final OfflineMapArea... offlineMapAreas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty varargs array runs no INSERT, and the transaction commits with no change.
      __insertionAdapterOfOfflineMapArea_1.insert(offlineMapAreas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs overload. The list is walked in iteration order, so when two elements
   * conflict with each other the later one is the one left stored.
   */
  @Override
  public void insertOrReplace(final List<OfflineMapArea> offlineMapAreas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineMapArea_1.insert(offlineMapAreas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the single UPDATE inside its own transaction. Matching rests entirely on the entity's id
   * and missionId, as bound by the update adapter.
   */
  @Override
  public void update(final OfflineMapArea offlineMapArea) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is dropped here, so callers cannot tell a matched
      // update from a miss.
      __updateAdapterOfOfflineMapArea.handle(offlineMapArea);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose id equals the argument, under any missionId. A null argument binds
   * NULL, and `id = NULL` matches nothing, so no row is removed.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins. Releasing it in
    // finally lets the next caller reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The delete runs in its own transaction, so an exception from executeUpdateDelete rolls back
    // and still releases the statement.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed back while its own
      // transaction is still open.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every row for the given mapId, however many missions they belong to. A null mapId
   * matches no row, as with deleteById.
   */
  @Override
  public void deleteByMapId(final String mapId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMapId.acquire();
    int _argIndex = 1;
    if (mapId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mapId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMapId.release(_stmt);
    }
  }

  /**
   * Removes all areas of one mission in a single statement. Rows with a NULL missionId are never
   * matched, including when the argument is null.
   */
  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Binds nothing, since the query has no placeholders, and runs in its own transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Reads every row in one pass and returns an empty list, not null, when the table is empty.
   */
  @Override
  public List<OfflineMapArea> getAll() {
    final String _sql = "SELECT * FROM offline_map_area_table";
    // Acquires a pooled query with zero arguments; it goes back to the pool in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor into memory first and with no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are found by name once, before the row loop. A missing column throws here,
      // before any object is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      // The row count sizes the list up front, so adding rows never grows the backing array.
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and the empty
      // list is returned.
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMapId;
        _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Instant _tmpCreatedDate;
        final Long _tmp;
        // A date column is checked with isNull first, because getLong on a NULL column returns 0
        // rather than null. A missing date is thus passed to the converter as null, not as the
        // epoch.
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp);
        final Instant _tmpModifiedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _tmpModifiedDate = __converters.longToInstant(_tmp_1);
        // fileSizeBytes is read with getLong and no null check, so a NULL value in this column
        // would come back as 0.
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        // Constructor arguments follow the table's column order; the cursor position plays no
        // part, because each value was read by its looked-up index.
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching row, or null when none matches. If several rows share the id under
   * different missionIds, only the first one the cursor yields is returned, with no ordering
   * clause to decide which.
   */
  @Override
  public OfflineMapArea getById(final String id) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE id = ?";
    // The pooled query holds one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so getById(null) always returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final OfflineMapArea _result;
      // moveToFirst is false on an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMapId;
        _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Instant _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp);
        final Instant _tmpModifiedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _tmpModifiedDate = __converters.longToInstant(_tmp_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _result = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at run time because the number of placeholders depends on the set's size.
   */
  @Override
  public List<OfflineMapArea> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM offline_map_area_table WHERE id IN (");
    // A null set throws NullPointerException here, before any SQL is built.
    final int _inputSize = ids.size();
    // Example: ids = {"a","b","c"} produces "SELECT * FROM offline_map_area_table WHERE id IN
    // (?,?,?)" with three arguments. An empty set gives "IN ()", which SQLite treats as matching
    // no rows, so the method returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, because the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters are bound in the set's iteration order, starting at index 1. A null element binds
    // NULL and matches no row, so it adds nothing to the result.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Rows come back in whatever order SQLite returns them, not in the set's order, and at most
    // one result per stored row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      // Row mapping is the same as in getAll: dates are checked for NULL before conversion, and
      // the file size is read as a primitive.
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMapId;
        _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Instant _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp);
        final Instant _tmpModifiedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _tmpModifiedDate = __converters.longToInstant(_tmp_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every area stored under the map, across all missions. A null mapId gives an empty
   * list.
   */
  @Override
  public List<OfflineMapArea> getAllByMapId(final String mapId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE mapId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mapId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMapId;
        _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Instant _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp);
        final Instant _tmpModifiedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _tmpModifiedDate = __converters.longToInstant(_tmp_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every area of one mission. A null missionId gives an empty list.
   */
  @Override
  public List<OfflineMapArea> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
      final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
      final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMapArea _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMapId;
        _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Instant _tmpCreatedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp);
        final Instant _tmpModifiedDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
        }
        _tmpModifiedDate = __converters.longToInstant(_tmp_1);
        final long _tmpFileSizeBytes;
        _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
        _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData whose value is recomputed by the callable below each time the tracker
   * reports a change to offline_map_area_table.
   */
  @Override
  public LiveData<List<OfflineMapArea>> getAllLiveData() {
    final String _sql = "SELECT * FROM offline_map_area_table";
    // The query is acquired once here and reused by every rerun of the callable, so it cannot be
    // released after a single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name passed to the tracker decides which writes trigger a rerun. The false
    // argument runs the callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        // Each rerun opens a new cursor on the same bound query, then closes it in the finally
        // block; the query itself stays open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          // Each rerun builds a new list, so observers receive a new list object every time
          // instead of one that changes under them.
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMapId;
            _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Instant _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp);
            final Instant _tmpModifiedDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            _tmpModifiedDate = __converters.longToInstant(_tmp_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query is kept for the next rerun and released in
          // finalize below.
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is garbage-collected, which happens only after
      // the LiveData holding it is unreachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The id is bound once, when the LiveData is created, so every rerun looks up the same id. The
   * LiveData emits null while no row matches.
   */
  @Override
  public LiveData<OfflineMapArea> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE id = ?";
    // The query is acquired outside the callable because the bound argument must outlive each
    // single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Any write to the table triggers a rerun, including writes to other rows, so observers may
    // receive the same area again unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<OfflineMapArea>() {
      @Override
      public OfflineMapArea call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final OfflineMapArea _result;
          // With no match, the callable returns null, and observers see null after the row is
          // deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMapId;
            _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Instant _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp);
            final Instant _tmpModifiedDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            _tmpModifiedDate = __converters.longToInstant(_tmp_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _result = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
          } else {
            // The same null result appears when the id bound at creation was itself null.
            _result = null;
          }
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
   * Fixes both the number of placeholders and their values when the LiveData is created. Later
   * changes to the caller's set do not change what is observed.
   */
  @Override
  public LiveData<List<OfflineMapArea>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM offline_map_area_table WHERE id IN (");
    // A null set throws here, when the LiveData is built, not later when it is observed.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Each rerun executes the same IN query with the arguments bound above, in the set's iteration
    // order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMapId;
            _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Instant _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp);
            final Instant _tmpModifiedDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            _tmpModifiedDate = __converters.longToInstant(_tmp_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query, bound to this call's ids, once the callable is no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The mapId is bound once, at creation. The list is recomputed on any change to the table, not
   * only on changes to this map's rows.
   */
  @Override
  public LiveData<List<OfflineMapArea>> getAllByMapIdLiveData(final String mapId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE mapId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mapId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mapId);
    }
    // Uses the same invalidation setup as the other LiveData queries: one table watched, and no
    // wrapping transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMapId;
            _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Instant _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp);
            final Instant _tmpModifiedDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            _tmpModifiedDate = __converters.longToInstant(_tmp_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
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
   * The missionId is bound once, at creation. A null missionId yields a LiveData that always emits
   * an empty list.
   */
  @Override
  public LiveData<List<OfflineMapArea>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM offline_map_area_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Any write to offline_map_area_table, including deleteAllByMissionId for another mission,
    // triggers a rerun of this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"offline_map_area_table"}, false, new Callable<List<OfflineMapArea>>() {
      @Override
      public List<OfflineMapArea> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfFileSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeBytes");
          final List<OfflineMapArea> _result = new ArrayList<OfflineMapArea>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMapArea _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMapId;
            _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Instant _tmpCreatedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp);
            final Instant _tmpModifiedDate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
            }
            _tmpModifiedDate = __converters.longToInstant(_tmp_1);
            final long _tmpFileSizeBytes;
            _tmpFileSizeBytes = _cursor.getLong(_cursorIndexOfFileSizeBytes);
            _item = new OfflineMapArea(_tmpId,_tmpMissionId,_tmpMapId,_tmpTitle,_tmpSummary,_tmpDescription,_tmpCreatedDate,_tmpModifiedDate,_tmpFileSizeBytes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only here, so it stays pooled-out for the whole life of the
      // returned LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes all rows whose id is in the set, under every missionId, in one statement and one
   * transaction.
   */
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The DELETE text varies with the set size, which is why a shared statement cannot be used and
    // a new one is compiled below.
    _stringBuilder.append("DELETE FROM offline_map_area_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiling happens before the transaction starts, so a malformed statement throws before any
    // transaction is opened.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Example: {"a","b"} binds "a" at 1 and "b" at 2 for "id IN (?,?)". A null element binds NULL
    // and removes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete commits only when executeUpdateDelete returns normally; an exception leaves
    // setTransactionSuccessful unreached, so the transaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
