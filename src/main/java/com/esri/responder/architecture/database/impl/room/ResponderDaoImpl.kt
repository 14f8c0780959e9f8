/*
 * Wraps the Mission and Attachment DAOs of an AppDatabase behind the generic
 * ResponderDatabaseMediator.DAO interface. The class token given at construction picks the DAO in
 * every method. Any other type throws IllegalArgumentException, except that getAll also serves
 * ArcGISData. One-shot reads and writes block the calling thread with runBlocking while the DAO
 * call runs on Dispatchers.IO. Observable reads wrap the DAO's LiveData with toFlow and return
 * without blocking.
 */
package com.esri.responder.architecture.database.impl.room

import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.arcgis.ArcGISData
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.common.coroutine.toFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow

/**
 * The reified T lets the class token come from the type argument. For example,
 * createResponderDaoImpl<Mission>(db) builds a wrapper whose clazz is Mission::class.java, so the
 * casts to T inside hold.
 */
inline fun  <reified T>createResponderDaoImpl(db: AppDatabase):ResponderDaoImpl<T> {
    return ResponderDaoImpl(
        db = db,
        clazz = T::class.java
    )
}

/**
 * clazz must be the class of T. The list and result casts inside are unchecked, so a mismatched
 * pair fails only later, wherever an element is used as the wrong type.
 */
class ResponderDaoImpl<T>(
        private val db: AppDatabase,
        private val clazz: Class<T>) : ResponderDatabaseMediator.DAO<T> {

    private val scope = CoroutineScope(Dispatchers.Main + Job())

    override fun insertOrReplace(item: T) = runBlocking(Dispatchers.IO) {
        // when compares the token by equality against each supported class. A token for any class
        // not listed, including a subclass, matches no branch and throws.
        when (clazz) {
            Mission::class.java -> db.missionDao().insertOrReplace(item as Mission)
            Attachment::class.java -> db.attachmentDao().insertOrReplace(item as Attachment)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    override fun insertOrReplace(items: List<T>) = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().insertOrReplace(items as List<Mission>)
            Attachment::class.java -> db.attachmentDao().insertOrReplace(items as List<Attachment>)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    override fun update(item: T) = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().update(item as Mission)
            Attachment::class.java -> db.attachmentDao().update(item as Attachment)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    /**
     * The chosen DAO returns a Mission or an Attachment, and the whole runBlocking result is then
     * cast back to T?.
     */
    override fun getById(id: String): T? = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().getById(id)
            Attachment::class.java -> db.attachmentDao().getById(id)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    } as T?

    override fun getByIdObservable(id: String): Flow<T?> = when (clazz) {
        // There is no runBlocking here: the DAO's LiveData is converted with toFlow and returned
        // without waiting on the database.
        Mission::class.java -> db.missionDao().getByIdLiveData(id)?.toFlow()
        Attachment::class.java -> db.attachmentDao().getByIdLiveData(id)?.toFlow()
        else -> throw  IllegalArgumentException("Unsupported dao")
    } as Flow<T?>

    override fun getByIds(ids: Set<String>): List<T> = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().getByIds(ids)
            Attachment::class.java -> db.attachmentDao().getByIds(ids)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    } as List<T>

    override fun getByIdsObservable(ids: Set<String>): Flow<List<T>> = when (clazz) {
        Mission::class.java -> db.missionDao().getByIdsLiveData(ids).toFlow()
        Attachment::class.java -> db.attachmentDao().getByIdsLiveData(ids).toFlow()
        else -> throw  IllegalArgumentException("Unsupported dao")
    } as Flow<List<T>>

    /**
     * getAll is the only method here with an ArcGISData branch; every other method throws for
     * ArcGISData.
     */
    override fun getAll(): List<T> = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().getAll()
            Attachment::class.java -> db.attachmentDao().getAll()
            ArcGISData::class.java -> db.arcGISDataDao().getAll()
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    } as List<T>

    override fun getAllObservable(): Flow<List<T>> = when (clazz) {
        Mission::class.java -> db.missionDao().getAllLiveData().toFlow()
        Attachment::class.java -> db.attachmentDao().getAllLiveData().toFlow()
        else -> throw  IllegalArgumentException("Unsupported dao")
    } as Flow<List<T>>

    override fun deleteById(id: String) = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().deleteById(id)
            Attachment::class.java -> db.attachmentDao().deleteById(id)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    override fun deleteByIds(ids: Set<String>) = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().deleteByIds(ids)
            Attachment::class.java -> db.attachmentDao().deleteByIds(ids)
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    /**
     * runBlocking throws InterruptedException if the waiting thread is interrupted, and the
     * annotation declares this for Java callers.
     */
    @Throws(InterruptedException::class)
    override fun deleteAll() = runBlocking(Dispatchers.IO) {
        when (clazz) {
            Mission::class.java -> db.missionDao().deleteAll()
            Attachment::class.java -> db.attachmentDao().deleteAll()
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }

    /**
     * Clears the whole table before inserting items, so rows absent from items are gone
     * afterwards. For example, a table holding missions m1 and m2 saved with [m3] ends with m3
     * only, and an empty list leaves the table empty.
     */
    override fun deleteAllAndSave(items: List<T>) = runBlocking(Dispatchers.IO) {
        when (clazz) {
            // Both DAO calls run in the same runBlocking on IO, one after the other, so the delete
            // finishes before the insert starts.
            Mission::class.java -> {
                db.missionDao().deleteAll()
                db.missionDao().insertOrReplace(items as List<Mission>)
            }
            Attachment::class.java -> {
                db.attachmentDao().deleteAll()
                db.attachmentDao().insertOrReplace(items as List<Attachment>)
            }
            else -> throw  IllegalArgumentException("Unsupported dao")
        }
    }
}
