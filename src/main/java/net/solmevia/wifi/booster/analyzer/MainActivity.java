/*
 * Runs the main screen: a navigation drawer, a tabbed ViewPager of fragments and a WifiScanner
 * that reports to this activity through onScanResultsUpdated. Each scan goes to the network list
 * fragment and into a ScanResultCache, which the chart fragment draws from when its tab is
 * selected. Fragments reach the scanner's WifiManager, the cache and receiver registration through
 * the host methods at the end. The scanner is created in onCreate, then resumed, paused and
 * stopped with the activity's lifecycle. Picking a network may show an interstitial ad first, then
 * opens WifiDetailActivity with the chosen ScanResult.
 */
package net.solmevia.wifi.booster.analyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.solmevia.wifi.booster.analyzer.wifi.ActivityLauncher;
import net.solmevia.wifi.booster.analyzer.wifi.AdManager;
import net.solmevia.wifi.booster.analyzer.wifi.PermissionHelper;
import net.solmevia.wifi.booster.analyzer.wifi.ScanResultCache;
import net.solmevia.wifi.booster.analyzer.wifi.WifiScanner;
import net.solmevia.wifi.booster.analyzer.adapters.MainPagerAdapter;
import net.solmevia.wifi.booster.analyzer.fragments.ChartFragment;
import net.solmevia.wifi.booster.analyzer.fragments.NetworkListFragment;

