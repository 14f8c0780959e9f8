/*
 * Each emission of the mission's tasks is cut down to the tasks assigned to selfUser that are not
 * yet stale and are neither completed nor unsupported.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.database.entity.mission.Task
import java.time.Instant
import kotlinx.coroutines.flow.collect

internal suspend fun MapItemsView.startTasks() {
    db.taskDao.getAllByMissionIdObservable(missionId).collect { tasks ->
        val now = Instant.now()

        // A task whose staleTime is exactly now is dropped, whereas reports with that staleTime
        // are kept.
        updateTasks(tasks.filter { task ->
            task.assigneeUserName == selfUser.userName &&
                    task.staleTime > now &&
                    task.status != Task.Status.COMPLETED &&
                    task.status != Task.Status.UNSUPPORTED
        })
    }
}
