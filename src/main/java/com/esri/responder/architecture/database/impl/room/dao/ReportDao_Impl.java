/*
 * Maps Report objects to and from rows of report_table through one RoomDatabase handle. Writes go
 * through insertion and update adapters and shared delete statements, all built in the
 * constructor. Reads run SELECT statements and rebuild a Report from each cursor row, column by
 * column. All thirteen columns are bound and read in one fixed order, and a single Converters
 * instance turns answers, location and the three Instant fields into strings or longs and back.
 * Blocking methods run on the caller's thread. LiveData methods bind their arguments once and hand
 * the query to a Callable that the invalidation tracker runs again whenever the table changes.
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
import com.esri.responder.architecture.database.entity.mission.Report;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for report_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when report_table changes.
 */
@SuppressWarnings("unchecked")
public final class ReportDao_Impl implements ReportDao {
  /**
   * Database that every statement is compiled against and whose transactions wrap each write; it
   * also supplies the invalidation tracker that the LiveData queries register with.
   */
  private final RoomDatabase __db;

  /**
   * Insertion adapter using INSERT OR ABORT; only insert(Report) uses it, so a conflicting row
   * makes that single insert throw instead of overwriting anything.
   */
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  /**
   * One Converters instance shared by the three adapters and every read path, so each value is
   * written by one converter method and read back by its partner: answersToStringValue with
   * stringValueToAnswers, instantValue with longToInstant, locationToStringValue with
   * stringValueToLocation.
   */
  private final Converters __converters = new Converters();

  /**
   * Second insertion adapter, differing from the first only in using INSERT OR REPLACE; both
   * insertOrReplace overloads share it.
   */
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport_1;

  /**
   * Update adapter behind update(Report); it rewrites every column of the row picked out by the
   * report's id.
   */
  private final EntityDeletionOrUpdateAdapter<Report> __updateAdapterOfReport;

