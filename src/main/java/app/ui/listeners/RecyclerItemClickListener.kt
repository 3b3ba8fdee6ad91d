/*
 * Every event the recycler view offers to onInterceptTouchEvent goes through one gesture detector.
 * A completed tap is reported as onItemClick and a long press as onItemLongClick, both with the
 * row view under the touch point and its adapter position. Interception always returns false, so
 * the recycler view keeps handling each event itself.
 */
package app.ui.listeners

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap and a long press on a row of the recycler view, with the row's adapter position.
 */
class RecyclerItemClickListener(
    context: Context,
    private val recyclerView: RecyclerView,
    private val listener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View?, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here makes the detector's onTouchEvent return true for the tap's up
        // event, which is the signal onInterceptTouchEvent waits for.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            // A touch between rows or past the last row finds no child and reports nothing.
            if (child != null) {
                listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child))
            }
        }
    })

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(e)) {
            val child = view.findChildViewUnder(e.x, e.y)
            if (child != null) {
                listener.onItemClick(child, view.getChildAdapterPosition(child))
            }
        }
        return false
    }

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
