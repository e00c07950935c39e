/*
 * Loads an interstitial as soon as it is built and again after each close, so one is usually
 * ready. showBoost sets a close listener that does two things: it records the close time in
 * PermissionHelper's preferences, which drives the pacing check, and it starts the next load.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loaded and shows it at the boost placement.
 */
public class AdManager {
    private final Context context;
    private final InterstitialAd interstitialAd;

    public AdManager(Activity activity) {
        // The application context is kept for the preferences write on close, so that write does
        // not go through the activity.
        context = activity.getApplicationContext();
        interstitialAd = new InterstitialAd(activity);
        loadNext();
    }

    public boolean isInterstitialLoaded(Context context) {
        return interstitialAd.isLoaded();
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    // Records the close, which paces the next interstitial, and loads the next one.
    public void onInterstitialClosed() {
        PermissionHelper.recordInterstitialClosed(context);
        loadNext();
    }

    private void loadNext() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when it is loaded. A boost the user asked for (force) passes by the
     * pacing of canShowInterstitial; one after a finished boost obeys it.
     */
    public void showBoost(Activity activity, boolean force) {
        // When no ad is loaded, nothing happens, even with force, and no close is recorded. The
        // listener is set anew before each show.
        if (interstitialAd.isLoaded() && (force || PermissionHelper.canShowInterstitial(activity))) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onInterstitialClosed();
                }
            });
            interstitialAd.show();
        }
    }
}
