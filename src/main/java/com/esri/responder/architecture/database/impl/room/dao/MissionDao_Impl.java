/*
 * Maps Mission objects to rows of mission_table and back, passing the two timestamps and the two
 * string sets through one Converters instance shared by all writers and readers. Writes bind
 * eleven columns by position, turning createdDate and modifiedDate into Long and missionMembers
 * and missionTeams into String first, and each write commits in its own transaction. Every read,
 * including each re-run of a LiveData query, happens inside a transaction, checks the timestamp
 * columns for NULL before reading them, and rebuilds each Mission through the converters' reverse
 * methods. LiveData queries keep their bound statement until the callable is garbage collected and
 * re-run when mission_table changes.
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

import com.esri.responder.architecture.database.entity.mission.Mission;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for mission_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when mission_table changes.
 */
@SuppressWarnings("unchecked")
public final class MissionDao_Impl implements MissionDao {
  /**
   * Database used for every statement, transaction and invalidation-tracker call; supplied by the
   * caller and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Insert that fails on conflict: OR ABORT makes a row that breaks a table constraint throw, so
   * insert skips setTransactionSuccessful and rolls the row back.
   */
  private final EntityInsertionAdapter<Mission> __insertionAdapterOfMission;

  /**
   * The one Converters instance used by every bind and every read, so a value written and later
   * read passes through the same conversion object.
   */
  private final Converters __converters = new Converters();

  /**
   * Insert that overwrites on conflict, used by both insertOrReplace methods.
   */
  private final EntityInsertionAdapter<Mission> __insertionAdapterOfMission_1;

  /**
   * Update that matches the stored row by id.
   */
  private final EntityDeletionOrUpdateAdapter<Mission> __updateAdapterOfMission;

