/*
 * Wraps an Entity for data binding with a visibility flag that the constructor sets to true. The
 * visibility accessors are private, so only the constructor changes the flag, and replacing the
 * entity through setEntity notifies no observers.
 */
package com.ralbetia.systemtable.view_models;

import androidx.databinding.BaseObservable;

import data.model.Entity;

public final class EntityViewModel extends BaseObservable {
   private boolean visibility;
   private Entity entity;

   public EntityViewModel(Entity entity) {
      super();
      this.entity = entity;
      this.setVisibility(true);
   }

   private final boolean getVisibility() {
      return this.visibility;
   }

   private final void setVisibility(boolean visibility) {
      this.visibility = visibility;
      this.notifyPropertyChanged(3);
   }

   public final Entity getEntity() {
      return this.entity;
   }

   public final void setEntity(Entity e) {
      this.entity = e;
   }
}
