/*
 * Keeps one process-wide network state (NONE, WIFI or MOBILE) in a static field. init fills it and
 * then refreshes it on each CONNECTIVITY_ACTION broadcast, handing the new value to every
 * registered observer. The query methods ask ConnectivityManager again on each call and fall back
 * to the cached field only while no context is known. Observers get the broadcast-driven updates
 * only after init has run once with a context.
 */
package com.zalvodex.guorentong.myapplication.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.NetStateObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device's current network state (none, Wi-Fi or mobile) and tells registered observers
 * when a connectivity broadcast changes it.
 */
public class NetStateManager {

    public enum NetState { NONE, WIFI, MOBILE }

    public static NetState netState = NetState.NONE;

    private static Context appContext;
    private static final List<NetStateObserver> observers = new ArrayList<>();

    public static void init(Context context) {
        // The application context is kept because this static field outlives any single activity.
        appContext = context.getApplicationContext();
        netState = readState();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                netState = readState();
                // Iterating over a copy lets an observer register another one during the callback
                // without a ConcurrentModificationException.
                for (NetStateObserver observer : new ArrayList<>(observers)) {
                    observer.onNetStateChanged(netState);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void register(NetStateObserver observer) {
        // Registering the same observer twice is ignored, so each observer gets one call per
        // change.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** 0 without a network, else 1 on Wi-Fi and 2 on mobile data. */
    public static int getNetworkType(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // The result is the enum ordinal, so reordering NetState would change the numbers callers
        // receive.
        return readState().ordinal();
    }

    public static boolean isNetworkConnected() {
        return readState() != NetState.NONE;
    }

    public static boolean isWifiConnected() {
        return readState() == NetState.WIFI;
    }

    private static NetState readState() {
        if (appContext == null) {
            return netState;
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end up as NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }
}
