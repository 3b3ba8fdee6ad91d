package com.ralbetia.systemtable

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.systemtable.adapters.SectionsPagerAdapter
import app.ui.fragments.SystemTabFragment
import com.ralbetia.systemtable.activities.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

fun startMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
}

/** The fragment of a tab, once the pager has shown it. */
fun MainActivity.tab(position: Int): SystemTabFragment {
    val pager = findViewById<ViewPager>(R.id.systemPager)
    pager.currentItem = position
    idle()
    return (pager.adapter as SectionsPagerAdapter).getItem(position) as SystemTabFragment
}

fun SystemTabFragment.rows(): Map<String, String?> = adapter.data!!.associate { it.key to it.value }

/** Taps the row at [position], or presses it long, as a finger would. */
fun press(recyclerView: RecyclerView, position: Int, long: Boolean = false) {
    val row = recyclerView.layoutManager!!.findViewByPosition(position)!!
    val x = row.left + 10f
    val y = row.top + row.height / 2f
    val down = SystemClock.uptimeMillis()
    recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
    if (long) idle(ViewConfiguration.getLongPressTimeout() + 100L)
    val up = SystemClock.uptimeMillis()
    recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0))
    idle()
}
