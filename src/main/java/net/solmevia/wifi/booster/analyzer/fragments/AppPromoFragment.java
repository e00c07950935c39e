package net.solmevia.wifi.booster.analyzer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.ActivityLauncher;

/**
 * Shows three fixed promo rows. Each row's view id selects its package name, texts and icon. A
 * click launches through ActivityLauncher with the item's package name and logs an "App opened"
 * event with the package name as "pcg".
 */
public class AppPromoFragment extends Fragment {

    public static AppPromoFragment newInstance() {
        return new AppPromoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_promo, container, false);

        bindItem(view.findViewById(R.id.app_0));
        bindItem(view.findViewById(R.id.app_1));
        bindItem(view.findViewById(R.id.app_2));

        return view;
    }

    private void bindItem(View itemView) {
        // Must be final, because the click listener below captures it.
        final AppPromoItem item = new AppPromoItem(itemView.getId());

        ((ImageView) itemView.findViewById(R.id.imgIcon)).setImageResource(item.iconRes);
        ((TextView)itemView.findViewById(R.id.txTitle)).setText(item.textRes);
        ((TextView)itemView.findViewById(R.id.txSummary)).setText(item.summaryRes);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.launch(getActivity(), item.packageName);
                Answers.getInstance().logCustom(new CustomEvent("App opened")
                        .putCustomAttribute("pcg", item.packageName));
            }
        });
    }

    private class AppPromoItem {
        public final String packageName;
        public final int textRes;
        public final int summaryRes;
        public final int iconRes;

        public AppPromoItem(int resId) {
            int[] resources = resourcesFor(resId);
            // Only the package name is resolved to a String here. The other three stay resource ids
            // for setText and setImageResource. getString needs the fragment attached, which holds
            // during onCreateView.
            this.packageName = getString(resources[0]);
            this.textRes = resources[1];
            this.summaryRes = resources[2];
            this.iconRes = resources[3];
        }

        // package name string, title string, summary string, icon drawable
        private int[] resourcesFor(int resId) {
            switch (resId) {
                case R.id.app_1:
                    return new int[] {R.string.app_1_label, R.string.app_1_title,
                                      R.string.app_1_summary, R.drawable.ic_app_1 };

                case R.id.app_2:
                    return new int[] {R.string.app_2_label, R.string.app_2_title,
                                      R.string.app_2_summary, R.drawable.ic_app_2 };

                // Any id other than app_1 and app_2 falls through to this set, including app_0.
                default:
                    return new int[] {R.string.app_0_label, R.string.app_0_title,
                                      R.string.app_0_summary, R.drawable.ic_app_0 };
            }
        }
    }
}
