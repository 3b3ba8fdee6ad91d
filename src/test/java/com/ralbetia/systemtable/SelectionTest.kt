package com.ralbetia.systemtable

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.view.ActionMode
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import ui.binding.DeviceItemBinding

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    private fun highlighted(list: RecyclerView, position: Int) =
        DataBindingUtil.getBinding<DeviceItemBinding>(list.layoutManager!!.findViewByPosition(position)!!)!!
            .itemRoot.background is ColorDrawable

    @Test
    fun longPressSelectsTapsToggleAndCopyTakesSelectedLines() {
        val activity = startMain()
        val tab = activity.tab(0)
        val list = tab.recyclerView!!
        press(list, 0, long = true)
        val mode = ReflectionHelpers.getField<ActionMode>(activity, "actionMode")
        assertEquals("1", mode.title)
        assertTrue(highlighted(list, 0))
        press(list, 2)
        assertEquals("2", mode.title)
        press(list, 2)
        assertEquals("1", mode.title)
        assertFalse(highlighted(list, 2))
        press(list, 1)

        activity.onActionItemClicked(mode, RoboMenuItem(R.id.action_copy))
        val rows = tab.adapter.data!!
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("${rows[0].key}: ${rows[0].value}\n${rows[1].key}: ${rows[1].value}",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied elements: 2", ShadowToast.getTextOfLatestToast())
        idle()
        assertNull(ReflectionHelpers.getField<ActionMode>(activity, "actionMode"))
        assertFalse(highlighted(list, 0))
        press(list, 0)
        assertNull(ReflectionHelpers.getField<ActionMode>(activity, "actionMode"))
        assertFalse(highlighted(list, 0))
    }

    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun rowMenuCopiesText() {
        val activity = startMain()
        val list = activity.tab(0).recyclerView!!
        DataBindingUtil.getBinding<DeviceItemBinding>(list.layoutManager!!.findViewByPosition(0)!!)!!.deleteButton.performClick()
        idle()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        val menu = listIn(windows.last())!!
        menu.performItemClick(menu.getChildAt(0), 0, 0)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Clip", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Text copied!", ShadowToast.getTextOfLatestToast())
    }
}
