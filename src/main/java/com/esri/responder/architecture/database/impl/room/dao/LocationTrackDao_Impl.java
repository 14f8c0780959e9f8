/*
 * Stores and reads LocationTrack rows in location_track_table through Room, mapping thirteen
 * fields to bound parameters and back. The constructor builds the insert, replace and update
 * adapters and three shared delete statements. Writes borrow these inside a begin/success/end
 * transaction on the one RoomDatabase, while the blocking and LiveData reads run their queries
 * without opening a transaction. Member type, location and the two instants pass through one
 * Converters instance in both directions. Nullable numeric fields are checked for NULL on the way
 * in and on the way out, so null survives a round trip. Lookups by id, by id set, by mission, and
 * by mission plus member username each come in a blocking form and a LiveData form.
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

import com.esri.responder.architecture.database.entity.common.Location;
import com.esri.responder.architecture.database.entity.common.enums.MemberType;
import com.esri.responder.architecture.database.entity.mission.LocationTrack;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for location_track_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when location_track_table changes.
 */
@SuppressWarnings("unchecked")
public final class LocationTrackDao_Impl implements LocationTrackDao {
  /**
   * The database that every adapter, statement and query in this class runs on; the write methods
   * begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT adapter used only by insert: a row that breaks a table constraint makes the
   * call throw instead of replacing anything.
   */
  private final EntityInsertionAdapter<LocationTrack> __insertionAdapterOfLocationTrack;

  /**
   * Single converter shared by all three binders and every row reader, so writes and reads use the
   * same mapping for member type, instants and location.
   */
  private final Converters __converters = new Converters();

  /**
   * INSERT OR REPLACE adapter behind both insertOrReplace overloads; a conflicting row is deleted
   * and the new one is written in its place.
   */
  private final EntityInsertionAdapter<LocationTrack> __insertionAdapterOfLocationTrack_1;

  /**
   * Update adapter used by update: every column is rewritten from the given LocationTrack on the
   * row chosen by its id.
   */
  private final EntityDeletionOrUpdateAdapter<LocationTrack> __updateAdapterOfLocationTrack;

