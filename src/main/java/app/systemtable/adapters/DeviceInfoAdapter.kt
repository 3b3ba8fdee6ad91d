/*
 * Shows a searchable list of key/value rows in a RecyclerView, where each row has a popup menu
 * that can copy it to the clipboard and a background that marks whether it is selected. The
 * constructor keeps a snapshot of the starting rows in items, while data stays the live observable
 * list that the adapter draws from. Searches run against the snapshot in performFiltering, and
 * publishResults then refills data and redraws. Selection comes from outside through
 * setSelectedIds and is matched against each row's id every time a row is bound.
 */
package app.systemtable.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.RecyclerView

import ui.binding.DeviceItemBinding

import com.ralbetia.systemtable.R
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel

import java.util.Locale

class DeviceInfoAdapter (

    dataSet: ObservableList<DeviceInfoViewModel>,
    private val mContext: Context

) : RecyclerView.Adapter<DeviceInfoAdapter.DeviceInfoViewHolder>(), Filterable {

    /**
     * Snapshot taken at construction that every search reads from, so a wider query brings back
     * rows that an earlier, narrower query removed from data.
     */
    private val items: MutableList<DeviceInfoViewModel>
    private inner class DeviceInfoFilter(private val adapter: DeviceInfoAdapter) : Filter(){

        private var filteredItems: MutableList<DeviceInfoViewModel>
        init {
            filteredItems = ArrayList()
        }

        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // This list is handed out as results.values, so each search fills a new one: the main
            // thread may still be copying the previous one in publishResults.
            filteredItems = ArrayList()
            val results = FilterResults()

            // An empty query restores every snapshot row in its original order.
            if (charSequence.isEmpty()) {
                filteredItems.addAll(items)
            } else {
                // Lowercases with the default locale and strips leading and trailing characters up
                // to space, including control characters; for example "  Model " becomes "model".
                val filter = charSequence.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }

                for (item in items) {
                    // A row matches when its key or its value contains the query, ignoring case; a
                    // null field never matches, so the query "mod" matches a key of "Model".
                    if (item.key?.lowercase(Locale.getDefault())?.contains(filter) == true || item.value?.lowercase(Locale.getDefault())?.contains(filter) == true) {
                        filteredItems.add(item)
                    }
                }
            }

            results.values = filteredItems
            results.count = filteredItems.size

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // Runs on the main thread, clearing the live list and refilling it with the matches
            // before a full redraw.
            data!!.clear()
            data!!.addAll(filterResults.values as ArrayList<DeviceInfoViewModel>)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Created on the first call to getFilter and reused afterwards, so every search goes through
     * this one instance.
     */
    private var filter: DeviceInfoFilter? = null

    /**
     * Ids of rows to draw highlighted; updateBackground compares each bound row's id against this
     * list.
     */
    private var selectedIds: MutableList<Int> = mutableListOf<Int>()

    /**
     * Only this class can reassign the list, but the filter changes its contents, so positions
     * always refer to the rows currently shown.
     */
    var data: ObservableList<DeviceInfoViewModel>? = dataSet
        private set

    private val selectableBackgroundId : Int

    init {
        items = dataSet.toMutableList()
        // Resolved once from the context's theme and reused for every unselected row.
        selectableBackgroundId = resolveSelectableBackground(android.R.attr.selectableItemBackground, mContext)
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class DeviceInfoViewHolder(val binding: DeviceItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DeviceInfoViewModel ) {

            binding.viewModel = item
            binding.executePendingBindings()
        }
    }

    /**
     * The index refers to the current, possibly filtered, contents of data, which are the same
     * positions the RecyclerView reports.
     */
    fun getItem(index: Int) : DeviceInfoViewModel {
        Log.d("MULTISELECT_IND", index.toString())
        return this.data!![index]
    }

    override fun getFilter(): Filter {

        if (filter == null){
            filter = DeviceInfoFilter(this)
        }

        return filter as DeviceInfoFilter
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceInfoViewHolder {

        // Create a new view.
        val binding = DeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceInfoViewHolder(binding)

    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: DeviceInfoViewHolder, position: Int) {
        Log.d(TAG, "Element $position set.")

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        val item: DeviceInfoViewModel = data!![position]
        holder.bind(item)

        val menuButton = holder.binding.deleteButton

        menuButton.setOnClickListener(DeviceInfoClickListener)

        menuButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                //Creating the instance of PopupMenu
                val popup = PopupMenu(mContext, view)

                //Inflating the Popup using xml file
                popup.inflate(R.menu.context_menu)

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener { menuItem ->
                    if (menuItem.itemId == R.id.action_copy) {
                        // For the copy action, the clip text is the key and value joined by ": ",
                        // for example "Model: X1"; a null field is written as "null" by Kotlin
                        // string concatenation.
                        val clipboard =
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(
                            ClipData.newPlainText(
                                "Note",
                                item.key + ": " + item.value
                            )
                        )
                        Toast.makeText(mContext, "Text copied!", Toast.LENGTH_SHORT).show()
                    }
                    // Returning false reports the menu click as not consumed by this listener.
                    false
                }

                popup.show() //showing popup menu
            }

        })

        // Runs on every bind because holders are recycled; without it, a reused view would keep
        // the highlight of the row it showed before.
        updateBackground(holder, item.id)

        return
    }

    private fun updateBackground(holder: DeviceInfoViewHolder, id: Int) {
        // A selected row gets a solid accent colour, while any other row gets the theme's
        // selectable item background.
        if (selectedIds.contains(id)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                /* for Android v4.1 and above */
                holder.binding.itemRoot.background = ColorDrawable(mContext.resources.getColor(R.color.colorAccent))
            } else {
                /* for Android v4.0 and below */
                holder.binding.itemRoot.setBackgroundDrawable(ColorDrawable(mContext.resources.getColor(R.color.colorAccent)))
            }
        } else {
            val d = AppCompatResources.getDrawable(mContext, selectableBackgroundId)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                /* for Android v4.1 and above */
                holder.binding.itemRoot.background = d
            } else {
                /* for Android v4.0 and below */
                holder.binding.itemRoot.setBackgroundDrawable(d)
            }
        }
    }

    /**
     * Resolves a theme attribute, following references, to a drawable resource id; if the theme
     * lacks the attribute, the new TypedValue keeps a resourceId of 0.
     */
    fun resolveSelectableBackground(attrId: Int, context: Context): Int {
        val outValue = TypedValue()
        context.theme.resolveAttribute(attrId, outValue, true)
        return outValue.resourceId
    }

    private object DeviceInfoClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and redraws every row so each highlight
     * is recomputed.
     */
    fun setSelectedIds(selectedIds: MutableList<Int>) {
        this.selectedIds = selectedIds

        notifyDataSetChanged()
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = data!!.size

    companion object {
        private val TAG = "CustomAdapter"
    }
}
