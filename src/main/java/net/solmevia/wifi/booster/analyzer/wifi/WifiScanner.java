/*
 * Two paths work together. A Runnable on the main looper calls startScan and reposts itself every
 * intervalMs while scanning is true, and a receiver for SCAN_RESULTS_AVAILABLE_ACTION passes
 * getScanResults to the listener. The scanning and receiverRegistered flags keep repeated calls
 * from registering twice or starting a second loop. resume must come first, because it sets
 * wifiManager, which both the Runnable and the receiver use.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * While resumed, asks for a Wi-Fi scan every interval and hands each new result list to the
 * listener. Without the location permission it asks for it first; scanning then starts from
 * onPermissionGranted.
 */
public class WifiScanner {

    public interface ScanListener {
        void onScanResultsUpdated(List<ScanResult> scanResults);
    }

    private final int intervalMs;
    private final ScanListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WifiManager wifiManager;
    private boolean scanning;
    private boolean receiverRegistered;

    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                wifiManager.startScan();
                // With 700 ms, scans go at 0, 700, 1400 ms and so on; onPermissionGranted posts
                // the first one at once.
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast reads the results from the manager, not from the Intent.
            listener.onScanResultsUpdated(wifiManager.getScanResults());
        }
    };

    public WifiScanner(int intervalMs, ScanListener listener) {
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    public void resume(Activity activity) {
        // Fetched before the permission branch, so it is already set when scanning starts later
        // from onPermissionGranted.
        wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (PermissionHelper.shouldAskLocationPermission(activity)) {
            PermissionHelper.requestLocationPermission(activity);
        } else {
            onPermissionGranted(activity);
        }
    }

    public void onPermissionGranted(Activity activity) {
        // A second call while registered or scanning does nothing more, so a grant arriving after
        // resume neither doubles the broadcasts nor starts a second scan loop.
        if (!receiverRegistered) {
            activity.registerReceiver(scanReceiver,
                    new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
        if (!scanning) {
            scanning = true;
            handler.post(scanRunnable);
        }
    }

    public void pause(Activity activity) {
        if (receiverRegistered) {
            activity.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
        stop();
    }

    public void stop() {
        scanning = false;
        // Removing the queued run stops the loop at once, rather than leaving a pending post that
        // would find scanning false.
        handler.removeCallbacks(scanRunnable);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }
}
