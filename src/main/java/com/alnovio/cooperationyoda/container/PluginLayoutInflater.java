/*
 * LayoutInflater whose cloneInContext returns itself, so a clone keeps the context it was built
 * with instead of taking the new one.
 */
package com.alnovio.cooperationyoda.container;

import android.content.Context;
import android.view.LayoutInflater;

public class PluginLayoutInflater extends LayoutInflater {
   public PluginLayoutInflater(Context context) {
      super(context);
   }

   public PluginLayoutInflater(LayoutInflater original, Context newContext) {
      super(original, newContext);
   }

   @Override
   public LayoutInflater cloneInContext(Context newContext) {
      return this;
   }
}
