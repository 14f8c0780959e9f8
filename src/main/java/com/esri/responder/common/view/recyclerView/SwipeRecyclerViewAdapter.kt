/*
 * Adds the item access a swipe-and-undo flow needs. The item at a position is read before
 * removeItem drops it, so that undoRemoveItem can put it back at the same position.
 */
package com.esri.responder.common.view.recyclerView

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose rows can be swiped away (see [ItemSwipeCallback]) and put back by an undo.
 */
abstract class SwipeRecyclerViewAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>() {

    /** The item shown at [position]. */
    abstract fun getData(position: Int): T

    abstract fun removeItem(position: Int)

    /** Puts [item] back at the [position] it was removed from. */
    abstract fun undoRemoveItem(item: T, position: Int)
}
