// Stand-in for the Crashlytics crash-report service, which is not served here: it writes what it
// is given to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Only logged here. The real Crashlytics also records the throwable as a non-fatal issue for
     * its crash reports.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception", throwable);
    }

    public static class Core {
        public void log(String message) {
            Log.i("Crashlytics", message);
        }
    }
}
