/*
 * Shows an about screen. onCreate inflates the layout, fills the version text from the package
 * manager, and sets up the action bar with an up arrow that acts as back. navToDeveloperPage first
 * tries a store-app URI and opens a web page if no activity can handle it. Views are fetched
 * through a lazily created id-to-view map, so repeated lookups skip findViewById.
 */
package com.ralbetia.systemtable.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralbetia.systemtable.R;

import java.util.HashMap;

public final class AboutActivity extends AppCompatActivity {
   /**
    * Stays null until the first findCachedViewById call creates it.
    */
   private HashMap<Integer, View> viewCache;

   /**
    * The View parameter is not read; only the two intents are built and started.
    */
   public final void navToDeveloperPage(View view) {
      Intent i;
      try {
         i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=Example+Developer"));
         this.startActivity(i);
      } catch (ActivityNotFoundException e) {
         // No store app installed: open the developer page in a browser instead.
         i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
         this.startActivity(i);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_about);
      // Must come after setContentView, because before that findViewById has no hierarchy to
      // search.
      TextView versionView = (TextView)this.findCachedViewById(R.id.textViewVersion);
      versionView.setText(this.getVersionName());
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setTitle(this.getString(R.string.about));
      }

      actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // android.R.id.home is the up arrow enabled in onCreate; treating it as back returns to the
      // previous screen.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   public final String getVersionName() {
      String result;
      try {
         // If the package lookup fails, the version text is left empty instead of onCreate
         // failing.
         result = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         result = "";
      }

      return result;
   }

   // Looks a view up once and keeps it by id for later calls.
   public View findCachedViewById(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(viewId);
      // A null result is stored too, but get then returns null again, so the next call repeats
      // findViewById; a missing view is never effectively cached.
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }
}
