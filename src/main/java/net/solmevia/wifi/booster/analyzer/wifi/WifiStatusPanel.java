/*
 * Switches a screen between its network view and a status message area explaining why no networks
 * are shown: none were found, Wi-Fi is off or location permission is missing. The panel starts on
 * the network view. setNoNetworks toggles between the list and the no-networks message, and
 * checkPermission can switch to the permission or Wi-Fi-off message. The action button shows only
 * in the Wi-Fi-off state, and tapping it asks the provider's WifiManager to turn Wi-Fi on.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.Manifest;
import android.app.Activity;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.solmevia.wifi.booster.analyzer.R;

public class WifiStatusPanel {
    private enum PanelState {
        NETWORKS_AVAILABLE, NO_NETWORKS, WIFI_DISABLED, PERMISSION_DENIED
    }

    public interface WifiManagerProvider {
        WifiManager getWifiManager();
    }

    private final View networkView;
    private final LinearLayout container;
    private final TextView messageText;
    private final Button actionButton;

    /**
     * May be null; then the button only changes its text and checkPermission skips the Wi-Fi
     * check.
     */
    private WifiManagerProvider wifiProvider;

    public WifiStatusPanel(View host, View networkView,
            WifiManagerProvider wifiManagerProvider) {
        container = host.findViewById(R.id.status_container);
        messageText = host.findViewById(R.id.status_message);
        actionButton = host.findViewById(R.id.status_button);
        actionButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wifiProvider != null) {
                    WifiManager manager = wifiProvider.getWifiManager();
                    manager.setWifiEnabled(true);
                }
                // The label changes even when no manager was available.
                actionButton.setText(R.string.btn_enabling_wifi);
            }
        });

        this.networkView = networkView;
        this.wifiProvider = wifiManagerProvider;

        // Initial state: network view visible, status container hidden.
        showState(PanelState.NETWORKS_AVAILABLE);
    }

    // Shows either the network view or the status message container
    private void showState(PanelState state) {
        boolean showsNoError = (state == PanelState.NETWORKS_AVAILABLE);
        ViewUtils.setVisible(networkView, showsNoError);
        ViewUtils.setVisible(container, !showsNoError);

        if (!showsNoError) {
            showButtonState(state);
        }
    }

    private void showButtonState(PanelState state) {
        // The button is hidden in every state except WIFI_DISABLED.
        ViewUtils.setVisible(actionButton, state == PanelState.WIFI_DISABLED);

        // NETWORKS_AVAILABLE needs no case because showState never calls this for it.
        switch (state) {
            case WIFI_DISABLED:
                actionButton.setText(R.string.btn_enable_wifi);
                messageText.setText(R.string.status_wifi_off);
                break;

            case NO_NETWORKS:
                messageText.setText(R.string.status_no_networks);
                break;

            case PERMISSION_DENIED:
                messageText.setText(R.string.status_no_permission);
                break;
        }
    }

    public void setNoNetworks(boolean value) {
        showState(value ? PanelState.NO_NETWORKS
                : PanelState.NETWORKS_AVAILABLE);
    }

    public void checkPermission(Activity activity) {
        // A missing permission takes priority, and the Wi-Fi state is checked only once permission
        // is granted.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showState(PanelState.PERMISSION_DENIED);
        } else if (wifiProvider != null) {
            final WifiManager manager = wifiProvider.getWifiManager();
            // If Wi-Fi is on, the panel keeps whatever state it already shows.
            if (!manager.isWifiEnabled()) {
                showState(PanelState.WIFI_DISABLED);
            }
        }
    }
}
