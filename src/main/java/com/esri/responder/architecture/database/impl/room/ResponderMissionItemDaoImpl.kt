package com.esri.responder.architecture.database.impl.room

import com.esri.responder.architecture.database.entity.mission.Member
import com.esri.responder.architecture.database.entity.mission.Mission
import com.esri.responder.common.coroutine.CoroutineDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Same reified pattern as createResponderDaoImpl, passing T's Class explicitly.
 */
inline fun <reified T>createResponderMissionItemDaoImpl(db:AppDatabase): ResponderMissionItemDaoImpl<T> {
    return ResponderMissionItemDaoImpl(db, T::class.java)
}

// Loads the mission's members on every mission change and publishes them to the state flow
private fun observeMissionMembers(impl:ResponderMissionItemDaoImpl<*>, missionId:String, stateFlow:MutableStateFlow<List<Member>>) {
    // observeForever has no lifecycle owner, so the observer stays registered until removed; a
    // null LiveData skips observation entirely.
    impl.db.missionDao().getByIdLiveData(missionId)?.observeForever { mission: Mission? ->
        mission?.let { missionRealm ->
            val memberLocalUidList  = missionRealm.missionMembers
            // A null or empty member list emits nothing, so the flow keeps its previous members
            // rather than being cleared.
            if (!memberLocalUidList.isNullOrEmpty()) {
                // runBlocking blocks the observer's thread until the IO lookup finishes, so
                // members are loaded before the emit is scheduled.
                val members = runBlocking(Dispatchers.IO) {
                    impl.db.memberDao().getByIds(memberLocalUidList)
                }
                // Each change launches a new scope that is never cancelled; emissions from rapid
                // changes may not arrive in order.
                CoroutineScope(CoroutineDispatchers.UI).launch {
                    stateFlow.emit(members)
                }
            }
        }
    }
}
