/*
 * Lists the scanned Wi-Fi networks in a RecyclerView and marks the one currently connected. The
 * host pushes each scan through updateNetworks. That pairs the results with
 * BoosterFragment.findConnectedWifi, hands both to NetworkAdapter, and switches WifiStatusPanel to
 * its no-networks state when the list is empty. The adapter gets the host as its NetworkListHost.
 * The panel gets the WifiManager from the host lazily and checks the permission on each resume.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.DividerDecoration;
import net.solmevia.wifi.booster.analyzer.wifi.WifiStatusPanel;
import net.solmevia.wifi.booster.analyzer.adapters.NetworkAdapter;

public class NetworkListFragment extends Fragment {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private NetworkAdapter adapter;
    private WifiStatusPanel statusPanel;
    private NetworkListHost host;

    public static NetworkListFragment newInstance() {
        return new NetworkListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_network_list, container, false);
        ButterKnife.bind(this, view);

        setupRecycler(view.getContext());

        statusPanel = new WifiStatusPanel(view, mRecyclerView, new WifiStatusPanel.WifiManagerProvider() {
            @Override
            public WifiManager getWifiManager() {
                return host.getWifiManager();
            }
        });

        return view;
    }

    private void setupRecycler(Context context) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerDecoration(context, null));

        // Uses host, which onAttach has already set, as the fragment attaches before its view is
        // created.
        adapter = new NetworkAdapter(context, host);
        mRecyclerView.setAdapter(adapter);
    }

    public void updateNetworks(List<ScanResult> networks) {
        // While detached, wifiInfo is null and the list is shown with no network marked as
        // connected.
        final WifiInfo wifiInfo = host == null ? null : BoosterFragment.findConnectedWifi(host.getWifiManager());
        adapter.setScanResults(networks, wifiInfo);
        // Must follow onCreateView, because adapter and statusPanel are created there.
        statusPanel.setNoNetworks(networks.size() == 0);
    }

    public int getNetworkCount() {
        // Returns -1 before the view and adapter exist, which callers can tell apart from an empty
        // list (0).
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        statusPanel.checkPermission(getActivity());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        host = (NetworkListHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Adds a callback for a network picked from the list to the BoosterHost methods.
     */
    public interface NetworkListHost extends BoosterFragment.BoosterHost {
        void onNetworkPicked(ScanResult scanResult);
    }
}
