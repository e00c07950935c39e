/*
 * Shows the current Wi-Fi connection as a donut percentage and a detail list, and runs a "boost"
 * that asks the WifiManager to reassociate. The hosting activity supplies the WifiManager and
 * receiver registration through BoosterHost, and each Wi-Fi lookup goes through getCurrentWifi.
 * While resumed, a broadcast receiver redraws the view on network state changes, and a 1500 ms
 * loop on the shared handler refreshes the signal. A non-null dialog means a boost is in progress.
 * The boost ends at most once, by the receiver seeing a connection, by the 19500 ms timeout, or by
 * cancel.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.ViewUtils;
import net.solmevia.wifi.booster.analyzer.wifi.DividerDecoration;
import net.solmevia.wifi.booster.analyzer.wifi.SignalLevel;
import net.solmevia.wifi.booster.analyzer.adapters.NetworkInfoAdapter;

public class BoosterFragment extends Fragment {

    /**
     * Single handler for the poll loop and the boost timeout, so both can be removed by reference
     * through it.
     */
    private final Handler handler = new Handler();
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.txWifiName) TextView mTxCurrentNetwork;
    @Bind(R.id.tx_percentage) TextView mTxWifiStrength;
    @Bind(R.id.donut) DonutProgress mDonut;
    @Bind(R.id.imgNoWifi) ImageView mImgNoWifi;
    @Bind(R.id.llConnectedLayout) LinearLayout mLayoutConnected;
    @Bind(R.id.llNotConnectedLayout) LinearLayout mLayoutNotConnected;
    private MaterialDialog dialog;
    private NetworkInfoAdapter adapter;
    private BoosterHost host;
    /**
     * Set in onResume and cleared in onStop. pollRunnable checks it, so a run already queued stops
     * rescheduling itself.
     */
    private boolean polling;

    /**
     * Refreshes the signal, then reposts itself every 1500 ms for as long as polling stays true.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                refreshSignal();
                handler.postDelayed(this, 1500);
            }
        }
    };

    /**
     * Posted 19500 ms after a boost starts and reported as success. showBoostResult removes it
     * when the boost ends earlier.
     */
    private final Runnable boostTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showBoostResult(true);
        }
    };

    /**
     * With no boost running, any network state change redraws the connection UI. During a boost,
     * the boost ends as a success only once a network counts as connected under findConnectedWifi.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                if (dialog == null) {
                    refreshConnection();
                } else if (getCurrentWifi() != null) {
                    showBoostResult(true);
                }
            }
        }
    };

    public static BoosterFragment newInstance() {
        return new BoosterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_booster, container, false);
        ButterKnife.bind(this, view);

        setupRecycler();
        return view;
    }


    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        mRecyclerView.addItemDecoration(new DividerDecoration(getSafeContext(), null));

        adapter = new NetworkInfoAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Switches between the connected and not-connected layouts, then fills the adapter, the SSID
     * and the donut without animation. Returns whether a network was found.
     */
    private boolean refreshConnection() {
        final WifiInfo wifi = getCurrentWifi();
        final boolean connected = wifi != null;
        showConnectionState(connected);
        if (connected) {
            adapter.setWifiInfo(getSafeContext(), wifi);
            mTxCurrentNetwork.setText(wifi.getSSID());
            showSignal(wifi.getRssi(), false);
        }
        return connected;
    }

    /**
     * Runs on every poll tick. A missing connection is fed through as rssi -100 rather than
     * skipped, so the donut and the adapter still update.
     */
    private void refreshSignal() {
        WifiInfo wifi = getCurrentWifi();
        int rssi = wifi == null ? -100 : wifi.getRssi();
        showSignal(rssi, true);
        adapter.updateRssi(rssi);
    }

    /**
     * SignalLevel converts the rssi to the level shown. Animation is used only for poll updates,
     * while refreshConnection sets the value at once.
     */
    private void showSignal(int rssi, boolean animate) {
        final int level = SignalLevel.toPercentage(rssi);
        if (animate) {
            // Animates over 300 ms from the donut's current progress to the new level.
            ValueAnimator va = ValueAnimator.ofInt(mDonut.getProgress(), level);
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDonut.setProgress((Integer) animation.getAnimatedValue());
                }
            });
            va.start();
        } else {
            mDonut.setProgress(level);
        }

        // The number text jumps straight to the final level, even while the donut is still
        // animating toward it.
        mTxWifiStrength.setText(String.valueOf(level));
    }

    private WifiInfo getCurrentWifi() {
        // Returns null while the fragment is detached (host is null), and callers treat that as no
        // connection.
        return host == null ? null : findConnectedWifi(host.getWifiManager());
    }

    /**
     * Counts a network as connected only when WifiInfo exists, its SSID is non-empty and its IP
     * address is non-zero. For example, an associated network with IP 0 returns null. Static so
     * that NetworkListFragment can reuse it.
     */
    @Nullable
    public static WifiInfo findConnectedWifi(WifiManager wifiManager) {
        if (wifiManager != null) {
            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            boolean connected =
                    wifiInfo != null &&
                            wifiInfo.getSSID() != null &&
                            !wifiInfo.getSSID().isEmpty() &&
                            wifiInfo.getIpAddress() != 0;
            return connected ? wifiInfo : null;
        }
        return null;
    }

    /**
     * Shows the connected group and hides the not-connected group, or the reverse.
     */
    private void showConnectionState(boolean isConnected) {
        ViewUtils.setVisible(mLayoutConnected, isConnected);
        ViewUtils.setVisible(mRecyclerView, isConnected);

        ViewUtils.setVisible(mLayoutNotConnected, !isConnected);
        ViewUtils.setVisible(mImgNoWifi, !isConnected);
    }

    @OnClick(R.id.btnDoYourMagic)
    public void boost(View sender) {
        showBoostDialog();
        handler.postDelayed(boostTimeoutRunnable, 19500);
        host.getWifiManager().reassociate();
        if (host != null) {
            // Uses its own Handler, so showBoostResult's removeCallbacks does not cancel this
            // notice. The host hears of the boost 1500 ms after it starts, whatever its outcome.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached meanwhile.
                    if (host != null) {
                        host.onBoostFinished();
                    }
                }
            }, 1500);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only cancel, the receiver or the
     * timeout can end it. Without a context no dialog is created, and dialog stays null.
     */
    private void showBoostDialog() {
        if (getSafeContext() != null) {
            dialog = new MaterialDialog.Builder(getSafeContext())
                    .title(R.string.boost_dialog_title)
                    .content(R.string.boost_dialog_content)
                    .progress(true, 0)
                    .cancelable(false)
                    .negativeText(R.string.btn_cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showBoostResult(false);
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Does nothing unless a boost dialog is open, so the second of two endings, such as a timeout
     * after a broadcast, is ignored. The finally block nulls dialog even if dismiss throws, so the
     * boost state always resets.
     */
    private void showBoostResult(boolean ok) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                dialog = null;
            }
            handler.removeCallbacks(boostTimeoutRunnable);

            final Context context = getSafeContext();
            if (context != null) {
                new MaterialDialog.Builder(context)
                        .iconRes(ok ? R.drawable.ic_boost_done : R.drawable.ic_boost_failed)
                        .title(ok ? R.string.boost_done_title : R.string.boost_failed_title)
                        .content(ok ? R.string.boost_done_content : R.string.boost_failed_content)
                        .positiveText(R.string.btn_ok)
                        .show();
            }
        }
    }

    /**
     * Prefers the fragment's own context and falls back to the host's application context, then to
     * null when the fragment is fully detached.
     */
    private Context getSafeContext() {
        return getContext() == null ? host == null ? null : host.getAppContext() :
                getContext();
    }

    @OnClick(R.id.btnGotoSettings)
    public void connectToWifi(View sender) {
        WifiManager wifiManager = host.getWifiManager();
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(true);
        }
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialog == null) {
            refreshConnection();
            host.registerWifiReceiver(wifiStateReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            polling = true;
            handler.postDelayed(pollRunnable, 1500);
        }
    }

    @Override
    public void onPause() {
        if (dialog == null) {
            host.unregisterWifiReceiver(wifiStateReceiver);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        polling = false;
        handler.removeCallbacks(pollRunnable);
        super.onStop();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        host = (BoosterHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Supplies everything the fragment needs from the activity. getWifiManager may return null,
     * and findConnectedWifi and connectToWifi check for that.
     */
    interface BoosterHost {
        Context getAppContext();
        WifiManager getWifiManager();
        void onBoostFinished();

        void registerWifiReceiver(BroadcastReceiver receiver, IntentFilter filter);

        void unregisterWifiReceiver(BroadcastReceiver receiver);
    }
}
