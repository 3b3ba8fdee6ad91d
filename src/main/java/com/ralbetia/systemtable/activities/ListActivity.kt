/*
 * Lists every entity from a local database in a RecyclerView. The search view filters the list,
 * and the floating button creates an entity and shows it at the top. A long press starts
 * multi-select: it sets selectionMode and opens a contextual action mode. While the mode is open,
 * taps toggle entity ids in selectedIds, and the count becomes the mode's title. Deselecting the
 * last item finishes the mode, and onDestroyActionMode then resets all selection state and the
 * adapter's highlights. The database helper is opened in onCreate and closed in onDestroy.
 */
package com.ralbetia.systemtable.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.systemtable.adapters.EntityAdapter
import app.device.DatabaseHelper
import data.model.Entity
import app.ui.listeners.RecyclerItemClickListener
import com.ralbetia.systemtable.R
import com.ralbetia.systemtable.view_models.EntityViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

class ListActivity : AppCompatActivity(), ActionMode.Callback {
    private lateinit var listAdapter: EntityAdapter
    private lateinit var databaseHelper : DatabaseHelper
    /**
     * Set by a long press and cleared only in onDestroyActionMode, together with actionMode.
     */
    private var selectionMode = false
    /**
     * Stores entity ids, not adapter positions.
     */
    private var selectedIds = mutableListOf<Int>()
    private var actionMode: ActionMode? = null

    private fun toggleSelection(position: Int) {
        val item = listAdapter.getItem(position)
        // A position with no item is ignored; toggling acts only while an action mode is open.
        item?.let { entityView ->
            if (actionMode != null) {
                entityView.entity.id.let {
                    if (selectedIds.contains(it)) selectedIds.remove(it)
                    else selectedIds.add(it)
                }
                // With three items picked the title reads "3"; at zero the mode is finished
                // instead.
                if (selectedIds.size > 0) actionMode?.title = selectedIds.size.toString()
                else clearSelection()
                // Hands the current ids to the adapter so it can redraw the highlights.
                listAdapter.setSelectedIds(selectedIds)
            }
        }
    }

    private fun clearSelection() {
        actionMode?.title = ""
        actionMode?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Create dbhelper
        databaseHelper = DatabaseHelper(this, "database.db")
        // Get list of entities from database
        val entities = databaseHelper.getDao().queryForAll()
        // Map it to view models
        val entityViews = ObservableArrayList<EntityViewModel>()
        val viewModels = entities.map { entity ->
            EntityViewModel(entity)
        }
        entityViews.addAll(viewModels)

        listAdapter = EntityAdapter(entityViews, this)
        findViewById<RecyclerView>(R.id.recycler_view_list).adapter = listAdapter
        setupLayoutManager(findViewById(R.id.recycler_view_list))
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { view ->
            val entity = Entity()
            entity.title = "Entity content"
            // The entity is persisted before being wrapped and added at index 0, so the new row
            // appears at the top.
            databaseHelper.getDao().create(entity)
            val entityViewModel = EntityViewModel(entity)
            listAdapter.addItem(entityViewModel, 0)

            Snackbar
                .make(view, "Сущность создана!", Snackbar.LENGTH_LONG)
                .setAction("Хорошо!", null)
                .show()
        }

        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.title = getString(R.string.title_activity_list)
        }

        // Runs after the adapter and layout manager are set on the same RecyclerView.
        setupRecyclerView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed after super.onDestroy; nothing here uses the helper afterwards.
        databaseHelper.close()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.list_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke re-filters through the adapter's filter, which may be null.
                listAdapter.filter?.filter(newText)
                return true
            }
        })

        return true
    }

    fun setupRecyclerView() {

        val rv = findViewById<RecyclerView>(R.id.recycler_view_list)

        val itemClickListener = object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Outside selection mode, a plain tap does nothing.
                if (selectionMode) toggleSelection(position)
            }

            override fun onItemLongClick(view: View?, position: Int) {
                if (!selectionMode) {
                    // Each new selection session starts with a fresh, empty list.
                    selectedIds = mutableListOf()
                    selectionMode = true
                    // Guards against starting a second action mode on top of an open one.
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(this@ListActivity)
                    }
                }
                // The long-pressed item is toggled too, so entering selection mode also selects
                // it.
                toggleSelection(position)
            }
        }

        rv.addOnItemTouchListener(
            RecyclerItemClickListener(
                this,
                rv,
                itemClickListener
            )
        )
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.select_menu, menu)
        // Returning true lets the action mode start with select_menu.
        return true
    }

    fun setupLayoutManager(recyclerView: RecyclerView) {
        recyclerView.layoutManager =
            LinearLayoutManager(this)
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        // False means the menu needed no update.
        return false
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // False means no menu action is handled here.
        return false
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        // Runs however the mode closes, including through clearSelection, so the next long press
        // starts a fresh mode.
        this.actionMode = null
        selectionMode = false
        selectedIds = mutableListOf()
        // An empty list removes every highlight from the adapter.
        listAdapter.setSelectedIds(mutableListOf())
    }
}
