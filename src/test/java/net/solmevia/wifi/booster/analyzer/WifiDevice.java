/*
 * Test helpers that configure Robolectric's shadow WifiManager and permissions for the application
 * the activities run in, and read back views and logs. Scan results and the connection are read by
 * the app when it next scans or is built, so tests set them first. letTimePass is how the tests
 * advance the main looper's clock.
 */
package net.solmevia.wifi.booster.analyzer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part: gives Robolectric's Wi-Fi stand-in networks and a connection, and grants the
 * location permission as a user would.
 */
public class WifiDevice {

    public static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Fills the public fields of a ScanResult made with the no-argument constructor. All other
     * fields keep their defaults.
     */
    public static ScanResult network(String ssid, String bssid, int level, int frequency, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.frequency = frequency;
        result.capabilities = capabilities;
        return result;
    }

    // Networks from a file: one a line, tab-separated SSID, BSSID, level, frequency, capabilities.
    public static List<ScanResult> load(String file) throws IOException {
        List<ScanResult> networks = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 5) {
                networks.add(network(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]));
            }
        }
        return networks;
    }

    public static void scanFinds(List<ScanResult> networks) {
        // The copy keeps later changes to the caller's list out of the shadow's results.
        shadowOf(wifiManager()).setScanResults(new ArrayList<>(networks));
    }

    /**
     * Only the SSID, BSSID and RSSI come from the network. Link speed, MAC and IPv4 address are
     * fixed values. getByAddress throws only for a wrong address length, never for these four
     * bytes.
     */
    public static void connectTo(ScanResult network) throws IOException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(network.SSID);
        shadow.setBSSID(network.BSSID);
        shadow.setRssi(network.level);
        shadow.setLinkSpeed(144);
        shadow.setMacAddress("02:00:00:00:00:00");
        shadow.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 23}));
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    public static void letTimePass(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // How often the ad stand-in showed an interstitial.
    public static int interstitialsShown() {
        // Counts every log line tagged InterstitialAd. Robolectric clears ShadowLog between tests,
        // so the count starts at zero in each test.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    // The view of the pager's page at this position.
    public static View page(MainActivity activity, int position) {
        // Fragments are taken in the fragment manager's order. getView gives null if that fragment
        // has no view yet.
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    public static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // The texts that a person sees in the view: pages of a pager beside the screen are left out.
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // getGlobalVisibleRect is false for a view wholly clipped off screen, such as a pager page
        // beside the current one, so its whole subtree is skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // A TextView with text ends the descent. An empty TextView adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
