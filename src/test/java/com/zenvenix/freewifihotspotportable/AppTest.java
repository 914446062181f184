/*
 * Robolectric tests that check the activity starts WifiService and that the service's
 * notification, id 1, follows hotspot state broadcasts and switches the hotspot from its button.
 * The helpers idle the main looper so queued broadcasts and notification updates have run. They
 * then inflate the notification's RemoteViews into real views, so that text can be read and the
 * button clicked. ShadowHotspotWifiManager answers the hidden soft AP calls by sending state
 * broadcasts, and it refuses them while the settings-write app-op is denied.
 */
package com.zenvenix.freewifihotspotportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    private Notification notification() {
        // Runs pending main-looper work so that broadcast handling and the notification post are
        // finished before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private View notificationView() {
        // Applies the RemoteViews under a throwaway FrameLayout parent so that ids can be looked
        // up and clicked.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private void assertShows(int status, int button) {
        View view = notificationView();
        assertEquals(app.getString(status), ((TextView) view.findViewById(R.id.speed_wifi)).getText().toString());
        assertEquals(app.getString(button), ((TextView) view.findViewById(R.id.enable)).getText().toString());
    }

    private void pressButton() {
        notificationView().findViewById(R.id.enable).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setHotspot(int state) {
        // Uses the action and extra a phone broadcasts; the assertions read 13 as on and 10 as
        // off.
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
    }

    @Test
    public void mainActivityStartsService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(WifiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationFollowsHotspotState() {
        WifiService service = Robolectric.setupService(WifiService.class);
        setHotspot(13);
        assertShows(R.string.status_on, R.string.disable);
        setHotspot(10);
        assertShows(R.string.status_off, R.string.enable);
        assertEquals(MainActivity.class.getName(), shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
        // After onDestroy, a later on broadcast must leave the notification showing off.
        service.onDestroy();
        setHotspot(13);
        assertShows(R.string.status_off, R.string.enable);
    }

    @Test
    public void buttonSwitchesHotspot() {
        Robolectric.setupService(WifiService.class);
        setHotspot(10);
        pressButton();
        assertShows(R.string.status_on, R.string.disable);
        // Enabling the hotspot turns ordinary Wi-Fi off first.
        assertFalse(wifi.isWifiEnabled());
        pressButton();
        assertShows(R.string.status_off, R.string.enable);
        // A successful setAP(false) leaves Wi-Fi alone, so this checks that the service turns
        // Wi-Fi back on itself.
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void deniedSwitchAsksForPermission() {
        // With this app-op denied, the soft AP call throws a SecurityException, so setAP reports
        // failure.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Robolectric.setupService(WifiService.class);
        setHotspot(10);
        pressButton();
        // The most recent broadcast after the refused switch must carry the PermissionOn action.
        assertEquals("PermissionOn", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        assertShows(R.string.status_off, R.string.enable);
        // Wi-Fi is still on because setAP restored the state it recorded before the failed
        // attempt.
        assertTrue(wifi.isWifiEnabled());
    }
}
