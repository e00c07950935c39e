/*
 * Drives MainActivity and WifiDetailActivity under Robolectric with three fixed scan results,
 * checking the networks list, its status panel, the interstitial pacing and the detail screen.
 * Each test first sets the simulated Wi-Fi through WifiDevice (permission, scan results,
 * connection) and only then builds the activity, so the first scan the app reads already holds
 * them. letTimePass then moves the main looper's clock so that work the app posted or delayed gets
 * to run. Views are read from the pager's page at position 1, the networks tab.
 */
package net.solmevia.wifi.booster.analyzer;

import static net.solmevia.wifi.booster.analyzer.WifiDevice.letTimePass;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.network;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.page;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The fixed phone-sized screen gives the RecyclerView room to lay out every row, so getChildAt
 * finds all three.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NetworksTest {
    /**
     * Levels -50, -60 and -75 dBm sit on the scale RulesTest checks (-100 dBm is 0, -50 dBm is
     * 100), giving 100, 80 and 50 percent. Cafe's 2300 MHz falls in no channel.
     */
    private final ScanResult home = network("HomeNet", "00:03:93:12:34:56", -60, 2437, "[WPA2-PSK-CCMP][ESS]");
    private final ScanResult office = network("Office-5G", "00:00:0c:ab:cd:ef", -50, 5180, "[WPA2-EAP-CCMP][ESS]");
    private final ScanResult cafe = network("Cafe", "02:11:22:33:44:55", -75, 2300, "[ESS]");

    /**
     * connectTo can throw IOException, hence the throws clause on every caller.
     */
    private MainActivity startOnNetworksTab() throws Exception {
        WifiDevice.grantLocation();
        // Handed over weakest-first, so the strongest-first order checked later comes from the
        // app's own sort, not from this list.
        WifiDevice.scanFinds(Arrays.asList(cafe, home, office));
        WifiDevice.connectTo(home);
        // setup() runs create, start, resume and visible, so the activity is on screen when this
        // returns. The 10 ms afterwards lets the first scan land before the tab is picked, and the
        // 700 ms after the switch lets the page be laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        letTimePass(10);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        letTimePass(700);
        return activity;
    }

    @Test
    public void listsNetworksStrongestFirstWithTheirDetails() throws Exception {
        MainActivity activity = startOnNetworksTab();
        RecyclerView list = (RecyclerView) page(activity, 1).findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());

        View first = list.getChildAt(0);
        // The title is the SSID, two spaces, then the security in brackets. WPA2-EAP-CCMP is shown
        // as WPA2.
        assertEquals("Office-5G  [WPA2]", text(first, android.support.design.R.id.title));
        assertEquals("00:00:0c:ab:cd:ef", text(first, R.id.tx_bssid));
        // Vendor comes from the BSSID prefix 00:00:0c, as RulesTest shows for the upper-case form.
        assertEquals("Cisco Systems, Inc", text(first, android.support.design.R.id.text2));
        // 5180 MHz is printed in GHz with three decimals, followed by its channel.
        assertEquals("5.180 GHz, channel 36", text(first, R.id.tx_frequency));
        // -50 dBm is the top of the scale, so both the text and the donut read 100.
        assertEquals("100", text(first, R.id.tx_percentage));
        assertEquals(100, ((DonutProgress) first.findViewById(R.id.donut)).getProgress());
        // Office is not the network given to connectTo, so it has no connected mark. HomeNet,
        // second by signal, has it.
        assertEquals(View.GONE, first.findViewById(R.id.img_connected).getVisibility());

        View second = list.getChildAt(1);
        assertEquals("HomeNet  [WPA2]", text(second, android.support.design.R.id.title));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_connected).getVisibility());

        // An unknown vendor is an empty line, and an unknown channel leaves the channel out.
        View third = list.getChildAt(2);
        assertEquals("Cafe  [Open]", text(third, android.support.design.R.id.title));
        assertEquals("", text(third, android.support.design.R.id.text2));
        assertEquals("2.300 GHz", text(third, R.id.tx_frequency));
        // -75 dBm is halfway up the scale.
        assertEquals("50", text(third, R.id.tx_percentage));
    }

    @Test
    public void firstScanFillsTheListWhileItsTabIsHidden() {
        WifiDevice.grantLocation();
        WifiDevice.scanFinds(Collections.singletonList(home));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        letTimePass(10);
        RecyclerView list = (RecyclerView) page(activity, 1).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // Later scans leave the hidden, filled list as it is.
        WifiDevice.scanFinds(Arrays.asList(home, office));
        letTimePass(700);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "ar-w360dp-h640dp")
    public void listFillsUnderALocaleWithOtherDigits() throws Exception {
        MainActivity activity = startOnNetworksTab();
        assertEquals(3, ((RecyclerView) page(activity, 1).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void statusPanelShowsNoNetworksWifiOffAndMissingPermission() throws Exception {
        MainActivity activity = startOnNetworksTab();
        View page = page(activity, 1);
        WifiDevice.scanFinds(Collections.<ScanResult>emptyList());
        // The Wi-Fi stand-in announces no empty scan of its own; the system would.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        letTimePass(10);
        assertEquals(View.GONE, page.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(activity.getString(R.string.status_no_networks), text(page, R.id.status_message));
        assertEquals(View.GONE, page.findViewById(R.id.status_button).getVisibility());

        // Wi-Fi is switched off before a second activity is built, so that activity reads the off
        // state during setup. The first activity is left alone and its page is no longer read.
        WifiDevice.wifiManager().setWifiEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        page = page(controller.get(), 1);
        assertEquals(activity.getString(R.string.status_wifi_off), text(page, R.id.status_message));
        TextView button = (TextView) page.findViewById(R.id.status_button);
        assertEquals(activity.getString(R.string.btn_enable_wifi), button.getText().toString());
        // The click turns Wi-Fi on in the shadow manager, and the button immediately shows the
        // enabling label.
        button.performClick();
        assertTrue(WifiDevice.wifiManager().isWifiEnabled());
        assertEquals(activity.getString(R.string.btn_enabling_wifi), button.getText().toString());

        // A missing permission comes before Wi-Fi being off.
        WifiDevice.wifiManager().setWifiEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The activity is not recreated, so page is still this fragment's view. The status is only
        // seen to change after this pause and resume.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.status_no_permission), text(page, R.id.status_message));
    }

    @Test
    public void tappingARowOpensTheDetailAfterTheInterstitial() throws Exception {
        MainActivity activity = startOnNetworksTab();
        RecyclerView list = (RecyclerView) page(activity, 1).findViewById(R.id.recycler_view);
        // Row 1 is HomeNet, second by signal.
        list.getChildAt(1).performClick();
        assertEquals(1, WifiDevice.interstitialsShown());
        // getNextStartedActivity removes the intent from the queue. Here it is kept to build the
        // detail screen later.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The next pick comes within the pacing, so it opens without an interstitial.
        list.getChildAt(0).performClick();
        assertEquals(1, WifiDevice.interstitialsShown());
        // Taken off the queue only so it does not linger.
        shadowOf(activity).getNextStartedActivity();

        // Built from the first intent, so the detail screen describes HomeNet.
        ActivityController<WifiDetailActivity> controller = Robolectric.buildActivity(WifiDetailActivity.class, intent).setup();
        WifiDetailActivity detail = controller.get();
        letTimePass(10);
        assertEquals("HomeNet", detail.getSupportActionBar().getTitle());
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Title and text pairs for the six rows in order. 2437 MHz gives channel 6, and the vendor
        // comes from the 00:03:93 prefix.
        String[] expected = {"BSSID", "00:03:93:12:34:56", "Vendor", "Apple, Inc.", "Security", "WPA2",
                "Capabilities", "[WPA2-PSK-CCMP][ESS]", "Frequency", "2.437 GHz", "Channel", "6"};
        assertEquals(6, rows.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[2 * i], text(rows.getChildAt(i), android.support.design.R.id.title));
            assertEquals(expected[2 * i + 1], text(rows.getChildAt(i), android.support.design.R.id.text));
        }
        assertEquals("-60 dBm", text(detail.getWindow().getDecorView(), R.id.tx_dbm));
        // -60 dBm is 40 dB above the -100 dBm floor, which is 80 on the 0 to 100 scale.
        assertEquals("80", text(detail.getWindow().getDecorView(), R.id.tx_percentage));

        // A later scan moves the donut; a scan without the network shows it lost.
        WifiDevice.scanFinds(Collections.singletonList(network("HomeNet", "00:03:93:12:34:56", -90, 2437, "[WPA2]")));
        letTimePass(700);
        assertEquals("-90 dBm", text(detail.getWindow().getDecorView(), R.id.tx_dbm));
        assertEquals(20, ((DonutProgress) detail.findViewById(R.id.donut)).getProgress());
        WifiDevice.scanFinds(Collections.singletonList(office));
        // With HomeNet absent from the scan, 400 ms is enough for the screen to switch from the
        // donut to the lost notice.
        letTimePass(400);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tx_network_lost).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.donut_layout).getVisibility());

        // recreate keeps the starting intent, so the title comes back and the activity is not
        // finishing.
        detail = controller.recreate().get();
        assertEquals("HomeNet", detail.getSupportActionBar().getTitle());
        assertFalse(detail.isFinishing());

        // Up leads to MainActivity; the system, not Robolectric, would then bring it forward.
        assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), detail.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
