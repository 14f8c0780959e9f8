/*
 * Maps Task objects to the twenty columns of task_table and back through Room, using one shared
 * Converters instance for dates, status, priority, location and attachments. The constructor
 * builds three statement adapters (insert that aborts on conflict, insert that replaces, update by
 * id) and three reusable delete statements; the write methods pair each with a transaction and
 * release. The blocking reads open a cursor, resolve column indexes by name and rebuild each Task
 * positionally. The LiveData reads bind their arguments once and wrap the same row mapping in a
 * Callable that Room's invalidation tracker runs again after task_table changes, releasing the
 * query only when that Callable is finalized.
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
import com.esri.responder.architecture.database.entity.mission.Task;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for task_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when task_table changes.
 */
@SuppressWarnings("unchecked")
public final class TaskDao_Impl implements TaskDao {
  /**
   * Every adapter, shared statement, query and transaction in the class goes through this one
   * database, which the constructor also hands to each adapter and statement it creates.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert(Task); its conflict clause is ABORT, so a constraint violation makes the
   * call throw instead of overwriting an existing row.
   */
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  /**
   * One Converters instance serves all three bind methods and every read path, so each value
   * written by a forward converter (instantValue, taskStatusToStringValue and the rest) is read
   * back by its matching reverse converter (longToInstant, stringValueToTaskStatus and so on).
   */
  private final Converters __converters = new Converters();

  /**
   * Same column list and bind order as the ABORT adapter but with INSERT OR REPLACE; both
   * insertOrReplace overloads use it, and insert(Task) never does.
   */
  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask_1;

