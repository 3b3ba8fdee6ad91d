/*
 * Observable key/value row for data binding that can also carry an action name and an intent
 * string. The two-argument constructor sets key and value and derives the id from the hash of
 * their concatenation. Only the id, key and value setters notify observers; changes to the action
 * fields are silent.
 */
package com.ralbetia.systemtable.view_models;

import androidx.databinding.BaseObservable;

public final class DeviceInfoViewModel extends BaseObservable {
   private int id;
   private String key = "";
   private String value = "";
   private String actionName = "";
   private String actionIntent = "";

   public DeviceInfoViewModel() {
   }

   public DeviceInfoViewModel(String key, String value) {
      this();
      this.setKey(key);
      this.setValue(value);
      // For example, key "a" with value "b" hashes "ab", just like key "ab" with an empty value,
      // so two different rows can get the same id.
      this.setId((key + value).hashCode());
   }

   public final String getActionIntent() {
      return this.actionIntent;
   }

   public final String getActionName() {
      return this.actionName;
   }

   public final int getId() {
      return this.id;
   }

   public final String getKey() {
      return this.key;
   }

   public final String getValue() {
      return this.value;
   }

   public final void setActionIntent(String value) {
      this.actionIntent = value;
   }

   public final void setActionName(String value) {
      this.actionName = value;
   }

   public final void setId(int id) {
      this.id = id;
      this.notifyPropertyChanged(10);
   }

   public final void setKey(String value) {
      this.key = value;
      this.notifyPropertyChanged(12);
   }

   public final void setValue(String value) {
      this.value = value;
      this.notifyPropertyChanged(11);
   }
}
