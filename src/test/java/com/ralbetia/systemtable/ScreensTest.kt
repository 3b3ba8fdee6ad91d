/*
 * Robolectric tests for the settings, about and data screens. The settings test reuses the intent
 * MainActivity starts, so the screen opens the way the menu opens it. The data test recreates the
 * activity and checks what survives through the retained data and the toasts shown on each
 * creation.
 */
package com.ralbetia.systemtable

import android.content.Intent
import android.preference.PreferenceActivity
import android.preference.PreferenceFragment
import android.preference.SwitchPreference
import android.widget.TextView
import com.ralbetia.systemtable.activities.AboutActivity
import com.ralbetia.systemtable.activities.SettingsActivity
import com.ralbetia.systemtable.activities.WorkWithDataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun settingsShowPreferencesAndConsentEntryOpensForm() {
        val main = startMain()
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        val intent = shadowOf(main).nextStartedActivity
        // The settings intent asks PreferenceActivity to show no headers, and exactly one
        // preference fragment is expected.
        assertTrue(intent.getBooleanExtra(PreferenceActivity.EXTRA_NO_HEADERS, false))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        val fragment = settings.fragmentManager.fragments.single() as PreferenceFragment
        assertTrue(fragment.findPreference("default_settings") is SwitchPreference)
        val consent = fragment.findPreference("eu_gdpr_consent")
        assertTrue(consent.isEnabled)

        // The dialog already showing is remembered, so the click on list position 1 must open a
        // new, showing dialog titled Ads consent.
        val shown = ShadowAlertDialog.getLatestAlertDialog()
        fragment.listView.performItemClick(null, 1, 0)
        idle()
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(form !== shown && form.isShowing)
        assertEquals("Ads consent", shadowOf(form).title)
    }

    @Test
    fun aboutShowsVersionGoesUpAndOpensDeveloperPage() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0", about.findViewById<TextView>(R.id.textViewVersion).text)
        // The developer page button is expected to start a market view intent, and the home item
        // finishes the activity.
        about.click("Developer page")
        val page = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("market://dev?id=Example+Developer", page.dataString)
        about.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(about.isFinishing)
    }

    @Test
    fun dataScreenUsesCacheSavedModelAndRetainedFragment() {
        val first = Robolectric.buildActivity(WorkWithDataActivity::class.java).setup()
        assertEquals("Memcache пуст!", ShadowToast.getTextOfLatestToast())
        // retainedData is read by reflection. The assertSame after recreate shows that the new
        // activity got the very same object back, not a new one.
        val data = ReflectionHelpers.getField<Any>(first.get(), "retainedData")
        assertNotNull(data)
        first.recreate()
        assertSame(data, ReflectionHelpers.getField<Any>(first.get(), "retainedData"))
        assertTrue(ShadowToast.showedToast("Объект существует!"))
        // After recreation the restored value is reported in the last toast, which follows the
        // toast reporting that the object exists.
        assertEquals("Восстановленный цвет: -16777216", ShadowToast.getTextOfLatestToast())
    }
}
