/*
 * Unit tests, run under Robolectric for a Context and resources, for the wifi package's rules:
 * signal percentage, channel and security from SignalLevel, vendor lookup and the saved network
 * selection through PermissionHelper, and the chart history in ScanResultCache. The cache tests
 * feed scans through update, then read back the x labels and one Series per BSSID. They also
 * compare the two ways a scan can be applied.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import static net.solmevia.wifi.booster.analyzer.WifiDevice.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * In the cache these levels become 40 and 25, which is the level plus 100, not the 80 and 50
     * that toPercentage gives.
     */
    private final ScanResult home = network("HomeNet", "00:03:93:12:34:56", -60, 2437, "");
    private final ScanResult cafe = network("Cafe", "02:11:22:33:44:55", -75, 2412, "");

    @Test
    public void signalPercentRunsFromMinus100To50DbmAndIsClamped() {
        // Pairs of dBm and expected percent. -75 is halfway between -100 and -50, and -120 and -30
        // show the clamp at both ends.
        int[][] cases = {{-100, 0}, {-75, 50}, {-50, 100}, {-120, 0}, {-30, 100}};
        for (int[] c : cases) {
            assertEquals(c[1], SignalLevel.toPercentage(c[0]));
        }
    }

    @Test
    public void channelsOfBothBandsAndUnknownFrequencies() {
        // Channels 1 to 13 run from 2412 to 2472 MHz in 5 MHz steps, and 2484 MHz is channel 14.
        // In the 5 GHz band, 5180 and 5825 map to 36 and 165. Frequencies outside these give -1.
        int[][] cases = {{2412, 1}, {2472, 13}, {2484, 14}, {5180, 36}, {5825, 165}, {2300, -1}, {5955, -1}};
        for (int[] c : cases) {
            assertEquals(c[0] + " MHz", c[1], SignalLevel.getChannel(c[0]));
        }
    }

    @Test
    public void authTypeIsTheStrongestSecurityNamed() {
        // The strongest named security wins whatever its place in the string, and RSN counts as
        // WPA2. Only ESS, or null, is Open.
        assertEquals("WPA2", SignalLevel.getAuthType("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]"));
        assertEquals("WPA2", SignalLevel.getAuthType("[RSN-PSK-CCMP][ESS]"));
        assertEquals("WPA", SignalLevel.getAuthType("[WPA-PSK-TKIP][ESS]"));
        assertEquals("WEP", SignalLevel.getAuthType("[WEP][ESS]"));
        assertEquals("Open", SignalLevel.getAuthType("[ESS]"));
        assertEquals("Open", SignalLevel.getAuthType(null));
    }

    @Test
    public void vendorComesFromTheBssidsFirstThreeBytes() {
        // Only the first three bytes are matched, in either letter case. An unknown prefix, a
        // BSSID too short to hold one, or null gives null.
        PermissionHelper lookup = new PermissionHelper(RuntimeEnvironment.getApplication());
        assertEquals("Apple, Inc.", lookup.getVendor("00:03:93:12:34:56"));
        assertEquals("Cisco Systems, Inc", lookup.getVendor("00:00:0C:AB:CD:EF"));
        assertNull(lookup.getVendor("02:11:22:33:44:55"));
        assertNull(lookup.getVendor("00:03"));
        assertNull(lookup.getVendor(null));
    }

    @Test
    public void cacheAddsAPointAScanAndFloorsNetworksMissingFromIt() {
        ScanResultCache cache = new ScanResultCache();
        // Two scans give two x labels. Cafe is missing from the second scan, so it gets a 0 point
        // rather than being removed. Each series then has one point per x index, numbered from 0.
        cache.update(Arrays.asList(home, cafe), true);
        cache.update(Collections.singletonList(home), true);
        assertEquals(2, cache.getXValues().size());
        assertEquals(2, cache.size());
        List<Float> homeValues = new ArrayList<>();
        List<Float> cafeValues = new ArrayList<>();
        for (Map.Entry<String, ScanResultCache.Series> entry : cache.entries()) {
            List<Float> values = entry.getKey().equals(home.BSSID) ? homeValues : cafeValues;
            for (Entry point : entry.getValue().values) {
                values.add(point.getVal());
                assertEquals(values.size() - 1, point.getXIndex());
            }
        }
        assertEquals(Arrays.asList(40f, 40f), homeValues);
        assertEquals(Arrays.asList(25f, 0f), cafeValues);
    }

    @Test
    public void drawingTheChartLeavesTheCacheAsAHiddenChartDoes() {
        ScanResultCache hidden = new ScanResultCache();
        ScanResultCache drawn = new ScanResultCache();
        // update with true fills every series itself. With false, the caller must pass each entry
        // to updateEntry and then call finishUpdate. Both paths must end with the same networks
        // and series lengths after each scan.
        for (List<ScanResult> scan : Arrays.asList(Arrays.asList(home, cafe), Collections.singletonList(cafe))) {
            hidden.update(scan, true);
            drawn.update(scan, false);
            for (Map.Entry<String, ScanResultCache.Series> entry : drawn.entries()) {
                drawn.updateEntry(entry);
            }
            drawn.finishUpdate();
        }
        assertEquals(hidden.size(), drawn.size());
        for (Map.Entry<String, ScanResultCache.Series> entry : hidden.entries()) {
            assertEquals(entry.getValue().values.size(), seriesOf(drawn, entry.getKey()).values.size());
        }
    }

    private static ScanResultCache.Series seriesOf(ScanResultCache cache, String key) {
        for (Map.Entry<String, ScanResultCache.Series> entry : cache.entries()) {
            if (entry.getKey().equals(key)) {
                return entry.getValue();
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void historyKeepsSixtyScansAndDropsNetworksGoneFromThem() {
        ScanResultCache cache = new ScanResultCache();
        cache.update(Arrays.asList(home, cafe), true);
        // The 61st update pushes the first scan out, leaving 60 x labels. Cafe was in none of the
        // 60 kept scans, so it is dropped. The remaining points are renumbered from 0 to 59.
        for (int i = 0; i < 60; i++) {
            cache.update(Collections.singletonList(home), true);
        }
        assertEquals(60, cache.getXValues().size());
        assertEquals(1, cache.size());
        List<Entry> values = cache.entries().iterator().next().getValue().values;
        assertEquals(60, values.size());
        assertEquals(0, values.get(0).getXIndex());
        assertEquals(59, values.get(59).getXIndex());
    }

    @Test
    public void everyNetworkIsSelectedUntilAPickIsSavedWhichOutlivesARestart() {
        Context context = RuntimeEnvironment.getApplication();
        new PermissionHelper(context);
        assertTrue(ScanResultCache.isSelected("any"));
        new PermissionHelper(context).saveSelection(new String[] {"a", "b", "c"}, new Integer[] {0, 2});
        ScanResultCache.selection = null;
        new PermissionHelper(context);
        assertTrue(ScanResultCache.isSelected("a"));
        assertFalse(ScanResultCache.isSelected("b"));
        assertTrue(ScanResultCache.isSelected("c"));
    }
}
