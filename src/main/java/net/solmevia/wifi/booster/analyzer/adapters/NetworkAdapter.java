/*
 * Backs the RecyclerView of nearby Wi-Fi networks. setScanResults takes a scan list and the
 * current connection, sorts the list by signal level and refreshes. Each row then shows the name
 * with security type, BSSID, vendor, frequency and channel, a percentage donut and a connected
 * marker. A tap passes the ScanResult last bound to that row to the host given to the constructor.
 * The comparator reads and fills levelCache, which lives as long as the adapter, so a network's
 * sort position comes from its level in the first list it appeared in.
 */
package net.solmevia.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.PermissionHelper;
import net.solmevia.wifi.booster.analyzer.wifi.SignalLevel;
import net.solmevia.wifi.booster.analyzer.wifi.ViewUtils;
import net.solmevia.wifi.booster.analyzer.fragments.NetworkListFragment;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.ViewHolder> {
    private final Context context;
    /**
     * Replaced, not copied, by setScanResults, which then sorts the caller's list in place.
     */
    private List<ScanResult> results;
    private WifiInfo connectedInfo;
    /**
     * Maps a key built from SSID, BSSID and frequency to the first level recorded for it; entries
     * are added during sorting and nothing here removes them.
     */
    private final HashMap<String, Integer> levelCache;
    // Sorts strongest first, using the level first seen for each network
    private final Comparator<ScanResult> comparator = new Comparator<ScanResult>() {
        public int compare(ScanResult lhs, ScanResult rhs) {
            return compareByLevel(lhs, rhs);
        }

        public int compareByLevel(ScanResult lhs, ScanResult rhs) {
            // Multiplying by -1 turns ascending into descending: comparing -45 with -70 gives 1,
            // times -1 gives -1, so -45 dBm sorts first.
            return Integer.valueOf(levelOf(lhs)).compareTo(levelOf(rhs)) * -1;
        }

        private int levelOf(ScanResult scanResult) {
            String key = keyOf(scanResult);
            Integer level = levelCache.get(key);
            // On first sight the current level is cached and used; later calls return the cached
            // value, so a network first seen at -50 and now at -80 still sorts as -50.
            if (level == null) {
                levelCache.put(key, scanResult.level);
                level = scanResult.level;
            }
            return level;
        }

        private String keyOf(ScanResult scanResult) {
            // SSID Home, BSSID b and frequency 2437 give "Home@b-2437", so access points sharing a
            // name stay separate.
            return String.format("%s@%s-%d", scanResult.SSID, scanResult.BSSID, scanResult.frequency);
        }
    };
    /**
     * Receives the ScanResult of a tapped row.
     */
    private final NetworkListFragment.NetworkListHost listener;

    /**
     * Resolves a BSSID to a vendor name or null, and is shared by all rows.
     */
    private final PermissionHelper vendorLookup;

    public NetworkAdapter(Context context, NetworkListFragment.NetworkListHost listener) {
        this.context = context;
        this.listener = listener;
        this.results = new ArrayList<>();
        this.levelCache = new HashMap<>();
        this.vendorLookup = new PermissionHelper(this.context);
    }

    /**
     * info may be null, and then no row is marked connected.
     */
    public void setScanResults(List<ScanResult> scanResults, WifiInfo info) {
        this.results = scanResults;
        this.connectedInfo = info;
        Collections.sort(this.results, comparator);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.bind(results.get(i));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Kept so onClick reports the network currently shown, since holders are reused for other
         * positions.
         */
        private ScanResult result;
        @Bind(R.id.title)
        TextView mTxTitle;
        @Bind(R.id.tx_bssid)
        TextView mTxBssid;
        @Bind(R.id.text2)
        TextView mTxVendor;
        @Bind(R.id.tx_frequency)
        TextView mTxFrequency;
        @Bind(R.id.tx_percentage)
        TextView mTxWifiStrength;
        @Bind(R.id.donut)
        DonutProgress mDonut;
        @Bind(R.id.img_connected)
        ImageView mImgConnected;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The holder handles its own clicks, so one listener per row view serves every
            // rebinding.
            itemView.setOnClickListener(this);
        }

        public void bind(ScanResult result) {
            this.result = result;
            mTxTitle.setText(formatTitle(result));
            mTxBssid.setText(result.BSSID);
            mTxVendor.setText(lookupVendor(result));
            mTxFrequency.setText(formatFrequency(result));

            ViewUtils.setVisible(mImgConnected, isConnected(result));

            showSignalStrength(result);
        }

        // WifiInfo may report the SSID wrapped in quotes
        private boolean isConnected(ScanResult result) {
            // For a result with SSID Home, a connection SSID of Home or "Home" in quotes matches,
            // but only if the BSSIDs are also equal.
            return connectedInfo != null
                    && (connectedInfo.getSSID().equals(result.SSID)
                        || connectedInfo.getSSID().equals("\"" + result.SSID + "\""))
                    && connectedInfo.getBSSID().equals(result.BSSID);
        }

        private String formatTitle(ScanResult result) {
            String authType = SignalLevel.getAuthType(result.capabilities);
            // Gives the name, two spaces, then the auth type in square brackets.
            return String.format("%s  [%s]", result.SSID, authType);
        }

        private String lookupVendor(ScanResult result) {
            String vendor = vendorLookup.getVendor(result.BSSID);
            // An unknown vendor shows as an empty line, not the text null.
            return vendor == null ? "" : vendor;
        }

        private String formatFrequency(ScanResult result) {
            // Dividing by 1000f keeps the fraction: 2437 MHz becomes 2.437 GHz.
            float ghz = result.frequency / 1000f;
            int channel = SignalLevel.getChannel(result.frequency);
            // A channel of 0 or below counts as unknown, and then only the frequency is formatted.
            if (channel > 0) {
                return String.format(context.getString(R.string.format_frequency_channel),
                        ghz, channel);
            }
            return String.format(context.getString(R.string.format_frequency), ghz);
        }

        private void showSignalStrength(ScanResult result) {
            // The same percentage drives both the text and the donut.
            int strengthInPercent = SignalLevel.toPercentage(result.level);
            mTxWifiStrength.setText(String.valueOf(strengthInPercent));
            mDonut.setProgress(strengthInPercent);
        }

        @Override
        public void onClick(View v) {
            listener.onNetworkPicked(result);
        }
    }
}
