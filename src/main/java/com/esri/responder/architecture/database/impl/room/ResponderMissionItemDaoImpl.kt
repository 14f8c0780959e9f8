/*
 * Serves the generic ResponderDatabaseMediator.MissionItemDao interface for ten entity kinds by
 * branching on a class token to the matching AppDatabase DAO. The mission-scoped methods support
 * every kind except ArcGISData, which is served only by the item, id and whole-table methods.
 * Member rows are never queried by mission id. Their mission scope comes from the missionMembers
 * id set on the Mission row, so member queries read the mission first. Blocking methods wait in
 * runBlocking on Dispatchers.IO, and observable methods return flows built from DAO LiveData.
 */
package com.esri.responder.architecture.database.impl.room

import androidx.lifecycle.Observer
import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.common.coroutine.CoroutineDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.mission.LocationTrack
import com.esri.responder.architecture.database.entity.mission.Material
import com.esri.responder.architecture.database.entity.mission.Message
import com.esri.responder.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.database.entity.mission.Task
import com.esri.responder.architecture.database.entity.mission.Team
import com.esri.responder.common.coroutine.toFlow
import kotlinx.coroutines.flow.Flow

/**
 * Takes the class token from the reified type argument, so the token always matches T. For
 * example, createResponderMissionItemDaoImpl<Task>(db) dispatches every call to db.taskDao().
 */
inline fun <reified T>createResponderMissionItemDaoImpl(db:AppDatabase): ResponderMissionItemDaoImpl<T> {
    return ResponderMissionItemDaoImpl(db, T::class.java)
}

// Loads the mission's members on every mission change and publishes them to the state flow
private fun observeMissionMembers(impl:ResponderMissionItemDaoImpl<*>, missionId:String, stateFlow:MutableStateFlow<List<Member>>) {
    impl.db.missionDao().getByIdLiveData(missionId)?.observeForever { mission: Mission? ->
        mission?.let { missionRealm ->
            val memberLocalUidList  = missionRealm.missionMembers
            if (!memberLocalUidList.isNullOrEmpty()) {
                val members = runBlocking(Dispatchers.IO) {
                    impl.db.memberDao().getByIds(memberLocalUidList)
                }
                CoroutineScope(CoroutineDispatchers.UI).launch {
                    stateFlow.emit(members)
                }
            }
        }
    }
}

/**
 * db is internal, so module code outside the class can reach the DAOs through an instance. clazz
 * picks the branch in every method and must be T's class, because the list casts on the way in and
 * the result casts on the way out are unchecked.
 */
class ResponderMissionItemDaoImpl<T>(internal val db: AppDatabase, private val clazz: java.lang.Class<T>): ResponderDatabaseMediator.MissionItemDao<T> {

