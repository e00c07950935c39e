/*
 * Binds seven views from the source into BoosterFragment's fields and wires two clicks to its
 * boost and connectToWifi methods. bind fills the fields and listeners by numeric view id, and
 * unbind clears the fields afterwards. findRequiredView fails with the given description when an
 * id is missing, and castView types the view for its field. The click listeners are debounced, so
 * a rapid second tap is dropped.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class BoosterFragment$$ViewBinder<T extends BoosterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view, before the fragment touches any bound field, so the order of
   * lookups does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624069, "field 'mDonut'");
    target.mDonut = finder.castView(view, 2131624069, "field 'mDonut'");
    view = finder.findRequiredView(source, 2131624094, "field 'mImgNoWifi'");
    target.mImgNoWifi = finder.castView(view, 2131624094, "field 'mImgNoWifi'");
    view = finder.findRequiredView(source, 2131624091, "field 'mLayoutConnected'");
    target.mLayoutConnected = finder.castView(view, 2131624091, "field 'mLayoutConnected'");
    view = finder.findRequiredView(source, 2131624089, "field 'mLayoutNotConnected'");
    target.mLayoutNotConnected = finder.castView(view, 2131624089, "field 'mLayoutNotConnected'");
    view = finder.findRequiredView(source, 2131624072, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624072, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131624092, "field 'mTxCurrentNetwork'");
    target.mTxCurrentNetwork = finder.castView(view, 2131624092, "field 'mTxCurrentNetwork'");
    view = finder.findRequiredView(source, 2131624070, "field 'mTxWifiStrength'");
    target.mTxWifiStrength = finder.castView(view, 2131624070, "field 'mTxWifiStrength'");
    view = finder.findRequiredView(source, 2131624093, "method 'boost'");
    // Routes a click on this view to BoosterFragment.boost, which starts the boost dialog and its
    // timeout.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.boost(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131624090, "method 'connectToWifi'");
    // Routes a click on this view to BoosterFragment.connectToWifi, which enables Wi-Fi and opens
    // the system Wi-Fi settings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.connectToWifi(clickedView);
      }
    });
  }

  /**
   * Clears only the seven view fields; the click listeners stay on the views, which are dropped
   * along with them.
   */
  @Override public void unbind(T target) {
    target.mDonut = null;
    target.mImgNoWifi = null;
    target.mLayoutConnected = null;
    target.mLayoutNotConnected = null;
    target.mRecyclerView = null;
    target.mTxCurrentNetwork = null;
    target.mTxWifiStrength = null;
  }
}
