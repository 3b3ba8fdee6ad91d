/*
 * Observable bean with an id, a name and a title, starting with id 1, name "View model" and an
 * empty title. Every setter notifies observers, and the constructor does too because it goes
 * through setId.
 */
package com.ralbetia.systemtable.view_models;

import androidx.databinding.BaseObservable;

public final class MainActivityViewModel extends BaseObservable {
   private int id;
   private String name = "View model";
   private String title = "";

   public MainActivityViewModel() {
      this.setId(1);
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setId(int id) {
      this.id = id;
      this.notifyPropertyChanged(10);
   }

   public final void setName(String value) {
      this.name = value;
      this.notifyPropertyChanged(9);
   }

   public final void setTitle(String value) {
      this.title = value;
      this.notifyPropertyChanged(5);
   }
}
