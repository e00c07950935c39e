/*
 * Drives the Booster and Apps tabs of MainActivity under Robolectric, with WifiDevice supplying
 * scans, connection state, time and a count of shown interstitials. Tests start through launch,
 * which grants location before setup so scanning begins without a permission prompt. The checks
 * cover the connection card and its refresh, the not-connected button, the three ways a boost
 * ends, a boost outliving its activity, and how the Apps tab chooses between launching an app and
 * opening its store page.
 */
package net.solmevia.wifi.booster.analyzer;

import static net.solmevia.wifi.booster.analyzer.WifiDevice.letTimePass;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.network;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.page;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BoosterTest {
    /**
     * -60 dBm on 2437 MHz means 80 percent on channel 6, with WPA2 security.
     */
    private final ScanResult home = network("HomeNet", "00:03:93:12:34:56", -60, 2437, "[WPA2-PSK-CCMP][ESS]");

    /**
     * The 10 ms step lets the main looper run the scan that onPermissionGranted posted at once.
     * The controller is returned so a test can drive pause, stop and destroy itself.
     */
    private ActivityController<MainActivity> launch() {
        WifiDevice.grantLocation();
        WifiDevice.scanFinds(Collections.singletonList(home));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        letTimePass(10);
        return controller;
    }

    private MainActivity start() {
        return launch().get();
    }

    /**
     * Assumes the latest dialog is a MaterialDialog; otherwise the cast fails.
     */
    private static String latestDialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    @Test
    public void showsTheConnectionAndRefreshesItsSignal() throws Exception {
        WifiDevice.connectTo(home);
        View page = page(start(), 0);
        // The name is shown in quotes, as the connection reports it.
        assertEquals("\"HomeNet\"", text(page, R.id.txWifiName));
        // (-60 + 100) * 100 / 50 = 80.
        assertEquals("80", text(page, R.id.tx_percentage));
        List<String> texts = WifiDevice.texts(page);
        for (String shown : new String[] {"Signal", "-60 dBm", "IP address", "192.168.1.23", "MAC address",
                "02:00:00:00:00:00", "Link speed", "144 Mbps", "BSSID", "00:03:93:12:34:56"}) {
            assertTrue(shown, texts.contains(shown));
        }

        WifiDevice.connectTo(network("HomeNet", "00:03:93:12:34:56", -90, 2437, ""));
        // Once the clock moves 1800 ms, the card shows the new reading: (-90 + 100) * 100 / 50 =
        // 20.
        letTimePass(1500 + 300);
        assertEquals("20", text(page, R.id.tx_percentage));
        assertTrue(WifiDevice.texts(page).contains("-90 dBm"));
    }

    @Test
    public void withoutConnectionItsButtonTurnsWifiOnAndOpensWifiSettings() {
        // With Wi-Fi off there is no connection, so the page shows the not-connected layout and
        // hides the connected one.
        WifiDevice.wifiManager().setWifiEnabled(false);
        MainActivity activity = start();
        View page = page(activity, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llNotConnectedLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llConnectedLayout).getVisibility());

        page.findViewById(R.id.btnGotoSettings).performClick();
        // ButterKnife takes clicks again once the main looper runs.
        letTimePass(10);
        assertTrue(WifiDevice.wifiManager().isWifiEnabled());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void boostEndsInSuccessOnNetworkChangeOrTimeoutAndInFailureOnCancel() throws Exception {
        WifiDevice.connectTo(home);
        MainActivity activity = start();
        View boost = page(activity, 0).findViewById(R.id.btnDoYourMagic);

        boost.performClick();
        assertEquals(activity.getString(R.string.boost_dialog_title), latestDialogTitle());
        // Within 1500 ms of starting, the boost has shown its one interstitial while the boost
        // dialog is up.
        letTimePass(1500);
        assertEquals(1, WifiDevice.interstitialsShown());
        // A network state change during the boost ends it in success.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        letTimePass(10);
        assertEquals(activity.getString(R.string.boost_done_title), latestDialogTitle());

        boost.performClick();
        // With no network change, 19.5 s of time ends the boost by timeout, and that also counts
        // as success.
        letTimePass(19_500);
        assertEquals(activity.getString(R.string.boost_done_title), latestDialogTitle());

        // Pressing the dialog's negative button ends the boost in failure at once.
        boost.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(activity.getString(R.string.boost_failed_title), latestDialogTitle());
        // The boost's end obeys the pacing of the interstitial that the first boost showed.
        letTimePass(1500);
        assertEquals(1, WifiDevice.interstitialsShown());
    }

    @Test
    public void leavingWhileABoostRunsEndsItQuietly() throws Exception {
        WifiDevice.connectTo(home);
        ActivityController<MainActivity> controller = launch();
        page(controller.get(), 0).findViewById(R.id.btnDoYourMagic).performClick();
        // Tears the activity down mid-boost; moving past the timeout afterwards must show no
        // interstitial.
        controller.pause().stop().destroy();
        letTimePass(19_500);
        assertEquals(0, WifiDevice.interstitialsShown());
    }

    @Test
    public void appsTabOpensTheAppOrItsStorePageAndLogsIt() {
        MainActivity activity = start();
        View page = page(activity, 3);
        assertEquals(activity.getString(R.string.app_1_title), text(page.findViewById(R.id.app_1), R.id.txTitle));

        // app_0 has no launcher entry, so launch falls back to its market: store page, and the
        // click is logged under the Answers tag with the package.
        page.findViewById(R.id.app_0).performClick();
        assertEquals("market://details?id=com.example.promo.first",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals("App opened {pcg=com.example.promo.first}", ShadowLog.getLogsForTag("Answers").get(0).msg);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.promo.second");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.promo.second";
        info.activityInfo.name = "com.example.promo.second.Main";
        // Registering a launcher activity for the package makes getLaunchIntentForPackage return
        // an Intent, so the app itself starts instead of its store page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        page.findViewById(R.id.app_1).performClick();
        assertEquals("com.example.promo.second.Main",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
