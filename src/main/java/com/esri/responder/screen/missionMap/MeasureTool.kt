/*
 * Zero-argument callback that closes the bottom-sheet dialog, then tells the map container view
 * the measure tool was selected.
 */
package com.esri.responder.screen.missionMap

import com.esri.responder.architecture.database.entity.common.enums.MapToolType
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MeasureTool(
    private val dialog: BottomSheetDialog,
    private val view: MissionMapContainerView
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        view.onMapToolSelected(MapToolType.MEASURE)
    }
}