  /**
   * Shared delete-by-id statement, compiled once and lent out through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared delete-by-mission statement; one execution can remove many rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  /**
   * Shared statement that empties the table; it has no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationTrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationTrack = new EntityInsertionAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Thirteen columns and thirteen placeholders; the bind method below must fill positions 1
        // to 13 in this exact order.
        return "INSERT OR ABORT INTO `location_track_table` (`id`,`missionId`,`memberUsername`,`memberType`,`timestamp`,`staleTime`,`location`,`speed`,`course`,`horizontalAccuracy`,`verticalAccuracy`,`batteryPercentage`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
        // Text fields bind NULL when the getter returns null, since bindString is only called with
        // a value.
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        // Member type is stored in the converter's string form; a null from the converter stores
        // NULL.
        final String _tmp = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Instants are stored as the Long returned by instantValue. A null result gives a NULL
        // column; a non-null one is unboxed into bindLong.
        final Long _tmp_1 = __converters.instantValue(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // staleTime goes through the same Instant-to-Long conversion as timestamp, so both columns
        // hold the same kind of value and both read back through longToInstant.
        final Long _tmp_2 = __converters.instantValue(value.getStaleTime());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        // The whole location is stored as one string from the converter, not as separate
        // coordinate columns.
        final String _tmp_3 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        // Speed is a boxed Double. The null check must come first, because bindDouble takes a
        // primitive and unboxing null would throw NullPointerException.
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        // Course and the two accuracies below follow the same nullable pattern as speed.
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        // Battery percentage is bound with no null check, so it goes in as a plain number widened
        // to long.
        stmt.bindLong(12, value.getBatteryPercentage());
        // The boolean is stored as 1 for true and 0 for false.
        final int _tmp_4 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
      }
    };
    this.__insertionAdapterOfLocationTrack_1 = new EntityInsertionAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Same thirteen columns as the ABORT query; only the conflict rule differs.
        return "INSERT OR REPLACE INTO `location_track_table` (`id`,`missionId`,`memberUsername`,`memberType`,`timestamp`,`staleTime`,`location`,`speed`,`course`,`horizontalAccuracy`,`verticalAccuracy`,`batteryPercentage`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
        // Identical binding to the ABORT adapter; any change to a column or converter must be made
        // in all three binders and in every reader below.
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        final String _tmp = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = __converters.instantValue(value.getStaleTime());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final String _tmp_3 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        stmt.bindLong(12, value.getBatteryPercentage());
        final int _tmp_4 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
      }
    };
    this.__updateAdapterOfLocationTrack = new EntityDeletionOrUpdateAdapter<LocationTrack>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders: thirteen for the SET list and a fourteenth for the WHERE id test.
        return "UPDATE OR ABORT `location_track_table` SET `id` = ?,`missionId` = ?,`memberUsername` = ?,`memberType` = ?,`timestamp` = ?,`staleTime` = ?,`location` = ?,`speed` = ?,`course` = ?,`horizontalAccuracy` = ?,`verticalAccuracy` = ?,`batteryPercentage` = ?,`isStoredOnSever` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrack value) {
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
        if (value.getMemberUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemberUsername());
        }
        final String _tmp = __converters.memberTypeToStringValue(value.getMemberType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2 = __converters.instantValue(value.getStaleTime());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final String _tmp_3 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getSpeed());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getCourse());
        }
        if (value.getHorizontalAccuracy() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getHorizontalAccuracy());
        }
        if (value.getVerticalAccuracy() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getVerticalAccuracy());
        }
        stmt.bindLong(12, value.getBatteryPercentage());
        final int _tmp_4 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // Position 14 repeats getId, so the matched row keeps its id; a null id binds WHERE id =
        // NULL, which no row satisfies in SQL, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // One parameter, the id, bound on each call after acquire.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_track_table WHERE id = ?";
        return _query;
      }
    };
    // One parameter, the mission id; every track carrying that mission id is removed.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_track_table WHERE missionId = ?";
        return _query;
      }
    };
    // No parameters; every row of location_track_table is deleted.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_track_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LocationTrack locationTrack) {
    // Room check that this blocking write is not made from inside a suspending transaction; it
    // runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint conflict throws out of insert and skips setTransactionSuccessful, so
      // endTransaction in finally rolls the write back.
      __insertionAdapterOfLocationTrack.insert(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final LocationTrack... locationTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given tracks share one transaction: if one of them fails, the finally block ends it
      // without success and none of them stay.
      __insertionAdapterOfLocationTrack_1.insert(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<LocationTrack> locationTracks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List overload of the same replace write; an empty list writes nothing and still ends the
      // transaction as successful.
      __insertionAdapterOfLocationTrack_1.insert(locationTracks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocationTrack locationTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is ignored, so updating a track whose id is not
      // stored changes nothing and does not throw.
      __updateAdapterOfLocationTrack.handle(locationTrack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts, and it stays
    // checked out until the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so nothing is deleted.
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
      // Released after endTransaction and inside finally, so the statement goes back for reuse
      // even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByMissionId.acquire();
    int _argIndex = 1;
    // A null missionId binds NULL and matches no row, so deleteAllByMissionId(null) removes
    // nothing.
    if (missionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, missionId);
    }
    __db.beginTransaction();
    try {
      // One statement removes every track of the mission; zero matching rows is not an error.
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
    // Acquired like the other shared statements, but with nothing to bind.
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
  public List<LocationTrack> getAll() {
    // Unlike the write methods, this read opens no transaction of its own.
    final String _sql = "SELECT * FROM location_track_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once per query, so the order of SELECT * columns does
      // not matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Presized to the cursor's row count; an empty table yields an empty list, not null.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMemberUsername;
        _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        final MemberType _tmpMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMemberType);
        _tmpMemberType = __converters.stringValueToMemberType(_tmp);
        final Instant _tmpTimestamp;
        final Long _tmp_1;
        // NULL is tested before getLong so a missing timestamp reaches longToInstant as null
        // instead of as a number.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToInstant(_tmp_1);
        final Instant _tmpStaleTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        // Same null-preserving read for staleTime; a stored NULL never becomes an Instant built
        // from a number.
        _tmpStaleTime = __converters.longToInstant(_tmp_2);
        final Location _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        // The stored string is handed to the converter as it is, NULL included.
        _tmpLocation = __converters.stringValueToLocation(_tmp_3);
        final Double _tmpSpeed;
        // Nullable doubles are read through isNull first, so a NULL column becomes a null Double
        // rather than a number.
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        // Battery percentage is read as an int with no NULL check, matching the unchecked bindLong
        // on the write side.
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        // Any non-zero stored value reads as true: 1 and 2 both give true, and only 0 gives false.
        _tmpIsStoredOnSever = _tmp_4 != 0;
        // Constructor arguments follow the table's column order, from id to isStoredOnSever; a
        // change to either order must be matched here and in every other reader.
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationTrack getById(final String id) {
    final String _sql = "SELECT * FROM location_track_table WHERE id = ?";
    // Pooled query with one argument slot, returned by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL and matches nothing, so the method then returns null.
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
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final LocationTrack _result;
      // Only the first row is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMemberUsername;
        _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        final MemberType _tmpMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMemberType);
        _tmpMemberType = __converters.stringValueToMemberType(_tmp);
        final Instant _tmpTimestamp;
        final Long _tmp_1;
        // Same NULL test as in getAll, so a track stored without a timestamp comes back with a
        // null one.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToInstant(_tmp_1);
        final Instant _tmpStaleTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_2);
        final Location _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_3);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        // Non-zero means true here too, so the flag reads the same in every lookup.
        _tmpIsStoredOnSever = _tmp_4 != 0;
        _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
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
  public List<LocationTrack> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM location_track_table WHERE id IN (");
    // One placeholder per set element: two ids give IN (?,?), and an empty set gives IN () with
    // nothing bound.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the argument count equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the set's iteration order from position 1; order does not change which rows
    // match, and a null element matches none.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // This read runs without a transaction, like getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Rows come back in SQLite's order, since the query has no ORDER BY, so the list need not
      // follow the set's iteration order.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMemberUsername;
        _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        final MemberType _tmpMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMemberType);
        _tmpMemberType = __converters.stringValueToMemberType(_tmp);
        final Instant _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToInstant(_tmp_1);
        final Instant _tmpStaleTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_2);
        final Location _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_3);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_4 != 0;
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocationTrack> getAllByMissionId(final String missionId) {
    // Matches every track whose missionId equals the argument; a null argument matches nothing and
    // yields an empty list.
    final String _sql = "SELECT * FROM location_track_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    // Blocking read with no transaction; the cursor and the pooled query are released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // An unknown mission gives an empty list rather than null.
      final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrack _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMemberUsername;
        _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        final MemberType _tmpMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMemberType);
        _tmpMemberType = __converters.stringValueToMemberType(_tmp);
        final Instant _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToInstant(_tmp_1);
        final Instant _tmpStaleTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_2);
        final Location _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_3);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_4 != 0;
        _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationTrack getByMissionAndUser(final String missionId, final String userName) {
    final String _sql = "SELECT * FROM location_track_table WHERE missionId = ? AND memberUsername = ?";
    // Two argument slots: position 1 takes the mission and position 2 takes the username.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The second argument is bound at an explicit position 2 rather than by incrementing the
    // index.
    _argIndex = 2;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final LocationTrack _result;
      // Only the first matching row is read. The query has no ORDER BY, so if several tracks share
      // the mission and username, SQLite decides which one comes back.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpMemberUsername;
        _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
        final MemberType _tmpMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMemberType);
        _tmpMemberType = __converters.stringValueToMemberType(_tmp);
        final Instant _tmpTimestamp;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = __converters.longToInstant(_tmp_1);
        final Instant _tmpStaleTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_2);
        final Location _tmpLocation;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_3);
        final Double _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
        }
        final Double _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
        }
        final Double _tmpHorizontalAccuracy;
        if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
          _tmpHorizontalAccuracy = null;
        } else {
          _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
        }
        final Double _tmpVerticalAccuracy;
        if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
          _tmpVerticalAccuracy = null;
        } else {
          _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
        }
        final int _tmpBatteryPercentage;
        _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_4 != 0;
        _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
      } else {
        // No track for that mission and username gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<LocationTrack>> getAllLiveData() {
    final String _sql = "SELECT * FROM location_track_table";
    // Acquired once and reused on every re-run of the callable; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // With the false flag Room does not wrap the callable in a transaction, and the callable opens
    // none itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        // Each run opens a new cursor on the same bound query and closes it before returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          // Column lookups are repeated on every run, because each run works on a fresh cursor.
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMemberUsername;
            _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            final MemberType _tmpMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMemberType);
            _tmpMemberType = __converters.stringValueToMemberType(_tmp);
            final Instant _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToInstant(_tmp_1);
            final Instant _tmpStaleTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_2);
            final Location _tmpLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_3);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_4 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          // A new list is built on every run, so each LiveData value is a separate list object.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released when the callable is garbage-collected, since each invalidation re-run reuses
        // the bound query until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LocationTrack> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM location_track_table WHERE id = ?";
    // The id is bound when the LiveData is created, so every re-run looks up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The whole table is watched, so a change to any other track also re-runs this single-row
    // query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<LocationTrack>() {
      @Override
      public LocationTrack call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final LocationTrack _result;
          // Only the first row is mapped; once the track is deleted, the re-run yields null and
          // that null becomes the LiveData value.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMemberUsername;
            _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            final MemberType _tmpMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMemberType);
            _tmpMemberType = __converters.stringValueToMemberType(_tmp);
            final Instant _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToInstant(_tmp_1);
            final Instant _tmpStaleTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_2);
            final Location _tmpLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_3);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            // Same non-zero-is-true reading of the stored flag as in the blocking reads.
            _tmpIsStoredOnSever = _tmp_4 != 0;
            _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
          } else {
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

  @Override
  public LiveData<List<LocationTrack>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM location_track_table WHERE id IN (");
    // The set is read only here. Placeholders and bindings are fixed at creation, so changing the
    // set afterward does not change the query.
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
    // Because the whole table is watched, inserting a track whose id is outside the set still
    // re-runs this query, which returns the same rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // An empty set or one with no stored ids gives an empty list on every run.
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMemberUsername;
            _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            final MemberType _tmpMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMemberType);
            _tmpMemberType = __converters.stringValueToMemberType(_tmp);
            final Instant _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToInstant(_tmp_1);
            final Instant _tmpStaleTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_2);
            final Location _tmpLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_3);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_4 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same finalize release as the other LiveData queries; the bound id list stays usable
        // until then.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<LocationTrack>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM location_track_table WHERE missionId = ?";
    // The mission id is bound once at creation; a null binds NULL, and the LiveData then holds an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Any write to location_track_table re-runs this query, including writes to tracks of other
    // missions.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<List<LocationTrack>>() {
      @Override
      public List<LocationTrack> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // Every track of the mission is mapped, in SQLite's order, since the query has no ORDER
          // BY.
          final List<LocationTrack> _result = new ArrayList<LocationTrack>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocationTrack _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMemberUsername;
            _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            final MemberType _tmpMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMemberType);
            _tmpMemberType = __converters.stringValueToMemberType(_tmp);
            final Instant _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToInstant(_tmp_1);
            final Instant _tmpStaleTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_2);
            final Location _tmpLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_3);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_4 != 0;
            _item = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query stays bound to the mission id given at creation until this release runs.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<LocationTrack> getByMissionAndUserLiveData(final String missionId, final String userName) {
    final String _sql = "SELECT * FROM location_track_table WHERE missionId = ? AND memberUsername = ?";
    // Two slots, mission then username, both bound once when the LiveData is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    _argIndex = 2;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    // The whole table is watched, as in the other LiveData queries; changing the pair needs a new
    // call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"location_track_table"}, false, new Callable<LocationTrack>() {
      @Override
      public LocationTrack call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfMemberUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "memberUsername");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "memberType");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "horizontalAccuracy");
          final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalAccuracy");
          final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryPercentage");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final LocationTrack _result;
          // Only the first row for the pair is mapped, with the same unordered choice as
          // getByMissionAndUser.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpMemberUsername;
            _tmpMemberUsername = _cursor.getString(_cursorIndexOfMemberUsername);
            final MemberType _tmpMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMemberType);
            _tmpMemberType = __converters.stringValueToMemberType(_tmp);
            final Instant _tmpTimestamp;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpTimestamp = __converters.longToInstant(_tmp_1);
            final Instant _tmpStaleTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_2);
            final Location _tmpLocation;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_3);
            final Double _tmpSpeed;
            if (_cursor.isNull(_cursorIndexOfSpeed)) {
              _tmpSpeed = null;
            } else {
              _tmpSpeed = _cursor.getDouble(_cursorIndexOfSpeed);
            }
            final Double _tmpCourse;
            if (_cursor.isNull(_cursorIndexOfCourse)) {
              _tmpCourse = null;
            } else {
              _tmpCourse = _cursor.getDouble(_cursorIndexOfCourse);
            }
            final Double _tmpHorizontalAccuracy;
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontalAccuracy = null;
            } else {
              _tmpHorizontalAccuracy = _cursor.getDouble(_cursorIndexOfHorizontalAccuracy);
            }
            final Double _tmpVerticalAccuracy;
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVerticalAccuracy = null;
            } else {
              _tmpVerticalAccuracy = _cursor.getDouble(_cursorIndexOfVerticalAccuracy);
            }
            final int _tmpBatteryPercentage;
            _tmpBatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_4 != 0;
            _result = new LocationTrack(_tmpId,_tmpMissionId,_tmpMemberUsername,_tmpMemberType,_tmpTimestamp,_tmpStaleTime,_tmpLocation,_tmpSpeed,_tmpCourse,_tmpHorizontalAccuracy,_tmpVerticalAccuracy,_tmpBatteryPercentage,_tmpIsStoredOnSever);
          } else {
            // No track for the pair gives null, which becomes the LiveData value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage-collected, after its last re-run.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    // The suspension check runs before any SQL is built or compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built on each call because the number of placeholders follows the set size.
    _stringBuilder.append("DELETE FROM location_track_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call instead of a shared one, since its SQL text changes
    // with the set size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding follows the set's iteration order; a null element binds NULL and removes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete runs as one statement in one transaction, so either all listed ids go or none do.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
