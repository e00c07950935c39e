/*
 * Supplies the four pages of the main screen's view pager: booster, network list, chart and apps.
 * It also supplies their tab titles and lets callers reach the live network list and chart pages.
 * getItem builds pages on demand. Later lookups rebuild the tag that FragmentPagerAdapter assigns,
 * which depends on the pager view id passed to the constructor, and ask the fragment manager for
 * the instance it already holds.
 */
package net.solmevia.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.fragments.AppPromoFragment;
import net.solmevia.wifi.booster.analyzer.fragments.BoosterFragment;
import net.solmevia.wifi.booster.analyzer.fragments.ChartFragment;
import net.solmevia.wifi.booster.analyzer.fragments.NetworkListFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Used only to resolve tab title strings.
     */
    private final Context context;
    /**
     * Kept so findFragment queries the same manager that the base class adds pages to.
     */
    private final FragmentManager fragmentManager;
    /**
     * Must be the id of the ViewPager this adapter is attached to, or the rebuilt tags match
     * nothing and both getters return null.
     */
    private final int pagerId;

    public MainPagerAdapter(AppCompatActivity activity, int pagerId) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        fragmentManager = activity.getSupportFragmentManager();
        this.pagerId = pagerId;
    }

    /**
     * Position 1 matches the NetworkListFragment case in getItem, and this returns null until that
     * page has been created.
     */
    public NetworkListFragment getNetworkListFragment() {
        return (NetworkListFragment) findFragment(1);
    }

    public ChartFragment getChartFragment() {
        return (ChartFragment) findFragment(2);
    }

    // Looks the page up by the tag FragmentPagerAdapter gives it
    private Fragment findFragment(int position) {
        // With pagerId 42 and position 2 the tag is "android:switcher:42:2".
        String tag = "android:switcher:" + pagerId + ":" + position;
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 leave this null; getCount keeps the pager inside that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = BoosterFragment.newInstance();
                break;

            case 1:
                fragment = NetworkListFragment.newInstance();
                break;

            case 2:
                fragment = ChartFragment.newInstance();
                break;

            case 3:
                fragment = AppPromoFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleId = 0;
        switch (position) {
            case 0:
                titleId = R.string.tab_booster;
                break;

            case 1:
                titleId = R.string.tab_networks;
                break;

            case 2:
                titleId = R.string.tab_chart;
                break;

            case 3:
                titleId = R.string.tab_apps;
                break;

            // Out-of-range positions get no title instead of a getString call with id 0.
            default:
                return null;
        }
        return context.getString(titleId);
    }
}
