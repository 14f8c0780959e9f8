/*
 * Maps Message objects to and from rows of message_table in a Room-managed SQLite database, and
 * implements every MessageDao operation with hand-written SQL. Writes go through three kinds of
 * objects: two insertion adapters that differ only in their conflict clause, one update adapter
 * keyed on id, and shared DELETE statements. Each write runs inside its own transaction on the
 * shared database field. Reads bind their arguments into a pooled RoomSQLiteQuery, look up column
 * indexes by name, and rebuild each Message field by field through one shared Converters instance.
 * The LiveData variants defer that same read into a Callable that the invalidation tracker reruns
 * whenever message_table changes.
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

import com.esri.responder.architecture.database.entity.common.ColorRGBA;
import com.esri.responder.architecture.database.entity.common.Location;
import com.esri.responder.architecture.database.entity.common.TeamInfo;
import com.esri.responder.architecture.database.entity.common.enums.MemberType;
import com.esri.responder.architecture.database.entity.mission.Message;
import com.esri.responder.architecture.database.impl.room.Converters;

import java.time.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The warning suppression covers the whole class, so an unchecked cast or generic conversion added
 * to any member compiles without a warning.
 */
@SuppressWarnings("unchecked")
public final class MessageDao_Impl implements MessageDao {
  /**
   * Every statement in the class is compiled against this database, and every write begins and
   * ends its transaction on it. The LiveData callables also capture this field to run their
   * queries later.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert(Message). Its OR ABORT clause makes a constraint conflict, such as a
   * repeated unique key, abort the statement and throw, instead of overwriting the stored row.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  /**
   * One converter instance is shared by all three binders and all read paths. The format a
   * converter writes in bind must be the one its counterpart parses back when rows are read, or
   * round-trips will silently change values.
   */
  private final Converters __converters = new Converters();

