/*
 * Shows one tab of device information as a list. On the first onCreateView it picks an info
 * provider from the tab title at index sectionNumber - 1 and loads it, using ErrorInfo if loading
 * throws. It then fills a DeviceInfoAdapter and wires item touches to a selection mode run through
 * the activity's ActionModeConnector. The host activity must implement
 * SystemFragmentLoadedListener and ActionModeConnector and be a MainActivity, since onCreateView
 * casts it to each. A provider with a positive refresh interval gets a timer that calls refresh on
 * every tick until onDestroy cancels it.
 */
package app.ui.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.info.BatteryInfo
import app.device.info.CpuInfo
import app.device.info.DeviceInfo
import app.device.info.ErrorInfo
import app.device.info.SystemInfo
import app.systemtable.adapters.DeviceInfoAdapter
import app.systemtable.adapters.TabTitles
import app.ui.interfaces.ActionModeConnector
import app.ui.interfaces.ActionModeFinisher
import app.core.table.providers.InfoProvider
import app.ui.listeners.RecyclerItemClickListener
import app.ui.listeners.SystemFragmentLoadedListener
import com.ralbetia.systemtable.R
import com.ralbetia.systemtable.activities.MainActivity
import com.ralbetia.systemtable.view_models.DeviceInfoViewModel

/**
 * Class to show system information for each section in main activity.
 */
class SystemTabFragment : Fragment(), ActionModeFinisher {

    // the fragment initialization parameters, e.g. ARG_SECTION_NUMBER
    var sectionNumber = -1
        private set

    // supplies the recycler view with the device info corresponding to the tab
    lateinit var adapter: DeviceInfoAdapter
        private set
    var recyclerView: RecyclerView? = null
        private set

    /**
     * Set after the first onCreateView, so later calls skip inflation and setup and return the
     * cached rootView, keeping the adapter, timer and selection.
     */
    private var viewCreated = false
    private var pendingSelection = false
    private var selectionMode = false
    /**
     * Holds item ids, not adapter positions; a new list replaces it whenever selection starts or
     * is cleared, and the adapter is handed the list after each change.
     */
    private var selectedIds: MutableList<Int> = ArrayList()
    private var sectionContent: InfoProvider? = null
    private lateinit var actionModeConnector: ActionModeConnector

