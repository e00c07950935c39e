/*
 * Small app-wide helpers that share one private preferences file. That file holds the last
 * interstitial close time, which canShowInterstitial compares with the clock, and the chart pick,
 * which saveSelection writes and the constructor reads back into ScanResultCache.selection so it
 * outlives the activity. The location request goes out with LOCATION_REQUEST_CODE. Vendor names
 * come from a raw tab-separated table that is read once per process and kept in a static map.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.solmevia.wifi.booster.analyzer.R;

/**
 * Asks for the location permission, paces the interstitial, names the maker of a BSSID and keeps
 * the networks picked for the chart.
 */
public class PermissionHelper {
    /**
     * The tests check that requests carry 137, so any change must be matched wherever the
     * permission result is checked.
     */
    public static final int LOCATION_REQUEST_CODE = 137;
    // An interstitial shows at most once in this time.
    private static final long INTERSTITIAL_INTERVAL_MS = 3 * 60 * 1000;
    private static final String PREFS = "wifi_analyzer";
    private static final String KEY_LAST_INTERSTITIAL = "last_interstitial_closed";
    private static final String KEY_SELECTION = "chart_selection";

    private static Map<String, String> vendors;
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context.getApplicationContext();
        // Constructing a helper restores the saved pick; with nothing saved, the default null
        // means every network is drawn.
        ScanResultCache.selection = prefs(this.context).getStringSet(KEY_SELECTION, null);
    }

    public static boolean shouldAskLocationPermission(Activity activity) {
        return !PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
    }

    public static boolean canShowInterstitial(Context context) {
        long lastClosed = prefs(context).getLong(KEY_LAST_INTERSTITIAL, 0);
        // With no close recorded, the stored 0 makes the gap the whole clock time, so the first ad
        // may show. A close at time t blocks until t + 180000 ms: at t + 179999 this is false, and
        // at t + 180000 it is true.
        return System.currentTimeMillis() - lastClosed >= INTERSTITIAL_INTERVAL_MS;
    }

    static void recordInterstitialClosed(Context context) {
        prefs(context).edit().putLong(KEY_LAST_INTERSTITIAL, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The maker's name for the BSSID's first three bytes, or null when the table does not know it.
     */
    public String getVendor(String bssid) {
        if (bssid == null || bssid.length() < 8) {
            return null;
        }
        // Only the first eight characters count: 00:03:93:12:34:56 gives 00:03:93, then 000393.
        // Lowercase hex is uppercased, so table keys must be uppercase to match.
        return vendors().get(bssid.substring(0, 8).replace(":", "").toUpperCase());
    }

    private synchronized Map<String, String> vendors() {
        // The map is static and filled only while null, so the table is read once for all helpers.
        // After an IOException the entries read so far stay, and no second read happens.
        if (vendors == null) {
            vendors = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.oui_vendors), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split("\t", 2);
                    // Lines that start with # and lines with no tab are skipped. Only the first
                    // tab splits a line, so a name may hold tabs.
                    if (!line.startsWith("#") && parts.length == 2) {
                        vendors.put(parts[0], parts[1]);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return vendors;
    }

    /**
     * Keeps the keys at the chosen positions as the networks drawn on the chart.
     */
    public void saveSelection(String[] keys, Integer[] which) {
        Set<String> selection = new HashSet<>();
        for (Integer position : which) {
            // Each position must index into keys. Repeated positions collapse in the set, and the
            // in-memory pick changes right after the write is queued.
            selection.add(keys[position]);
        }
        prefs(context).edit().putStringSet(KEY_SELECTION, selection).apply();
        ScanResultCache.selection = selection;
    }
}
