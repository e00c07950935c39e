/*
 * Shows label and value rows for one network. addItem builds each row as a pair of strings: a
 * resolved label and a value. The ScanResult constructor fills in details of a scanned network
 * once. setWifiInfo replaces every row with details of the current connection, and updateRssi
 * later rewrites only the signal row in place. setWifiInfo adds the signal row first, and
 * updateRssi depends on that.
 */
package net.solmevia.wifi.booster.analyzer.adapters;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Locale;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.PermissionHelper;
import net.solmevia.wifi.booster.analyzer.wifi.SignalLevel;

public class NetworkInfoAdapter  extends RecyclerView.Adapter<NetworkInfoAdapter.ViewHolder> {
    /**
     * Each entry is {title, value}; bind reads index 0 and 1.
     */
    private final ArrayList<String []> items;

    /**
     * Starts empty, and nothing shows until rows are added.
     */
    public NetworkInfoAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Vendor and channel rows appear only when known, so this produces between 4 and 6 rows.
     */
    public NetworkInfoAdapter(Context context, ScanResult scanResult) {
        this();

        addItem(context, R.string.info_bssid, scanResult.BSSID);
        PermissionHelper vendorLookup = new PermissionHelper(context);
        String vendor = vendorLookup.getVendor(scanResult.BSSID);
        if (vendor != null) {
            addItem(context, R.string.info_vendor, vendor);
        }
        addItem(context, R.string.info_security,
                SignalLevel.getAuthType(scanResult.capabilities));
        addItem(context, R.string.info_capabilities, scanResult.capabilities);
        addItem(context, R.string.info_frequency,
                String.format("%.3f GHz", scanResult.frequency / 1000f));
        int channel = SignalLevel.getChannel(scanResult.frequency);
        if (channel > 0) {
            addItem(context, R.string.info_channel, String.valueOf(channel));
        }
    }

    public void setWifiInfo(Context context, WifiInfo connectionInfo) {
        // Clearing first drops rows from the constructor or an earlier call and keeps the signal
        // row at index 0.
        items.clear();
        addItem(context, R.string.wifi_signal,
                String.format("%d dBm", connectionInfo.getRssi()));

        String ipAddress = formatIpAddress(connectionInfo.getIpAddress());
        // formatIpAddress returns null only when formatting throws, and then the row is left out.
        if (ipAddress != null) {
            addItem(context, R.string.wifi_ip_address, ipAddress);
        }
        addItem(context, R.string.wifi_mac_address, connectionInfo.getMacAddress());
        addItem(context, R.string.wifi_link_speed,
                connectionInfo.getLinkSpeed() + " Mbps");
        addItem(context, R.string.wifi_bssid,
                connectionInfo.getBSSID());
        notifyDataSetChanged();
    }

    // The first item holds the signal strength
    public void updateRssi(int value) {
        // Does nothing while no rows exist, for example before setWifiInfo has run.
        if (items == null || items.size() == 0) return;
        String[] firstItem = items.get(0);
        // The stored array is changed in place, and only row 0 is redrawn.
        firstItem[1] = String.format("%d dBm", value);
        notifyItemChanged(0);
    }

    // The address is stored with its lowest byte first
    private String formatIpAddress(int ip) {
        try {
            return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    ip & 0xff,
                    (ip >> 8) & 0xff,
                    (ip >> 16) & 0xff,
                    (ip >> 24) & 0xff
            );
        } catch (Exception ex) {
            // Failures are printed, logged and reported to Crashlytics, and null tells the caller
            // to skip the row.
            ex.printStackTrace();
            Crashlytics.getInstance().core.log("error1 " + ip);
            Crashlytics.logException(ex);

            return null;
        }
    }

    private void addItem(Context context, int titleId, String value) {
        // Labels are resolved here, so rows hold final strings and bind needs no Context.
        String title = context.getString(titleId);
        items.add(new String[] {title, value});
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_network_info, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        holder.bind(items.get(i));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTxTitle;
        @Bind(R.id.text)
        TextView mTxText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String[] item) {
            mTxTitle.setText(item[0]);
            mTxText.setText(item[1]);
        }
    }
}
