/*
 * Robolectric tests for the main screen. They start MainActivity, act through the toolbar menu,
 * buttons, dialogs and billing callbacks, and check the intents it starts, the toasts it shows and
 * what it writes to the default shared preferences, which the context and preferences fields read
 * from the same application. Owned purchases come from the static BillingClient.ownedPurchases
 * list, so the test that fills it clears it again in a finally block.
 */
package com.ralbetia.systemtable

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ui.fragments.InputDialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.ralbetia.systemtable.activities.AboutActivity
import com.ralbetia.systemtable.activities.ListActivity
import com.ralbetia.systemtable.activities.MainActivity
import com.ralbetia.systemtable.activities.SettingsActivity
import com.ralbetia.systemtable.activities.WorkWithDataActivity
import com.ralbetia.systemtable.widgets.TemplateAppWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import ui.binding.ActivityMainBinding

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * These are the same default preferences the activity writes; the ad consent choice and the
     * banner block flag are read back from here.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Runs a toolbar menu action and lets pending work finish. It then returns the next activity
     * intent the activity started, or null when none was started.
     */
    private fun MainActivity.menuAction(id: Int): Intent? {
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * The banner is the first child of the ad container; the nullable cast gives null when the
     * container has no child.
     */
    private fun MainActivity.banner(): AdView? = findViewById<RelativeLayout>(R.id.advContainer).getChildAt(0) as AdView?

    private fun rateDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .filter { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Rate the app" }

    @Test
    fun startShowsToolbarTabsButtonAndMenu() {
        val activity = startMain()
        val tabs = activity.findViewById<TabLayout>(R.id.systemTabs)
        // Tab titles are compared in order, and the pager must hold one page per tab.
        assertEquals(listOf("Device", "System", "Battery", "SoC"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(4, activity.findViewById<ViewPager>(R.id.systemPager).adapter!!.count)
        assertNotNull(activity.findViewById<FloatingActionButton>(R.id.fab))
        assertEquals("System Table", activity.supportActionBar!!.title)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        assertEquals(listOf("Settings", "About", "Remove advertising", "Review"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun optionsMenuOpensScreensStoreAndPurchase() {
        val activity = startMain()
        val settings = activity.menuAction(R.id.action_settings)!!
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        assertEquals(AboutActivity::class.java.name, activity.menuAction(R.id.action_about)!!.component!!.className)
        val store = activity.menuAction(R.id.action_review)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.ralbetia.systemtable", store.dataString)
        // The purchase attempt is expected to end in the error toast in this environment.
        activity.menuAction(R.id.action_remove_advertising)
        assertEquals("Error during purchase!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resumeAsksConsentAndLoadsNonPersonalisedBanner() {
        val activity = startMain()
        val request = ReflectionHelpers.getField<AdRequest>(activity.banner()!!, "request")
        // Before any consent, the banner's request carries the "npa" extra set to "1", which the
        // test name calls non-personalised.
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.advContainer).visibility)

        // The latest dialog is taken as the consent question. Its positive button stores
        // PERSONALIZED, and the next activity's request has no extras bundle at all.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("PERSONALIZED", preferences.getString("advertising_policy", null))
        val next = startMain()
        assertNull(ReflectionHelpers.getField<AdRequest>(next.banner()!!, "request").getNetworkExtrasBundle(AdMobAdapter::class.java))
    }

    @Test
    fun purchaseRemovesBannerAndMenuEntry() {
        val activity = startMain()
        // An OK response, even with an empty purchase list, is expected to set block_banners, drop
        // the banner, hide its container and hide the menu entry.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, mutableListOf())
        idle()
        assertTrue(preferences.getBoolean("block_banners", false))
        assertNull(activity.banner())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.advContainer).visibility)
        assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_remove_advertising).isVisible)
        assertNull(startMain().banner())
    }

    @Test
    fun onlyAnOwnedPurchaseOfTheSkuCountsAsPurchased() {
        // A purchase of some other SKU must not count for block_banners.
        BillingClient.ownedPurchases.add(Purchase("another_sku"))
        try {
            val billing = startMain().billingHelper
            assertFalse(billing.isPurchased("block_banners", false))
            BillingClient.ownedPurchases.add(Purchase("block_banners"))
            // After the matching purchase is added, the call passing true runs before the call
            // passing false is expected to report it.
            billing.isPurchased("block_banners", true)
            assertTrue(billing.isPurchased("block_banners", false))
        } finally {
            // The list is static, so clearing it keeps these purchases out of other tests.
            BillingClient.ownedPurchases.clear()
        }
    }

    @Test
    fun reviewIsRequestedOnSecondStartUnlessTheUserWentToRate() {
        // The first start shows no rate prompt, even after waiting 3000 ms.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(3000)
        first.pause().stop().destroy()
        assertTrue(rateDialogs().isEmpty())

        // This start is destroyed before the wait, so no prompt may appear for it.
        val left = Robolectric.buildActivity(MainActivity::class.java).setup()
        left.pause().stop().destroy()
        idle(3000)
        assertTrue(rateDialogs().isEmpty())
        // use_count is set to 1 in the activity's private preferences, after which the next start
        // is expected to prompt.
        left.get().getPreferences(Context.MODE_PRIVATE).edit().putInt("use_count", 1).commit()

        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(3000)
        // Exactly one rate prompt is shown. Its positive button starts a view intent, which the
        // test takes as the user going to rate.
        rateDialogs().single().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, shadowOf(second.get()).nextStartedActivity.action)
        second.pause().stop().destroy()

        // With use_count raised to 4 after the user went to rate, a new start must add no prompt,
        // so the count of rate dialogs shown across the whole test stays at 1.
        second.get().getPreferences(Context.MODE_PRIVATE).edit().putInt("use_count", 4).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(3000)
        assertEquals(1, rateDialogs().size)
    }

    @Test
    fun layoutButtonsReachTheirHandlers() {
        val activity = startMain()
        activity.click("List")
        assertEquals(ListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.click("Data")
        assertEquals(WorkWithDataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.click("Input dialog")
        // The input dialog fragment is found by its tag "TAG". Its positive button toasts the
        // typed text and its negative button toasts "Negative!".
        var dialog = (activity.supportFragmentManager.findFragmentByTag("TAG") as InputDialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.simple_input_text)!!.setText("typed")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("typed", ShadowToast.getTextOfLatestToast())
        activity.click("Input dialog")
        dialog = (activity.supportFragmentManager.findFragmentByTag("TAG") as InputDialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Negative!", ShadowToast.getTextOfLatestToast())

        activity.click("Simple dialog")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Positive!", ShadowToast.getTextOfLatestToast())
        activity.click("Simple dialog")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Negative!", ShadowToast.getTextOfLatestToast())

        // The binding is taken from the first child of the content view, which is the root the
        // activity's layout was bound to.
        val binding = DataBindingUtil.getBinding<ActivityMainBinding>(activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!
        activity.click("Test binding")
        // The "Test binding" button sets the bound view model's name.
        assertEquals("Hello!", binding.viewModel!!.name)
        activity.click("Add note")
        assertEquals("Fab button pressed!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun widgetButtonUpdatesPlacedWidget() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(TemplateAppWidget::class.java, R.layout.template_app_widget)
        val text = { widgets.getViewFor(id).findViewById<TextView>(R.id.appwidget_text).text.toString() }
        // A placed widget starts with the default appwidget_text string; the button is expected to
        // push "Widget text" to it.
        assertEquals("System Table", text())
        startMain().click("Update widget")
        assertEquals("Widget text", text())
    }
}
