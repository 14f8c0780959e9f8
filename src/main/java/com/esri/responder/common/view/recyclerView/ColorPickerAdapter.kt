/*
 * Builds each swatch in code, as a fixed-size View with a drawable background, instead of
 * inflating a layout. bind redraws the swatch and replaces its click listener, so a recycled
 * holder reports its new colour rather than the one it showed before.
 */
package com.esri.responder.common.view.recyclerView

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each colour as a round swatch; tapping one hands its colour to [onColorSelected].
 */
class ColorPickerAdapter(
    private val colors: List<Int>,
    private val onColorSelected: (Int) -> Unit
) : RecyclerView.Adapter<ColorPickerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val density = parent.resources.displayMetrics.density
        // Sizes are given in dp and scaled to pixels, so at density 2.0 a swatch is 80 px square
        // with 12 px margins.
        val size = (40 * density).toInt()
        val margin = (6 * density).toInt()
        return ViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(colors[position])
    }

    override fun getItemCount(): Int = colors.size

    /**
     * Declared inner so that bind can reach the adapter's onColorSelected.
     */
    inner class ViewHolder(view: View) : BaseViewHolder<Int>(view) {
        override fun bind(@ColorInt item: Int) {
            itemView.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(item)
                // The grey outline is one dp, rounded down and at least 1 px; at density 2.75 it
                // is 2 px.
                setStroke(itemView.resources.displayMetrics.density.toInt().coerceAtLeast(1), Color.GRAY)
            }
            itemView.setOnClickListener { onColorSelected(item) }
        }
    }
}
