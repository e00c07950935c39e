/*
 * Covers MainActivity's shell: toolbar, drawer and tabs, scanning gated by the location permission
 * and the resumed state, the drawer's actions, interstitial pacing, and the back key's steps and
 * exit rules. Each test builds its own activity, and start makes scans find one network but grants
 * nothing, so tests that need scanning call grantLocation first. Time moves only through
 * letTimePass, except for the wall-clock exit window.
 */
package net.solmevia.wifi.booster.analyzer;

import static net.solmevia.wifi.booster.analyzer.WifiDevice.letTimePass;
import static net.solmevia.wifi.booster.analyzer.WifiDevice.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.Collections;

import net.solmevia.wifi.booster.analyzer.wifi.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * -48 dBm gives 104 percent, clamped to 100.
     */
    private final ScanResult home = network("HomeNet", "00:03:93:12:34:56", -48, 2437, "[WPA2-PSK-CCMP][ESS]");

    private MainActivity start() {
        WifiDevice.scanFinds(Collections.singletonList(home));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Robolectric draws no frames, so the drawer opens at once and its closing slide is settled here.
    private static void openDrawer(DrawerLayout drawer) {
        drawer.openDrawer(GravityCompat.START, false);
    }

    /**
     * Moves the clock, then calls computeScroll to let the drawer finish its slide before reading
     * its state.
     */
    private static boolean drawerOpenAfterSlide(DrawerLayout drawer) {
        letTimePass(1000);
        drawer.computeScroll();
        letTimePass(10);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static TabLayout tabs(MainActivity activity) {
        return (TabLayout) activity.findViewById(R.id.tabLayout);
    }

    @Test
    public void opensWithToolbarDrawerAndFourTabs() {
        WifiDevice.grantLocation();
        MainActivity activity = start();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals(1, nav.getHeaderCount());
        assertNotNull(nav.getMenu().findItem(R.id.nav_about));
        TabLayout tabs = tabs(activity);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Booster", "Networks", "Chart", "Apps"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void scansEvery700msOnlyWithLocationPermissionAndWhileResumed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        WifiDevice.scanFinds(Collections.singletonList(home));
        MainActivity activity = controller.setup().get();
        // The request carries PermissionHelper's code 137, since setup found no permission.
        assertEquals(137, shadowOf(activity).getLastRequestedPermission().requestCode);
        letTimePass(1400);
        // Without the grant, the scan loop never started, so no label exists after 1400 ms.
        assertEquals(0, activity.getScanData().getXValues().size());

        WifiDevice.grantLocation();
        activity.onRequestPermissionsResult(137, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        letTimePass(10);
        // The grant posts the first scan at once, so 10 ms brings one label.
        assertEquals(1, activity.getScanData().getXValues().size());
        letTimePass(2100);
        // Scans at 700, 1400 and 2100 ms bring the count to four.
        assertEquals(4, activity.getScanData().getXValues().size());

        controller.pause().stop();
        letTimePass(2100);
        // Pausing unregisters the receiver and stops the loop, so the count stays at four.
        assertEquals(4, activity.getScanData().getXValues().size());
    }

    @Test
    public void drawerAndToolbarActionsDoWhatTheySay() {
        WifiDevice.grantLocation();
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);

        // Settings, how-to-use and about keep the drawer open; help, upgrade and boost close it.
        int[] items = {R.id.nav_setting, R.id.nav_how_to_use, R.id.nav_about,
                R.id.nav_help, R.id.nav_upgrade, R.id.nav_boost};
        for (int i = 0; i < items.length; i++) {
            openDrawer(drawer);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The first three items keep the drawer open and the last three close it.
            assertEquals("item " + i, i < 3, drawerOpenAfterSlide(drawer));
        }
        // Started activities come back newest first.
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), upgrade.getData().toString());
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, ((Intent) help.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        // The boost item is the only one here that counts an interstitial.
        assertEquals(1, WifiDevice.interstitialsShown());

        // About was the last item to open a dialog, so the latest dialog holds its text.
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_about),
                ((MaterialDialog) about).getContentView().getText().toString());
    }

    @Test
    public void toolbarBoostPassesByTheInterstitialPacingThatABoostsEndObeys() {
        WifiDevice.grantLocation();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_boost);
        // The first toolbar boost has already recorded a close, so pacing now blocks an unforced
        // interstitial.
        assertFalse(PermissionHelper.canShowInterstitial(activity));
        shadowOf(activity).clickMenuItem(R.id.action_boost);
        // The second boost still shows one, since only force gets past the pacing that just
        // blocked.
        assertEquals(2, WifiDevice.interstitialsShown());
        activity.onBoostFinished();
        // A boost's end obeys the pacing, so no third interstitial shows.
        assertEquals(2, WifiDevice.interstitialsShown());
    }

    @Test
    public void backClosesDrawerThenStepsLeftThenExitsOnSecondPress() throws Exception {
        WifiDevice.grantLocation();
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        openDrawer(drawer);
        tabs(activity).getTabAt(2).select();

        activity.onBackPressed();
        // The first back press only closes the drawer; the Chart tab stays selected.
        assertFalse(drawerOpenAfterSlide(drawer));
        assertEquals(2, tabs(activity).getSelectedTabPosition());
        // With the drawer closed, each press steps one tab left: 2 to 1, then 1 to 0.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, tabs(activity).getSelectedTabPosition());

        activity.onBackPressed();
        // On the first tab, one press only warns with a toast and keeps the activity.
        assertEquals(activity.getString(R.string.toast_back_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The window is measured on the wall clock, which Robolectric's looper does not move.
        Thread.sleep(2600);
        // 2600 ms is longer than the exit window, so this press counts as a first press again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press inside the window finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutLocationPermissionShowsTheExitDialog() {
        MainActivity activity = start();
        activity.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Without the location permission, back shows the grant dialog instead of stepping or
        // exiting.
        assertEquals(activity.getString(R.string.text_grant_location_permission), dialog.getTitleView().getText().toString());
        // The positive button both requests the permission and opens the app's settings screen,
        // and it keeps the activity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(137, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        for (boolean cancel : Arrays.asList(false, true)) {
            activity = start();
            activity.onBackPressed();
            dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            if (cancel) {
                // Cancelling the dialog counts like the negative button.
                dialog.cancel();
            } else {
                dialog.getActionButton(DialogAction.NEGATIVE).performClick();
            }
            // The finish happens only after the main looper runs, hence the 10 ms step before the
            // check.
            letTimePass(10);
            assertTrue("cancel " + cancel, activity.isFinishing());
        }
    }
}