  /**
   * Shared statements are compiled once and reused, so every acquire() must be paired with a
   * release() or the statement stays marked as in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Deletes every row with a given missionId; the bind happens on each call, so the compiled SQL
   * itself never changes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  /**
   * Deletes every row with a given reportFormId, following the same acquire, bind, execute and
   * release sequence as the mission delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByReportFormId;

  /**
   * Deletes all rows; it has no placeholders, so callers acquire and execute it without binding
   * anything.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects; each SQL string is compiled when its adapter or
   * statement is first used, not here.
   */
  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers: id is 1, objectId 2 and so on up to
        // isStoredOnSever as 13, and bind below must use exactly that numbering. With OR ABORT, a
        // uniqueness conflict makes SQLite abort the statement and the insert throws.
        return "INSERT OR ABORT INTO `report_table` (`id`,`objectId`,`missionId`,`reportFormId`,`linkedTaskId`,`answers`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUser`,`lastEditedDate`,`location`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // The id is bound as text; when it is null the row is inserted with a NULL id, which the
        // WHERE id = ? lookups elsewhere can never match.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getObjectId());
        if (value.getMissionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMissionId());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(5);
        } else {
          // linkedTaskId is a nullable Long, so the null check keeps a missing link stored as NULL
          // rather than a number.
          stmt.bindLong(5, value.getLinkedTaskId());
        }
        // Answers are stored as one text column; whatever string the converter returns is stored
        // as-is, and a null result is stored as NULL.
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // The three Instant fields go through instantValue, which gives a nullable Long, so an
        // absent time is stored as NULL instead of a number.
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        // Location is stored as a single text column produced by the converter, and it is read
        // back with stringValueToLocation.
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        final int _tmp_5 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
      }
    };
    this.__insertionAdapterOfReport_1 = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE changes only the conflict rule. A row that clashes with an existing one on a
        // unique constraint replaces it, so storing the same report twice leaves one row holding
        // the second call's values.
        return "INSERT OR REPLACE INTO `report_table` (`id`,`objectId`,`missionId`,`reportFormId`,`linkedTaskId`,`answers`,`staleTime`,`creatorUsername`,`createdDate`,`lastEditedUser`,`lastEditedDate`,`location`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getObjectId());
        if (value.getMissionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMissionId());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLinkedTaskId());
        }
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final int _tmp_5 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
      }
    };
    this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // Sets all thirteen columns, including id itself, on the row whose id equals the
        // fourteenth placeholder. Rows are therefore matched by their stored id, and columns left
        // out of the Report are still overwritten, for example with NULL.
        return "UPDATE OR ABORT `report_table` SET `id` = ?,`objectId` = ?,`missionId` = ?,`reportFormId` = ?,`linkedTaskId` = ?,`answers` = ?,`staleTime` = ?,`creatorUsername` = ?,`createdDate` = ?,`lastEditedUser` = ?,`lastEditedDate` = ?,`location` = ?,`isStoredOnSever` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getObjectId());
        if (value.getMissionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMissionId());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReportFormId());
        }
        if (value.getLinkedTaskId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLinkedTaskId());
        }
        final String _tmp = __converters.answersToStringValue(value.getAnswers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final Long _tmp_1 = __converters.instantValue(value.getStaleTime());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getCreatorUsername() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCreatorUsername());
        }
        final Long _tmp_2 = __converters.instantValue(value.getCreatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        if (value.getLastEditedUser() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastEditedUser());
        }
        final Long _tmp_3 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        final String _tmp_4 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
        final int _tmp_5 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        // A null id binds NULL here, and id = NULL is never true in SQL, so updating a report
        // without an id changes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // The delete-by-id statement is compiled once, and each call binds its own id into the single
    // placeholder.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE id = ?";
        return _query;
      }
    };
    // The missionId placeholder is bound on every call; binding NULL matches no rows, because
    // missionId = NULL is never true.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE missionId = ?";
        return _query;
      }
    };
    // Works like the mission delete but filters on reportFormId, so it removes every report built
    // from one form.
    this.__preparedStmtOfDeleteAllByReportFormId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table WHERE reportFormId = ?";
        return _query;
      }
    };
    // No WHERE clause: executing it empties report_table, and any LiveData registered on that
    // table is invalidated.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_table";
        return _query;
      }
    };
  }

  /**
   * Inserts one report in its own transaction; a row that breaks a uniqueness constraint makes the
   * call throw and leaves the table unchanged.
   */
  @Override
  public void insert(final Report report) {
    // Fails fast if the calling thread is inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReport.insert(report);
      // This point is reached only if the insert did not throw; without it, endTransaction rolls
      // the transaction back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is always closed: it commits when marked successful
      // and rolls back after an exception.
      __db.endTransaction();
    }
  }

  /**
   * All the given reports are written in one transaction, so either all of them are stored or, if
   * one insert throws, none are. An empty array commits an empty transaction.
   */
  @Override
  public void insertOrReplace(final Report... reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReport_1.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the replace insert with the same all-or-nothing transaction; inserting the list
   * [a, b] where b shares a's key leaves only b's values.
   */
  @Override
  public void insertOrReplace(final List<Report> reports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReport_1.insert(reports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle() returns the number of rows changed, but the count is not passed back, so a report
   * whose id is not stored is silently a no-op.
   */
  @Override
  public void update(final Report report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The argument is bound before the transaction starts, and the shared statement is only returned
   * after the transaction ends.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands back the shared compiled statement, or a fresh one if another caller is
    // still holding it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL never matches, so deleteById(null) removes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not checked; deleting an id that is not stored is simply a
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally, after endTransaction, so the shared statement is returned
      // even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every report of one mission in a single statement and transaction. For example, with
   * three rows in mission m1 and two in m2, deleteAllByMissionId("m1") leaves only the two m2
   * rows.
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
      // Returned to the pool only once the transaction has ended, so the same statement is never
      // handed out while this call still uses it.
      __preparedStmtOfDeleteAllByMissionId.release(_stmt);
    }
  }

  /**
   * Removes every report whose reportFormId equals formId. A null formId matches nothing, so the
   * table stays as it is.
   */
  @Override
  public void deleteAllByReportFormId(final String formId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByReportFormId.acquire();
    int _argIndex = 1;
    if (formId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, formId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllByReportFormId.release(_stmt);
    }
  }

  /**
   * Empties report_table in one transaction; nothing needs binding because the statement has no
   * placeholders.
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
      // Released in finally, so an exception during the delete still frees the shared statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads every row on the caller's thread without a transaction. There is no ORDER BY, so the
   * list order is whatever SQLite returns, and an empty table gives an empty list, not null.
   */
  @Override
  public List<Report> getAll() {
    final String _sql = "SELECT * FROM report_table";
    // Takes a pooled query object sized for zero arguments; it must be given back with release()
    // once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. If the table lacks any of
      // these columns the lookup throws before any Report is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Sized to the row count, so the list never has to grow while rows are added.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        // linkedTaskId and the three time columns are checked with isNull first, because getLong
        // has no way to return null; a NULL column therefore becomes a null Long instead of a
        // number.
        final Long _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        // The stored answers text is turned back into the list by stringValueToAnswers, the
        // partner of the converter used when writing.
        _tmp = _cursor.getString(_cursorIndexOfAnswers);
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        // longToInstant receives the nullable Long, so a NULL staleTime is handed to the converter
        // as null rather than as a number.
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        // Any non-zero value counts as true: a stored 1 reads as true, 0 as false, and a stored 2
        // would also read as true.
        _tmpIsStoredOnSever = _tmp_5 != 0;
        // The arguments follow the Report constructor's parameter order, which matches the column
        // order used when writing.
        _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both run even if building a
      // Report throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one report by id on the caller's thread. It returns null when no row matches,
   * including when reportId is null, since id = NULL never matches.
   */
  @Override
  public Report getById(final String reportId) {
    final String _sql = "SELECT * FROM report_table WHERE id = ?";
    // The pooled query is sized for one argument, which matches the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final Report _result;
      // moveToFirst is false on an empty cursor, which selects the null result. If several rows
      // matched, only the first would be returned.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final Long _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswers);
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_5 != 0;
        _result = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
      } else {
        // With no matching row the method returns null rather than throwing, so callers must check
        // for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the reports whose id is in the set on the caller's thread. The IN list gets one
   * placeholder per element, so ids {"a","b","c"} give WHERE id IN (?,?,?) with "a", "b" and "c"
   * bound as arguments 1 to 3.
   */
  @Override
  public List<Report> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM report_table WHERE id IN (");
    // The size decides the number of placeholders. An empty set gives an empty IN list, which
    // SQLite accepts and which matches no rows. A set larger than SQLite's host-parameter limit
    // makes the query fail.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the IN list, so the argument count is just the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in the set's iteration order. The order does not change which rows
    // match, and the result order comes from SQLite, not from the set.
    for (String _item : ids) {
      // A null element binds NULL, which no id in the IN list can equal, so it adds nothing to the
      // result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // The list holds only ids that exist; ids with no row are simply missing, so the list can be
      // shorter than the set.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final Long _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswers);
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_5 != 0;
        _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every report of one mission on the caller's thread. There is no ORDER BY, and a
   * mission with no reports gives an empty list.
   */
  @Override
  public List<Report> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM report_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The missionId is bound as text. Passing null binds NULL and returns an empty list, because
      // missionId = NULL is never true.
      _statement.bindString(_argIndex, missionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Each row turns into one Report through the same steps as getAll, with the cursor already
      // limited to the mission's rows.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final Long _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswers);
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_5 != 0;
        _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every report built from one form on the caller's thread. A null formId matches no row,
   * so the result is an empty list.
   */
  @Override
  public List<Report> getAllByReportFormId(final String formId) {
    final String _sql = "SELECT * FROM report_table WHERE reportFormId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // The rows come back in whatever order SQLite returns; callers that need a fixed order must
      // sort the list themselves.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final Long _tmpLinkedTaskId;
        if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
          _tmpLinkedTaskId = null;
        } else {
          _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
        }
        final List<Report.Answer> _tmpAnswers;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAnswers);
        _tmpAnswers = __converters.stringValueToAnswers(_tmp);
        final Instant _tmpStaleTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_1);
        final String _tmpCreatorUsername;
        _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
        final Instant _tmpCreatedDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
        }
        _tmpCreatedDate = __converters.longToInstant(_tmp_2);
        final String _tmpLastEditedUser;
        _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
        final Instant _tmpLastEditedDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
        final Location _tmpLocation;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_4);
        final boolean _tmpIsStoredOnSever;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_5 != 0;
        _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query object is acquired here and captured by the Callable. It is not released after each
   * run, because the invalidation tracker runs call() again on every change to report_table.
   */
  @Override
  public LiveData<List<Report>> getAllLiveData() {
    final String _sql = "SELECT * FROM report_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array is what the tracker watches, and false means the query is not wrapped
    // in a transaction. Nothing touches the database until the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        // Each run opens a new cursor on the same query object, so a write that commits after this
        // read causes another run and a new list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final Long _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAnswers);
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_5 != 0;
            _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query object stays usable for the next
          // run.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the Callable is garbage-collected, because every
      // run of call() needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The reportId is bound once, when the LiveData is created, so every later run looks up the same
   * id. The LiveData emits null while no such row exists.
   */
  @Override
  public LiveData<Report> getByIdLiveData(final String reportId) {
    final String _sql = "SELECT * FROM report_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportId);
    }
    // Any write to report_table invalidates this LiveData, even one that touches a different
    // report, and the lookup then runs again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<Report>() {
      @Override
      public Report call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final Report _result;
          // An empty cursor emits null, so observers see null both before the report is inserted
          // and after it is deleted.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final Long _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAnswers);
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_5 != 0;
            _result = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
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

  /**
   * Builds the IN list and binds the ids once, when called. Adding or removing elements of the set
   * afterwards does not change the query, because the placeholder count and the bound values are
   * already fixed.
   */
  @Override
  public LiveData<List<Report>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM report_table WHERE id IN (");
    // The set's size at call time fixes the number of placeholders; an empty set gives a LiveData
    // that always emits an empty list.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding uses the set's iteration order at this moment; a null element binds NULL and matches
    // no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The whole table is watched, so any change to report_table runs the IN query again, even for
    // ids outside the set.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final Long _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAnswers);
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_5 != 0;
            _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing the query in finalize keeps the bound ids available for every run until the
      // Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The LiveData for one mission's reports. missionId is bound once, and every change to
   * report_table runs the query again and emits a fresh list.
   */
  @Override
  public LiveData<List<Report>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM report_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Registered on report_table as a whole, so inserts into other missions also trigger a run,
    // even though the list they produce is unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final Long _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAnswers);
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_5 != 0;
            _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Held until the Callable is garbage-collected, because every run of call() reuses the bound
      // missionId.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The LiveData for one form's reports. formId is bound once, so switching forms needs a new call
   * and a new LiveData.
   */
  @Override
  public LiveData<List<Report>> getAllByReportFormIdLiveData(final String formId) {
    final String _sql = "SELECT * FROM report_table WHERE reportFormId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_table"}, false, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfLinkedTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTaskId");
          final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfCreatorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUsername");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfLastEditedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUser");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // Presized to the row count of this run; each run builds a new list, so earlier emitted
          // lists are not changed.
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final Long _tmpLinkedTaskId;
            if (_cursor.isNull(_cursorIndexOfLinkedTaskId)) {
              _tmpLinkedTaskId = null;
            } else {
              _tmpLinkedTaskId = _cursor.getLong(_cursorIndexOfLinkedTaskId);
            }
            final List<Report.Answer> _tmpAnswers;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAnswers);
            _tmpAnswers = __converters.stringValueToAnswers(_tmp);
            final Instant _tmpStaleTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_1);
            final String _tmpCreatorUsername;
            _tmpCreatorUsername = _cursor.getString(_cursorIndexOfCreatorUsername);
            final Instant _tmpCreatedDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = __converters.longToInstant(_tmp_2);
            final String _tmpLastEditedUser;
            _tmpLastEditedUser = _cursor.getString(_cursorIndexOfLastEditedUser);
            final Instant _tmpLastEditedDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_3);
            final Location _tmpLocation;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_4);
            final boolean _tmpIsStoredOnSever;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_5 != 0;
            _item = new Report(_tmpId,_tmpObjectId,_tmpMissionId,_tmpReportFormId,_tmpLinkedTaskId,_tmpAnswers,_tmpStaleTime,_tmpCreatorUsername,_tmpCreatedDate,_tmpLastEditedUser,_tmpLastEditedDate,_tmpLocation,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Like the other LiveData queries, this gives the pooled query back only when the Callable
      // is collected, after its last run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The SQL text depends on the set size, so the statement is compiled on every call instead of
   * being shared. Ids {"x","y"} produce DELETE FROM report_table WHERE id IN (?,?).
   */
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM report_table WHERE id IN (");
    final int _inputSize = ids.size();
    // An empty set leaves the IN list empty, so the statement deletes nothing. Ids that are not
    // stored are ignored as well.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Values are bound before the transaction begins, in the set's iteration order; a null element
    // binds NULL, which removes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // All matching rows go in one statement inside one transaction, so either every listed
      // report is removed or, on failure, none is.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
