package com.esri.responder.common.util

import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener

/**
 *  Generic wrapper listener to convert LoadStatusChangedListener (anonymous object instance) into an SAM lambda expression
 */
internal class SdkLoadStatusChangedListener(private val function: (loadStatusChangedEvent: LoadStatusChangedEvent) -> Unit) : LoadStatusChangedListener {
    /**
     * The ArcGIS Runtime calls this for every load status change, and it passes the event to the
     * wrapped lambda unchanged.
     */
    override fun loadStatusChanged(loadStatusChangedEvent: LoadStatusChangedEvent) =
        function(loadStatusChangedEvent)
}
