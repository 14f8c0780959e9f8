/*
 * Base for list view holders that put one item into itemView through bind.
 */
package com.esri.responder.common.view.recyclerView

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that shows one item of type [T].
 */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
