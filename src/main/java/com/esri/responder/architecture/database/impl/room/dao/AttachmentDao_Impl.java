/*
 * Stores and reads Attachment rows in attachment_table through Room. Each Attachment becomes six
 * bound SQL parameters, and each cursor row becomes an Attachment again. The constructor builds
 * three entity adapters and two shared delete statements once. The public methods borrow these,
 * wrap each statement in a begin/success/end transaction on the same RoomDatabase, and release
 * pooled statements in finally blocks. File type and source pass through one Converters instance
 * in both directions, so a stored string must be one the matching converter can read back. The
 * LiveData queries bind their arguments at call time and keep the bound query until the observing
 * callable is finalized.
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

import com.esri.responder.architecture.database.entity.common.Attachment;
import com.esri.responder.architecture.database.entity.common.enums.FileType;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room DAO for attachment_table, written by hand in the shape of MessageDao_Impl: each write runs
 * in its own transaction, and each LiveData query re-runs when attachment_table changes.
 */
@SuppressWarnings("unchecked")
public final class AttachmentDao_Impl implements AttachmentDao {
  /**
   * Database that every adapter, shared statement and query in this class is bound to; every
   * transaction here begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT adapter, used only by insert, so a row that breaks a table constraint makes
   * the call throw instead of overwriting anything.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  /**
   * One converter instance shared by every binder and row reader here; as a field initializer it
   * is set before the constructor body builds the adapters that call it.
   */
  private final Converters __converters = new Converters();

  /**
   * INSERT OR REPLACE adapter shared by both insertOrReplace overloads; on a constraint conflict
   * SQLite deletes the clashing row and writes the new one in its place.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment_1;

  /**
   * Update adapter used by update; its statement sets every column from the given Attachment and
   * picks the row by that same object's id.
   */
  private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;

