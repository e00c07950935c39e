/*
 * Shows one network's details. It takes its ScanResult from the launching intent or, after
 * recreation, from saved state, and finishes at once when neither has one. A WifiScanner rescans
 * while the activity is resumed. Each batch is searched for the same BSSID and SSID: a match
 * animates the donut and updates the dBm and percentage labels, and no match swaps the donut for a
 * network-lost message.
 */
package net.solmevia.wifi.booster.analyzer;

import android.animation.ValueAnimator;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.List;
import java.util.Locale;

import net.solmevia.wifi.booster.analyzer.wifi.DividerDecoration;
import net.solmevia.wifi.booster.analyzer.wifi.SignalLevel;
import net.solmevia.wifi.booster.analyzer.wifi.ViewUtils;
import net.solmevia.wifi.booster.analyzer.wifi.WifiScanner;
import net.solmevia.wifi.booster.analyzer.adapters.NetworkInfoAdapter;

public class WifiDetailActivity extends AppCompatActivity implements WifiScanner.ScanListener {

    @Bind(R.id.donut)
    DonutProgress mDonut;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tx_percentage)
    TextView mTxPercentage;
    @Bind(R.id.tx_dbm)
    TextView mTxDBm;
    @Bind(R.id.tx_network_lost)
    TextView mTxNetworkLost;
    @Bind(R.id.donut_layout)
    RelativeLayout mDonutLayout;
    private WifiScanner scanner;
    private ScanResult scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detail);
        // Intent first, then saved state. Finishing and returning here skips all view binding and
        // setup below.
        scanResult = getIntent().getParcelableExtra("wifi_detail_scan_result");
        if (scanResult == null) {
            if (savedInstanceState != null) {
                scanResult = savedInstanceState.getParcelable("wifi_detail_scan_result");
            }
            if (scanResult == null) {
                finish();
                return;
            }
        }
        ButterKnife.bind(this);
        ViewUtils.setupToolbar(this, R.id.toolbar, true, R.string.text_wifi_details);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(scanResult.SSID);
        }
        scanner = new WifiScanner(400, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, null));
        // The info list is built once from the original result; later scans update only the donut
        // and the labels.
        mRecyclerView.setAdapter(new NetworkInfoAdapter(this, scanResult));
        showResult(scanResult);
    }

    private void showResult(ScanResult scanResult) {
        mTxDBm.setText(String.format(Locale.getDefault(), "%d dBm", scanResult.level));
        int percentage = SignalLevel.toPercentage(scanResult.level);
        mTxPercentage.setText(String.valueOf(percentage));
        // Animates from the donut's current progress to the new value over 200 ms, for example
        // from 40 to 65.
        ValueAnimator anim = ValueAnimator.ofInt(mDonut.getProgress(), percentage);
        anim.setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDonut.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    @Override
    public void onScanResultsUpdated(List<ScanResult> scanResults) {
        boolean scanResultFound = false;
        for (ScanResult result : scanResults) {
            // Both BSSID and SSID must match, and the first match wins. The field scanResult is
            // never replaced, so matching always compares against the network that opened this
            // screen.
            if (result.BSSID.equals(scanResult.BSSID) && result.SSID.equals(scanResult.SSID)) {
                setConnectedState(true);
                showResult(result);
                scanResultFound = true;
                break;
            }
        }
        if (!scanResultFound) {
            setConnectedState(false);
        }
    }

    private void setConnectedState(boolean value) {
        // The donut and the lost message are shown as opposites.
        ViewUtils.setVisible(mDonutLayout, value);
        ViewUtils.setVisible(mTxNetworkLost, !value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.resume(this);
        // Until a scan arrives, the donut shows only while WiFi is enabled.
        setConnectedState(scanner.getWifiManager().isWifiEnabled());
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
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the original result under the intent's key, so the fallback in onCreate finds it
        // after recreation.
        outState.putParcelable("wifi_detail_scan_result", scanResult);
        super.onSaveInstanceState(outState);
    }
}
