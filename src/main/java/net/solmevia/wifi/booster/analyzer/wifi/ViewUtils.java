/*
 * Static view helpers: visibility from a boolean, a color resolved through ContextCompat, and
 * toolbar setup that installs a Toolbar as the support action bar before setting its title and Up
 * arrow.
 */
package net.solmevia.wifi.booster.analyzer.wifi;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ViewUtils {
    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int getColor(int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Makes the toolbar the activity's action bar, with the given title and, if asked, the Up
     * arrow.
     */
    public static void setupToolbar(AppCompatActivity activity, int toolbarId, boolean showUp,
                                    int titleRes) {
        // The toolbar is looked up in the activity's content view, so this must run after
        // setContentView. The null check skips the title and Up arrow when no action bar results.
        activity.setSupportActionBar((Toolbar) activity.findViewById(toolbarId));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }
    }
}
