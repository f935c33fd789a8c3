package com.alnovio.cooperationyoda.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the start that PluginBaseActivity sends under its action and starts the activity named
 * by realClassName in the host, with the start's extras and flags.
 */
public class PluginProxyActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.startActivity(new Intent().setClassName(this, this.getIntent().getStringExtra("realClassName"))
            .putExtras(this.getIntent()).addFlags(this.getIntent().getFlags()));
      this.finish();
   }
}
