/*
 * Starts WifiService each time the activity is created; no layout of its own is set here.
 */
package com.zenvenix.freewifihotspotportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, WifiService.class));
    }
}
