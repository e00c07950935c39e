/*
 * Static conversions with no state; each takes one scan field and returns the value a screen
 * shows.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

/**
 * Turns scan values into what the screens show: signal percentages, security and channels.
 */
public class SignalLevel {
    // -100 dBm or less is no signal, -50 dBm or more is full signal.
    private static final int MIN_DBM = -100;
    private static final int MAX_DBM = -50;

    public static int toPercentage(int dbm) {
        // Integer math over the 50 dBm span: -60 gives 40 * 100 / 50 = 80, and -48 gives 104,
        // clamped to 100.
        int percent = (dbm - MIN_DBM) * 100 / (MAX_DBM - MIN_DBM);
        return Math.max(0, Math.min(100, percent));
    }

    /**
     * The strongest security named in the capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" gives WPA2.
     */
    public static String getAuthType(String capabilities) {
        String caps = capabilities == null ? "" : capabilities;
        // WPA2 is tested before WPA because "WPA2" also contains "WPA". RSN counts as WPA2, and
        // null reads as Open.
        if (caps.contains("WPA2") || caps.contains("RSN")) {
            return "WPA2";
        } else if (caps.contains("WPA")) {
            return "WPA";
        } else if (caps.contains("WEP")) {
            return "WEP";
        }
        return "Open";
    }

    /**
     * The channel of a 2.4 or 5 GHz frequency in MHz, or -1 when it is neither.
     */
    public static int getChannel(int mhz) {
        if (mhz == 2484) {
            return 14;
        } else if (mhz >= 2412 && mhz <= 2472) {
            // 2437 gives 30 / 5 = 6, and 5180 below gives 36. Division truncates, so 2414 maps to
            // 1.
            return (mhz - 2407) / 5;
        } else if (mhz >= 5000 && mhz <= 5900) {
            return (mhz - 5000) / 5;
        }
        return -1;
    }
}