  /**
   * Backs update(Task); its statement rewrites all twenty columns of the row whose id equals the
   * Task's id.
   */
  private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * Shared DELETE by id; callers must acquire it, bind the id, execute, and release it in that
   * order so the compiled statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared DELETE by missionId, used the same acquire, bind, execute, release way by
   * deleteAllByMissionId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  /**
   * Shared DELETE of every row; it has no placeholder, so deleteAll acquires and executes it
   * without binding.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and shared statements here; none of the createQuery strings is
   * executed until a DAO method acquires the matching statement.
   */
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // The column order in this string fixes the bind positions below: id is 1, objectId 2,
        // missionId 3, through isStoredOnSever at 20. Adding, removing or reordering a column
        // means editing this string and every bind index in step, or values silently land in the
        // wrong columns.
        return "INSERT OR ABORT INTO `task_table` (`id`,`objectId`,`missionId`,`assigneeUserName`,`createdUserName`,`lastEditedDate`,`lastEditedUserName`,`reportFormId`,`reportId`,`description`,`notes`,`status`,`priority`,`title`,`dueDate`,`staleTime`,`location`,`attachments`,`isUnread`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        // A null id is bound as SQL NULL; whether the table accepts that row is decided by the
        // table's schema, not by this code.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // objectId is bound as-is with no null branch, so a default 0 is stored as 0 rather than
        // NULL.
        stmt.bindLong(2, value.getObjectId());
        if (value.getMissionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMissionId());
        }
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssigneeUserName());
        }
        if (value.getCreatedUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedUserName());
        }
        // lastEditedDate is stored as the Long returned by instantValue; a null result, whether
        // from a null Instant or from the converter itself, becomes SQL NULL at position 6.
        final Long _tmp = __converters.instantValue(value.getLastEditedDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastEditedUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        // Status and priority are stored as the strings the converters produce, so reading them
        // back relies on stringValueToTaskStatus and stringValueToTaskPriority accepting exactly
        // these strings; changing one side of a converter pair without the other breaks every
        // stored row.
        final String _tmp_1 = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2 = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        // dueDate and staleTime pass through the same instantValue conversion as lastEditedDate,
        // so all three timestamp columns share one storage format and are read back with
        // longToInstant.
        final Long _tmp_3 = __converters.instantValue(value.getDueDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getStaleTime());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        // Location is flattened into one text column by the converter; the read paths reverse it
        // with stringValueToLocation.
        final String _tmp_5 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        // The attachments set is stored as a single string; only a null return from
        // setOfStringToStringValue becomes SQL NULL, so how an empty set is stored depends
        // entirely on that converter.
        final String _tmp_6 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // Booleans are stored as integers, true as 1 and false as 0; the readers treat any
        // non-zero integer as true.
        final int _tmp_7 = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        final int _tmp_8 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(20, _tmp_8);
      }
    };
    // Built exactly like the first insertion adapter; only the conflict clause in its createQuery
    // string differs.
    this.__insertionAdapterOfTask_1 = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // REPLACE tells SQLite to delete any existing row that conflicts on a unique or primary
        // key and then insert the new one, so the incoming Task overwrites the stored one instead
        // of failing.
        return "INSERT OR REPLACE INTO `task_table` (`id`,`objectId`,`missionId`,`assigneeUserName`,`createdUserName`,`lastEditedDate`,`lastEditedUserName`,`reportFormId`,`reportId`,`description`,`notes`,`status`,`priority`,`title`,`dueDate`,`staleTime`,`location`,`attachments`,`isUnread`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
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
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssigneeUserName());
        }
        if (value.getCreatedUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedUserName());
        }
        final Long _tmp = __converters.instantValue(value.getLastEditedDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastEditedUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        final String _tmp_1 = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2 = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        final Long _tmp_3 = __converters.instantValue(value.getDueDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getStaleTime());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final String _tmp_5 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        final String _tmp_6 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        final int _tmp_7 = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        final int _tmp_8 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(20, _tmp_8);
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      // UPDATE OR ABORT makes a constraint violation during the update throw, which rolls back the
      // surrounding transaction in update(Task).
      @Override
      public String createQuery() {
        // Twenty SET placeholders followed by a twenty-first for the WHERE clause. Since the new
        // id and the matched id both come from the same Task, this statement can never change a
        // row's id; it only rewrites the row that already carries that id.
        return "UPDATE OR ABORT `task_table` SET `id` = ?,`objectId` = ?,`missionId` = ?,`assigneeUserName` = ?,`createdUserName` = ?,`lastEditedDate` = ?,`lastEditedUserName` = ?,`reportFormId` = ?,`reportId` = ?,`description` = ?,`notes` = ?,`status` = ?,`priority` = ?,`title` = ?,`dueDate` = ?,`staleTime` = ?,`location` = ?,`attachments` = ?,`isUnread` = ?,`isStoredOnSever` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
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
        if (value.getAssigneeUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssigneeUserName());
        }
        if (value.getCreatedUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedUserName());
        }
        final Long _tmp = __converters.instantValue(value.getLastEditedDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getLastEditedUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastEditedUserName());
        }
        if (value.getReportFormId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReportFormId());
        }
        if (value.getReportId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReportId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        final String _tmp_1 = __converters.taskStatusToStringValue(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2 = __converters.taskPriorityToStringValue(value.getPriority());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        final Long _tmp_3 = __converters.instantValue(value.getDueDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getStaleTime());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final String _tmp_5 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_5);
        }
        final String _tmp_6 = __converters.setOfStringToStringValue(value.getAttachments());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        final int _tmp_7 = value.isUnread() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        final int _tmp_8 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(20, _tmp_8);
        // A null id binds NULL here, and id = NULL is never true in SQL, so such a Task updates no
        // row and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
      }
    };
    // The single placeholder is bound by deleteById after each acquire; the query text itself
    // never changes between calls.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task_table WHERE id = ?";
        return _query;
      }
    };
    // Bound with the mission id per call; one execution removes every task of that mission.
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task_table WHERE missionId = ?";
        return _query;
      }
    };
    // Has no placeholders, so the acquired statement is executed as-is.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM task_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Task task) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Task... tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask_1.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<Task> tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask_1.insert(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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
      // The affected-row count from executeUpdateDelete is discarded, so deleting an id that is
      // not stored is not an error.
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
  public List<Task> getAll() {
    final String _sql = "SELECT * FROM task_table";
    // Takes a reusable query object with zero argument slots; release in the finally block hands
    // it back only after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor stays open for the whole mapping loop and is closed only in the finally block
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws when a column is missing, so a table lacking any of these
      // twenty columns fails here instead of producing half-filled Tasks.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Sized to the cursor's row count up front, so the list never has to grow while rows are
      // added.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpAssigneeUserName;
        _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        final String _tmpCreatedUserName;
        _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
        final Instant _tmpLastEditedDate;
        final Long _tmp;
        // NULL is tested explicitly before getLong so that a missing date becomes a null Long and
        // longToInstant receives null, rather than whatever number getLong yields for a NULL
        // column.
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp);
        final String _tmpLastEditedUserName;
        _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final Task.Status _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        // The stored status string is handed to the converter; what happens for an unknown or NULL
        // string is decided entirely by stringValueToTaskStatus.
        _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
        final Task.Priority _tmpPriority;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
        _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Instant _tmpDueDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        _tmpDueDate = __converters.longToInstant(_tmp_3);
        final Instant _tmpStaleTime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_4);
        final Location _tmpLocation;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
        // The text written by locationToStringValue is rebuilt here by stringValueToLocation, so
        // both converters must agree on the format.
        _tmpLocation = __converters.stringValueToLocation(_tmp_5);
        final Set<String> _tmpAttachments;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
        final boolean _tmpIsUnread;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
        // Any non-zero integer reads as true, for example 1 gives true and 0 gives false, matching
        // the 1/0 written by the bind methods.
        _tmpIsUnread = _tmp_7 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_8 != 0;
        // Arguments go to the Task constructor positionally in the same order as the columns;
        // changing that constructor requires updating this call and the five other read paths that
        // build a Task the same way.
        _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Task getById(final String id) {
    final String _sql = "SELECT * FROM task_table WHERE id = ?";
    // Reusable query with one argument slot for the single id placeholder.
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
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final Task _result;
      // moveToFirst returns false on an empty result, which is how a missing id reaches the null
      // branch below.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpAssigneeUserName;
        _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        final String _tmpCreatedUserName;
        _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
        final Instant _tmpLastEditedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp);
        final String _tmpLastEditedUserName;
        _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final Task.Status _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
        final Task.Priority _tmpPriority;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
        _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Instant _tmpDueDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        _tmpDueDate = __converters.longToInstant(_tmp_3);
        final Instant _tmpStaleTime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_4);
        final Location _tmpLocation;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_5);
        final Set<String> _tmpAttachments;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
        final boolean _tmpIsUnread;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_7 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_8 != 0;
        _result = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
      } else {
        // No matching row: the method returns null instead of throwing, so callers must handle a
        // missing task.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM task_table WHERE id IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one question mark per id, separated by commas; an empty set writes
    // no placeholders at all.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The query is requested with exactly as many argument slots as placeholders, so the loop
    // below fills every one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in the set's iteration order starting at index 1; for an IN list only the count
    // matters, not the order. A null element binds NULL, which never equals any id, so it matches
    // no row.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The guard runs after binding but before the cursor opens; nothing earlier in the method
    // touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // Each row becomes one Task; ids in the set with no stored row contribute nothing, so the
      // list can be shorter than the set.
      while(_cursor.moveToNext()) {
        final Task _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpAssigneeUserName;
        _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        final String _tmpCreatedUserName;
        _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
        final Instant _tmpLastEditedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp);
        final String _tmpLastEditedUserName;
        _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final Task.Status _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
        final Task.Priority _tmpPriority;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
        _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Instant _tmpDueDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        _tmpDueDate = __converters.longToInstant(_tmp_3);
        final Instant _tmpStaleTime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_4);
        final Location _tmpLocation;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_5);
        final Set<String> _tmpAttachments;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
        final boolean _tmpIsUnread;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_7 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_8 != 0;
        _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM task_table WHERE missionId = ?";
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
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
      final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
      final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
      final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // Created even when the mission has no tasks, so callers get an empty list rather than null.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpAssigneeUserName;
        _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
        final String _tmpCreatedUserName;
        _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
        final Instant _tmpLastEditedDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp);
        final String _tmpLastEditedUserName;
        _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
        final String _tmpReportFormId;
        _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
        final String _tmpReportId;
        _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final Task.Status _tmpStatus;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
        _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
        final Task.Priority _tmpPriority;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
        _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Instant _tmpDueDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
        }
        _tmpDueDate = __converters.longToInstant(_tmp_3);
        final Instant _tmpStaleTime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_4);
        final Location _tmpLocation;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_5);
        final Set<String> _tmpAttachments;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
        _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
        final boolean _tmpIsUnread;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_7 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_8 != 0;
        _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Task>> getAllLiveData() {
    final String _sql = "SELECT * FROM task_table";
    // Acquired once and shared by every run of the Callable, which is why it is not released after
    // each run but only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only task_table is observed, so writes to other tables never cause a re-run, while any write
    // to task_table does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"task_table"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // A new list per run, so a list already delivered to observers is never modified by a
          // later run.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpAssigneeUserName;
            _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            final String _tmpCreatedUserName;
            _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
            final Instant _tmpLastEditedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp);
            final String _tmpLastEditedUserName;
            _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final String _tmpReportId;
            _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final Task.Status _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
            final Task.Priority _tmpPriority;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
            _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Instant _tmpDueDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            _tmpDueDate = __converters.longToInstant(_tmp_3);
            final Instant _tmpStaleTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_4);
            final Location _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_5);
            final Set<String> _tmpAttachments;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
            final boolean _tmpIsUnread;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_7 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_8 != 0;
            _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query must stay usable for the next
          // invalidation.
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
  public LiveData<Task> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM task_table WHERE id = ?";
    // Acquired with one argument slot and bound immediately; that same bound query serves every
    // later run of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Invalidation is per table, so a write to any task, not only this id, runs the query again
    // and may deliver an unchanged Task.
    return __db.getInvalidationTracker().createLiveData(new String[]{"task_table"}, false, new Callable<Task>() {
      @Override
      public Task call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final Task _result;
          // An empty cursor produces null, which observers receive as the value when the task does
          // not exist.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpAssigneeUserName;
            _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            final String _tmpCreatedUserName;
            _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
            final Instant _tmpLastEditedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp);
            final String _tmpLastEditedUserName;
            _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final String _tmpReportId;
            _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final Task.Status _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
            final Task.Priority _tmpPriority;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
            _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Instant _tmpDueDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            _tmpDueDate = __converters.longToInstant(_tmp_3);
            final Instant _tmpStaleTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_4);
            final Location _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_5);
            final Set<String> _tmpAttachments;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
            final boolean _tmpIsUnread;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_7 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_8 != 0;
            _result = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // As in the other LiveData reads, only the cursor is closed here and the query lives on
          // until finalize.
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
  public LiveData<List<Task>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM task_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bound outside the Callable, so the arguments are set once rather than on every re-run; a
    // null element binds NULL and matches nothing.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"task_table"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // Each run starts a fresh list sized to the current row count, which can shrink as tasks
          // in the set are deleted.
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpAssigneeUserName;
            _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            final String _tmpCreatedUserName;
            _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
            final Instant _tmpLastEditedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp);
            final String _tmpLastEditedUserName;
            _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final String _tmpReportId;
            _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final Task.Status _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
            final Task.Priority _tmpPriority;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
            _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Instant _tmpDueDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            _tmpDueDate = __converters.longToInstant(_tmp_3);
            final Instant _tmpStaleTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_4);
            final Location _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_5);
            final Set<String> _tmpAttachments;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
            final boolean _tmpIsUnread;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_7 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_8 != 0;
            _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor ends this run; the bound query is kept for the next one.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound IN-list query is released only here, once the Callable itself is collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Task>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM task_table WHERE missionId = ?";
    // Acquired with one slot and bound with missionId before the Callable is created; a null
    // missionId yields an empty list on every run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"task_table"}, false, new Callable<List<Task>>() {
      @Override
      public List<Task> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfAssigneeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "assigneeUserName");
          final int _cursorIndexOfCreatedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserName");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLastEditedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedUserName");
          final int _cursorIndexOfReportFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportFormId");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "attachments");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Task _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpObjectId;
            _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final String _tmpAssigneeUserName;
            _tmpAssigneeUserName = _cursor.getString(_cursorIndexOfAssigneeUserName);
            final String _tmpCreatedUserName;
            _tmpCreatedUserName = _cursor.getString(_cursorIndexOfCreatedUserName);
            final Instant _tmpLastEditedDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp);
            final String _tmpLastEditedUserName;
            _tmpLastEditedUserName = _cursor.getString(_cursorIndexOfLastEditedUserName);
            final String _tmpReportFormId;
            _tmpReportFormId = _cursor.getString(_cursorIndexOfReportFormId);
            final String _tmpReportId;
            _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final Task.Status _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.stringValueToTaskStatus(_tmp_1);
            final Task.Priority _tmpPriority;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPriority);
            _tmpPriority = __converters.stringValueToTaskPriority(_tmp_2);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Instant _tmpDueDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDueDate);
            }
            _tmpDueDate = __converters.longToInstant(_tmp_3);
            final Instant _tmpStaleTime;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_4);
            final Location _tmpLocation;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_5);
            final Set<String> _tmpAttachments;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAttachments);
            _tmpAttachments = __converters.stringValueToSetOfString(_tmp_6);
            final boolean _tmpIsUnread;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_7 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_8 != 0;
            _item = new Task(_tmpId,_tmpObjectId,_tmpMissionId,_tmpAssigneeUserName,_tmpCreatedUserName,_tmpLastEditedDate,_tmpLastEditedUserName,_tmpReportFormId,_tmpReportId,_tmpDescription,_tmpNotes,_tmpStatus,_tmpPriority,_tmpTitle,_tmpDueDate,_tmpStaleTime,_tmpLocation,_tmpAttachments,_tmpIsUnread,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The mission query is released only when its Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM task_table WHERE id IN (");
    final int _inputSize = ids.size();
    // One question mark per id; the count written here must equal the number of values the loop
    // below binds.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each id is bound in iteration order from index 1; a null element binds NULL and removes
    // nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction opens only after every argument is bound; if executeUpdateDelete throws,
    // endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
