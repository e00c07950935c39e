/*
 * A scan goes in through update, which records each network's level by BSSID and appends a time
 * label to xValues. updateEntry then adds one point per series at the newest x index, and
 * finishUpdate trims the history and drops silent networks. With finish false, the caller must
 * call updateEntry for every entry and then finishUpdate itself. The selection set is static and
 * shared by all instances, and PermissionHelper fills it.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.net.wifi.ScanResult;

import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The chart's scan history: one x value a scan and, for each network (keyed by BSSID), one point a
 * scan at its level + 100. A network missing from a scan gets its point at the floor, and only the
 * latest MAX_SCANS scans are kept.
 */
public class ScanResultCache {
    private static final int MAX_SCANS = 60;
    // The plotted value of -100 dBm, the weakest level drawn.
    private static final float FLOOR = 0;

    // The keys picked for the chart, or null while nothing has been picked: then all are drawn.
    static Set<String> selection;

    public static class Series {
        public String label;
        public final List<Entry> values = new ArrayList<>();
    }

    private final List<String> xValues = new ArrayList<>();
    private final Map<String, Series> series = new LinkedHashMap<>();
    private final Map<String, Integer> latestLevels = new HashMap<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public static boolean isSelected(String key) {
        // A null selection means nothing has been picked, so every key counts as selected.
        return selection == null || selection.contains(key);
    }

    /**
     * Takes a scan. With finish set, every series gets its point at once, as when the chart draws.
     */
    public void update(List<ScanResult> scanResults, boolean finish) {
        // Cleared first so that a network absent from this scan has no level and updateEntry plots
        // it at FLOOR.
        latestLevels.clear();
        for (ScanResult result : scanResults) {
            Series entry = series.get(result.BSSID);
            if (entry == null) {
                entry = new Series();
                series.put(result.BSSID, entry);
            }
            // The label follows the latest SSID seen for the BSSID, while the LinkedHashMap keeps
            // series in first-seen order.
            entry.label = result.SSID + " (" + result.BSSID + ")";
            latestLevels.put(result.BSSID, result.level);
        }
        xValues.add(timeFormat.format(new Date()));
        // The label is added before any point, so the points land at index xValues.size() - 1, the
        // scan just taken.
        if (finish) {
            for (Map.Entry<String, Series> entry : entries()) {
                updateEntry(entry);
            }
            finishUpdate();
        }
    }

    public List<String> getXValues() {
        return xValues;
    }

    public Collection<Map.Entry<String, Series>> entries() {
        return series.entrySet();
    }

    public int size() {
        return series.size();
    }

    // Adds the network's point for the latest scan.
    public void updateEntry(Map.Entry<String, Series> entry) {
        Integer level = latestLevels.get(entry.getKey());
        // A level of -60 dBm plots at 40 and -50 at 50; -120 would give -20 and is raised to 0.
        float value = level == null ? FLOOR : Math.max(FLOOR, level + 100);
        entry.getValue().values.add(new Entry(value, xValues.size() - 1));
    }

    /**
     * Drops the oldest scan once more than MAX_SCANS are kept, and the networks that the kept
     * scans no longer show.
     */
    public void finishUpdate() {
        // Trimming starts on the 61st scan and then drops exactly one label per update, keeping
        // 60.
        boolean trim = xValues.size() > MAX_SCANS;
        if (trim) {
            xValues.remove(0);
        }
        Iterator<Series> it = series.values().iterator();
        while (it.hasNext()) {
            List<Entry> values = it.next().values;
            boolean seen = false;
            for (Iterator<Entry> points = values.iterator(); points.hasNext(); ) {
                Entry point = points.next();
                // Points at index 0 belong to the dropped scan; the rest shift down one so they
                // keep lining up with xValues.
                if (trim && point.getXIndex() == 0) {
                    points.remove();
                    continue;
                }
                if (trim) {
                    point.setXIndex(point.getXIndex() - 1);
                }
                // A series counts as seen when a kept point is above FLOOR. A series with no
                // points at all, such as one whose updateEntry has not yet run, is removed too.
                seen |= point.getVal() > FLOOR;
            }
            if (!seen) {
                it.remove();
            }
        }
    }
}
