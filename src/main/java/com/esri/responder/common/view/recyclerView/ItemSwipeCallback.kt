/*
 * An ItemTouchHelper callback that turns dragging off and allows swiping both ways. It paints the
 * exposed strip red before the default drawing moves the row, and reports the adapter position
 * once a swipe completes.
 */
package com.esri.responder.common.view.recyclerView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R

/**
 * Lets rows be swiped away left or right, showing a red background behind the row while it
 * slides, and hands the swiped row's position to [onSwiped].
 */
class ItemSwipeCallback(
    context: Context,
    private val onSwiped: (Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private val backgroundPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.red) }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // adapterPosition can be RecyclerView.NO_POSITION, which is -1, when the row's data
        // changed before the swipe completed; that value is passed on as it is.
        onSwiped(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val row = viewHolder.itemView
        // The red strip runs from the row's edge to the swipe offset. A row spanning x 0 to 1080
        // swiped left by 300 gets red from 780 to 1080, and a dX of zero draws nothing.
        if (dX > 0) {
            c.drawRect(row.left.toFloat(), row.top.toFloat(), row.left + dX, row.bottom.toFloat(), backgroundPaint)
        } else if (dX < 0) {
            c.drawRect(row.right + dX, row.top.toFloat(), row.right.toFloat(), row.bottom.toFloat(), backgroundPaint)
        }
        // Called after the rectangle so that the row, shifted by dX, is drawn on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
