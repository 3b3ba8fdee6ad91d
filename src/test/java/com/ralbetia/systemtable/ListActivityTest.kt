/*
 * Robolectric tests for the entity list screen. Each test either creates entities through the
 * screen or writes them into the database through the DAO before starting ListActivity. It then
 * reads the recycler view's adapter to check three things: that an entity is created and
 * persisted, that a search query filters the list, and that the action mode title counts the
 * selected rows.
 */
package com.ralbetia.systemtable

import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.device.DatabaseHelper
import app.systemtable.adapters.EntityAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ralbetia.systemtable.activities.ListActivity
import data.model.Entity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import ui.binding.EntityItemBinding

@RunWith(RobolectricTestRunner::class)
class ListActivityTest {
    private fun ListActivity.list() = findViewById<RecyclerView>(R.id.recycler_view_list)

    /**
     * Maps the adapter's current rows to their entity titles; the !! fails the test if the adapter
     * holds no data list.
     */
    private fun ListActivity.titles() = (list().adapter as EntityAdapter).data!!.map { it.entity.title }

    @Test
    fun buttonStoresEntityAndRecreationListsItFromTheDatabase() {
        val controller = Robolectric.buildActivity(ListActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(0, activity.list().adapter!!.itemCount)
        activity.findViewById<FloatingActionButton>(R.id.fab).performClick()
        idle()
        val row = activity.list().rowBinding<EntityItemBinding>(0)
        assertEquals("Entity content", row.titleView.text.toString())
        row.deleteButton.performClick()
        assertEquals("Entity content", activity.copyFromPopup())
        val snackbar = ArrayList<View>()
        activity.window.decorView.findViewsWithText(snackbar, "Сущность создана!", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, snackbar.size)
        // The new activity built by recreation is expected to list the entity from the database
        // the button wrote to.
        controller.recreate()
        idle()
        assertEquals(listOf("Entity content"), controller.get().titles())
    }

    @Test
    fun searchFiltersByTitleAndBody() {
        val dao = DatabaseHelper(RuntimeEnvironment.getApplication(), "database.db").dao
        dao.create(Entity().apply { title = "Alpha" })
        dao.create(Entity().apply { title = "Beta" })
        // Inserted with raw SQL so that Gamma has a body. The query ALPHA then matches Alpha by
        // title and Gamma by body, regardless of case, and leaves out Beta.
        dao.executeRaw("INSERT INTO entity (title, body) VALUES ('Gamma', 'has alpha inside')")
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        fun query(text: String, expected: List<String>) {
            search.setQuery(text, false)
            // Polls up to 100 times, 10 ms apart, and returns as soon as the titles match, since
            // the filtered list may arrive later. The final assert reports any mismatch that
            // remains.
            repeat(100) { idle(); if (activity.titles() == expected) return; Thread.sleep(10) }
            assertEquals(expected, activity.titles())
        }
        query("ALPHA", listOf("Alpha", "Gamma"))
        query("", listOf("Alpha", "Beta", "Gamma"))
    }

    @Test
    fun longPressAndTapsSelectRowsWithCount() {
        val dao = DatabaseHelper(RuntimeEnvironment.getApplication(), "database.db").dao
        repeat(3) { dao.create(Entity().apply { title = "Row $it" }) }
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        idle()
        press(activity.list(), 0, long = true)
        val mode = ReflectionHelpers.getField<ActionMode>(activity, "actionMode")
        assertEquals("1", mode.title)
        press(activity.list(), 2)
        assertEquals("2", mode.title)
        // Tapping both selected rows again brings the count to zero, after which the activity's
        // actionMode field is expected to be null.
        press(activity.list(), 2)
        press(activity.list(), 0)
        assertNull(ReflectionHelpers.getField<ActionMode>(activity, "actionMode"))
    }
}
