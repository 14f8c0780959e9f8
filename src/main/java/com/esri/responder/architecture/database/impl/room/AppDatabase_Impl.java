/*
 * Defines the SQLite schema for twelve tables and ties it to Room's open helper. createOpenHelper
 * supplies a delegate that creates, drops and validates the tables, records an identity hash, and
 * hands the delegate to the configured helper factory. When the database opens, the delegate
 * stores the connection and starts the invalidation tracker, which watches the same twelve tables
 * so observers hear of writes. Each DAO getter builds its implementation once on first use,
 * passing this database in, then returns that instance. clearAllTables empties every table in one
 * transaction and then compacts the file. The table names in createAllTables, dropAllTables,
 * onValidateSchema, the tracker and clearAllTables must be kept in step.
 */
package com.esri.responder.architecture.database.impl.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.esri.responder.architecture.database.impl.room.dao.ArcGISDataDao;
import com.esri.responder.architecture.database.impl.room.dao.ArcGISDataDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.AttachmentDao;
import com.esri.responder.architecture.database.impl.room.dao.AttachmentDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.LocationTrackDao;
import com.esri.responder.architecture.database.impl.room.dao.LocationTrackDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.MaterialDao;
import com.esri.responder.architecture.database.impl.room.dao.MaterialDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.MemberDao;
import com.esri.responder.architecture.database.impl.room.dao.MemberDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.MessageDao;
import com.esri.responder.architecture.database.impl.room.dao.MessageDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.MissionDao;
import com.esri.responder.architecture.database.impl.room.dao.MissionDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.OfflineMapAreaDao;
import com.esri.responder.architecture.database.impl.room.dao.OfflineMapAreaDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.ReportDao;
import com.esri.responder.architecture.database.impl.room.dao.ReportDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.ReportFormDao;
import com.esri.responder.architecture.database.impl.room.dao.ReportFormDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.TaskDao;
import com.esri.responder.architecture.database.impl.room.dao.TaskDao_Impl;
import com.esri.responder.architecture.database.impl.room.dao.TeamDao;
import com.esri.responder.architecture.database.impl.room.dao.TeamDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The suppression applies to every member of the class. The class is final, so its table
 * definitions, validation and DAO wiring cannot be changed by subclassing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each of the twelve DAO fields starts null and is set at most once, by its own getter. The
  // volatile modifier makes a fully built instance visible to threads that read the field without
  // taking the lock.
  private volatile MissionDao _missionDao;

  private volatile ArcGISDataDao _arcGISDataDao;

  private volatile MemberDao _memberDao;

  private volatile TeamDao _teamDao;

  private volatile OfflineMapAreaDao _offlineMapAreaDao;

  private volatile MaterialDao _materialDao;

  private volatile LocationTrackDao _locationTrackDao;

  private volatile MessageDao _messageDao;

  private volatile TaskDao _taskDao;

  private volatile ReportFormDao _reportFormDao;

  private volatile ReportDao _reportDao;

  private volatile AttachmentDao _attachmentDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first string passed after the delegate is the
    // same identity hash that createAllTables writes into room_master_table. RoomOpenHelper
    // compares the stored value with it when the file is opened, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs when the database file is new. It issues one CREATE TABLE per entity, then records
      // the identity hash so later opens can tell whether the file's schema belongs to this code.
      // IF NOT EXISTS lets a statement pass without error when its table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The text id is the only key, and every column is NOT NULL, so an insert must supply all
        // eleven values. onValidateSchema describes the same columns, so a column changed here
        // must be changed there as well, or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mission_table` (`id` TEXT NOT NULL, `mapId` TEXT NOT NULL, `owner` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `summary` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `missionMembers` TEXT NOT NULL, `missionTeams` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `member_table` (`userName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `fullName` TEXT NOT NULL, PRIMARY KEY(`userName`))");
        // Keyed by missionId alone, so the table holds at most one row per missionId. A second
        // insert with the same missionId conflicts on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `arcgis_data_table` (`missionId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `folderId` TEXT NOT NULL, `featureLayerInfo` TEXT NOT NULL, PRIMARY KEY(`missionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `team_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `members` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Composite key: the same id may appear under different missions. For example, rows ("a",
        // "m1") and ("a", "m2") coexist, while a second ("a", "m1") conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_map_area_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `mapId` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `fileSizeBytes` INTEGER NOT NULL, PRIMARY KEY(`id`, `missionId`))");
        // Uses the same (id, missionId) composite key as offline_map_area_table, so uniqueness is
        // per mission rather than global.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `material_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `modifiedDate` INTEGER NOT NULL, `type` TEXT NOT NULL, `fileSizeBytes` INTEGER NOT NULL, PRIMARY KEY(`id`, `missionId`))");
        // speed, course and both accuracy columns are REAL without NOT NULL and may hold null.
        // batteryPercentage and the other columns must always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_track_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `memberUsername` TEXT NOT NULL, `memberType` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `staleTime` INTEGER NOT NULL, `location` TEXT NOT NULL, `speed` REAL, `course` REAL, `horizontalAccuracy` REAL, `verticalAccuracy` REAL, `batteryPercentage` INTEGER NOT NULL, `isStoredOnSever` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Eleven columns are required and ten are nullable, for 21 in total. The chat and
        // geomessage columns are all nullable, so a row can leave either group empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `senderMemberType` TEXT NOT NULL, `messageType` TEXT NOT NULL, `senderUserName` TEXT NOT NULL, `messageUserNames` TEXT NOT NULL, `messageTeamInfo` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `staleTime` INTEGER NOT NULL, `lastEditedDate` INTEGER, `location` TEXT, `chatText` TEXT, `chatConversationKey` TEXT, `geomessageTitle` TEXT, `geomessageComments` TEXT, `geomessageSketchJson` TEXT, `geomessageType` TEXT, `geomessageColor` TEXT, `geomessageAttachmentIds` TEXT, `isUnread` INTEGER NOT NULL, `isStoredOnSever` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // objectId is required but is not part of the key, so nothing in the schema stops two rows
        // sharing an objectId. Only the text id must be unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `task_table` (`id` TEXT NOT NULL, `objectId` INTEGER NOT NULL, `missionId` TEXT NOT NULL, `assigneeUserName` TEXT NOT NULL, `createdUserName` TEXT NOT NULL, `lastEditedDate` INTEGER NOT NULL, `lastEditedUserName` TEXT, `reportFormId` TEXT, `reportId` TEXT, `description` TEXT NOT NULL, `notes` TEXT, `status` TEXT NOT NULL, `priority` TEXT NOT NULL, `title` TEXT, `dueDate` INTEGER, `staleTime` INTEGER NOT NULL, `location` TEXT NOT NULL, `attachments` TEXT NOT NULL, `isUnread` INTEGER NOT NULL, `isStoredOnSever` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_form_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `questions` TEXT NOT NULL, `submitButtonText` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // linkedTaskId is a nullable INTEGER. No foreign keys are declared on this or any other
        // table, so deleting a task or form leaves report rows untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_table` (`id` TEXT NOT NULL, `objectId` INTEGER NOT NULL, `missionId` TEXT NOT NULL, `reportFormId` TEXT NOT NULL, `linkedTaskId` INTEGER, `answers` TEXT NOT NULL, `staleTime` INTEGER NOT NULL, `creatorUsername` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, `lastEditedUser` TEXT, `lastEditedDate` INTEGER, `location` TEXT NOT NULL, `isStoredOnSever` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `attachment_table` (`id` TEXT NOT NULL, `missionId` TEXT NOT NULL, `title` TEXT NOT NULL, `fileType` TEXT NOT NULL, `fileSizeInBytes` INTEGER NOT NULL, `source` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Holds the identity hash that RoomOpenHelper reads on each open to confirm that the file
        // was created for this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id. Running it again overwrites the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '845845ee3ce05089a0a0eddb304b264b')");
      }

      // Called for a destructive migration. It drops each entity table, leaving room_master_table
      // in place, then notifies every registered callback through onDestructiveMigration. The open
      // helper then rebuilds the tables through createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mission_table`");
        _db.execSQL("DROP TABLE IF EXISTS `member_table`");
        _db.execSQL("DROP TABLE IF EXISTS `arcgis_data_table`");
        _db.execSQL("DROP TABLE IF EXISTS `team_table`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_map_area_table`");
        _db.execSQL("DROP TABLE IF EXISTS `material_table`");
        _db.execSQL("DROP TABLE IF EXISTS `location_track_table`");
        _db.execSQL("DROP TABLE IF EXISTS `message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `task_table`");
        _db.execSQL("DROP TABLE IF EXISTS `report_form_table`");
        _db.execSQL("DROP TABLE IF EXISTS `report_table`");
        _db.execSQL("DROP TABLE IF EXISTS `attachment_table`");
        // mCallbacks is null when no callback was added on the builder, so it must be checked
        // before looping. Callbacks are notified in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is first created, after createAllTables, and forwards the new
      // database to each callback's onCreate. It does not run on later opens.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up and before callbacks run, so anything reached from
        // them sees this open connection.
        mDatabase = _db;
        // Installs change tracking for the twelve tables on this connection. Without it, observers
        // registered with the invalidation tracker would not be told about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS sync triggers before migration steps run, so that altering tables does not
      // fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migrations, because every table created above is a plain table
      // rather than an FTS table.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the open file, stopping at the first table that differs. A false result carries a
      // message holding both descriptions, and the open helper then rejects the database instead
      // of handing out a mismatched schema. A true result is returned only after all twelve tables
      // match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, whether it is NOT NULL, its primary-key
        // position (0 for a non-key column, otherwise a position starting at 1) and no default
        // value. The map capacity equals the column count.
        final HashMap<String, TableInfo.Column> _columnsMission = new HashMap<String, TableInfo.Column>(11);
        _columnsMission.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMission.put("mapId", new TableInfo.Column("mapId", "TEXT", true, 0, null, 1));
        _columnsMission.put("owner", new TableInfo.Column("owner", "TEXT", true, 0, null, 1));
        _columnsMission.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMission.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsMission.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsMission.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
        _columnsMission.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, 1));
        _columnsMission.put("missionMembers", new TableInfo.Column("missionMembers", "TEXT", true, 0, null, 1));
        _columnsMission.put("missionTeams", new TableInfo.Column("missionTeams", "TEXT", true, 0, null, 1));
        _columnsMission.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
        // The expected table declares no foreign keys and no indices. An index or foreign key
        // found on disk therefore makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMission = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMission = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMission = new TableInfo("mission_table", _columnsMission, _foreignKeysMission, _indicesMission);
        // Reads the live table definition. If the table is missing, its column map comes back
        // empty and the comparison below fails.
        final TableInfo _existingMission = TableInfo.read(_db, "mission_table");
        // On a mismatch, the message names the table and entity class, then prints the expected
        // and found descriptions one after the other to make the difference visible.
        if (!_infoMission.equals(_existingMission)) {
          return new RoomOpenHelper.ValidationResult(false, "mission_table(com.esri.responder.architecture.database.entity.mission.Mission).\n"
                  + " Expected:\n" + _infoMission + "\n"
                  + " Found:\n" + _existingMission);
        }
        // userName is key position 1, matching PRIMARY KEY(`userName`); the other three columns
        // are required text.
        final HashMap<String, TableInfo.Column> _columnsMember = new HashMap<String, TableInfo.Column>(4);
        _columnsMember.put("userName", new TableInfo.Column("userName", "TEXT", true, 1, null, 1));
        _columnsMember.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsMember.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsMember.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMember = new TableInfo("member_table", _columnsMember, _foreignKeysMember, _indicesMember);
        final TableInfo _existingMember = TableInfo.read(_db, "member_table");
        if (!_infoMember.equals(_existingMember)) {
          return new RoomOpenHelper.ValidationResult(false, "member_table(com.esri.responder.architecture.database.entity.mission.Member).\n"
                  + " Expected:\n" + _infoMember + "\n"
                  + " Found:\n" + _existingMember);
        }
        // missionId carries key position 1 here, because it is this table's sole key.
        final HashMap<String, TableInfo.Column> _columnsArcGISData = new HashMap<String, TableInfo.Column>(4);
        _columnsArcGISData.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 1, null, 1));
        _columnsArcGISData.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, 1));
        _columnsArcGISData.put("folderId", new TableInfo.Column("folderId", "TEXT", true, 0, null, 1));
        _columnsArcGISData.put("featureLayerInfo", new TableInfo.Column("featureLayerInfo", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArcGISData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArcGISData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArcGISData = new TableInfo("arcgis_data_table", _columnsArcGISData, _foreignKeysArcGISData, _indicesArcGISData);
        final TableInfo _existingArcGISData = TableInfo.read(_db, "arcgis_data_table");
        if (!_infoArcGISData.equals(_existingArcGISData)) {
          return new RoomOpenHelper.ValidationResult(false, "arcgis_data_table(com.esri.responder.architecture.database.entity.arcgis.ArcGISData).\n"
                  + " Expected:\n" + _infoArcGISData + "\n"
                  + " Found:\n" + _existingArcGISData);
        }
        final HashMap<String, TableInfo.Column> _columnsTeam = new HashMap<String, TableInfo.Column>(5);
        _columnsTeam.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTeam.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsTeam.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTeam.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsTeam.put("members", new TableInfo.Column("members", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeam = new TableInfo("team_table", _columnsTeam, _foreignKeysTeam, _indicesTeam);
        final TableInfo _existingTeam = TableInfo.read(_db, "team_table");
        if (!_infoTeam.equals(_existingTeam)) {
          return new RoomOpenHelper.ValidationResult(false, "team_table(com.esri.responder.architecture.database.entity.mission.Team).\n"
                  + " Expected:\n" + _infoTeam + "\n"
                  + " Found:\n" + _existingTeam);
        }
        final HashMap<String, TableInfo.Column> _columnsOfflineMapArea = new HashMap<String, TableInfo.Column>(9);
        // id is key column 1 and missionId is key column 2, matching PRIMARY KEY(`id`,
        // `missionId`). If the file declared the key as (missionId, id), the positions would read
        // 2 and 1, and equals would fail even though both columns exist.
        _columnsOfflineMapArea.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsOfflineMapArea.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 2, null, 1));
        _columnsOfflineMapArea.put("mapId", new TableInfo.Column("mapId", "TEXT", true, 0, null, 1));
        _columnsOfflineMapArea.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsOfflineMapArea.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsOfflineMapArea.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsOfflineMapArea.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
        _columnsOfflineMapArea.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, 1));
        _columnsOfflineMapArea.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineMapArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineMapArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineMapArea = new TableInfo("offline_map_area_table", _columnsOfflineMapArea, _foreignKeysOfflineMapArea, _indicesOfflineMapArea);
        final TableInfo _existingOfflineMapArea = TableInfo.read(_db, "offline_map_area_table");
        if (!_infoOfflineMapArea.equals(_existingOfflineMapArea)) {
          return new RoomOpenHelper.ValidationResult(false, "offline_map_area_table(com.esri.responder.architecture.database.entity.mission.OfflineMapArea).\n"
                  + " Expected:\n" + _infoOfflineMapArea + "\n"
                  + " Found:\n" + _existingOfflineMapArea);
        }
        final HashMap<String, TableInfo.Column> _columnsMaterial = new HashMap<String, TableInfo.Column>(8);
        _columnsMaterial.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // The key positions 1 and 2 mirror material_table's (id, missionId) key, in the same
        // order.
        _columnsMaterial.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 2, null, 1));
        _columnsMaterial.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsMaterial.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsMaterial.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
        _columnsMaterial.put("modifiedDate", new TableInfo.Column("modifiedDate", "INTEGER", true, 0, null, 1));
        _columnsMaterial.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsMaterial.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaterial = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaterial = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterial = new TableInfo("material_table", _columnsMaterial, _foreignKeysMaterial, _indicesMaterial);
        final TableInfo _existingMaterial = TableInfo.read(_db, "material_table");
        if (!_infoMaterial.equals(_existingMaterial)) {
          return new RoomOpenHelper.ValidationResult(false, "material_table(com.esri.responder.architecture.database.entity.mission.Material).\n"
                  + " Expected:\n" + _infoMaterial + "\n"
                  + " Found:\n" + _existingMaterial);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationTrack = new HashMap<String, TableInfo.Column>(13);
        _columnsLocationTrack.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLocationTrack.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsLocationTrack.put("memberUsername", new TableInfo.Column("memberUsername", "TEXT", true, 0, null, 1));
        _columnsLocationTrack.put("memberType", new TableInfo.Column("memberType", "TEXT", true, 0, null, 1));
        _columnsLocationTrack.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLocationTrack.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, 1));
        _columnsLocationTrack.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        // notNull false here matches the missing NOT NULL on these REAL columns. A file that
        // stored any of them as NOT NULL would fail validation.
        _columnsLocationTrack.put("speed", new TableInfo.Column("speed", "REAL", false, 0, null, 1));
        _columnsLocationTrack.put("course", new TableInfo.Column("course", "REAL", false, 0, null, 1));
        _columnsLocationTrack.put("horizontalAccuracy", new TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, 1));
        _columnsLocationTrack.put("verticalAccuracy", new TableInfo.Column("verticalAccuracy", "REAL", false, 0, null, 1));
        _columnsLocationTrack.put("batteryPercentage", new TableInfo.Column("batteryPercentage", "INTEGER", true, 0, null, 1));
        _columnsLocationTrack.put("isStoredOnSever", new TableInfo.Column("isStoredOnSever", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationTrack = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationTrack = new TableInfo("location_track_table", _columnsLocationTrack, _foreignKeysLocationTrack, _indicesLocationTrack);
        final TableInfo _existingLocationTrack = TableInfo.read(_db, "location_track_table");
        if (!_infoLocationTrack.equals(_existingLocationTrack)) {
          return new RoomOpenHelper.ValidationResult(false, "location_track_table(com.esri.responder.architecture.database.entity.mission.LocationTrack).\n"
                  + " Expected:\n" + _infoLocationTrack + "\n"
                  + " Found:\n" + _existingLocationTrack);
        }
        // Capacity 21 covers the eleven required and ten nullable message columns.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(21);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMessage.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsMessage.put("senderMemberType", new TableInfo.Column("senderMemberType", "TEXT", true, 0, null, 1));
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", true, 0, null, 1));
        _columnsMessage.put("senderUserName", new TableInfo.Column("senderUserName", "TEXT", true, 0, null, 1));
        _columnsMessage.put("messageUserNames", new TableInfo.Column("messageUserNames", "TEXT", true, 0, null, 1));
        _columnsMessage.put("messageTeamInfo", new TableInfo.Column("messageTeamInfo", "TEXT", true, 0, null, 1));
        _columnsMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsMessage.put("chatText", new TableInfo.Column("chatText", "TEXT", false, 0, null, 1));
        _columnsMessage.put("chatConversationKey", new TableInfo.Column("chatConversationKey", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageTitle", new TableInfo.Column("geomessageTitle", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageComments", new TableInfo.Column("geomessageComments", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageSketchJson", new TableInfo.Column("geomessageSketchJson", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageType", new TableInfo.Column("geomessageType", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageColor", new TableInfo.Column("geomessageColor", "TEXT", false, 0, null, 1));
        _columnsMessage.put("geomessageAttachmentIds", new TableInfo.Column("geomessageAttachmentIds", "TEXT", false, 0, null, 1));
        _columnsMessage.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("isStoredOnSever", new TableInfo.Column("isStoredOnSever", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message_table", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message_table");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message_table(com.esri.responder.architecture.database.entity.mission.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Twenty task columns. objectId is INTEGER NOT NULL with position 0, confirming that it is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(20);
        _columnsTask.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTask.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, 1));
        _columnsTask.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsTask.put("assigneeUserName", new TableInfo.Column("assigneeUserName", "TEXT", true, 0, null, 1));
        _columnsTask.put("createdUserName", new TableInfo.Column("createdUserName", "TEXT", true, 0, null, 1));
        // lastEditedDate is required in task_table but nullable in message_table and report_table.
        // Each table is compared on its own, so the flags must match per table.
        _columnsTask.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, 1));
        _columnsTask.put("lastEditedUserName", new TableInfo.Column("lastEditedUserName", "TEXT", false, 0, null, 1));
        _columnsTask.put("reportFormId", new TableInfo.Column("reportFormId", "TEXT", false, 0, null, 1));
        _columnsTask.put("reportId", new TableInfo.Column("reportId", "TEXT", false, 0, null, 1));
        _columnsTask.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsTask.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsTask.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsTask.put("priority", new TableInfo.Column("priority", "TEXT", true, 0, null, 1));
        _columnsTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsTask.put("dueDate", new TableInfo.Column("dueDate", "INTEGER", false, 0, null, 1));
        _columnsTask.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, 1));
        _columnsTask.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsTask.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, null, 1));
        _columnsTask.put("isUnread", new TableInfo.Column("isUnread", "INTEGER", true, 0, null, 1));
        _columnsTask.put("isStoredOnSever", new TableInfo.Column("isStoredOnSever", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("task_table", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "task_table");
        if (!_infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "task_table(com.esri.responder.architecture.database.entity.mission.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        final HashMap<String, TableInfo.Column> _columnsReportForm = new HashMap<String, TableInfo.Column>(6);
        _columnsReportForm.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsReportForm.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsReportForm.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsReportForm.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsReportForm.put("questions", new TableInfo.Column("questions", "TEXT", true, 0, null, 1));
        _columnsReportForm.put("submitButtonText", new TableInfo.Column("submitButtonText", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportForm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportForm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportForm = new TableInfo("report_form_table", _columnsReportForm, _foreignKeysReportForm, _indicesReportForm);
        final TableInfo _existingReportForm = TableInfo.read(_db, "report_form_table");
        if (!_infoReportForm.equals(_existingReportForm)) {
          return new RoomOpenHelper.ValidationResult(false, "report_form_table(com.esri.responder.architecture.database.entity.mission.ReportForm).\n"
                  + " Expected:\n" + _infoReportForm + "\n"
                  + " Found:\n" + _existingReportForm);
        }
        // Thirteen report columns. linkedTaskId, lastEditedUser and lastEditedDate are the only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(13);
        _columnsReport.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsReport.put("objectId", new TableInfo.Column("objectId", "INTEGER", true, 0, null, 1));
        _columnsReport.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsReport.put("reportFormId", new TableInfo.Column("reportFormId", "TEXT", true, 0, null, 1));
        _columnsReport.put("linkedTaskId", new TableInfo.Column("linkedTaskId", "INTEGER", false, 0, null, 1));
        _columnsReport.put("answers", new TableInfo.Column("answers", "TEXT", true, 0, null, 1));
        _columnsReport.put("staleTime", new TableInfo.Column("staleTime", "INTEGER", true, 0, null, 1));
        _columnsReport.put("creatorUsername", new TableInfo.Column("creatorUsername", "TEXT", true, 0, null, 1));
        _columnsReport.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0, null, 1));
        _columnsReport.put("lastEditedUser", new TableInfo.Column("lastEditedUser", "TEXT", false, 0, null, 1));
        _columnsReport.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", false, 0, null, 1));
        _columnsReport.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsReport.put("isStoredOnSever", new TableInfo.Column("isStoredOnSever", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("report_table", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(_db, "report_table");
        if (!_infoReport.equals(_existingReport)) {
          return new RoomOpenHelper.ValidationResult(false, "report_table(com.esri.responder.architecture.database.entity.mission.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // The last table checked. Reaching it means the other eleven already matched.
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(6);
        _columnsAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsAttachment.put("missionId", new TableInfo.Column("missionId", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("fileType", new TableInfo.Column("fileType", "TEXT", true, 0, null, 1));
        _columnsAttachment.put("fileSizeInBytes", new TableInfo.Column("fileSizeInBytes", "INTEGER", true, 0, null, 1));
        _columnsAttachment.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("attachment_table", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "attachment_table");
        if (!_infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "attachment_table(com.esri.responder.architecture.database.entity.common.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        // Every table matched, so the result is valid and carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "845845ee3ce05089a0a0eddb304b264b", "3e1208ea609578eafbbd4484d049383b");
    // Joins the database name from the builder configuration to the callback above. The helper
    // factory held by that configuration creates the actual helper, which calls the callback when
    // the file is created, upgraded or opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the twelve tables whose changes are reported to observers. Both maps are empty because
  // the schema has no FTS shadow tables and no views. A table left out of this list could still be
  // written to, but its observers would not be notified.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mission_table","member_table","arcgis_data_table","team_table","offline_map_area_table","material_table","location_track_table","message_table","task_table","report_form_table","report_table","attachment_table");
  }

  // Deletes every row of every entity table while keeping the tables themselves and
  // room_master_table, then shrinks the file. assertNotMainThread throws on the main thread unless
  // main-thread queries were allowed on the builder.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which runs the create, migrate and
    // open callbacks defined above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through the database's own begin and end calls, rather than calling _db directly,
      // lets the invalidation tracker sync before the deletions and refresh after them, so
      // observers learn of the cleared tables.
      super.beginTransaction();
      // No foreign keys link the tables, so the order of these DELETE statements does not matter.
      _db.execSQL("DELETE FROM `mission_table`");
      _db.execSQL("DELETE FROM `member_table`");
      _db.execSQL("DELETE FROM `arcgis_data_table`");
      _db.execSQL("DELETE FROM `team_table`");
      _db.execSQL("DELETE FROM `offline_map_area_table`");
      _db.execSQL("DELETE FROM `material_table`");
      _db.execSQL("DELETE FROM `location_track_table`");
      _db.execSQL("DELETE FROM `message_table`");
      _db.execSQL("DELETE FROM `task_table`");
      _db.execSQL("DELETE FROM `report_form_table`");
      _db.execSQL("DELETE FROM `report_table`");
      _db.execSQL("DELETE FROM `attachment_table`");
      // If any DELETE throws, this line is skipped and endTransaction rolls back every deletion,
      // leaving all tables as they were. The finally block still runs the checkpoint.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // the beginTransaction above only nested inside it, endTransaction did not commit, and
      // compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The volatile read skips the lock once the DAO exists. Inside the lock
  // the null check is repeated, because another thread may have built the DAO while this one
  // waited. As a result, at most one MissionDao_Impl is built per database object.
  @Override
  public MissionDao missionDao() {
    if (_missionDao != null) {
      return _missionDao;
    } else {
      // Locks on the database object itself, the same monitor every DAO getter uses, so first
      // calls to different getters briefly wait for one another.
      synchronized(this) {
        if(_missionDao == null) {
          _missionDao = new MissionDao_Impl(this);
        }
        return _missionDao;
      }
    }
  }

  // Uses the same lazy pattern with _arcGISDataDao. Callers share one instance for the life of
  // this database object.
  @Override
  public ArcGISDataDao arcGISDataDao() {
    if (_arcGISDataDao != null) {
      return _arcGISDataDao;
    } else {
      synchronized(this) {
        if(_arcGISDataDao == null) {
          _arcGISDataDao = new ArcGISDataDao_Impl(this);
        }
        return _arcGISDataDao;
      }
    }
  }

  // Returns the cached instance on the lock-free path. The volatile write inside the lock is what
  // makes the instance visible on that path.
  @Override
  public MemberDao memberDao() {
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }

  // On the slow path, both the check and the return sit inside the synchronized block. A thread
  // that loses the race therefore returns the instance the winner created.
  @Override
  public TeamDao teamDao() {
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }

  // If the constructor throws, _offlineMapAreaDao stays null and the exception reaches the caller,
  // so the next call tries to build it again.
  @Override
  public OfflineMapAreaDao offlineMapAreaDao() {
    if (_offlineMapAreaDao != null) {
      return _offlineMapAreaDao;
    } else {
      synchronized(this) {
        if(_offlineMapAreaDao == null) {
          _offlineMapAreaDao = new OfflineMapAreaDao_Impl(this);
        }
        return _offlineMapAreaDao;
      }
    }
  }

  // clearAllTables does not touch these cached fields, so the same MaterialDao instance keeps
  // serving after the tables are emptied.
  @Override
  public MaterialDao materialDao() {
    if (_materialDao != null) {
      return _materialDao;
    } else {
      synchronized(this) {
        if(_materialDao == null) {
          _materialDao = new MaterialDao_Impl(this);
        }
        return _materialDao;
      }
    }
  }

  // Each getter fills only its own field, so obtaining this DAO does not create any of the others.
  @Override
  public LocationTrackDao locationTrackDao() {
    if (_locationTrackDao != null) {
      return _locationTrackDao;
    } else {
      synchronized(this) {
        if(_locationTrackDao == null) {
          _locationTrackDao = new LocationTrackDao_Impl(this);
        }
        return _locationTrackDao;
      }
    }
  }

  // Instances are tied to this database object. A second AppDatabase_Impl builds its own
  // MessageDao_Impl.
  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  // The declared return type is the TaskDao interface, so callers depend only on it and never on
  // TaskDao_Impl.
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  // Like the other getters, this one hands this database to the implementation's constructor at
  // most once.
  @Override
  public ReportFormDao reportFormDao() {
    if (_reportFormDao != null) {
      return _reportFormDao;
    } else {
      synchronized(this) {
        if(_reportFormDao == null) {
          _reportFormDao = new ReportFormDao_Impl(this);
        }
        return _reportFormDao;
      }
    }
  }

  // A call made after another thread has already built the DAO returns from the unlocked check
  // without ever entering the synchronized block.
  @Override
  public ReportDao reportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  // The last of the twelve getters, each matching one of the DAO fields declared at the top of the
  // class.
  @Override
  public AttachmentDao attachmentDao() {
    if (_attachmentDao != null) {
      return _attachmentDao;
    } else {
      synchronized(this) {
        if(_attachmentDao == null) {
          _attachmentDao = new AttachmentDao_Impl(this);
        }
        return _attachmentDao;
      }
    }
  }
}
