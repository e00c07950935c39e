/*
 * Looks up the six views of the network detail screen in the given source: the donut, its layout,
 * the info list, the percentage and dBm labels and the network-lost message. Each is cast to the
 * type of its field and stored in the target activity. unbind sets all six fields back to null, so
 * the activity stops referring to views bound earlier.
 */
package net.solmevia.wifi.booster.analyzer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class WifiDetailActivity$$ViewBinder<T extends WifiDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast carries a description of the field it fills, which identifies the view
    // in any lookup or cast error.
    view = finder.findRequiredView(source, 2131624069, "field 'mDonut'");
    target.mDonut = finder.castView(view, 2131624069, "field 'mDonut'");
    view = finder.findRequiredView(source, 2131624072, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624072, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, 2131624070, "field 'mTxPercentage'");
    target.mTxPercentage = finder.castView(view, 2131624070, "field 'mTxPercentage'");
    view = finder.findRequiredView(source, 2131624071, "field 'mTxDBm'");
    target.mTxDBm = finder.castView(view, 2131624071, "field 'mTxDBm'");
    view = finder.findRequiredView(source, 2131624067, "field 'mTxNetworkLost'");
    target.mTxNetworkLost = finder.castView(view, 2131624067, "field 'mTxNetworkLost'");
    view = finder.findRequiredView(source, 2131624068, "field 'mDonutLayout'");
    target.mDonutLayout = finder.castView(view, 2131624068, "field 'mDonutLayout'");
  }

  /**
   * The six fields set in bind are cleared here, so the two lists must be kept in step when a view
   * is added.
   */
  @Override public void unbind(T target) {
    target.mDonut = null;
    target.mRecyclerView = null;
    target.mTxPercentage = null;
    target.mTxDBm = null;
    target.mTxNetworkLost = null;
    target.mDonutLayout = null;
  }
}
