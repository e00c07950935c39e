/*
 * Binds ChartFragment's chart and chart layout fields by numeric view id and routes one debounced
 * click to onBtnPickNetworksClick. unbind clears both fields. A missing view makes bind fail with
 * the given description.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ChartFragment$$ViewBinder<T extends ChartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624099, "field 'mChart'");
    target.mChart = finder.castView(view, 2131624099, "field 'mChart'");
    view = finder.findRequiredView(source, 2131624095, "field 'mChartLayout'");
    target.mChartLayout = finder.castView(view, 2131624095, "field 'mChartLayout'");
    // This click opens the network picker dialog built from the host's scan data.
    view = finder.findRequiredView(source, 2131624097, "method 'onBtnPickNetworksClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onBtnPickNetworksClick(clickedView);
      }
    });
  }

  /**
   * Clears only the two fields; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mChart = null;
    target.mChartLayout = null;
  }
}
