/*
 * Supplies the two pages of the layers tool pager, with the layers fragment at position 0 and the
 * legend fragment at position 1, both built by the caller and passed in.
 */
package com.esri.responder.screen.missionMap.sharedMapScreen.layersTool

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.layers.LayersView
import com.esri.responder.screen.missionMap.sharedMapScreen.layersTool.legend.LegendView

internal class LayersPagerAdapter(
    activity: FragmentActivity,
    private val layersFragment: LayersView,
    private val legendFragment: LegendView,
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 2

    /**
     * Returns the passed-in instances rather than creating new ones, and any position outside 0..1
     * throws.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> layersFragment
        1 -> legendFragment
        else -> throw IllegalArgumentException("Unknown viewPager position")
    }

}
