/*
 * Turns each request into an Intent or a dialog and sends every Intent through start, so a missing
 * handler ends in a short toast rather than an uncaught ActivityNotFoundException. Store pages use
 * the market: scheme, which serves both the upgrade entry and launch when the package has no
 * launcher entry. The how-to and about texts share one OK-only MaterialDialog built by showText.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import net.solmevia.wifi.booster.analyzer.R;

/**
 * Opens what the drawer, the exit dialog and the Apps tab ask for: system screens, the store, a
 * mail to ask for help, or a dialog.
 */
public class ActivityLauncher {

    // The system screen where this app's permissions are granted.
    public static void openSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    // A mail the user addresses and writes.
    public static void openHelp(Activity activity) {
        // SENDTO with an empty mailto: names no recipient, and the subject is the app name. The
        // chooser wraps the mail, so the started Intent carries it under EXTRA_INTENT.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        start(activity, Intent.createChooser(mail, activity.getString(R.string.title_help)));
    }

    public static void openUpgrade(Activity activity) {
        start(activity, storeIntent(activity.getPackageName()));
    }

    public static void openHowToUse(Activity activity) {
        showText(activity, R.string.title_how_to_use, R.string.text_how_to_use);
    }

    public static void openAbout(Activity activity) {
        showText(activity, R.string.title_about, R.string.text_about);
    }

    /**
     * Opens the app with this package name when it is installed, else its store page.
     */
    public static void launch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and then the store page opens instead. If no store app handles market: either,
        // start shows the toast.
        start(activity, intent != null ? intent : storeIntent(packageName));
    }

    private static Intent storeIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    private static void showText(Activity activity, int titleRes, int textRes) {
        new MaterialDialog.Builder(activity)
                .title(titleRes)
                .content(textRes)
                .positiveText(R.string.btn_ok)
                .show();
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Only the missing-handler case is caught; any other exception from startActivity
            // reaches the caller.
            Toast.makeText(activity, R.string.toast_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