  /**
   * Each branch compares clazz by equality, so only the exact listed classes match. An unsupported
   * type, including ArcGISData, throws IllegalArgumentException inside runBlocking, which rethrows
   * it to the caller.
   */
  override fun getAllByMissionId(missionId: String): List<T> {
    return runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        // let is called without ?., so the member query runs even when the mission is missing or
        // has no member set, using an empty id set in its place. A mission listing members {a, b}
        // yields the rows for a and b that exist in the member table.
        db.missionDao().getById(missionId)?.missionMembers.let {
          db.memberDao().getByIds(it ?: setOf())
        }
      } else if (clazz == Team::class.java) {
        // Every kind other than Member passes the mission id straight to its own DAO's
        // getAllByMissionId.
        db.teamDao().getAllByMissionId(missionId)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().getAllByMissionId(missionId)
      } else if (clazz == Material::class.java) {
        db.materialDao().getAllByMissionId(missionId)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().getAllByMissionId(missionId)
      } else if (clazz == Message::class.java) {
        db.messageDao().getAllByMissionId(missionId)
      } else if (clazz == Task::class.java) {
        db.taskDao().getAllByMissionId(missionId)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().getAllByMissionId(missionId)
      } else if (clazz == Report::class.java) {
        db.reportDao().getAllByMissionId(missionId)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    } as List<T>
  }

  override fun getAllByMissionIdObservable(missionId: String): Flow<List<T>> {
    // Only Member needs custom plumbing, because its membership is read from the Mission row
    // rather than from the member table. The other branches convert the DAO's mission-scoped
    // LiveData with toFlow.
    return (if (clazz == Member::class.java) {
      // The state flow starts with the members found at call time, loaded synchronously on IO. A
      // collector therefore gets the current list at once, before the observer has fired.
      MutableStateFlow(
        runBlocking(Dispatchers.IO) {
          db.missionDao().getById(missionId)?.missionMembers.let {
            db.memberDao().getByIds(it ?: mutableSetOf())
          }
        } as List<T>
      ).let { flow ->
        val missionLiveData = db.missionDao().getByIdLiveData(missionId)
        // On every mission emission the member list is reloaded on IO and pushed into the state
        // flow. If the mission gains member c beside a and b, collectors receive the three-member
        // list. A null mission leads to a query with an empty id set. StateFlow drops a list equal
        // to its current value, so reloading unchanged members emits nothing new.
        val missionObserver = Observer<Mission?> { mission ->
          CoroutineScope(Dispatchers.IO).launch {
            mission?.missionMembers.let {
              // This cast to List<T> is unchecked; it holds because the branch runs only when
              // clazz is Member.
              val list = db.memberDao().getByIds(it ?: setOf()) as List<T>
              flow.emit(list)
            }
          }
        }
        // LiveData requires observeForever on the main thread, so registration is posted through
        // CoroutineDispatchers.UI and may happen after this method returns. If the LiveData
        // already holds a mission, it delivers that mission to the observer on registration, which
        // triggers one reload.
        CoroutineScope(CoroutineDispatchers.UI).launch {
          missionLiveData.observeForever(missionObserver)
        }
        // The mission is observed until the collector stops, so no observer outlives it.
        flow.onCompletion { CoroutineScope(CoroutineDispatchers.UI).launch { missionLiveData.removeObserver(missionObserver) } }
      }
    } else if (clazz == Team::class.java) {
      db.teamDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == OfflineMapArea::class.java) {
      db.offlineMapAreaDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == Material::class.java) {
      db.materialDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == LocationTrack::class.java) {
      db.locationTrackDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == Message::class.java) {
      db.messageDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == Task::class.java) {
      db.taskDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == ReportForm::class.java) {
      db.reportFormDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else if (clazz == Report::class.java) {
      db.reportDao().getAllByMissionIdLiveData(missionId).toFlow()
    } else {
      // ArcGISData also ends up here, since it has no mission-scoped observable.
      throw IllegalArgumentException("Unsupported dao")
    }) as Flow<List<T>>
  }

  /**
   * Removes only rows tied to the mission. The Mission row itself is left unchanged, including, in
   * the Member case, its missionMembers set.
   */
  override fun deleteAllByMissionId(missionId: String) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        // Members are deleted by the ids currently listed on the mission, so a member id listed on
        // two missions is removed for both. A missing mission passes an empty id set.
        db.missionDao().getById(missionId)?.missionMembers.let {
          db.memberDao().deleteByIds(it ?: setOf())
        }
      } else if (clazz == Team::class.java) {
        db.teamDao().deleteAllByMissionId(missionId)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().deleteAllByMissionId(missionId)
      } else if (clazz == Material::class.java) {
        db.materialDao().deleteAllByMissionId(missionId)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().deleteAllByMissionId(missionId)
      } else if (clazz == Message::class.java) {
        db.messageDao().deleteAllByMissionId(missionId)
      } else if (clazz == Task::class.java) {
        db.taskDao().deleteAllByMissionId(missionId)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().deleteAllByMissionId(missionId)
      } else if (clazz == Report::class.java) {
        db.reportDao().deleteAllByMissionId(missionId)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * Replaces the mission's items in two steps inside one runBlocking: delete by mission, then
   * insert items. The items are inserted as given and are not checked against missionId.
   */
  override fun deleteAllByMissionIdAndSave(missionId: String, items: List<T>) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        // Here the old set is the one on the stored mission, and the new members are inserted
        // without touching missionMembers. With an old set {a, b} and items [c], a and b are
        // deleted and c is inserted, but the mission still lists a and b. getAllByMissionId finds
        // c only once the mission's set includes it.
        db.missionDao().getById(missionId)?.missionMembers.let {
          db.memberDao().deleteByIds(it ?: setOf())
        }
        db.memberDao().insertOrReplace(items as List<Member>)
      } else if (clazz == Team::class.java) {
        db.teamDao().deleteAllByMissionId(missionId)
        db.teamDao().insertOrReplace(items as List<Team>)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().deleteAllByMissionId(missionId)
        db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
      } else if (clazz == Material::class.java) {
        db.materialDao().deleteAllByMissionId(missionId)
        db.materialDao().insertOrReplace(items as List<Material>)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().deleteAllByMissionId(missionId)
        db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
      } else if (clazz == Message::class.java) {
        db.messageDao().deleteAllByMissionId(missionId)
        db.messageDao().insertOrReplace(items as List<Message>)
      } else if (clazz == Task::class.java) {
        db.taskDao().deleteAllByMissionId(missionId)
        db.taskDao().insertOrReplace(items as List<Task>)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().deleteAllByMissionId(missionId)
        db.reportFormDao().insertOrReplace(items as List<ReportForm>)
      } else if (clazz == Report::class.java) {
        db.reportDao().deleteAllByMissionId(missionId)
        db.reportDao().insertOrReplace(items as List<Report>)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * Writes one item to the DAO of its kind. Unlike the mission-scoped methods, this one accepts
   * ArcGISData.
   */
  override fun insertOrReplace(item: T) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().insertOrReplace(item as Member)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().insertOrReplace(item as ArcGISData)
      } else if (clazz == Team::class.java) {
        db.teamDao().insertOrReplace(item as Team)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().insertOrReplace(item as OfflineMapArea)
      } else if (clazz == Material::class.java) {
        db.materialDao().insertOrReplace(item as Material)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().insertOrReplace(item as LocationTrack)
      } else if (clazz == Message::class.java) {
        db.messageDao().insertOrReplace(item as Message)
      } else if (clazz == Task::class.java) {
        db.taskDao().insertOrReplace(item as Task)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().insertOrReplace(item as ReportForm)
      } else if (clazz == Report::class.java) {
        db.reportDao().insertOrReplace(item as Report)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * The whole list goes to the DAO in a single call, unlike deleteByIds, which splits its input.
   */
  override fun insertOrReplace(items: List<T>) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().insertOrReplace(items as List<Member>)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().insertOrReplace(items as List<ArcGISData>)
      } else if (clazz == Team::class.java) {
        db.teamDao().insertOrReplace(items as List<Team>)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
      } else if (clazz == Material::class.java) {
        db.materialDao().insertOrReplace(items as List<Material>)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
      } else if (clazz == Message::class.java) {
        db.messageDao().insertOrReplace(items as List<Message>)
      } else if (clazz == Task::class.java) {
        db.taskDao().insertOrReplace(items as List<Task>)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().insertOrReplace(items as List<ReportForm>)
      } else if (clazz == Report::class.java) {
        db.reportDao().insertOrReplace(items as List<Report>)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  override fun update(item: T) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        // The cast of item to a concrete class is checked at runtime, so an item of another class
        // throws ClassCastException here. The list casts in the list methods are not checked this
        // way.
        db.memberDao().update(item as Member)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().update(item as ArcGISData)
      } else if (clazz == Team::class.java) {
        db.teamDao().update(item as Team)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().update(item as OfflineMapArea)
      } else if (clazz == Material::class.java) {
        db.materialDao().update(item as Material)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().update(item as LocationTrack)
      } else if (clazz == Message::class.java) {
        db.messageDao().update(item as Message)
      } else if (clazz == Task::class.java) {
        db.taskDao().update(item as Task)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().update(item as ReportForm)
      } else if (clazz == Report::class.java) {
        db.reportDao().update(item as Report)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * Blocks on IO and returns the row that the chosen DAO finds for id.
   */
  override fun getById(id: String): T =
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().getById(id)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().getById(id)
      } else if (clazz == Team::class.java) {
        db.teamDao().getById(id)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().getById(id)
      } else if (clazz == Material::class.java) {
        db.materialDao().getById(id)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().getById(id)
      } else if (clazz == Message::class.java) {
        db.messageDao().getById(id)
      } else if (clazz == Task::class.java) {
        db.taskDao().getById(id)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().getById(id)
      } else if (clazz == Report::class.java) {
        db.reportDao().getById(id)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    } as T

  /**
   * Converts the DAO's LiveData for one id with toFlow. Nothing runs on IO here, so the call does
   * not block.
   */
  override fun getByIdObservable(id: String): Flow<T?> {
    return (if (clazz == Member::class.java) {
      db.memberDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == ArcGISData::class.java) {
      db.arcGISDataDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == Team::class.java) {
      db.teamDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == OfflineMapArea::class.java) {
      db.offlineMapAreaDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == Material::class.java) {
      db.materialDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == LocationTrack::class.java) {
      db.locationTrackDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == Message::class.java) {
      db.messageDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == Task::class.java) {
      db.taskDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == ReportForm::class.java) {
      db.reportFormDao().getByIdLiveData(id)?.toFlow()
    } else if (clazz == Report::class.java) {
      db.reportDao().getByIdLiveData(id)?.toFlow()
    } else {
      throw IllegalArgumentException("Unsupported dao")
    }) as Flow<T?>
  }

  /**
   * Passes the whole id set to the DAO in one call, without the 100-id batching that deleteByIds
   * uses.
   */
  override fun getByIds(ids: Set<String>): List<T> {
    return runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().getByIds(ids)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().getByIds(ids)
      } else if (clazz == Team::class.java) {
        db.teamDao().getByIds(ids)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().getByIds(ids)
      } else if (clazz == Material::class.java) {
        db.materialDao().getByIds(ids)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().getByIds(ids)
      } else if (clazz == Message::class.java) {
        db.messageDao().getByIds(ids)
      } else if (clazz == Task::class.java) {
        db.taskDao().getByIds(ids)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().getByIds(ids)
      } else if (clazz == Report::class.java) {
        db.reportDao().getByIds(ids)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    } as List<T>
  }

  /**
   * The id set is fixed when the flow is built; watching a different set needs another call.
   */
  override fun getByIdsObservable(ids: Set<String>): Flow<List<T>> {
    return (if (clazz == Member::class.java) {
      db.memberDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == ArcGISData::class.java) {
      db.arcGISDataDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == Team::class.java) {
      db.teamDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == OfflineMapArea::class.java) {
      db.offlineMapAreaDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == Material::class.java) {
      db.materialDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == LocationTrack::class.java) {
      db.locationTrackDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == Message::class.java) {
      db.messageDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == Task::class.java) {
      db.taskDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == ReportForm::class.java) {
      db.reportFormDao().getByIdsLiveData(ids).toFlow()
    } else if (clazz == Report::class.java) {
      db.reportDao().getByIdsLiveData(ids).toFlow()
    } else {
      throw IllegalArgumentException("Unsupported dao")
    }) as Flow<List<T>>
  }

  /**
   * Reads the whole table for the kind, regardless of mission.
   */
  override fun getAll(): List<T> {
    return runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().getAll()
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().getAll()
      } else if (clazz == Team::class.java) {
        db.teamDao().getAll()
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().getAll()
      } else if (clazz == Material::class.java) {
        db.materialDao().getAll()
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().getAll()
      } else if (clazz == Message::class.java) {
        db.messageDao().getAll()
      } else if (clazz == Task::class.java) {
        db.taskDao().getAll()
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().getAll()
      } else if (clazz == Report::class.java) {
        db.reportDao().getAll()
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    } as List<T>
  }

  /**
   * Emits the whole table for the kind, across all missions, each time the DAO's LiveData does.
   */
  override fun getAllObservable(): Flow<List<T>> {
    return (if (clazz == Member::class.java) {
      db.memberDao().getAllLiveData().toFlow()
    } else if (clazz == ArcGISData::class.java) {
      db.arcGISDataDao().getAllLiveData().toFlow()
    } else if (clazz == Team::class.java) {
      db.teamDao().getAllLiveData().toFlow()
    } else if (clazz == OfflineMapArea::class.java) {
      db.offlineMapAreaDao().getAllLiveData().toFlow()
    } else if (clazz == Material::class.java) {
      db.materialDao().getAllLiveData().toFlow()
    } else if (clazz == LocationTrack::class.java) {
      db.locationTrackDao().getAllLiveData().toFlow()
    } else if (clazz == Message::class.java) {
      db.messageDao().getAllLiveData().toFlow()
    } else if (clazz == Task::class.java) {
      db.taskDao().getAllLiveData().toFlow()
    } else if (clazz == ReportForm::class.java) {
      db.reportFormDao().getAllLiveData().toFlow()
    } else if (clazz == Report::class.java) {
      db.reportDao().getAllLiveData().toFlow()
    } else {
      throw IllegalArgumentException("Unsupported dao")
    }) as Flow<List<T>>
  }

  /**
   * Deletes a single row by id. For Member this removes the member row without touching any
   * mission's missionMembers set.
   */
  override fun deleteById(id: String) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().deleteById(id)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().deleteById(id)
      } else if (clazz == Team::class.java) {
        db.teamDao().deleteById(id)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().deleteById(id)
      } else if (clazz == Material::class.java) {
        db.materialDao().deleteById(id)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().deleteById(id)
      } else if (clazz == Message::class.java) {
        db.messageDao().deleteById(id)
      } else if (clazz == Task::class.java) {
        db.taskDao().deleteById(id)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().deleteById(id)
      } else if (clazz == Report::class.java) {
        db.reportDao().deleteById(id)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  // deletes in batches of 100 ids
  override fun deleteByIds(ids: Set<String>) {
    // With 250 ids, chunked yields lists of 100, 100 and 50, and each becomes a Set for one DAO
    // call. An empty set yields no chunks and no DAO call. Batches run one after another, so an
    // exception in a later batch leaves earlier batches already deleted.
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.memberDao().deleteByIds(it.toSet())
        }
      } else if (clazz == ArcGISData::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.arcGISDataDao().deleteByIds(it.toSet())
        }
      } else if (clazz == Team::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.teamDao().deleteByIds(it.toSet())
        }
      } else if (clazz == OfflineMapArea::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.offlineMapAreaDao().deleteByIds(it.toSet())
        }
      } else if (clazz == Material::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.materialDao().deleteByIds(it.toSet())
        }
      } else if (clazz == LocationTrack::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.locationTrackDao().deleteByIds(it.toSet())
        }
      } else if (clazz == Message::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.messageDao().deleteByIds(it.toSet())
        }
      } else if (clazz == Task::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.taskDao().deleteByIds(it.toSet())
        }
      } else if (clazz == ReportForm::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.reportFormDao().deleteByIds(it.toSet())
        }
      } else if (clazz == Report::class.java) {
        ids.chunked(100).forEach { it: List<String> ->
          db.reportDao().deleteByIds(it.toSet())
        }
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * Clears the table for the kind across all missions, unlike deleteAllByMissionId.
   */
  override fun deleteAll() {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        db.memberDao().deleteAll()
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().deleteAll()
      } else if (clazz == Team::class.java) {
        db.teamDao().deleteAll()
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().deleteAll()
      } else if (clazz == Material::class.java) {
        db.materialDao().deleteAll()
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().deleteAll()
      } else if (clazz == Message::class.java) {
        db.messageDao().deleteAll()
      } else if (clazz == Task::class.java) {
        db.taskDao().deleteAll()
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().deleteAll()
      } else if (clazz == Report::class.java) {
        db.reportDao().deleteAll()
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

  /**
   * Replaces the entire table, not one mission's rows. With teams of missions A and B stored,
   * saving [t1] leaves only t1, whereas deleteAllByMissionIdAndSave keeps other missions' rows.
   */
  override fun deleteAllAndSave(items: List<T>) {
    runBlocking(Dispatchers.IO) {
      if (clazz == Member::class.java) {
        // The delete completes before the insert starts, so an item whose id was just deleted is
        // inserted as a new row.
        db.memberDao().deleteAll()
        db.memberDao().insertOrReplace(items as List<Member>)
      } else if (clazz == ArcGISData::class.java) {
        db.arcGISDataDao().deleteAll()
        db.arcGISDataDao().insertOrReplace(items as List<ArcGISData>)
      } else if (clazz == Team::class.java) {
        db.teamDao().deleteAll()
        db.teamDao().insertOrReplace(items as List<Team>)
      } else if (clazz == OfflineMapArea::class.java) {
        db.offlineMapAreaDao().deleteAll()
        db.offlineMapAreaDao().insertOrReplace(items as List<OfflineMapArea>)
      } else if (clazz == Material::class.java) {
        db.materialDao().deleteAll()
        db.materialDao().insertOrReplace(items as List<Material>)
      } else if (clazz == LocationTrack::class.java) {
        db.locationTrackDao().deleteAll()
        db.locationTrackDao().insertOrReplace(items as List<LocationTrack>)
      } else if (clazz == Message::class.java) {
        db.messageDao().deleteAll()
        db.messageDao().insertOrReplace(items as List<Message>)
      } else if (clazz == Task::class.java) {
        db.taskDao().deleteAll()
        db.taskDao().insertOrReplace(items as List<Task>)
      } else if (clazz == ReportForm::class.java) {
        db.reportFormDao().deleteAll()
        db.reportFormDao().insertOrReplace(items as List<ReportForm>)
      } else if (clazz == Report::class.java) {
        db.reportDao().deleteAll()
        db.reportDao().insertOrReplace(items as List<Report>)
      } else {
        throw IllegalArgumentException("Unsupported dao")
      }
    }
  }

}