  /**
   * Compiled once per DAO and lent out through acquire and release, so repeated deleteById calls
   * reuse one statement rather than compiling the SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Same reuse as the delete-by-id statement, but with no parameters to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AttachmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `attachment_table` (`id`,`missionId`,`title`,`fileType`,`fileSizeInBytes`,`source`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Parameter positions 1 to 6 must follow the column list in createQuery; a null getter
        // result becomes SQL NULL, because bindString is only called with a value.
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
        // The file type is stored as the converter's string form; when the converter returns null
        // the column gets NULL, and the readers pass that back through stringValueToFileType.
        final String _tmp = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The size is bound with no null check and read back with getLong, so it is a plain long
        // in both directions.
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmp_1 = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfAttachment_1 = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `attachment_table` (`id`,`missionId`,`title`,`fileType`,`fileSizeInBytes`,`source`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Same parameter order and null handling as the ABORT binder; a change to the column list
        // must be made in all three binders and in every row reader below.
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
        final String _tmp = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmp_1 = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // The id column appears twice: position 1 rewrites it and position 7 selects the row, and
        // both values come from getId.
        return "UPDATE OR ABORT `attachment_table` SET `id` = ?,`missionId` = ?,`title` = ?,`fileType` = ?,`fileSizeInBytes` = ?,`source` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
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
        final String _tmp = __converters.fileTypeToStringValue(value.getFileType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        stmt.bindLong(5, value.getFileSizeInBytes());
        final String _tmp_1 = __converters.attachmentSourceToStringValue(value.getSource());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // Because position 7 repeats getId, the matched row keeps its id; a null id binds WHERE id
        // = NULL, which no row satisfies in SQL, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM attachment_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Attachment item) {
    // Room check that this blocking call is not made from inside a suspending transaction; it runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the insert back before the exception reaches the caller.
      __insertionAdapterOfAttachment.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Attachment... attachments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given attachments are written inside one transaction: if the third of three fails, the
      // finally block ends the transaction without success and the first two are undone too.
      __insertionAdapterOfAttachment_1.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<Attachment> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the varargs overload, with the same all-or-nothing transaction; an empty list
      // writes nothing.
      __insertionAdapterOfAttachment_1.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Attachment item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is dropped, so an Attachment whose id matches no
      // row changes nothing and raises no error.
      __updateAdapterOfAttachment.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction starts; the shared statement stays checked out
    // until the finally block releases it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, and id = NULL is never true in SQL, so deleteById(null) deletes
    // nothing.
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
      // Release comes after endTransaction and sits in finally, so the shared statement is handed
      // back even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind; one statement removes every row of attachment_table.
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
  public List<Attachment> getAll() {
    final String _sql = "SELECT * FROM attachment_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This read is wrapped in a transaction, which getById is not; the transaction is marked
    // successful just before the list is returned.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once per query, so the order of SELECT * columns
        // does not matter; a missing column throws before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
        final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        // The list is presized to the cursor's row count; an empty table gives an empty list,
        // never null.
        final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Attachment _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpMissionId;
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFileType);
          _tmpFileType = __converters.stringValueToFileType(_tmp);
          final long _tmpFileSizeInBytes;
          _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
          final Attachment.Source _tmpSource;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfSource);
          _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
          _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
          _result.add(_item);
        }
        // Success is marked before returning; the inner finally closes the cursor and releases the
        // query first, then the outer finally ends the transaction.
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
  public Attachment getById(final String id) {
    final String _sql = "SELECT * FROM attachment_table WHERE id = ?";
    // Pooled query with room for one argument, returned to the pool by release in the finally
    // block.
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
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final Attachment _result;
      // Only the first matching row is read; when none matches the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final FileType _tmpFileType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFileType);
        _tmpFileType = __converters.stringValueToFileType(_tmp);
        final long _tmpFileSizeInBytes;
        _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
        final Attachment.Source _tmpSource;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSource);
        _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
        _result = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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
  public List<Attachment> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM attachment_table WHERE id IN (");
    // The IN list gets one placeholder per set element: three ids give IN (?,?,?), and an empty
    // set gives IN () with nothing bound.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters precede the list, so the argument count equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are numbered from 1 in the set's iteration order; that order does not affect which
    // rows an IN test matches, and a null element binds NULL, which matches no row.
    for (String _item : ids) {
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
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
        final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Attachment _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpMissionId;
          _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final FileType _tmpFileType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfFileType);
          _tmpFileType = __converters.stringValueToFileType(_tmp);
          final long _tmpFileSizeInBytes;
          _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
          final Attachment.Source _tmpSource;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfSource);
          _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
          _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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
  public LiveData<List<Attachment>> getAllLiveData() {
    final String _sql = "SELECT * FROM attachment_table";
    // The query is acquired once per call of this method and reused on every re-run of the
    // callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag tells Room to run the callable's query in a transaction; the callable also
    // begins one on the same database.
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, true, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        __db.beginTransaction();
        try {
          // Each re-run opens a fresh cursor on the same pooled statement and closes it before
          // returning; the statement itself is not released here.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Attachment _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final FileType _tmpFileType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFileType);
              _tmpFileType = __converters.stringValueToFileType(_tmp);
              final long _tmpFileSizeInBytes;
              _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
              final Attachment.Source _tmpSource;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSource);
              _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
              _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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
        // The pooled query is released only when the callable is garbage-collected, because every
        // invalidation re-run needs it still bound.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Attachment> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM attachment_table WHERE id = ?";
    // The id is bound when the LiveData is created, not when it is observed, so every re-run looks
    // up the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, true, new Callable<Attachment>() {
      @Override
      public Attachment call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final Attachment _result;
            // When no row matches, the result is null and that null becomes the LiveData value,
            // for example after this attachment is deleted.
            if(_cursor.moveToFirst()) {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final FileType _tmpFileType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFileType);
              _tmpFileType = __converters.stringValueToFileType(_tmp);
              final long _tmpFileSizeInBytes;
              _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
              final Attachment.Source _tmpSource;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSource);
              _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
              _result = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
            } else {
              _result = null;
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
  public LiveData<List<Attachment>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM attachment_table WHERE id IN (");
    // The set is read only here. Placeholders and bindings are fixed at creation, so adding ids to
    // the set later does not change what this LiveData reads.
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
    return __db.getInvalidationTracker().createLiveData(new String[]{"attachment_table"}, true, new Callable<List<Attachment>>() {
      @Override
      public List<Attachment> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
            final int _cursorIndexOfFileSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSizeInBytes");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final List<Attachment> _result = new ArrayList<Attachment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Attachment _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpMissionId;
              _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final FileType _tmpFileType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfFileType);
              _tmpFileType = __converters.stringValueToFileType(_tmp);
              final long _tmpFileSizeInBytes;
              _tmpFileSizeInBytes = _cursor.getLong(_cursorIndexOfFileSizeInBytes);
              final Attachment.Source _tmpSource;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSource);
              _tmpSource = __converters.stringValueToAttachmentSource(_tmp_1);
              _item = new Attachment(_tmpId,_tmpMissionId,_tmpTitle,_tmpFileType,_tmpFileSizeInBytes,_tmpSource);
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
  public void deleteByIds(final Set<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM attachment_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call because its placeholder count depends on the set
    // size, so it cannot be a shared statement like the one deleteById uses.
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
    // Binding is finished before the transaction starts; the delete then runs as one statement, so
    // either all listed ids are removed or none are.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