  /**
   * Compiled DELETE by id, reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement that empties mission_table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the adapters and shared statements once; Room compiles their SQL lazily on first
   * acquire, so constructing the DAO runs no SQL.
   */
  public MissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMission = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns in the order bind fills them; adding a column means changing this list,
        // the bind positions and the reading code together, or values shift into the wrong
        // columns.
        return "INSERT OR ABORT INTO `mission_table` (`id`,`mapId`,`owner`,`title`,`description`,`summary`,`createdDate`,`modifiedDate`,`missionMembers`,`missionTeams`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        // Each string getter is checked because bindString rejects null; a null field is stored as
        // SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSummary());
        }
        // The converter's result is checked rather than the Instant, so whatever Long the
        // converter returns for a date decides between NULL and a number in the column.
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
        // The member set is stored as the single string the converter produces from it; a null
        // result stores NULL.
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // versionCode is a primitive int, so it is never NULL and is widened to long for binding.
        stmt.bindLong(11, value.getVersionCode());
      }
    };
    this.__insertionAdapterOfMission_1 = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE the clashing stored row is deleted and this one inserted whole, so a
        // field left null in the new Mission becomes NULL instead of keeping the old value.
        return "INSERT OR REPLACE INTO `mission_table` (`id`,`mapId`,`owner`,`title`,`description`,`summary`,`createdDate`,`modifiedDate`,`missionMembers`,`missionTeams`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSummary());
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
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // Same eleven bindings as the aborting insert, in the same positions.
        stmt.bindLong(11, value.getVersionCode());
      }
    };
    this.__updateAdapterOfMission = new EntityDeletionOrUpdateAdapter<Mission>(__db) {
      @Override
      public String createQuery() {
        // Twelve parameters: eleven for the SET list and the id again for the WHERE clause.
        return "UPDATE OR ABORT `mission_table` SET `id` = ?,`mapId` = ?,`owner` = ?,`title` = ?,`description` = ?,`summary` = ?,`createdDate` = ?,`modifiedDate` = ?,`missionMembers` = ?,`missionTeams` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mission value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMapId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapId());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOwner());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSummary());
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
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMissionMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfStringToStringValue(value.getMissionTeams());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        stmt.bindLong(11, value.getVersionCode());
        // Position 12 repeats getId, so the row matched is the one already holding this Mission's
        // id and the id is rewritten to itself; a Mission whose id is not stored changes nothing
        // and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true, so deleteById(null) deletes nothing.
        final String _query = "DELETE FROM mission_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mission_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Mission item) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // throws instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMission.insert(item);
      // Reached only if the insert returns; on an exception endTransaction rolls back and the
      // exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Mission... missions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All missions go in one transaction, so if any insert throws none are kept; an empty array
      // commits an empty transaction.
      __insertionAdapterOfMission_1.insert(missions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<Mission> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Items are written in list order, so of two items with the same id the later one is the row
      // that remains.
      __insertionAdapterOfMission_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Mission item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is dropped, so an update that matched no row
      // looks the same to the caller as one that did.
      __updateAdapterOfMission.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Shared statement taken before the transaction; the finally below releases it after
    // endTransaction even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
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
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the commit makes the invalidation tracker re-run any observed LiveData
      // from this DAO, which then emits an empty result.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Mission> getAll() {
    final String _sql = "SELECT * FROM mission_table";
    // Pooled query with no arguments; released in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This read runs inside a transaction, so all rows come from one snapshot even if the cursor
    // refills its window part way through a large result.
    __db.beginTransaction();
    try {
      // false means the cursor is not copied into memory, and no cancellation signal is passed.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once by name; getColumnIndexOrThrow throws if any of the
        // eleven columns is missing from the result.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
        final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
        final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
        final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
        final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        // The list starts sized to the row count; an empty table gives an empty list, never null.
        final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Mission _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpMapId;
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
          final String _tmpOwner;
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
          final Instant _tmpCreatedDate;
          final Long _tmp;
          // isNull is checked first because getLong returns 0 for NULL, which would hand the
          // converter 0 instead of null for a missing date.
          if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfCreatedDate);
          }
          // The converter turns the Long, or null, back into the Instant passed to the
          // constructor.
          _tmpCreatedDate = __converters.longToInstant(_tmp);
          final Instant _tmpModifiedDate;
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfModifiedDate);
          }
          _tmpModifiedDate = __converters.longToInstant(_tmp_1);
          final Set<String> _tmpMissionMembers;
          final String _tmp_2;
          // getString yields null for a NULL column; the converter decides what that becomes in
          // the Mission.
          _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
          _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
          final Set<String> _tmpMissionTeams;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
          _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
          final int _tmpVersionCode;
          // Read with getInt to match the int that bind writes at position 11.
          _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
          _item = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
          _result.add(_item);
        }
        // Marked successful after every row is built, so the transaction commits; if reading
        // throws, endTransaction rolls back, which undoes nothing since nothing was written.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released in the inner finally, before the outer
        // finally ends the transaction, so the cursor never outlives it.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Mission getById(final String id) {
    final String _sql = "SELECT * FROM mission_table WHERE id = ?";
    // Pooled query for one argument; a null id binds NULL and the method then returns null, since
    // id = NULL matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Read in a transaction like getAll, opened after binding and after the suspending-transaction
    // check.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
        final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
        final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
        final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
        final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final Mission _result;
        // Only the first row is read; no row gives null.
        if(_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpMapId;
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
          final String _tmpOwner;
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
          final Set<String> _tmpMissionMembers;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
          _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
          final Set<String> _tmpMissionTeams;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
          _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
          final int _tmpVersionCode;
          _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
          _result = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
        } else {
          _result = null;
        }
        // Committed whether or not a row was found, before the result leaves the method.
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
  public List<Mission> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM mission_table WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id: a set of two ids gives IN (?,?), bound at positions 1 and 2 in the
    // set's iteration order. An empty set gives IN (), which SQLite accepts and which matches
    // nothing, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id binds NULL, which never equals a stored id, so it contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // As in getAll, the whole result is read inside one transaction and committed before
    // returning.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
        final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
        final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
        final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
        final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
        final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
        final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Mission _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpMapId;
          _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
          final String _tmpOwner;
          _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
          final Set<String> _tmpMissionMembers;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
          _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
          final Set<String> _tmpMissionTeams;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
          _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
          final int _tmpVersionCode;
          _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
          _item = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
          _result.add(_item);
        }
        // Commit follows the loop, so a failure while converting any row rolls back and throws
        // instead of returning part of the list.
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
  public LiveData<List<Mission>> getAllLiveData() {
    final String _sql = "SELECT * FROM mission_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true tells Room to run call() on its transaction executor, and call() still opens its own
    // transaction around the read. The tracker re-runs call() after committed changes to
    // mission_table while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, true, new Callable<List<Mission>>() {
      @Override
      public List<Mission> call() throws Exception {
        // Each re-run opens a fresh transaction, so every emitted list comes from one snapshot of
        // the table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
            final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
            final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Mission _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMapId;
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
              final String _tmpOwner;
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpSummary;
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
              final Set<String> _tmpMissionMembers;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
              _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
              final Set<String> _tmpMissionTeams;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
              _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
              final int _tmpVersionCode;
              _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
              _item = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed here; the bound query stays for the next re-run.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query returns to the pool only when this callable is garbage collected, so it
        // is reserved for the life of the LiveData.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Mission> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM mission_table WHERE id = ?";
    // The id is bound once and reused on every re-run; a null id makes the LiveData emit null on
    // every run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Emits null while no row has this id and the Mission once one is inserted, since the insert
    // invalidates mission_table and triggers a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, true, new Callable<Mission>() {
      @Override
      public Mission call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
            final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
            final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final Mission _result;
            // Only the first row is read; no matching row makes this run emit null.
            if(_cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMapId;
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
              final String _tmpOwner;
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpSummary;
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
              final Set<String> _tmpMissionMembers;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
              _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
              final Set<String> _tmpMissionTeams;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
              _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
              final int _tmpVersionCode;
              _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
              _result = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
            } else {
              _result = null;
            }
            // Committed on both the found and not-found paths before the result is handed to the
            // LiveData.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Ends the read transaction after the cursor is closed, whether call() returned or
          // threw.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query to the pool once the callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Mission>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM mission_table WHERE id IN (");
    final int _inputSize = ids.size();
    // The set is read once, here; changing it after the call does not change what later re-runs
    // query.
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
    // Runs on Room's transaction executor, and call() opens its own transaction, as in
    // getAllLiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mission_table"}, true, new Callable<List<Mission>>() {
      @Override
      public List<Mission> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMapId = CursorUtil.getColumnIndexOrThrow(_cursor, "mapId");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
            final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
            final int _cursorIndexOfMissionMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "missionMembers");
            final int _cursorIndexOfMissionTeams = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTeams");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Mission _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMapId;
              _tmpMapId = _cursor.getString(_cursorIndexOfMapId);
              final String _tmpOwner;
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpSummary;
              _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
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
              final Set<String> _tmpMissionMembers;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMissionMembers);
              _tmpMissionMembers = __converters.stringValueToSetOfString(_tmp_2);
              final Set<String> _tmpMissionTeams;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfMissionTeams);
              _tmpMissionTeams = __converters.stringValueToSetOfString(_tmp_3);
              final int _tmpVersionCode;
              _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
              _item = new Mission(_tmpId,_tmpMapId,_tmpOwner,_tmpTitle,_tmpDescription,_tmpSummary,_tmpCreatedDate,_tmpModifiedDate,_tmpMissionMembers,_tmpMissionTeams,_tmpVersionCode);
              _result.add(_item);
            }
            // Commit follows the loop, so each emitted list is either complete or replaced by the
            // thrown exception.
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
        // Releases the bound query only when the callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM mission_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call instead of shared, because the SQL text depends on the number of
    // placeholders the set needs.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding is done before the transaction; all matching rows are then deleted and committed as
    // one step, and an empty set deletes nothing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
