/*
 * Turns the device's Wi-Fi hotspot on or off through WifiManager methods reached by reflection.
 * Before enabling, it switches ordinary Wi-Fi off, and if the switch fails it puts Wi-Fi back as
 * it was.
 */
package com.zenvenix.freewifihotspotportable;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiAPUtils {
    private WifiManager mWifiManager;

    public WifiAPUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    // startSoftAp and stopSoftAp are hidden from the public SDK
    public boolean setAP(boolean enable) {
        // Recorded before any change so that a failed switch can restore Wi-Fi to this state.
        boolean wifiEnabled = mWifiManager.isWifiEnabled();
        boolean done;
        try {
            if (enable) {
                mWifiManager.setWifiEnabled(false);
                done = (Boolean) WifiManager.class.getMethod("startSoftAp", WifiConfiguration.class).invoke(mWifiManager, (Object) null);
            } else {
                done = (Boolean) WifiManager.class.getMethod("stopSoftAp").invoke(mWifiManager);
            }
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the invoked method and wrapped by
            // reflection, lands here and counts as not done.
            Log.i("DEBUG", "hotspot change refused " + e.getCause());
            done = false;
        }
        if (!done) {
            mWifiManager.setWifiEnabled(wifiEnabled);
        }
        return done;
    }

    public void enableWifi() {
        mWifiManager.setWifiEnabled(true);
    }
}
