/*
 * Robolectric tests for row selection and copying on the first tab of MainActivity. A long press
 * starts the activity's action mode, whose title shows the selected count. Taps then toggle rows,
 * and the copy action or a row's popup copies "key: value" text to the clipboard.
 */
package com.ralbetia.systemtable

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import ui.binding.DeviceItemBinding

@RunWith(RobolectricTestRunner::class)
class SelectionTest {
    /**
     * A selected row is recognised by a ColorDrawable background on its root.
     */
    private fun highlighted(list: RecyclerView, position: Int) =
        list.rowBinding<DeviceItemBinding>(position).itemRoot.background is ColorDrawable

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

        // Rows 0 and 1 are selected here, and the clip joins their lines in adapter order with a
        // newline.
        activity.onActionItemClicked(mode, RoboMenuItem(R.id.action_copy))
        val rows = tab.adapter.data!!
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("${rows[0].key}: ${rows[0].value}\n${rows[1].key}: ${rows[1].value}",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied elements: 2", ShadowToast.getTextOfLatestToast())
        idle()
        // Copying ends the action mode and clears the highlight; a later tap without an action
        // mode selects nothing.
        assertNull(ReflectionHelpers.getField<ActionMode>(activity, "actionMode"))
        assertFalse(highlighted(list, 0))
        press(list, 0)
        assertNull(ReflectionHelpers.getField<ActionMode>(activity, "actionMode"))
        assertFalse(highlighted(list, 0))
    }

    @Test
    fun rowMenuCopiesText() {
        val activity = startMain()
        val tab = activity.tab(0)
        val list = tab.recyclerView!!
        // The row's deleteButton opens a popup whose copy entry is expected to copy that one row
        // as "key: value".
        list.rowBinding<DeviceItemBinding>(0).deleteButton.performClick()
        val row = tab.adapter.data!![0]
        assertEquals("${row.key}: ${row.value}", activity.copyFromPopup())
        assertEquals("Text copied!", ShadowToast.getTextOfLatestToast())
    }
}
