/*
 * Turns the hotspot on or off when a broadcast with action "onAction" or "offAction" arrives,
 * typically from the notification button that WifiService builds. A fresh WifiAPUtils is created
 * on each broadcast, so no state carries over between clicks. When setAP reports failure, it sends
 * a "PermissionOn" or "PermissionOff" broadcast instead.
 */
package com.zenvenix.freewifihotspotportable;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class ButtonEvent extends BroadcastReceiver {
    private WifiAPUtils mWifiAPUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        mWifiAPUtils = new WifiAPUtils(context);
        RemoteViews controlPanelView = new RemoteViews(context.getPackageName(), R.layout.notification_enable);
        // Any action other than these two strings falls through with no effect.
        if (intent.getAction().equals("onAction")) {
            if (mWifiAPUtils.setAP(true)) {
                controlPanelView.setTextViewText(R.id.enable, context.getString(R.string.enable));
                clickToTurnOffAP(context);
                Log.i("DEBUG", "hotspot change enable 3s ");
            } else {
                Intent permissionOnIntent = new Intent("PermissionOn");
                context.sendBroadcast(permissionOnIntent);
            }
        } else if (intent.getAction().equals("offAction")) {
            if (mWifiAPUtils.setAP(false)) {
                // Wi-Fi is turned back on only after setAP(false) succeeds, never when the hotspot
                // stays up.
                mWifiAPUtils.enableWifi();
                controlPanelView.setTextViewText(R.id.enable, context.getString(R.string.disable));
                clickToTurnOnAP(context);
                Log.i("DEBUG", "hotspot change disable 3s ");
            } else {
                Intent permissionOffIntent = new Intent("PermissionOff");
                context.sendBroadcast(permissionOffIntent);
            }
        }
    }

    public PendingIntent clickToTurnOffAP(Context context) {
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("offAction");
        // Request code 0 is shared with clickToTurnOnAP, but the different actions keep the two
        // PendingIntents separate.
        return PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent clickToTurnOnAP(Context context) {
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("onAction");
        return PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
