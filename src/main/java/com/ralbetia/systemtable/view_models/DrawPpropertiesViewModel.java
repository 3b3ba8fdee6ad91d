/*
 * Holds drawing settings (color, eraser flag, line weight and blur) as an observable bean that
 * binding can watch and that WorkWithDataActivity stores as JSON. The defaults are black, no
 * erase, weight 30 and blur off, and every setter notifies observers.
 */
package com.ralbetia.systemtable.view_models;

import android.graphics.Color;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

public class DrawPpropertiesViewModel extends BaseObservable implements Cloneable, Serializable {
   private int color;
   private boolean erase;
   private int lineWeight;

   private boolean blur;

   public DrawPpropertiesViewModel() {
      this.color = Color.BLACK;
      this.erase = false;
      this.lineWeight = 30;
   }

   public void setBlur(boolean blur) {
      this.blur = blur;
      this.notifyPropertyChanged(4);
   }

   public int getColor() {
      return this.color;
   }

   public void setColor(int color) {
      this.color = color;
      this.notifyPropertyChanged(2);
   }

   public boolean isErase() {
      return this.erase;
   }

   public void setErase(boolean erase) {
      this.erase = erase;
      this.notifyPropertyChanged(1);
   }

   public int getLineWeight() {
      return this.lineWeight;
   }

   public void setLineWeight(int lineWeight) {
      this.lineWeight = lineWeight;
      this.notifyPropertyChanged(8);
   }

   public boolean isBlur() {
      return blur;
   }

   @Override
   public DrawPpropertiesViewModel clone() throws CloneNotSupportedException {
      return (DrawPpropertiesViewModel) super.clone();
   }
}
