/*
 * Follows two networks from the first scan to the chart tab. The chart holds one label per scan
 * and one line per network, in the list's strongest-first order, and its axis undoes the +100
 * offset. The pick dialog changes which lines are drawn. The last part builds a second activity to
 * show that the pick comes back from preferences rather than from the first activity.
 */
package net.solmevia.wifi.booster.analyzer;

import static net.solmevia.wifi.booster.analyzer.WifiDevice.letTimePass;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.network;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
    private final ScanResult home = network("HomeNet", "00:03:93:12:34:56", -60, 2437, "[WPA2-PSK-CCMP][ESS]");
    /**
     * -50 dBm plots at 50 and -60 at 40, so Office-5G sorts first.
     */
    private final ScanResult office = network("Office-5G", "00:00:0c:ab:cd:ef", -50, 5180, "[WPA2-EAP-CCMP][ESS]");

    @Test
    public void drawsEachPickedNetworkOverTheScansAndKeepsThePick() {
        WifiDevice.grantLocation();
        WifiDevice.scanFinds(Arrays.asList(home, office));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three scans while the chart is hidden, then one with its tab open.
        letTimePass(1410);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        letTimePass(700);

        View page = WifiDevice.page(activity, 2);
        LineChart chart = (LineChart) page.findViewById(R.id.chart);
        LineData data = chart.getData();
        // Scans at 0, 700 and 1400 ms fall within the first 1410 ms, and one more comes at 2100
        // ms, giving four labels.
        assertEquals(4, data.getXVals().size());
        assertEquals(2, data.getDataSets().size());
        // The list sorted the first scan strongest first, and the lines keep that order.
        LineDataSet officeLine = data.getDataSets().get(0);
        assertEquals("Office-5G (00:00:0c:ab:cd:ef)", officeLine.getLabel());
        assertEquals(4, officeLine.getYVals().size());
        for (Entry point : officeLine.getYVals()) {
            // -50 dBm plots at -50 + 100 = 50 on every scan.
            assertEquals(50f, point.getVal(), 0f);
        }
        assertNotEquals(officeLine.getColor(), data.getDataSets().get(1).getColor());
        // The axis shows the plotted value minus 100, undoing the offset: 35 reads as -65 dBm.
        assertEquals("-65", chart.getAxisLeft().getValueFormatter().getFormattedValue(35f, chart.getAxisLeft()));

        page.findViewById(R.id.btnPickNetworks).performClick();
        letTimePass(10);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(WifiDevice.texts(picker.getWindow().getDecorView()).contains("HomeNet (00:03:93:12:34:56)"));
        // Nothing has been picked yet, so the null selection marks every network.
        assertArrayEquals(new Integer[] {0, 1}, picker.getSelectedIndices());
        // Index 1 is HomeNet, the weaker network, listed second.
        picker.setSelectedIndices(new Integer[] {1});
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        letTimePass(700);
        // The new pick shows on the chart after the next scan.
        assertEquals(1, chart.getData().getDataSets().size());
        assertEquals("HomeNet (00:03:93:12:34:56)", chart.getData().getDataSets().get(0).getLabel());

        // The pick outlives the activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        letTimePass(700);
        WifiDevice.page(activity, 2).findViewById(R.id.btnPickNetworks).performClick();
        letTimePass(10);
        // saveSelection wrote the pick to preferences, so the fresh activity shows only HomeNet
        // ticked.
        assertArrayEquals(new Integer[] {1}, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndices());
    }
}
