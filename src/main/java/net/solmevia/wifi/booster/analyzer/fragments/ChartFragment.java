/*
 * Plots a line of scan values for each selected network, and lets the user choose which networks
 * are plotted. The host supplies a ScanResultCache through showScanData. Each call updates all
 * cache entries, draws only the selected ones in cycling colors, then calls finishUpdate. The
 * picker reads the cache's labels, keys and current selection, and hands the chosen keys to
 * PermissionHelper.saveSelection. WifiStatusPanel gets the WifiManager from the host lazily, and
 * on resume checks the permission.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.solmevia.wifi.booster.analyzer.R;
import net.solmevia.wifi.booster.analyzer.wifi.ViewUtils;
import net.solmevia.wifi.booster.analyzer.wifi.ScanResultCache;
import net.solmevia.wifi.booster.analyzer.wifi.PermissionHelper;
import net.solmevia.wifi.booster.analyzer.wifi.WifiStatusPanel;

public class ChartFragment extends Fragment {

    @Bind(R.id.chart) LineChart mChart;
    @Bind(R.id.pnlCharts) RelativeLayout mChartLayout;
    /**
     * A fixed palette of twelve colors. Data sets take colors by position among the selected
     * series, so the same network can change color when the selection changes.
     */
    private int[] chartColors;
    private PermissionHelper networkSelector;
    private WifiStatusPanel statusPanel;
    private ChartHost host;

    public static ChartFragment newInstance() {
        return new ChartFragment();
    }

    public ChartFragment() {
        chartColors = new int[] {
                Color.parseColor("#6639b6"),
                Color.parseColor("#8ac249"),
                Color.parseColor("#f34235"),
                Color.parseColor("#2095f2"),
                Color.parseColor("#feea3a"),
                Color.parseColor("#00bbd3"),
                Color.parseColor("#785447"),
                Color.parseColor("#ccdb38"),
                Color.parseColor("#3e50b4"),
                Color.parseColor("#fec006"),
                Color.parseColor("#e81d62"),
                Color.parseColor("#fe9700")
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chart, container, false);
        ButterKnife.bind(this, view);

        networkSelector = new PermissionHelper(getContext());
        // The provider reads host when called, not at construction, so it follows the current
        // attachment.
        statusPanel = new WifiStatusPanel(view, mChartLayout, new WifiStatusPanel.WifiManagerProvider() {
            @Override
            public WifiManager getWifiManager() {
                return host.getWifiManager();
            }
        });

        configureChart();

        return view;
    }

    private void configureChart() {
        mChart.getLegend().setWordWrapEnabled(true);
        mChart.setDescription("");
        mChart.setHighlightPerTapEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        int textColor = ViewUtils.getColor(R.color.chart_axis_text, getContext());
        mChart.getAxisLeft().setTextColor(textColor);

        mChart.getXAxis().setTextColor(textColor);

        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);

        mChart.getAxisRight().setDrawLabels(false);
        mChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Chart values are shifted so that the axis reads 100 lower. For example, a stored
                // 40 is labelled "-60".
                return String.valueOf((int)value - 100);
            }
        });
    }

    /**
     * Clears the panel's no-networks state before building the data. Any failure while building or
     * drawing is printed and sent to Crashlytics, and the chart keeps its previous data.
     */
    public void showScanData(ScanResultCache cache) {
        statusPanel.setNoNetworks(false);
        try {
            LineData data = new LineData(cache.getXValues(), buildDataSets(cache));
            mChart.setData(data);
            mChart.invalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.getInstance().core.log("error2");
            Crashlytics.logException(ex);
        }
    }

    private List<LineDataSet> buildDataSets(ScanResultCache cache) {
        final List<LineDataSet> result = new ArrayList<>();
        int idx = 0;
        // Every entry gets updateEntry, selected or not. Only selected entries take the next color
        // index, so colors stay consecutive among the plotted lines.
        for (Map.Entry<String, ScanResultCache.Series> entry : cache.entries()) {
            cache.updateEntry(entry);
            if (ScanResultCache.isSelected(entry.getKey())) {
                result.add(createDataSet(entry.getValue(), idx++));
            }
        }
        // Called once, after the whole pass over the entries.
        cache.finishUpdate();
        return result;
    }

    private LineDataSet createDataSet(ScanResultCache.Series series, int idx) {
        final LineDataSet dataSet = new LineDataSet(series.values, series.label);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setColor(colorAt(idx));
        return dataSet;
    }

    private int colorAt(int idx) {
        // Wraps the index into the palette, like a modulo for non-negative values. For example, 13
        // with twelve colors becomes 1.
        while (idx >= chartColors.length) {
            idx -= chartColors.length;
        }
        return chartColors[idx];
    }

    @OnClick(R.id.btnPickNetworks)
    public void onBtnPickNetworksClick(View sender) {
        // Builds parallel arrays, label and key at the same position, sized by cache.size(). This
        // relies on entries() yielding exactly that many items. selection holds the positions of
        // the networks selected now.
        final ScanResultCache cache = host.getScanData();

        final ArrayList<Integer> selection = new ArrayList<>();
        final String[] items = new String[cache.size()];
        final String[] keys = new String[cache.size()];
        int idx = 0;
        for (Map.Entry<String, ScanResultCache.Series> entry : cache.entries()) {
            items[idx] = entry.getValue().label;
            keys[idx] = entry.getKey();
            if (ScanResultCache.isSelected(entry.getKey())) {
                selection.add(idx);
            }
            idx++;
        }

        showNetworkPicker(items, keys, selection);
    }

    private void showNetworkPicker(CharSequence[] items, final String[] keys, ArrayList<Integer> selection) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.title_pick_networks)
                .items(items)
                .itemsCallbackMultiChoice(selection.toArray(new Integer[selection.size()]),
                        new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // which holds positions into keys, so the chosen key set is saved
                                // straight from the parallel arrays.
                                networkSelector.saveSelection(keys, which);
                                return true;
                            }
                        })
                .positiveText(R.string.btn_ok)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made outside the app are picked up.
        statusPanel.checkPermission(getActivity());
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        host = (ChartHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    /**
     * Chart hosts also provide everything BoosterHost does, including getWifiManager for the
     * status panel.
     */
    public interface ChartHost extends BoosterFragment.BoosterHost {
        ScanResultCache getScanData();
    }
}
