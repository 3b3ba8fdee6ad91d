/*
 * A settings screen that shows an up arrow, reports multi-pane only on extra-large screens and
 * hosts a general preferences fragment. The fragment loads the general preferences and keeps the
 * consent entry disabled until the consent status callback reports true. Clicking that entry then
 * shows the consent form. An up press in the fragment finishes the whole activity. The companion
 * holds a change listener that copies new values into summaries or switch states.
 */
package com.ralbetia.systemtable.activities

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import app.device.ConsentManager
import com.ralbetia.systemtable.R

class SettingsActivity : DelegatePreferenceActivity() {

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar()
    }

    override fun onIsMultiPane(): Boolean {
        return isMultiPane(this)
    }

    override fun isValidFragment(fragmentName: String): Boolean {
        // Returns true only for these two class names and false for every other fragment name.
        return PreferenceFragmentCompat::class.java.name == fragmentName
                || GeneralPreferenceFragment::class.java.name == fragmentName
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class GeneralPreferenceFragment: android.preference.PreferenceFragment() {
        /**
         * Set in onCreate before the click listener is attached, so the listener always finds it
         * initialised.
         */
        private lateinit var consentHelper: ConsentManager

        fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.pref_general)
            setHasOptionsMenu(true)
            // The !! throws if pref_general has no preference with this key. The entry starts
            // disabled so it cannot be clicked before the status arrives.
            val consentPreference = findPreference("eu_gdpr_consent")!!
            consentPreference.isEnabled = false

            consentHelper = ConsentManager(activity, getString(R.string.PRIVACY_POLICY_URL))
            // Only a true result enables the entry; on false it stays disabled for the life of the
            // fragment.
            consentHelper.loadConsentStatus {
                if (it)
                    consentPreference.isEnabled = true
            }

            consentPreference.setOnPreferenceClickListener {
                consentHelper.buildConsentForm().show()
                return@setOnPreferenceClickListener true
            }
        }
        override fun onOptionsItemSelected(item: MenuItem): Boolean {

            val id = item.itemId
            // The up arrow enabled in setupActionBar closes the whole activity. This only arrives
            // here because setHasOptionsMenu(true) is set.
            if (id == android.R.id.home) {
                activity.finish()
                return true
            }

            return super.onOptionsItemSelected(item)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

    }

    companion object {
        private val SummaryUpdateListener =
                Preference.OnPreferenceChangeListener { preference, value ->
                    val summary = value.toString()

                    if (preference is ListPreference) {
                        // List preferences keep their summary.
                    } else if (preference is SwitchPreference) {
                        // A switch gets the value cast to Boolean, and the cast throws if another
                        // type arrives.
                        preference.isChecked = value as Boolean
                    } else if (preference != null) {
                        preference.summary = summary
                    }

                    // Returning true accepts the change for every preference type.
                    true
                }

        private fun isXLargeScreen(context: Context): Boolean {
            // The mask keeps only the size bits, so a large layout (3) gives false and an
            // extra-large layout (4) gives true.
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE
        }

        fun isMultiPane(context: Context): Boolean {
            return isXLargeScreen(context)
        }
    }
}
