/*
 * Runs the main screen: a tabbed ViewPager of system sections, a banner ad, an in-app purchase
 * that removes the ad, a review prompt, and a contextual action mode for copying selected items.
 * onCreate binds the layout and view model, builds the pager, counts the launch and creates the
 * consent and billing helpers. onResume then uses those helpers once per instance to decide
 * whether to initialize ads and show a banner. A successful purchase stores a flag, removes the
 * banner and rebuilds the options menu. Selection changes arrive through startActionMode and
 * onSelectionCountChanged, and ending the action mode clears every registered ActionModeFinisher.
 */
package com.ralbetia.systemtable.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceActivity
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.systemtable.adapters.SectionsPagerAdapter
import app.device.BillingManager
import app.device.ConsentManager
import app.device.MapHolder
import app.ui.interfaces.ActionModeFinisher
import app.ui.interfaces.ActionModeConnector
import ui.binding.ActivityMainBinding
import app.ui.fragments.InputDialogFragment
import app.ui.fragments.SystemTabFragment
import app.ui.listeners.SystemFragmentLoadedListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ralbetia.systemtable.R
import com.ralbetia.systemtable.view_models.MainActivityViewModel
import com.ralbetia.systemtable.widgets.TemplateAppWidget
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.Random

/**
 * Registers itself as the input dialog listener, the billing purchase listener and the action mode
 * callback, so those events all return to this instance.
 */