public class MainActivity extends AppCompatActivity
        implements WifiScanner.ScanListener, ChartFragment.ChartHost, NetworkListFragment.NetworkListHost {

    /**
     * Filled by ButterKnife.bind in onCreate and then looked up again by the same id in
     * setupDrawer.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @Bind(R.id.nav_view)
    NavigationView mNavView;

    private MainPagerAdapter pagerAdapter;
    private WifiScanner scanner;
    private ScanResultCache scanResultCache;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Starting at 0 means the first back press on the first tab can never count as the second
     * press of a pair.
     */
    private long lastBackPressTime = 0;
    private AdManager adManager;
    private boolean swipeHintShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the views are set up; the receiver methods at the end
        // report caught exceptions through it.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the bound views are looked up in the layout inflated
        // there.
        ButterKnife.bind(this);
        scanResultCache = new ScanResultCache();
        // Passing this as the listener routes every scan to onScanResultsUpdated, which depends on
        // tabLayout and pagerAdapter being set by the calls below.
        scanner = new WifiScanner(700, this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupDrawer(toolbar);
        setupViewPager();
        swipeHintShown = false;
        adManager = new AdManager(this);
    }

    private void setupDrawer(Toolbar toolbar) {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavView = (NavigationView) findViewById(R.id.nav_view);
        mNavView.inflateHeaderView(R.layout.nav_header_main);
        // Returning true always marks the item as selected; the drawer is closed only when
        // handleMenuItem returns true.
        mNavView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(
                            @NonNull MenuItem menuItem) {
                        if (handleMenuItem(menuItem.getItemId())) {
                            mDrawer.closeDrawers();
                        } // else keep the menu
                        return true;
                    }
                });
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
    }

    /**
     * Returns false for settings, how-to-use and about, so the drawer stays open behind the
     * launched screen. Help, upgrade, boost and any unlisted id keep the default true, which
     * closes it.
     */
    private boolean handleMenuItem(int itemId) {
        boolean ret = true;
        switch (itemId) {
            case R.id.nav_setting:
                ActivityLauncher.openSettings(this);
                ret = false;
                break;

            case R.id.nav_help:
                ActivityLauncher.openHelp(this);
                break;

            case R.id.nav_upgrade:
                ActivityLauncher.openUpgrade(this);
                break;

            case R.id.nav_how_to_use:
                ActivityLauncher.openHowToUse(this);
                ret = false;
                break;

            case R.id.nav_about:
                ActivityLauncher.openAbout(this);
                ret = false;
                break;

            case R.id.nav_boost:
                // Passes true here and from the toolbar boost action; onBoostFinished makes the
                // same call with false.
                adManager.showBoost(this, true);
                break;
        }
        return ret;
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to four pages on each side of the current one alive. The fragment getters used
        // below are still null-checked before use.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new MainPagerAdapter(this, viewPager.getId());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == R.id.action_boost) {
            adManager.showBoost(this, true);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onScanResultsUpdated(List<ScanResult> scanResults) {
        // Tab 1 is treated as the list and tab 2 as the chart. On tab 0 both flags are false, so
        // the list is filled only while empty and the chart is not redrawn.
        int pos = tabLayout.getSelectedTabPosition();
        updateListFragment(scanResults, pos == 1);
        updateChartFragment(scanResults, pos == 2);
    }

    private void updateListFragment(List<ScanResult> scanResults, boolean currentPage) {
        NetworkListFragment listFragment = pagerAdapter.getNetworkListFragment();
        if (listFragment != null) {
            // A visible list is always refreshed; a hidden one is filled only while it holds no
            // networks. Otherwise it keeps its earlier networks until its tab is selected.
            if (currentPage || (listFragment.getNetworkCount() == 0)) {
                pagerAdapter.getNetworkListFragment().updateNetworks(scanResults);
                // swipeHintShown is reset only in onCreate, so this snackbar appears once per
                // activity instance, the first time a visible list is updated.
                if (!swipeHintShown && currentPage) {
                    swipeHintShown = true;
                    Snackbar.make(viewPager, R.string.text_swipe_to_chart, Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    private void updateChartFragment(List<ScanResult> scanResults, boolean currentPage) {
        // True only when the chart fragment exists and tab 2 is selected.
        boolean chartVisible = pagerAdapter.getChartFragment() != null && currentPage;
        // The cache gets every scan, even while the chart is hidden; its flag is the negation of
        // chartVisible.
        scanResultCache.update(scanResults, !chartVisible);
        if (chartVisible) {
            pagerAdapter.getChartFragment().showScanData(scanResultCache);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (mDrawer.isDrawerVisible(mNavView)) {
            mDrawer.closeDrawers();
        } else {
            int tabPos = tabLayout.getSelectedTabPosition();
            // Back steps one tab to the left: from tab 2 it goes to tab 1, then to tab 0, and only
            // then reaches the exit handling.
            if (tabPos > 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(tabPos - 1);
                if (tab != null) {
                    tab.select();
                }
            } else {
                handleBackOnFirstTab();
            }
        }
    }

    private void handleBackOnFirstTab() {
        // Example: with lastBackPressTime at 10000, a press at 11500 gives 1500, which is within
        // 2500, so the activity closes; a press at 13000 gives 3000 and only shows the toast
        // again.
        long curTime = System.currentTimeMillis();
        // a second back press within 2.5 s leaves the activity
        if (curTime - lastBackPressTime <= 2500) {
            super.onBackPressed();
        } else {
            // In this branch lastBackPressTime is not updated, so the dialog returns on each press
            // for as long as PermissionHelper says to ask.
            if (PermissionHelper.shouldAskLocationPermission(this)) {
                showExitDialog();
            } else {
                Toast.makeText(this, R.string.toast_back_twice_to_exit, Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = curTime;
            }
        }
    }

    private void showExitDialog() {
        // Only the positive button leaves the activity open. Declining or cancelling the dialog
        // finishes it.
        new MaterialDialog.Builder(this)
                .iconRes(R.drawable.ic_logo01)
                .title(R.string.text_grant_location_permission)
                .content(R.string.text_grant_location_permission_detail)
                .positiveText(R.string.btn_grant_location_permission)
                .negativeText(R.string.btn_exit_anyway)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Requests the permission and also opens settings; the request's answer
                        // arrives in onRequestPermissionsResult.
                        PermissionHelper.requestLocationPermission(MainActivity.this);
                        ActivityLauncher.openSettings(MainActivity.this);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        finish();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume, pause and stop track onResume, onPause and onStop, so scanning follows the
        // activity's visibility.
        scanner.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.pause(this);
    }

    @Override
    protected void onStop() {
        scanner.stop();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the location request is handled, and only the first grant result is checked. An
        // empty result array, which Android sends when the request is interrupted, is ignored.
        if (requestCode == PermissionHelper.LOCATION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reported to the scanner only for a granted location request.
                scanner.onPermissionGranted(this);
            }
        }
    }

    @Override
    public void onNetworkPicked(final ScanResult scanResult) {
        // The ad is shown only when one is loaded and PermissionHelper allows it. In that case the
        // detail screen opens from onAdClosed, so navigation waits until the ad is dismissed.
        if (adManager.isInterstitialLoaded(this) && PermissionHelper.canShowInterstitial(this)) {
            InterstitialAd interstitialAd = adManager.getInterstitialAd();
            // Sets a new listener on each pick. The final scanResult is captured, so the network
            // picked before the ad is the one that opens.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adManager.onInterstitialClosed();
                    openDetail(scanResult);
                }
            });
            interstitialAd.show();
        } else {
            openDetail(scanResult);
        }
    }

    private void openDetail(ScanResult scanResult) {
        Intent intent = new Intent(this, WifiDetailActivity.class);
        // This key must match the one WifiDetailActivity reads from its intent and saved state.
        intent.putExtra("wifi_detail_scan_result", scanResult);
        startActivity(intent);
    }

    @Override
    public WifiManager getWifiManager() {
        // Delegates to the scanner, so fragments use the same WifiManager that drives scanning.
        return scanner.getWifiManager();
    }

    @Override
    public ScanResultCache getScanData() {
        // Returns the activity's single cache instance, the same object that updateChartFragment
        // refreshes on every scan.
        return scanResultCache;
    }

    @Override
    public void onBoostFinished() {
        // Repeats the boost call with false in place of the true passed from the menus.
        adManager.showBoost(this, false);
    }

    @Override
    public void registerWifiReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Failures are printed and reported but not rethrown, so a caller continues. For example,
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered.
        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void unregisterWifiReceiver(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public Context getAppContext() {
        // Returns the activity itself as the context, not the application context.
        return this;
    }
}
