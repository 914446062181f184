// Stand-in for the phone's Wi-Fi hotspot, which Robolectric's WifiManager does not model:
// the hidden soft AP calls send the broadcasts that a phone sends, and are refused while
// the app-op for modifying system settings is denied.
package com.zenvenix.freewifihotspotportable;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {
    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        return switchAp(12, 13);
    }

    @Implementation
    protected boolean stopSoftAp() {
        return switchAp(10, 11);
    }

    private boolean switchAp(int... states) {
        Context context = RuntimeEnvironment.getApplication();
        if (!Settings.System.canWrite(context)) {
            throw new SecurityException("WRITE_SETTINGS denied");
        }
        for (int state : states) {
            context.sendStickyBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
        }
        return true;
    }
}