class MainActivity : AppCompatActivity(),
        InputDialogFragment.InputDialogListener,
        PurchasesUpdatedListener,
        ActionMode.Callback,
        ActionModeConnector,
        SystemFragmentLoadedListener {

    private lateinit var datacontext: MainActivityViewModel
    private lateinit var consentHelper: ConsentManager
    /**
     * Assigned in initConsentAndBilling during onCreate, so it must not be read before onCreate
     * has reached that call; onCreateOptionsMenu, onResume and purchase callbacks all depend on
     * it.
     */
    lateinit var billingHelper: BillingManager

    //Swipe views
    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    //Dialogs
    private var fragmentDialog: InputDialogFragment? = null
    /**
     * Non-null only while the contextual action bar is shown; onDestroyActionMode sets it back to
     * null so startActionMode can open a new one.
     */
    private var actionMode: ActionMode? = null
    /**
     * Running total of selected items, built from the deltas passed to onSelectionCountChanged;
     * reaching 0 closes the action mode.
     */
    private var selectedCount = 0

    /**
     * Makes checkAdRemoval do its billing and ad work only on the first onResume of this instance,
     * not on every return to the screen.
     */
    private var billingChecked = false
    /**
     * Lets onSystemFragmentLoaded refresh the current section only for the first loaded fragment,
     * because later changes come through the page listener.
     */
    private var pagerReady = false

    //Banner ad view
    private var bannerAdView: AdView? = null

    //Current fragment
    private var currentSection: SystemTabFragment? = null

    //Admob
    private var consentStatus = ConsentStatus.UNKNOWN

    //Action mode finishers
    private val actionModeFinishers = ArrayList<ActionModeFinisher>()

    //Request review
    private var useCount: Int = 0
    /**
     * Set when the store page is opened and persisted in saveUseCount, so the review prompt is
     * suppressed on later launches.
     */
    private var noRequestReview = false

    /**
     * Runs for each new activity instance, during construction and before onCreate; the created
     * MapHolder is not kept.
     */
    init {
        MapHolder()
    }

    ///////////////////Menu and actions//////////////////////
    /////Menu actions////////
    private fun removeAdvertising() {
        // The billing purchase result comes back asynchronously through onPurchasesUpdated.
        val skuId = getString(R.string.block_banners_sku_id)
        billingHelper.getSkuId(skuId)
        billingHelper.purchase(skuId)
    }

    /**
     * Used by both the menu item and the review prompt's positive button.
     */
    private fun rateApp() {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

        try {
            // Set before startActivity, so the review prompt stays suppressed even when no app can
            // handle the link and the exception is swallowed.
            noRequestReview = true
            startActivity(goToMarket)
        } catch (ex: ActivityNotFoundException) {
        }
    }

    private fun openSettings() {
        val i = Intent(this, SettingsActivity::class.java)
        // These PreferenceActivity extras name the fragment to show and ask for no header list.
        i.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                SettingsActivity.GeneralPreferenceFragment::class.java.name)
        i.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true)
        startActivity(i)
    }

    private fun refreshOptionsMenu() {
        // Makes the framework call onCreateOptionsMenu again, which re-reads the purchase state.
        invalidateOptionsMenu()
    }

    ///////////////////Initializers/////////////////////

    // Asks for a review only on certain launch counts
    private fun scheduleRateDialog(delay: Int) {
        // useCount has already been incremented for this launch in onCreate; for example, a stored
        // count of 4 gives 5 here, so the prompt appears after the delay. Launches 3, 6 or 13 show
        // nothing.
        if ((useCount == 2 || useCount == 5 || useCount == 7 || useCount == 12) && !noRequestReview) {
            Handler().postDelayed({
                // The user may have left or rotated the screen meanwhile; its window is then gone.
                if (isFinishing || isDestroyed) return@postDelayed
                // This@MainActivity is needed because `this` inside the lambda does not refer to
                // the activity.
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setMessage(R.string.please_review)
                builder.setTitle(R.string.request_rate_title)
                // With cancelling disabled, the dialog closes only through one of its two buttons.
                builder.setCancelable(false)

                builder.setPositiveButton(R.string.rate_short, object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        rateApp()
                    }
                })

                builder.setNegativeButton(R.string.cancel, CancelClickListener)
                builder.show()
            }, delay.toLong())
        }
    }

    /**
     * The adapter is kept in a field because onActionItemClicked reads its allText and
     * refreshCurrentSection reads its primary item.
     */
    private fun setupPager() {
        val fragmentManager = this.supportFragmentManager
        sectionsPagerAdapter = SectionsPagerAdapter(this, fragmentManager)

        // Set up the ViewPager with the sections adapter.
        val containerPager = findViewById<ViewPager>(R.id.systemPager)
        containerPager.adapter = sectionsPagerAdapter

        val tabs = findViewById<TabLayout>(R.id.systemTabs)

        // Links the tabs to the pager, so tab taps and swipes stay in sync and the tab titles come
        // from the adapter.
        tabs.setupWithViewPager(containerPager)
    }
    /////Admob/////
    private fun refreshConsent() {
        // The consent result is not used here; consentStatus is read from preferences in
        // initConsentAndBilling.
        consentHelper.loadConsentStatus(null)
    }

    /**
     * Runs from checkAdRemoval only when the ad-removal purchase is not reported, and only after
     * MobileAds.initialize.
     */
    private fun loadBannerAd() {
        val bannerHolder = findViewById<RelativeLayout>(R.id.advContainer)
        bannerHolder.visibility = View.VISIBLE
        bannerAdView = AdView(this)
        bannerAdView?.adSize = AdSize.SMART_BANNER
        findViewById<RelativeLayout>(R.id.advContainer).addView(bannerAdView)
        bannerAdView?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val builder = AdRequest.Builder()
        // An UNKNOWN status is treated like NON_PERSONALIZED: the request carries the AdMob "npa"
        // extra set to "1", which asks for non-personalized ads. Only PERSONALIZED sends a plain
        // request.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED || consentStatus == ConsentStatus.UNKNOWN) {
                val extras = Bundle()
                extras.putString("npa", "1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        val adRequest = builder.build()
        bannerAdView?.loadAd(adRequest)
    }

    /**
     * Does nothing when no banner was loaded. Nulling the field afterwards turns the later pause,
     * resume and destroy calls into no-ops.
     */
    private fun removeBannerAd() {
        if (bannerAdView != null) {
            bannerAdView?.destroy()
            findViewById<RelativeLayout>(R.id.advContainer)?.removeView(bannerAdView)
            val bannerHolder = findViewById<RelativeLayout>(R.id.advContainer)
            bannerHolder.visibility = View.GONE
            bannerAdView = null
        }
    }
    /////Action mode/////
    private fun resetActionMode() {
        // Finishing the mode makes the framework call onDestroyActionMode, which also resets the
        // count and clears the finishers.
        selectedCount = 0
        actionMode?.title = ""
        actionMode?.finish()
    }
    /////Other/////
    private fun initConsentAndBilling() {
        //Init consent helper
        val statusStr = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.advertising_policy), ConsentStatus.UNKNOWN.toString())
        // The stored string must be the exact name of a ConsentStatus constant, because enum
        // valueOf throws for any other value; a missing preference falls back to UNKNOWN.
        consentStatus = ConsentStatus.valueOf(statusStr)
        Log.d("DEBUG_CONSENT", consentStatus.toString())

        consentHelper = ConsentManager(this, getString(R.string.PRIVACY_POLICY_URL))

        //Init billing helper
        billingHelper = BillingManager(this, this)
    }

    private fun readDefaultSettings() {
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.default_settings_key), true)
    }

    /**
     * Runs on each onResume, but the guarded block runs only once because billingChecked is set to
     * true afterwards.
     */
    private fun checkAdRemoval() {
        if (!billingChecked) {
            refreshConsent()
            // A zero delay still defers the work until after onResume has returned, since the
            // posted block runs on a later turn of the main looper.
            Handler().postDelayed({
                val skuId = getString(R.string.block_banners_sku_id)
                billingHelper.getSkuId(skuId)
                // The banner is created only when isPurchased reports false; otherwise MobileAds
                // is never initialized for this instance.
                if (!billingHelper.isPurchased(skuId, true)) {
                    MobileAds.initialize(this@MainActivity,"ca-app-pub-0000000000000000~0000000000")
                    loadBannerAd()
                }
            }, 0L)
        }
        billingChecked = true
    }

    ////////////////////Override methods////////////////

    override fun startActionMode() {
        // The guard prevents a second contextual bar from being started while one is already
        // showing.
        if (actionMode == null) {
            actionMode = startSupportActionMode(this)
        }
    }

    /**
     * Called when a section fragment has loaded; only the first call sets currentSection, because
     * the page listener fires only on page changes and not for the page shown at start.
     */
    override fun onSystemFragmentLoaded() {
        if (!pagerReady) {
            refreshCurrentSection()
            pagerReady = true
        }
    }

    /////Callbacks//////
    fun navToDataActivity(view: View) {
        // Wired as a view click handler, so it must stay public and take a View.
        openActivity(WorkWithDataActivity::class.java)
    }

    fun navToListActivity(view: View) {
        openActivity(ListActivity::class.java)
    }

    fun onAddNoteClick(view: View) {
        Toast.makeText(this, "Fab button pressed!", Toast.LENGTH_LONG).show()
    }

    /////Main methods/////
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: the pager must exist before the page listener is added, and
        // initConsentAndBilling must run before onResume and onCreateOptionsMenu use
        // billingHelper.
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)
        datacontext = MainActivityViewModel()
        setSupportActionBar(binding.toolbar)
        binding.viewModel = datacontext
        datacontext.title = "Datacontext binding title"

        binding.fab.setOnClickListener(EmptyClickListener)
        setupPager()


        fragmentDialog = InputDialogFragment()

        //Observe counts of use
        val sPref = getPreferences(Context.MODE_PRIVATE)
        // Each onCreate counts as one use, and recreating the activity counts again. The new value
        // is written back in onPause.
        useCount = sPref.getInt(getString(R.string.use_count), 0) + 1
        noRequestReview = sPref.getBoolean(getString(R.string.no_request_review), false)

        //На измнение текущей страницы подписываем частичное обновление класса
        binding.contentMain.systemPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                Log.d("PAGER", position.toString())
                refreshCurrentSection()
            }
        })

        initConsentAndBilling()
        // The delay is in milliseconds, so the prompt shows about two seconds after creation on
        // qualifying launches.
        scheduleRateDialog(2000)
    }

    /**
     * Also re-run after a purchase through invalidateOptionsMenu, so the remove-advertising item
     * is hidden once isPurchased reports true.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        val skuId = getString(R.string.block_banners_sku_id)
        billingHelper.getSkuId(skuId)
        val advState = billingHelper.isPurchased(skuId, false)
        val removeAdvertisingButton = menu.findItem(R.id.action_remove_advertising)
        removeAdvertisingButton.isVisible = !advState
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner's resources; this is a no-op if removeBannerAd already cleared it.
        bannerAdView?.destroy()
    }

    //Dialog handlers/////////

    //Get input dialog
    fun onGetFragmentDialog(view: View) {
        // A fresh fragment replaces the one in fragmentDialog each time, and setting listener to
        // this routes its result to onConfirmed or onCancelled.
        val dialog = InputDialogFragment()
        dialog.newInstance(InputDialogFragment.singleMode, "Title")
        dialog.initializeWithText("")
        dialog.listener = this
        this.fragmentDialog = dialog
        this.fragmentDialog!!.show(supportFragmentManager, "TAG")
    }

    //Get simple dialog
    fun onGetSimpleDialogClick(view: View) {
        // Demo dialog: each button only shows a toast, and the dialog closes on its own after
        // either click.
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Hello! I am simple dialog!")
        builder.setTitle("Title")

        builder.setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Toast.makeText(this@MainActivity, "Positive!", Toast.LENGTH_SHORT).show()
            }
        })

        builder.setNegativeButton(R.string.cancel, object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                Toast.makeText(this@MainActivity, "Negative!", Toast.LENGTH_SHORT).show()
            }
        })

        val dialog = builder.create()
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_settings -> openSettings()
            R.id.action_about -> openActivity(AboutActivity::class.java)
            R.id.action_remove_advertising -> removeAdvertising()
            R.id.action_review -> rateApp()
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        //Save use count
        saveUseCount(getString(R.string.use_count), useCount)
        bannerAdView?.pause()
    }

    override fun onResume() {
        super.onResume()
        readDefaultSettings()
        // This must follow super.onResume and the onCreate setup, because it uses consentHelper
        // and billingHelper.
        checkAdRemoval()
        bannerAdView?.resume()
    }

    //Actions if tab switched
    fun refreshCurrentSection() {
        //Update current section
        val adapter = findViewById<ViewPager>(R.id.systemPager).adapter as SectionsPagerAdapter
        // The cast assumes the pager adapter is the SectionsPagerAdapter set in setupPager;
        // currentSection becomes null when the adapter has no primary item.
        currentSection = adapter.primaryItem
        currentSection?.let {
            Log.d("INIT_SELECTOR_PAGER", it.sectionNumber.toString())
        }
    }

    ///////////////////Test method/////////////////////
    fun testBinding(view: View) {
        // A fixed seed of 45 yields the same value on every call.
        datacontext.id = Random(45).nextInt()
        datacontext.name = "Hello!"
    }

    fun updateWidgetClick(view: View) {
        // Demo handler that pushes a fixed text to every placed widget.
        updateWidgets("Widget text")
    }

    //////Billing callbacks////////
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Only an OK response changes state. Cancellation and all other codes just show a toast,
        // so the banner and the menu stay as they are.
        if (responseCode == BillingClient.BillingResponse.OK) {
            val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
            val id = getString(R.string.block_banners_sku_id)
            billingHelper.getSkuId(id)
            // The flag is stored in the default shared preferences under a key equal to the SKU id
            // string.
            editor.putBoolean(id, true).apply()
            removeBannerAd()
            refreshOptionsMenu()
            Toast.makeText(this, "Purchase success!", Toast.LENGTH_SHORT).show()
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            Toast.makeText(this, "You canceled!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "Error during purchase!", Toast.LENGTH_SHORT).show()
        }

    }

    //////Action mode callbacks////////
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The menu comes from select_menu, and returning true lets the mode start.
        mode?.menuInflater?.inflate(R.menu.select_menu, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false means nothing in the menu is changed when the mode is refreshed.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // This is the single place where the mode's state is cleared, whether it ended through
        // resetActionMode or through the user's back or close action.
        actionMode = null
        selectedCount = 0
        // Every finisher registered through addActionModeFinisher is told to drop its selection,
        // so no item stays selected after the bar closes.
        for (actionModeFinisher in actionModeFinishers) {
            actionModeFinisher.clearSelection()
        }
    }

    //////Dialog callbacks////////
    override fun onConfirmed(dialog: InputDialogFragment) {
        // inputText holds what the user entered in the InputDialogFragment opened by
        // onGetFragmentDialog.
        Toast.makeText(this, dialog.inputText, Toast.LENGTH_SHORT).show()
    }

    override fun onCancelled(dialog: InputDialogFragment) {
        Toast.makeText(this, "Negative!", Toast.LENGTH_SHORT).show()
    }

    ////////Selection callback///////
    override fun onSelectionCountChanged(delta: Int) {
        // Deltas may be negative. For example, +1, +1, -1, -1 give titles 1, 2, 1 and then 0, and
        // at 0 the mode is closed.
        selectedCount += delta
        actionMode?.title = selectedCount.toString()
        if (selectedCount == 0) {
            resetActionMode()
        }
    }

    /**
     * Any unhandled item returns false and leaves the mode open, while a handled copy closes it.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_copy -> {
                // The copied text is the adapter's allText, and the toast shows selectedCount
                // before resetActionMode sets it to zero.
                val textList = sectionsPagerAdapter.allText
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("TEXT_COPY", textList)
                clipboard.primaryClip = clip
                Toast.makeText(this, getString(R.string.count_of_copied_elements) + ": " + selectedCount.toString(), Toast.LENGTH_SHORT).show()
            }
            else -> return false
        }
        resetActionMode()
        return true
    }

    //////SHARED PREFERENCES HANDLERS/////
    //Save use count
    private fun saveUseCount(key: String, value: Int) {
        // getPreferences uses a file private to this activity, not the default preferences that
        // hold the purchase and consent values.
        val sPref = getPreferences(Context.MODE_PRIVATE)
        val ed = sPref.edit()
        ed.putInt(key, value)
        ed.putBoolean(getString(R.string.no_request_review), noRequestReview)
        // commit writes synchronously, so both values are on disk before onPause returns.
        ed.commit()
    }
    //////HELPERS///////
    //Open activity
    fun openActivity(activity: Class<out Activity>) {
        // Used for the menu and the navigation buttons; the target class must be an Activity
        // declared in the manifest.
        val intent = Intent(this, activity)
        startActivity(intent)
    }
    //Update widgets
    private fun updateWidgets(text: String) {
        // All placed instances of TemplateAppWidget are updated at once with the given text.
        val manager = AppWidgetManager.getInstance(applicationContext)
        val ids = manager.getAppWidgetIds(ComponentName(this, TemplateAppWidget::class.java))
        // When no widget is placed, nothing is built or updated.
        if (ids.isNotEmpty()) {
            val widget = TemplateAppWidget(text)
            widget.onUpdate(this, manager, ids)
        }
    }
    //////INTERFACE HELPERS/////
    //Actions after action mode close
    fun addActionModeFinisher(actionModeFinisher: ActionModeFinisher) {
        // Finishers are only added and never removed, and all of them are called on each
        // onDestroyActionMode.
        actionModeFinishers.add(actionModeFinisher)
    }
}
