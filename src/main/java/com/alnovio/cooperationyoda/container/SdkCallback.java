/*
 * Callback chain in which callbacks added later see a value first, and the owner's own onResult
 * runs only when none of them returns true.
 */
package com.alnovio.cooperationyoda.container;

import java.util.ArrayList;
import java.util.List;

public abstract class SdkCallback<T> {
   private List<SdkCallback<T>> callbacks = new ArrayList<SdkCallback<T>>();

   public SdkCallback() {
   }

   /**
    * Example: with A then B added, B is asked first, then A, then this; the owner's return value
    * is ignored.
    */
   public final void onCallback(int requestCode, T value) {
      int index = this.callbacks.size() - 1;

      while(index >= 0) {
         boolean handled = this.callbacks.get(index).onResult(requestCode, value);
         if(handled) {
            return;
         }

         --index;
      }

      this.onResult(requestCode, value);
   }

   protected abstract boolean onResult(int requestCode, T value);

   public void setCallback(SdkCallback<T> sdkcallback) {
      this.callbacks.add(sdkcallback);
   }
}