  /**
   * Used by both insertOrReplace overloads. It binds columns exactly like the OR ABORT adapter,
   * but on a uniqueness conflict SQLite deletes the old row and inserts the new one.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage_1;

  /**
   * Used only by update(Message). The row is located by its id, and all 21 columns are overwritten
   * from the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  /**
   * A reusable compiled statement for deleteById. A SharedSQLiteStatement compiles its SQL lazily
   * on first acquire and is handed back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Backs deleteAllByMissionId and follows the same acquire and release cycle as the by-id delete
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllByMissionId;

  /**
   * Backs deleteAll. It has no placeholders, so nothing is bound between acquire and execute.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects. No SQL runs here, because each createQuery is
   * called later when its statement is first needed, so constructing the DAO does not touch the
   * database file.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbering used in bind: id is 1, missionId is 2,
        // and so on up to isStoredOnSever at 21. Adding or reordering a column means updating this
        // list and every index in all three bind methods together.
        return "INSERT OR ABORT INTO `message_table` (`id`,`missionId`,`senderMemberType`,`messageType`,`senderUserName`,`messageUserNames`,`messageTeamInfo`,`timeStamp`,`staleTime`,`lastEditedDate`,`location`,`chatText`,`chatConversationKey`,`geomessageTitle`,`geomessageComments`,`geomessageSketchJson`,`geomessageType`,`geomessageColor`,`geomessageAttachmentIds`,`isUnread`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Each nullable value is branched rather than passed straight to bindString, because
        // binding a null through bindString throws on Android. A null id therefore reaches SQLite
        // as NULL.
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
        // The enum is turned into text by the converter, and whatever the converter returns
        // decides the branch. A null result is stored as SQL NULL instead of a string.
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Same pattern for the message type: converter output, then NULL or TEXT at position 4.
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderUserName());
        }
        // The whole set of user names is collapsed into one string by the converter and stored in
        // a single TEXT column, so the table cannot query individual names inside it.
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // Team info is likewise serialized as a whole set into one string at position 7.
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        // Instants are stored as a Long from instantValue and bound with bindLong. The boxed Long
        // is tested for null first, because unboxing a null into bindLong's long parameter would
        // throw NullPointerException.
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        // Stale time follows the same null-checked Long path, at position 9.
        final Long _tmp_5 = __converters.instantValue(value.getStaleTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        // Last-edited date uses the same path, at position 10.
        final Long _tmp_6 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_6);
        }
        // The location object is flattened to a string by the converter. A null result becomes SQL
        // NULL at position 11.
        final String _tmp_7 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        // Plain String fields from 12 to 16 need no converter and are bound directly, with only
        // the null branch in between.
        if (value.getChatText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGeomessageSketchJson());
        }
        // The geomessage type enum is converted to text the same way as the other enums.
        final String _tmp_8 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        // The converter is named for ARGB while the entity holds a ColorRGBA. Whatever string it
        // produces is what stringValueToColorARGB must parse when the row is read back.
        final String _tmp_9 = __converters.ColorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        // Attachment ids reuse the same set-of-string converter as the user names, so both columns
        // share one string format.
        final String _tmp_10 = __converters.setOfStringToStringValue(value.getGeomessageAttachmentIds());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        // Booleans are primitives here, so there is no null case. They are stored as 1 for true
        // and 0 for false.
        final int _tmp_11 = value.isUnread() ? 1 : 0;
        stmt.bindLong(20, _tmp_11);
        // isStoredOnSever is stored the same way, at the last position, 21.
        final int _tmp_12 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(21, _tmp_12);
      }
    };
    this.__insertionAdapterOfMessage_1 = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Identical column list and placeholder order to the OR ABORT insert. Only the conflict
        // clause differs, so the bind method below must stay index-for-index the same as the one
        // above.
        return "INSERT OR REPLACE INTO `message_table` (`id`,`missionId`,`senderMemberType`,`messageType`,`senderUserName`,`messageUserNames`,`messageTeamInfo`,`timeStamp`,`staleTime`,`lastEditedDate`,`location`,`chatText`,`chatConversationKey`,`geomessageTitle`,`geomessageComments`,`geomessageSketchJson`,`geomessageType`,`geomessageColor`,`geomessageAttachmentIds`,`isUnread`,`isStoredOnSever`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Binding mirrors the first adapter field by field. A change to one bind method without
        // the others would write mismatched columns depending on which DAO method saved the row.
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
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderUserName());
        }
        // The same set converter is used, so rows written by either insert path decode
        // identically.
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        // Timestamps again go through instantValue with an explicit null test before bindLong.
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Long _tmp_5 = __converters.instantValue(value.getStaleTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        final Long _tmp_6 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_6);
        }
        final String _tmp_7 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        if (value.getChatText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGeomessageSketchJson());
        }
        final String _tmp_8 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        final String _tmp_9 = __converters.ColorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final String _tmp_10 = __converters.setOfStringToStringValue(value.getGeomessageAttachmentIds());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        // Booleans are stored as 1 or 0, matching the first adapter so reads treat both paths
        // alike.
        final int _tmp_11 = value.isUnread() ? 1 : 0;
        stmt.bindLong(20, _tmp_11);
        final int _tmp_12 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(21, _tmp_12);
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // There are 22 placeholders: positions 1 to 21 set every column in the insert order, and
        // position 22 is the id in the WHERE clause. id is also rewritten, with the same value
        // that selects the row, so the key does not change.
        return "UPDATE OR ABORT `message_table` SET `id` = ?,`missionId` = ?,`senderMemberType` = ?,`messageType` = ?,`senderUserName` = ?,`messageUserNames` = ?,`messageTeamInfo` = ?,`timeStamp` = ?,`staleTime` = ?,`lastEditedDate` = ?,`location` = ?,`chatText` = ?,`chatConversationKey` = ?,`geomessageTitle` = ?,`geomessageComments` = ?,`geomessageSketchJson` = ?,`geomessageType` = ?,`geomessageColor` = ?,`geomessageAttachmentIds` = ?,`isUnread` = ?,`isStoredOnSever` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Positions 1 to 21 are bound exactly as in the insert adapters, so a stored row after an
        // update looks the same as one written by insert.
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
        final String _tmp = __converters.memberTypeToStringValue(value.getSenderMemberType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __converters.messageTypeToStringValue(value.getMessageType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getSenderUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSenderUserName());
        }
        final String _tmp_2 = __converters.setOfStringToStringValue(value.getMessageUserNames());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3 = __converters.setOfTeamInfoToString(value.getMessageTeamInfo());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final Long _tmp_4 = __converters.instantValue(value.getTimeStamp());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Long _tmp_5 = __converters.instantValue(value.getStaleTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        final Long _tmp_6 = __converters.instantValue(value.getLastEditedDate());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_6);
        }
        final String _tmp_7 = __converters.locationToStringValue(value.getLocation());
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        if (value.getChatText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getChatText());
        }
        if (value.getChatConversationKey() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChatConversationKey());
        }
        if (value.getGeomessageTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGeomessageTitle());
        }
        if (value.getGeomessageComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGeomessageComments());
        }
        if (value.getGeomessageSketchJson() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGeomessageSketchJson());
        }
        final String _tmp_8 = __converters.geomessageTypeToStringValue(value.getGeomessageType());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        final String _tmp_9 = __converters.ColorARGBToStringValue(value.getGeomessageColor());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final String _tmp_10 = __converters.setOfStringToStringValue(value.getGeomessageAttachmentIds());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        final int _tmp_11 = value.isUnread() ? 1 : 0;
        stmt.bindLong(20, _tmp_11);
        final int _tmp_12 = value.isStoredOnSever() ? 1 : 0;
        stmt.bindLong(21, _tmp_12);
        // Position 22 binds the id again for the WHERE clause. If the id is null, the condition
        // becomes id = NULL, which SQL never treats as true, so the update touches no row and
        // reports nothing.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose id matches the single bound argument. The statement itself returns no
        // result to the caller.
        final String _query = "DELETE FROM message_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllByMissionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message belonging to one mission in a single statement.
        final String _query = "DELETE FROM message_table WHERE missionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the whole table. Its LiveData observers are invalidated afterwards like after any
        // other write.
        final String _query = "DELETE FROM message_table";
        return _query;
      }
    };
  }

  /**
   * Inserts one message and fails on conflict instead of replacing the stored row.
   */
  @Override
  public void insert(final Message message) {
    // Room throws here if the call happens inside a suspending, coroutine-based transaction, where
    // blocking transaction calls on this thread would not join that transaction.
    __db.assertNotSuspendingTransaction();
    // Opening a transaction first means the insert and its commit happen as one unit. If the
    // caller already holds a transaction, this one nests inside it and the outer one decides the
    // final commit.
    __db.beginTransaction();
    try {
      // With OR ABORT, a conflicting row makes this throw. setTransactionSuccessful is then
      // skipped, so endTransaction rolls the work back and the exception reaches the caller.
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally so that a thrown insert cannot leave it open on this
      // thread.
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction. If any element fails, none of the rows from this
   * call are kept, because the transaction is never marked successful.
   */
  @Override
  public void insertOrReplace(final List<Message> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its compiled statement once per element. For example, a
      // list of three messages runs three inserts that commit together, and an empty list runs
      // none.
      __insertionAdapterOfMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs form behaves like the list form. Called with no arguments, it opens and commits an
   * empty transaction.
   */
  @Override
  public void insertOrReplace(final Message... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Conflicting rows are replaced rather than rejected, so calling this twice with the same
      // message leaves a single row holding the latest values.
      __insertionAdapterOfMessage_1.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row whose id matches message.getId().
   */
  @Override
  public void update(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but it is discarded here. A message with no
      // stored row therefore updates nothing, with no error.
      __updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes at most the rows whose id equals the argument. A null id matches nothing, because the
   * comparison with NULL is never true.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The acquire call hands out the shared compiled statement. The release call in finally must
    // follow every acquire, or later calls will have to compile a fresh statement each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens. A null goes through bindNull, because
    // bindString rejects null.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but the count is not passed back
      // to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is not handed to another
      // caller while this delete may still be in progress.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Deletes every message with the given missionId. Like the id delete, a null argument deletes
   * nothing.
   */
  @Override
  public void deleteAllByMissionId(final String missionId) {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, bind, execute and release sequence as deleteById, with its own shared
    // statement.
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
   * Empties message_table in one transaction. There is no argument to bind.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before beginTransaction and released in finally, in the same order
    // as the other shared deletes.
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
   * Returns the message with the given id, or null when no row matches. A null id also returns
   * null, because id = NULL matches no row.
   */
  @Override
  public Message getById(final String id) {
    final String _sql = "SELECT * FROM message_table WHERE id = ?";
    // The acquire call takes a query object from a shared pool, sized for one argument. The
    // release call in finally returns it, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The blocking read is checked the same way as writes, and rejected inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is read directly rather than copied into memory first.
    // The null argument means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before reading, so the SELECT * column order
      // does not matter. A column missing from the table makes this throw
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      final Message _result;
      // Only the first row is read. If the cursor is empty, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        // Enum and object columns are read as raw strings, which may be null, and decoded by the
        // matching converter. What a null string decodes to is up to Converters.
        _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final Message.MessageType _tmpMessageType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        // isNull is checked before getLong so that a stored NULL reaches longToInstant as a null
        // Long, not as a number. For example, a row with no staleTime yields longToInstant(null)
        // rather than longToInstant(0).
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final Instant _tmpStaleTime;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_5);
        final Instant _tmpLastEditedDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
        final Location _tmpLocation;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_7);
        final String _tmpChatText;
        _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        final String _tmpChatConversationKey;
        _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        final String _tmpGeomessageTitle;
        _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        final String _tmpGeomessageComments;
        _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        final String _tmpGeomessageSketchJson;
        _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        final Message.GeomessageType _tmpGeomessageType;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
        final Set<String> _tmpGeomessageAttachmentIds;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
        _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
        final boolean _tmpIsUnread;
        final int _tmp_11;
        // Any nonzero stored integer reads back as true. The bind methods write only 1 or 0, so
        // for example 1 reads as true and 0 as false.
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_11 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_12 != 0;
        // Constructor arguments follow the same 21-column order as the table. Two swapped fields
        // of the same type, such as the two strings chatText and chatConversationKey, would still
        // compile but store the wrong values.
        _result = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if decoding throws partway
      // through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the id now and returns a LiveData that reruns the query each time message_table changes
   * while the LiveData has active observers.
   */
  @Override
  public LiveData<Message> getByIdLiveData(final String id) {
    final String _sql = "SELECT * FROM message_table WHERE id = ?";
    // This query object is not released in this method. It stays bound inside the Callable for the
    // lifetime of the LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array lists what to watch. Any write to message_table, even to an unrelated id,
    // triggers a rerun that re-emits the current row or null. The false argument runs the query
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<Message>() {
      @Override
      public Message call() throws Exception {
        // call runs on Room's background executor, not on the calling thread, so this path has no
        // assertNotSuspendingTransaction check.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final Message _result;
          // When the row is deleted, the next rerun reaches this branch and emits null to
          // observers.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final Message.MessageType _tmpMessageType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final Instant _tmpStaleTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_5);
            final Instant _tmpLastEditedDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
            final Location _tmpLocation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_7);
            final String _tmpChatText;
            _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            final String _tmpChatConversationKey;
            _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            final String _tmpGeomessageTitle;
            _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            final String _tmpGeomessageComments;
            _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            final String _tmpGeomessageSketchJson;
            _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            final Message.GeomessageType _tmpGeomessageType;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
            final Set<String> _tmpGeomessageAttachmentIds;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
            _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
            final boolean _tmpIsUnread;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_11 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_12 != 0;
            _result = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query stays bound so the same query can run
          // again on the next invalidation.
          _cursor.close();
        }
      }

      // The pooled query is returned only when the Callable is garbage-collected, because every
      // rerun of the LiveData needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every stored message whose id is in the set. Ids without a row are skipped, so the
   * list can be shorter than the set.
   */
  @Override
  public List<Message> getByIds(final Set<String> ids) {
    // The SQL text is built per call because the number of placeholders depends on how many ids
    // are given.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM message_table WHERE id IN (");
    // A null set throws NullPointerException here, before any query is built.
    final int _inputSize = ids.size();
    // One placeholder is appended per id. For example, three ids produce "SELECT * FROM
    // message_table WHERE id IN (?,?,?)". An empty set produces "IN ()", which SQLite accepts and
    // matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, because the query has no other placeholders. The
    // pooled query is acquired with exactly that many slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in the set's iteration order, starting at 1. The order has no effect on
    // the result, since IN only tests membership.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The blocking read runs only after every placeholder is bound.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // The list is presized to the cursor's row count, so adding rows never needs to grow it.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // The statement has no ORDER BY, so rows come back in whatever order SQLite returns them,
      // not in the order of the id set.
      while(_cursor.moveToNext()) {
        final Message _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final Message.MessageType _tmpMessageType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final Instant _tmpStaleTime;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_5);
        final Instant _tmpLastEditedDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
        final Location _tmpLocation;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_7);
        final String _tmpChatText;
        _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        final String _tmpChatConversationKey;
        _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        final String _tmpGeomessageTitle;
        _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        final String _tmpGeomessageComments;
        _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        final String _tmpGeomessageSketchJson;
        _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        final Message.GeomessageType _tmpGeomessageType;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
        final Set<String> _tmpGeomessageAttachmentIds;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
        _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
        final boolean _tmpIsUnread;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_11 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_12 != 0;
        // Each row is fully decoded into a new Message before the next moveToNext call.
        _item_1 = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like getByIds, but the ids are bound at call time. Changing the passed set afterwards does not
   * change what the LiveData queries.
   */
  @Override
  public LiveData<List<Message>> getByIdsLiveData(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM message_table WHERE id IN (");
    // A null set throws here, at call time, not later inside the Callable.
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
    // The LiveData watches all of message_table. Any write reruns the full IN query and emits a
    // new list, even if none of the requested ids changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        // Each rerun opens a fresh cursor on the same bound query. Because the query is reused, it
        // must not be released inside call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // The list is rebuilt from scratch on every run, so observers receive a new list
          // instance each time.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final Message.MessageType _tmpMessageType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final Instant _tmpStaleTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_5);
            final Instant _tmpLastEditedDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
            final Location _tmpLocation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_7);
            final String _tmpChatText;
            _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            final String _tmpChatConversationKey;
            _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            final String _tmpGeomessageTitle;
            _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            final String _tmpGeomessageComments;
            _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            final String _tmpGeomessageSketchJson;
            _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            final Message.GeomessageType _tmpGeomessageType;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
            final Set<String> _tmpGeomessageAttachmentIds;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
            _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
            final boolean _tmpIsUnread;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_11 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_12 != 0;
            _item_1 = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other LiveData queries, the pooled query is released only when this Callable
      // is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every message with the given missionId, or an empty list when there is none. A null
   * missionId also gives an empty list, since missionId = NULL never matches.
   */
  @Override
  public List<Message> getAllByMissionId(final String missionId) {
    final String _sql = "SELECT * FROM message_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null missionId is bound as NULL rather than passed to bindString, which would throw.
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // The check runs only after binding, just before the blocking query.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // The list is presized from the cursor count. No ORDER BY is applied, so the message order
      // is unspecified.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final Message.MessageType _tmpMessageType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final Instant _tmpStaleTime;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_5);
        final Instant _tmpLastEditedDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
        final Location _tmpLocation;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_7);
        final String _tmpChatText;
        _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        final String _tmpChatConversationKey;
        _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        final String _tmpGeomessageTitle;
        _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        final String _tmpGeomessageComments;
        _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        final String _tmpGeomessageSketchJson;
        _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        final Message.GeomessageType _tmpGeomessageType;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
        final Set<String> _tmpGeomessageAttachmentIds;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
        _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
        final boolean _tmpIsUnread;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_11 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_12 != 0;
        _item = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen in finally, so a converter that throws
      // on a bad stored string does not leak either one.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getAllByMissionId. The mission id is bound once and reused for every rerun.
   */
  @Override
  public LiveData<List<Message>> getAllByMissionIdLiveData(final String missionId) {
    final String _sql = "SELECT * FROM message_table WHERE missionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (missionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionId);
    }
    // Any write to message_table, including writes for other missions, triggers a rerun of this
    // query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          // The loop decodes rows exactly like getAllByMissionId. Both decoding blocks must be
          // kept in step with the table's columns.
          while(_cursor.moveToNext()) {
            final Message _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final Message.MessageType _tmpMessageType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final Instant _tmpStaleTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_5);
            final Instant _tmpLastEditedDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
            final Location _tmpLocation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_7);
            final String _tmpChatText;
            _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            final String _tmpChatConversationKey;
            _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            final String _tmpGeomessageTitle;
            _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            final String _tmpGeomessageComments;
            _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            final String _tmpGeomessageSketchJson;
            _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            final Message.GeomessageType _tmpGeomessageType;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
            final Set<String> _tmpGeomessageAttachmentIds;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
            _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
            final boolean _tmpIsUnread;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_11 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_12 != 0;
            _item = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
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
   * Reads the entire table into memory in one list. Cost grows with the row count, since nothing
   * limits or pages the result.
   */
  @Override
  public List<Message> getAll() {
    final String _sql = "SELECT * FROM message_table";
    // The zero means the query has no placeholders, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
      final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
      final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
      final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
      final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
      final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
      final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
      final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
      final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
      final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
      // An empty table yields an empty, non-null list.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        final MemberType _tmpSenderMemberType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
        _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
        final Message.MessageType _tmpMessageType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
        _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
        final String _tmpSenderUserName;
        _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
        final Set<String> _tmpMessageUserNames;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
        _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
        final Set<TeamInfo> _tmpMessageTeamInfo;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
        _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
        final Instant _tmpTimeStamp;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        _tmpTimeStamp = __converters.longToInstant(_tmp_4);
        final Instant _tmpStaleTime;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStaleTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
        }
        _tmpStaleTime = __converters.longToInstant(_tmp_5);
        final Instant _tmpLastEditedDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
        }
        _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
        final Location _tmpLocation;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = __converters.stringValueToLocation(_tmp_7);
        final String _tmpChatText;
        _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
        final String _tmpChatConversationKey;
        _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
        final String _tmpGeomessageTitle;
        _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
        final String _tmpGeomessageComments;
        _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
        final String _tmpGeomessageSketchJson;
        _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
        final Message.GeomessageType _tmpGeomessageType;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
        _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
        final ColorRGBA _tmpGeomessageColor;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
        _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
        final Set<String> _tmpGeomessageAttachmentIds;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
        _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
        final boolean _tmpIsUnread;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
        _tmpIsUnread = _tmp_11 != 0;
        final boolean _tmpIsStoredOnSever;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
        _tmpIsStoredOnSever = _tmp_12 != 0;
        _item = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getAll. Every change to message_table re-reads and re-decodes the whole
   * table.
   */
  @Override
  public LiveData<List<Message>> getAllLiveData() {
    final String _sql = "SELECT * FROM message_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query has no arguments, so the Callable is the only holder of the pooled query until it
    // is garbage-collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"message_table"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfSenderMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "senderMemberType");
          final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfSenderUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserName");
          final int _cursorIndexOfMessageUserNames = CursorUtil.getColumnIndexOrThrow(_cursor, "messageUserNames");
          final int _cursorIndexOfMessageTeamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTeamInfo");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfStaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "staleTime");
          final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfChatText = CursorUtil.getColumnIndexOrThrow(_cursor, "chatText");
          final int _cursorIndexOfChatConversationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "chatConversationKey");
          final int _cursorIndexOfGeomessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageTitle");
          final int _cursorIndexOfGeomessageComments = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageComments");
          final int _cursorIndexOfGeomessageSketchJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageSketchJson");
          final int _cursorIndexOfGeomessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageType");
          final int _cursorIndexOfGeomessageColor = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageColor");
          final int _cursorIndexOfGeomessageAttachmentIds = CursorUtil.getColumnIndexOrThrow(_cursor, "geomessageAttachmentIds");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfIsStoredOnSever = CursorUtil.getColumnIndexOrThrow(_cursor, "isStoredOnSever");
          // Each rerun builds a new list sized to the current row count.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            final MemberType _tmpSenderMemberType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSenderMemberType);
            _tmpSenderMemberType = __converters.stringValueToMemberType(_tmp);
            final Message.MessageType _tmpMessageType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfMessageType);
            _tmpMessageType = __converters.stringValueToMessageType(_tmp_1);
            final String _tmpSenderUserName;
            _tmpSenderUserName = _cursor.getString(_cursorIndexOfSenderUserName);
            final Set<String> _tmpMessageUserNames;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMessageUserNames);
            _tmpMessageUserNames = __converters.stringValueToSetOfString(_tmp_2);
            final Set<TeamInfo> _tmpMessageTeamInfo;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageTeamInfo);
            _tmpMessageTeamInfo = __converters.stringValueToSetOfTeamInfo(_tmp_3);
            final Instant _tmpTimeStamp;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfTimeStamp);
            }
            _tmpTimeStamp = __converters.longToInstant(_tmp_4);
            final Instant _tmpStaleTime;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStaleTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfStaleTime);
            }
            _tmpStaleTime = __converters.longToInstant(_tmp_5);
            final Instant _tmpLastEditedDate;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastEditedDate)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLastEditedDate);
            }
            _tmpLastEditedDate = __converters.longToInstant(_tmp_6);
            final Location _tmpLocation;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfLocation);
            _tmpLocation = __converters.stringValueToLocation(_tmp_7);
            final String _tmpChatText;
            _tmpChatText = _cursor.getString(_cursorIndexOfChatText);
            final String _tmpChatConversationKey;
            _tmpChatConversationKey = _cursor.getString(_cursorIndexOfChatConversationKey);
            final String _tmpGeomessageTitle;
            _tmpGeomessageTitle = _cursor.getString(_cursorIndexOfGeomessageTitle);
            final String _tmpGeomessageComments;
            _tmpGeomessageComments = _cursor.getString(_cursorIndexOfGeomessageComments);
            final String _tmpGeomessageSketchJson;
            _tmpGeomessageSketchJson = _cursor.getString(_cursorIndexOfGeomessageSketchJson);
            final Message.GeomessageType _tmpGeomessageType;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfGeomessageType);
            _tmpGeomessageType = __converters.stringValueToGeomessageType(_tmp_8);
            final ColorRGBA _tmpGeomessageColor;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfGeomessageColor);
            _tmpGeomessageColor = __converters.stringValueToColorARGB(_tmp_9);
            final Set<String> _tmpGeomessageAttachmentIds;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfGeomessageAttachmentIds);
            _tmpGeomessageAttachmentIds = __converters.stringValueToSetOfString(_tmp_10);
            final boolean _tmpIsUnread;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsUnread);
            _tmpIsUnread = _tmp_11 != 0;
            final boolean _tmpIsStoredOnSever;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfIsStoredOnSever);
            _tmpIsStoredOnSever = _tmp_12 != 0;
            _item = new Message(_tmpId,_tmpMissionId,_tmpSenderMemberType,_tmpMessageType,_tmpSenderUserName,_tmpMessageUserNames,_tmpMessageTeamInfo,_tmpTimeStamp,_tmpStaleTime,_tmpLastEditedDate,_tmpLocation,_tmpChatText,_tmpChatConversationKey,_tmpGeomessageTitle,_tmpGeomessageComments,_tmpGeomessageSketchJson,_tmpGeomessageType,_tmpGeomessageColor,_tmpGeomessageAttachmentIds,_tmpIsUnread,_tmpIsStoredOnSever);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only once the LiveData's Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Deletes every row whose id is in the set, in one transaction. Ids with no row are ignored.
   */
  @Override
  public void deleteByIds(final Set<String> ids) {
    // Unlike the other deletes, the check here happens before the SQL is even built.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The DELETE text is built with one placeholder per id. For example, two ids give "DELETE FROM
    // message_table WHERE id IN (?,?)", and an empty set gives "IN ()", which deletes nothing.
    _stringBuilder.append("DELETE FROM message_table WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call instead of using a shared one, because the SQL text
    // changes with the number of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Null entries are bound as NULL and can never match a row. Non-null ids fill placeholders 1
    // through n in iteration order.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The delete is the only statement in this transaction, so it either commits whole or, if it
    // throws, is rolled back by endTransaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