    // manages timer to refresh ui
    private lateinit var uiTimer: CountDownTimer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!viewCreated) {
            rootView = inflater.inflate(R.layout.fragment_tabbed_sample, container, false)
            val args = arguments
            if (args != null) {
                setSectionNumber(args.getInt(ARG_SECTION_NUMBER))
            }

            // get device info model for this fragment
            if (activity != null) {
                // Section numbers start at 1, since the title list is indexed with sectionNumber -
                // 1. A title matching none of the four cases leaves sectionContent null, which
                // gives an empty list and no timer.
                when (TabTitles.getTitles()[sectionNumber - 1]) {
                    R.string.battery -> sectionContent = BatteryInfo(activity!!)
                    R.string.device -> sectionContent = DeviceInfo(activity!!)
                    R.string.soc -> sectionContent = CpuInfo(activity!!)
                    R.string.system -> sectionContent = SystemInfo(activity!!)
                }
                // If the chosen provider's loadInfo throws, ErrorInfo takes its place; ErrorInfo's
                // own loadInfo runs outside the try.
                try {
                    sectionContent?.loadInfo()
                } catch (ex: Exception) {
                    sectionContent = ErrorInfo(activity!!)
                    sectionContent?.loadInfo()
                }
                setupRecycler(rootView!!, sectionContent?.getItems())
                (activity as SystemFragmentLoadedListener).onSystemFragmentLoaded()
                actionModeConnector = activity as ActionModeConnector
                setupItemTouch(recyclerView)
                (activity as MainActivity).addActionModeFinisher(this)

                // Only a positive interval starts the timer; zero or less means the tab is never
                // refreshed.
                if (sectionContent != null && sectionContent!!.refreshInterval > 0) {
                    startUiTimer(sectionContent!!.refreshInterval)
                }
            }
        }
        viewCreated = true
        return rootView
    }

    /**
     * Keeps adapter order and writes one "key: value" line per selected item. For example,
     * selecting only an item with key Model and value X gives "Model: X" plus a line separator. No
     * selection or null data gives an empty string.
     */
    val selectedSummary: String
        get() {
            val selectedItems = adapter.data?.filter {
                selectedIds.contains(it.id)
            }
            val builder = StringBuilder()
            if (selectedItems != null) {
                for (item in selectedItems) {
                    builder.appendln(item.key + ": " + item.value)
                }
            }
            return builder.toString()
        }

    /**
     * Replaces the list instead of emptying it, then passes the new list to the adapter so
     * highlighted rows are cleared.
     */
    override fun clearSelection() {
        selectionMode = false
        pendingSelection = false
        selectedIds = ArrayList()
        adapter.setSelectedIds(selectedIds)
    }

    // adds or removes an item to the selection
    private fun toggleSelection(position: Int) {
        val item = adapter.getItem(position)
        // A null item leaves both the selection and the reported count unchanged.
        if (item != null) {
            val selectionSize = selectedIds.size
            if (selectedIds.contains(item.id)) selectedIds.remove(item.id) else selectedIds.add(
                item.id
            )
            // Reports the change in count rather than the total. With 2 items selected, removing
            // one leaves 1 and reports -1; adding one reports +1.
            actionModeConnector.onSelectionCountChanged(selectedIds.size - selectionSize)
            adapter.setSelectedIds(selectedIds)
        }
    }

    private fun setSectionNumber(sectionNumber: Int) {
        this.sectionNumber = sectionNumber
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The refresh timer lives as long as the fragment, not its view, which the pager may detach.
        if (::uiTimer.isInitialized) uiTimer.cancel()
    }

    private var rootView: View? = null

    private fun startUiTimer(interval: Long) {
        // With Long.MAX_VALUE as the total time the countdown does not end in practice, so onTick
        // fires every interval milliseconds, and onFinish does nothing.
        uiTimer = object : CountDownTimer(Long.MAX_VALUE, interval) {
            override fun onTick(millisUntilFinished: Long) {
                sectionContent?.refresh()
            }

            override fun onFinish() {
            }
        }
        uiTimer.start()
    }

    private fun setupItemTouch(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            val activity = this.activity!!
            val clickListener: RecyclerItemClickListener.OnItemClickListener = object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Plain taps toggle items only in selection mode; otherwise they are ignored.
                    if (selectionMode) {
                        toggleSelection(position)
                    }
                }

                override fun onItemLongClick(view: View?, position: Int) {
                    // The first long press starts a fresh selection and the action mode, and the
                    // toggle below then selects the pressed item. Inside selection mode a long
                    // press toggles just like a tap.
                    if (!selectionMode) {
                        selectedIds = ArrayList()
                        selectionMode = true
                        actionModeConnector.startActionMode()
                    }
                    toggleSelection(position)
                }
            }
            recyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(
                    activity,
                    recyclerView,
                    clickListener
                )
            )
        }
    }

    /**
     * build the main recycler view for display of device specifications
     */
    private fun setupRecycler(rootView: View, input: List<DeviceInfoViewModel>?) {
        // The provider's items are copied into a new list for the adapter; null input leaves the
        // list empty.
        val dataSet = ObservableArrayList<DeviceInfoViewModel>()
        recyclerView = rootView.findViewById(R.id.system_recycler_view_list)
        if (input != null) dataSet.addAll(input)
        adapter = DeviceInfoAdapter(dataSet, activity!!)
        recyclerView?.adapter = adapter
        val layoutManager = LinearLayoutManager(activity!!)
        recyclerView?.layoutManager = layoutManager
    }

    companion object FACTORY {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Int): SystemTabFragment {
            val fragment = SystemTabFragment()
            val args = Bundle()
            // Kept in the arguments bundle so the number survives fragment recreation;
            // onCreateView reads it back.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }

        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"
    }
}
