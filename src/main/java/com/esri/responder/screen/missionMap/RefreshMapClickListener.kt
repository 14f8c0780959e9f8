/*
 * Click listener that reloads the shared map in a coroutine on the UI dispatcher, scoped to the
 * view's parent job, and shows a toast when reloadMap reports failure.
 */
package com.esri.responder.screen.missionMap

import android.view.View
import com.esri.responder.R
import com.esri.responder.common.coroutine.CoroutineDispatchers
import com.esri.responder.common.util.toast
import kotlinx.coroutines.launch

internal class RefreshMapClickListener(
    private val view: MissionMapContainerView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.parentJob.scope(CoroutineDispatchers.UI).launch {
            val success = view.sharedMapViews.sharedMap.reloadMap()
            if (!success) toast(view.getString(R.string.events_notification_message_mission_map_update_failed))
        }
    }
}
