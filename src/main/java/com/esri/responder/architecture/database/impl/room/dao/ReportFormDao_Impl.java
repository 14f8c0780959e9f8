/*
 * Maps ReportForm objects to rows of report_form_table and back, with six text columns per row.
 * Writes run through adapters and DELETE statements that the constructor builds once and every
 * call then reuses. Reads come in two forms: blocking methods that query once and close their
 * cursor, and LiveData methods that hold a bound query and rebuild the result from it. Only the
 * questions list needs conversion, through questionsToStringValue on write and
 * featureJsonToReportFormQuestion on read, on one shared Converters instance. All other columns
 * are bound and read as plain strings, with SQL NULL standing for a Java null.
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

import com.esri.responder.architecture.database.entity.mission.ReportForm;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for report_form_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when report_form_table changes.
 */
@SuppressWarnings("unchecked")
public final class ReportFormDao_Impl implements ReportFormDao {
  /**
   * Every statement, transaction and invalidation observer in this class runs against this one
   * database, so all of them share its locking and its table change tracking.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. Under ABORT, a row that breaks a table constraint fails the statement and
   * throws, instead of overwriting the existing row.
   */
  private final EntityInsertionAdapter<ReportForm> __insertionAdapterOfReportForm;

  /**
   * One instance serves every adapter and read path. Questions written through
   * questionsToStringValue must be readable by featureJsonToReportFormQuestion, or data saved here
   * will not load back.
   */
  private final Converters __converters = new Converters();

  /**
   * Used by both insertOrReplace overloads. Under REPLACE, a row that conflicts with an incoming
   * one is removed before the new row is written.
   */
  private final EntityInsertionAdapter<ReportForm> __insertionAdapterOfReportForm_1;

  /**
   * Binds all six columns and then the id a second time for the WHERE clause, so the object's
   * current id chooses the row to overwrite.
   */
  private final EntityDeletionOrUpdateAdapter<ReportForm> __updateAdapterOfReportForm;

