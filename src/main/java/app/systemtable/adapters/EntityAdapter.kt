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

import ui.binding.EntityItemBinding

import com.ralbetia.systemtable.R
import com.ralbetia.systemtable.view_models.EntityViewModel

import java.util.Locale

class EntityAdapter(
    dataSet: ObservableList<EntityViewModel>,
    private val mContext: Context
) : RecyclerView.Adapter<EntityAdapter.EntityViewHolder>(), Filterable {

    private val items: MutableList<EntityViewModel>
    private inner class EntityFilter(private val adapter: EntityAdapter) : Filter(){

        private var filteredItems: MutableList<EntityViewModel>
        init {
            filteredItems = ArrayList()
        }

        override fun performFiltering(charSequence: CharSequence): FilterResults {
            // results.values points at this list, which publishResults may still be copying on the
            // main thread, so each run fills a new one.
            filteredItems = ArrayList()
            val results = FilterResults()

            if (charSequence.isEmpty()) {
                filteredItems.addAll(items)
            } else {
                // Query and fields are lowercased with the default locale, so matching ignores
                // case. A query of only spaces trims to empty, and contains("") then matches every
                // item whose body or title is non-null.
                val filter = charSequence.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }

                for (item in items) {
                    // An item matches when its body or its title contains the query. A null
                    // field never matches.
                    if (item.entity.body?.lowercase(Locale.getDefault())?.contains(filter) == true || item.entity.title?.lowercase(Locale.getDefault())?.contains(filter) == true) {
                        filteredItems.add(item)
                    }
                }
            }

            results.values = filteredItems
            results.count = filteredItems.size

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The results replace the contents of data in place, so the ObservableList given to
            // the constructor changes too. items keeps every entry for later queries.
            data!!.clear()
            data!!.addAll(filterResults.values as ArrayList<EntityViewModel>)
            adapter.notifyDataSetChanged()
        }
    }

    private var filter: EntityFilter? = null

    private var selectedIds: MutableList<Int> = mutableListOf<Int>()

    var data: ObservableList<EntityViewModel>? = dataSet
        private set

    private val selectableBackgroundId : Int

    init {
        // items is a separate copy of dataSet taken once here. Filtering always searches this
        // copy, so each query starts from the full set, not from the rows an earlier query left in
        // data.
        items = dataSet.toMutableList()
        selectableBackgroundId = resolveSelectableBackground(android.R.attr.selectableItemBackground, mContext)
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    class EntityViewHolder(val binding: EntityItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: EntityViewModel ) {
            binding.viewModel = item

            // Applies pending binding changes now rather than on the next frame, so a recycled row
            // does not briefly show the previous item.
            binding.executePendingBindings()
        }
    }

    fun getItem(index: Int) : EntityViewModel {
        return this.data!![index]
    }

    override fun getFilter(): Filter {

        if (filter == null){
            filter = EntityFilter(this)
        }

        return filter as EntityFilter
    }


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntityViewHolder {

            // Create a new view.
            val binding = EntityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EntityViewHolder(binding)

    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: EntityViewHolder, position: Int) {
        Log.d(TAG, "Element $position set.")

        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        val item: EntityViewModel = data!![position]
        holder.bind(item)

        val menuButton = holder.binding.deleteButton

        menuButton.setOnClickListener(EntityClickListener)

        menuButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    //Creating the instance of PopupMenu
                    val popup = PopupMenu(mContext, view)

                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.context_menu)

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener { menuItem ->
                        if (menuItem.itemId == R.id.action_copy) {
                            val clipboard =
                                mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(
                                ClipData.newPlainText(
                                    "Note",
                                    item.entity.title
                                )
                            )
                            Toast.makeText(mContext, "Text copied!", Toast.LENGTH_SHORT).show()
                        }
                        false
                    }

                    popup.show() //showing popup menu
                }

        })

        // This passes the entity id, not the adapter position, so selectedIds must hold ids. A
        // highlighted row stays highlighted when filtering moves it.
        updateBackground(holder, item.entity.id)

        return
    }

    private fun updateBackground(holder: EntityViewHolder, id: Int) {
        if (selectedIds.contains(id)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                /* for Android v4.1 and above */
                holder.binding.itemRoot.background = ColorDrawable(mContext.resources.getColor(R.color.colorAccent))
            } else {
                /* for Android v4.0 and below */
                holder.binding.itemRoot.setBackgroundDrawable(ColorDrawable(mContext.resources.getColor(R.color.colorAccent)))
            }
        } else {
            // Rows are recycled, so an unselected row must be reset to the theme's selectable
            // background. Otherwise it would keep the accent fill from an earlier bind.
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

    fun resolveSelectableBackground(attrId: Int, context: Context): Int {
        val outValue = TypedValue()
        context.theme.resolveAttribute(attrId, outValue, true)
        return outValue.resourceId
    }

    private object EntityClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    /**
     * The list is kept by reference, not copied. Any row's highlight may change, so every row is
     * rebound.
     */
    fun setSelectedIds(selectedIds: MutableList<Int>) {
        this.selectedIds = selectedIds

        notifyDataSetChanged()
    }

    /**
     * items gets the new entry at its end, while data gets it at position, which must lie in
     * 0..data.size. notifyItemInserted redraws only that row.
     */
    fun addItem(newItem: EntityViewModel, position : Int){
        items.add(newItem)
        data!!.add(position, newItem)

        notifyItemInserted(position)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = data!!.size

    companion object {
        private val TAG = "CustomAdapter"
    }
}
