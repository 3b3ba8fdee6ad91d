package com.ralbetia.systemtable

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.systemtable.adapters.SectionsPagerAdapter
import app.ui.fragments.SystemTabFragment
import com.ralbetia.systemtable.activities.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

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

/** The data binding of the row shown at [position]. */
fun <T : ViewDataBinding> RecyclerView.rowBinding(position: Int): T =
    DataBindingUtil.getBinding<T>(layoutManager!!.findViewByPosition(position)!!)!!

/** Clicks the one view in the window that shows [text]. */
fun Activity.click(text: String) {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    found.single().performClick()
    idle()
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

private fun listIn(view: View): ListView? = view as? ListView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

/** Picks Copy in the popup menu that a row's menu button opened, and returns what the clipboard then holds. */
fun Activity.copyFromPopup(): String {
    idle()
    val menu = listIn(Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.last())!!
    menu.performItemClick(menu.getChildAt(0), 0, 0)
    return (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
}
