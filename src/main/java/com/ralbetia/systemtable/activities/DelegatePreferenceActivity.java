/*
 * Lets a framework PreferenceActivity use AppCompat features such as the support action bar by
 * routing content, menu, title and lifecycle calls through one AppCompatDelegate. getDelegate
 * creates the delegate on first use and reuses it afterwards, so every override talks to the same
 * instance. onCreate installs the view factory and creates the delegate before super.onCreate,
 * while the other lifecycle hooks call super first and then forward. Views passed to the
 * setContentView overloads and to addContentView go to the delegate rather than the framework
 * window.
 */
package com.ralbetia.systemtable.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {
   /**
    * One delegate per activity, created in getDelegate and never reassigned.
    */
   private AppCompatDelegate delegate;

   private final AppCompatDelegate getDelegate() {
      if (this.delegate == null) {
         // No AppCompatCallback is passed, so support action mode events are not reported back to
         // this activity.
         this.delegate = AppCompatDelegate.create(this, null);
      }

      return this.delegate;
   }

   public final ActionBar getSupportActionBar() {
      AppCompatDelegate appDelegate = this.getDelegate();
      ActionBar actionBar;
      // The action bar the delegate returns can itself be null, so callers still have to check the
      // result.
      if (appDelegate != null) {
         actionBar = appDelegate.getSupportActionBar();
      } else {
         actionBar = null;
      }

      return actionBar;
   }

   @Override
   public void addContentView(View view, ViewGroup.LayoutParams params) {
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.addContentView(view, params);
      }

   }

   @Override
   public MenuInflater getMenuInflater() {
      AppCompatDelegate appDelegate = this.getDelegate();
      MenuInflater inflater;
      if (appDelegate != null) {
         inflater = appDelegate.getMenuInflater();
      } else {
         inflater = null;
      }

      return inflater;
   }

   @Override
   public void invalidateOptionsMenu() {
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.invalidateOptionsMenu();
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Forwarded after super so the delegate reacts to the configuration the framework has
      // already applied.
      super.onConfigurationChanged(newConfig);
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onConfigurationChanged(newConfig);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // installViewFactory has to run before super.onCreate and before any view is inflated, so
      // AppCompat can substitute its widgets; the delegate's own onCreate also has to come before
      // the framework call.
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.installViewFactory();
      }

      appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onCreate(savedInstanceState);
      }

      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onDestroy();
      }

   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onPostCreate(savedInstanceState);
      }

   }

   @Override
   protected void onPostResume() {
      super.onPostResume();
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onPostResume();
      }

   }

   @Override
   protected void onStop() {
      super.onStop();
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.onStop();
      }

   }

   @Override
   protected void onTitleChanged(CharSequence title, int color) {
      super.onTitleChanged(title, color);
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.setTitle(title);
      }

   }

   @Override
   public void setContentView(int resId) {
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.setContentView(resId);
      }

   }

   @Override
   public void setContentView(View view) {
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.setContentView(view);
      }

   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      AppCompatDelegate appDelegate = this.getDelegate();
      if (appDelegate != null) {
         appDelegate.setContentView(view, params);
      }

   }
}
