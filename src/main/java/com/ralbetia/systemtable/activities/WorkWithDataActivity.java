/*
 * Keeps data across activity instances in three ways: a static LruCache, a fragment found by tag,
 * and a view model stored as Gson JSON in the activity's private preferences. onCreate shows a
 * toast saying whether the cache holds a draft, restores the view model or creates a default one,
 * then finds or adds the fragment and reads its data. onDestroy reverses this. It saves the view
 * model, writes the data back to the fragment, and stores a draft object in the cache, so a later
 * instance in the same process finds it.
 */
package com.ralbetia.systemtable.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.fragments.RetainFragment;
import com.google.gson.Gson;

import com.ralbetia.systemtable.R;
import com.ralbetia.systemtable.view_models.DrawPpropertiesViewModel;

public final class WorkWithDataActivity extends AppCompatActivity {
   public static final WorkWithDataActivity.Companion Companion = new WorkWithDataActivity.Companion();
   /**
    * Static, so it outlives each activity instance; the first constructor call creates it.
    */
   private static LruCache<String, Object> memCache;
   private RetainFragment<Object> retainFragment;
   private Object retainedData;
   private DrawPpropertiesViewModel viewModel;

   public WorkWithDataActivity() {
      // Runs at construction, before onCreate, so memCache is already set when onCreate reads it.
      this.initMemCache();
   }

   private final void initMemCache() {
      if (WorkWithDataActivity.memCache == null) {
         // An eighth of the maximum heap, in kilobytes.
         int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
         // For example, a heap limit of 268435456 bytes gives 262144, and an eighth of that sets
         // the cache size to 32768.
         int cacheSize = maxMemory / 8;
         WorkWithDataActivity.memCache = new LruCache<>(cacheSize);
      }

   }

   private final void initRetainFragment() {
      FragmentManager fm = this.getSupportFragmentManager();
      // A fragment already registered under this tag is reused rather than a second one being
      // added.
      Fragment found = fm.findFragmentByTag("RETAIN_DATA");
      // Anything found under the tag that is not a RetainFragment is treated as absent, and a new
      // fragment replaces it.
      RetainFragment<Object> fragment = found instanceof RetainFragment ? (RetainFragment<Object>)found : null;
      if (fragment == null) {
         fragment = new RetainFragment<>();
         FragmentTransaction ft = fm.beginTransaction();
         ft.add(fragment, "RETAIN_DATA");
         // commit is asynchronous, so the fragment may not be attached yet; setData works on the
         // instance directly.
         ft.commit();
         fragment.setData(new Object());
      }
      this.retainFragment = fragment;

   }

   private final void restoreViewModel() {
      Gson jsonConverter = new Gson();
      // getPreferences gives a file private to this activity class, so only its instances share
      // SAVED_PROPS.
      SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
      String json = sharedPreferences.getString("SAVED_PROPS", "");
      if (json != "") {
         // Gson fills the fields from the JSON written by saveViewModel, and the restored color is
         // then shown in a toast.
         this.viewModel = jsonConverter.fromJson(json, DrawPpropertiesViewModel.class);
         StringBuilder builder = (new StringBuilder()).append("Восстановленный цвет: ");
         DrawPpropertiesViewModel restored = this.viewModel;
         // String.valueOf of a null Integer gives the text null, so the toast still appears when
         // parsing yields no object.
         String color = String.valueOf(restored != null ? Integer.valueOf(restored.getColor()) : null);
         Toast toast = Toast.makeText(this, builder.append(color).toString(), Toast.LENGTH_LONG);
         toast.show();
      }

   }

   private final void saveViewModel() {
      Gson jsonConverter = new Gson();
      SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      String json = jsonConverter.toJson(this.viewModel);
      editor.putString("SAVED_PROPS", json);
      // commit writes synchronously, so the JSON is stored before onDestroy continues.
      editor.commit();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_work_with_data);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setTitle("Working with data");
      }

      actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      LruCache<String, Object> cache = WorkWithDataActivity.memCache;
      // A draft exists only if an earlier instance in this process has already run onDestroy.
      Object draft = cache != null ? cache.get("DRAFT") : null;
      String message = "Объект существует!";
      if (draft == null) {
         message = "Memcache пуст!";
      }

      Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
      toast.show();
      // Restoring before the null check lets a saved model take precedence over the default one.
      this.restoreViewModel();
      if (this.viewModel == null) {
         this.viewModel = new DrawPpropertiesViewModel();
      }

      this.initRetainFragment();
      RetainFragment<Object> fragment = this.retainFragment;
      Object data = null;
      if (fragment != null) {
         data = fragment.getData();
      }

      this.retainedData = data;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Saving happens on every destroy, so the next onCreate restores the most recent settings.
      this.saveViewModel();
      RetainFragment<Object> fragment = this.retainFragment;
      if (fragment != null) {
         fragment.setData(this.retainedData);
      }

      LruCache<String, Object> cache = WorkWithDataActivity.memCache;
      if (cache != null) {
         // A fresh placeholder is stored under DRAFT; onCreate only checks that it is present.
         cache.put("DRAFT", new Object());
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Has a private constructor and no members; its only instance is the static Companion field.
    */
   public static final class Companion {
      private Companion() {
      }
   }
}