  /**
   * Shared statements are compiled once and then lent out through acquire and release. Each method
   * must hand its statement back, or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds SQL text and bind logic here. The statements are compiled later, when first
   * acquired or used.
   */
  public ReportFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportForm = new EntityInsertionAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `report_form_table` (`id`,`missionId`,`title`,`description`,`questions`,`submitButtonText`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
        // A null field is bound as SQL NULL and not as a string. Every nullable column below
        // follows the same pattern.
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
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // The question list is stored as one text value. If the converter returns null, the column
        // is stored as NULL, and reads pass that NULL back to featureJsonToReportFormQuestion.
        final String _tmp = __converters.questionsToStringValue(value.getQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubmitButtonText());
        }
      }
    };
    this.__insertionAdapterOfReportForm_1 = new EntityInsertionAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        // Same column order and binding as the ABORT adapter. Only the conflict clause differs, so
        // the two bind methods must stay in step when columns change.
        return "INSERT OR REPLACE INTO `report_form_table` (`id`,`missionId`,`title`,`description`,`questions`,`submitButtonText`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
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
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp = __converters.questionsToStringValue(value.getQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubmitButtonText());
        }
      }
    };
    this.__updateAdapterOfReportForm = new EntityDeletionOrUpdateAdapter<ReportForm>(__db) {
      @Override
      public String createQuery() {
        // Parameter 7 is the WHERE id. Because id is also reset to the same value, the key never
        // changes; a form whose id matches no row updates nothing and does not throw.
        return "UPDATE OR ABORT `report_form_table` SET `id` = ?,`missionId` = ?,`title` = ?,`description` = ?,`questions` = ?,`submitButtonText` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportForm value) {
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
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final String _tmp = __converters.questionsToStringValue(value.getQuestions());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getSubmitButtonText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubmitButtonText());
        }
        // Binding a null id here gives WHERE id = NULL, which is never true in SQL, so an update
        // with a null id changes no rows.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    // With a null argument, id = NULL matches no row, so deleting by a null id removes nothing.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_form_table WHERE id = ?";
        return _query;
      }
    };
    // Same NULL rule as deleteById: a null missionId deletes no rows, even rows whose missionId is
    // NULL.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_form_table WHERE missionId = ?";
        return _query;
      }
    };
    // Has no parameters, so the same compiled statement can be reused without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_form_table";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful runs only if the insert returns. When an ABORT conflict throws,
   * endTransaction rolls back and the exception reaches the caller.
   */
  @Override
  public void insert(final ReportForm reportForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportForm.insert(reportForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All forms in the array go into one transaction, so either every row is written or none is. An
   * empty array begins and commits a transaction without writing anything.
   */
  @Override
  public void insertOrReplace(final ReportForm... reportForms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportForm_1.insert(reportForms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the array overload, but reads the forms from a list; both share the REPLACE adapter.
   */
  @Override
  public void insertOrReplace(final List<ReportForm> reportForms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportForm_1.insert(reportForms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The number of changed rows that handle returns is dropped, so a caller cannot tell whether any
   * row matched.
   */
  @Override
  public void update(final ReportForm reportForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReportForm.handle(reportForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired and bound before the transaction begins. The finally block ends the
   * transaction first and then releases the statement, on both success and failure.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Removes every form of one mission in a single statement. Deleting a mission with no forms is a
   * no-op and does not fail.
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
   * Clears the whole table in one statement inside a transaction. LiveData queries on
   * report_form_table see the change and re-run.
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
   * Queries outside any transaction and builds the full list in memory. An empty table returns an
   * empty list, never null.
   */
  @Override
  public List<ReportForm> getAll() {
    final String _sql = "SELECT * FROM report_form_table";
    // acquire takes a pooled query object that can hold 0 arguments. The finally block must
    // release it so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false asks for no copy of the cursor and null means no cancellation signal, so the
    // cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the order of columns under SELECT
      // * does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      // getCount gives the row count up front, so the list is sized once; for three rows it starts
      // with capacity 3.
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportForm _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<ReportForm.Question> _tmpQuestions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQuestions);
        // Turns the stored text back into questions. Every row goes through the converter,
        // including rows whose column is NULL.
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
        final String _tmpSubmitButtonText;
        _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first and then returns the query to the pool, even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null if nothing matches, including when id is null, since id = NULL matches no row.
   */
  @Override
  public ReportForm getById(final String id) {
    final String _sql = "SELECT * FROM report_form_table WHERE id = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final ReportForm _result;
      // Only the first row is read. If more than one row matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<ReportForm.Question> _tmpQuestions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQuestions);
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
        final String _tmpSubmitButtonText;
        _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        _result = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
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
   * Builds the IN list at run time with one placeholder per id. For ids {"a","b","c"} the SQL ends
   * in IN (?,?,?) and the arguments bind as 1→"a", 2→"b", 3→"c" in the set's iteration order.
   */
  @Override
  public List<ReportForm> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM report_form_table WHERE id IN (");
    final int _inputSize = ids.size();
    // An empty set adds no placeholders and gives IN (). SQLite reads this as matching no rows, so
    // the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed parameters, so the argument count is just the set size, and
    // placeholders and bindings always agree in number.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element is bound as NULL, which can never equal an id, so it adds no rows to the
    // result.
    for (String _item : ids) {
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
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportForm _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<ReportForm.Question> _tmpQuestions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQuestions);
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
        final String _tmpSubmitButtonText;
        _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows are returned in whatever order SQLite produces, since the query has no ORDER BY. A null
   * missionId gives an empty list.
   */
  @Override
  public List<ReportForm> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM report_form_table WHERE missionId = ?";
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
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
      final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportForm _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final List<ReportForm.Question> _tmpQuestions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfQuestions);
        _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
        final String _tmpSubmitButtonText;
        _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
        _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query object is acquired once here and kept by the Callable, so every re-run uses the same
   * statement.
   */
  @Override
  public LiveData<List<ReportForm>> getAllLiveData() {
    final String _sql = "SELECT * FROM report_form_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only report_form_table. The false argument means each re-run does not wrap its query
    // in a transaction, and changes to other tables do not trigger it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        // Runs on every invalidation. It opens and closes a new cursor each time but does not
        // release the statement, because later re-runs still need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<ReportForm.Question> _tmpQuestions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestions);
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
            final String _tmpSubmitButtonText;
            _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when the Callable is finalized. That happens
      // once the LiveData and its compute function can no longer be reached, not when observers
      // are removed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The id is bound once, at creation. If the row is deleted, the LiveData emits null, and it
   * emits a new value if a row with that id comes back.
   */
  @Override
  public LiveData<ReportForm> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM report_form_table WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Any write to report_form_table re-runs this query, even one that touches other ids, so
    // observers may see the same form emitted again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<ReportForm>() {
      @Override
      public ReportForm call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final ReportForm _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<ReportForm.Question> _tmpQuestions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestions);
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
            final String _tmpSubmitButtonText;
            _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            _result = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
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
   * The placeholder count and the values are fixed when this method is called. Changing the set
   * afterwards does not change what the LiveData selects.
   */
  @Override
  public LiveData<List<ReportForm>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM report_form_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // As in getByIds, an empty set yields IN (), so every emission is an empty list.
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
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<ReportForm.Question> _tmpQuestions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestions);
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
            final String _tmpSubmitButtonText;
            _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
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
   * Bound once with missionId. A null missionId gives a LiveData that only ever emits empty lists.
   */
  @Override
  public LiveData<List<ReportForm>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM report_form_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"report_form_table"}, false, new Callable<List<ReportForm>>() {
      @Override
      public List<ReportForm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
          final int _cursorIndexOfSubmitButtonText = CursorUtil.getColumnIndexOrThrow(_cursor, "submitButtonText");
          final List<ReportForm> _result = new ArrayList<ReportForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportForm _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final List<ReportForm.Question> _tmpQuestions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestions);
            _tmpQuestions = __converters.featureJsonToReportFormQuestion(_tmp);
            final String _tmpSubmitButtonText;
            _tmpSubmitButtonText = _cursor.getString(_cursorIndexOfSubmitButtonText);
            _item = new ReportForm(_tmpId,_tmpMissionId,_tmpTitle,_tmpDescription,_tmpQuestions,_tmpSubmitButtonText);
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
   * Unlike the fixed deletes, the SQL here depends on how many ids there are, so a new statement
   * is compiled on each call instead of borrowing a shared one.
   */
  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM report_form_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled before the transaction begins, so the statement exists before any write starts.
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
    // An empty set gives IN (), so the statement runs and deletes nothing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
