/*
 * Keeps an ongoing notification in sync with the hotspot state. onCreate registers
 * wifiInfoReceiver for WIFI_AP_STATE_CHANGED, and onDestroy unregisters it. Each broadcast that
 * carries extras goes to onHotspotStateChanged. That method reads the state and calls
 * setupEnableNotification, which repaints one notification. Its button fires the "onAction" or
 * "offAction" broadcast that ButtonEvent matches, so each state change swaps the button to the
 * opposite action.
 */
package com.zenvenix.freewifihotspotportable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class WifiService extends Service {
    private NetworkInfo mNetworkInfo;
    private Handler handler;
    private int countDisconnect, countConnect;
    private String onAction = "onAction";
    private String offAction = "offAction";

    public void onHotspotStateChanged(Intent intent) {
        try {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                // 10 = hotspot disabled, 13 = hotspot enabled
                int state = intent.getIntExtra("wifi_state", 0);
                // A missing extra yields 0 and gets no branch, like any value other than 10 or 13.
                // The current notification then stays as it was, and only the state is logged.
                if (state == 10) {
                    setupEnableNotification(getString(R.string.app_name) ,getString(R.string.status_off), getString(R.string.enable), onAction);
                } else if (state == 13) {
                    Log.i("DEBUG", "hotspot enable " + action);
                    setupEnableNotification(getString(R.string.app_name) ,getString(R.string.status_on), getString(R.string.disable), offAction);
                }
                Log.i("DEBUG", "state " + state);
            }
        } catch (Exception e) {
            // Any exception thrown while reading the intent falls back to the "off" notification,
            // so the button then offers to enable.
            Log.i("DEBUG", "wifi change catch outner ");
            setupEnableNotification(getString(R.string.app_name) ,getString(R.string.status_off), getString(R.string.enable), onAction);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which registers
        // the receiver again through onCreate.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();
        countConnect = 0;
        countDisconnect = 0;
        IntentFilter mWifiStateFilter = new IntentFilter();
        mWifiStateFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // This registration must stay paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(wifiInfoReceiver, mWifiStateFilter);
    }

    public void setupEnableNotification(String titlename, String status , String button , String actionString) {
        Intent enableAction;
        enableAction = new Intent(actionString);
        enableAction.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and no flags, an existing PendingIntent with the same action is
        // reused unchanged. The "on" and "off" actions still get distinct ones.
        PendingIntent mPendingEnableAction = PendingIntent.getBroadcast(this, 0, enableAction, 0);
        RemoteViews controlPanelView = new RemoteViews(getPackageName(), R.layout.notification_enable);
        controlPanelView.setTextViewText(R.id.wifi_name, titlename);
        controlPanelView.setTextViewText(R.id.speed_wifi, status);
        controlPanelView.setTextViewText(R.id.enable, button);
        controlPanelView.setOnClickPendingIntent(R.id.enable, mPendingEnableAction);
        Notification.Builder mBuilderClickEvent = new Notification.Builder(this);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 keeps this activity PendingIntent apart from the broadcast one above.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotificationClickEvent = mBuilderClickEvent.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.wifi_icon)
                .setTicker(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_MAX)
                .setContent(controlPanelView)
                .build();
        // These flags stop the user from clearing the notification while the service runs.
        mNotificationClickEvent.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mNotificationClickEvent.defaults |= Notification.DEFAULT_LIGHTS;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 1 makes each call replace the same notification rather than add another.
        notificationManager.notify(1, mNotificationClickEvent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(wifiInfoReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver wifiInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Intents with no extras are dropped before the state is read.
            if (extras != null)
                onHotspotStateChanged(intent);
        }
    };
}
