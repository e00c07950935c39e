/*
 * Wires the seven views of one network list row into the fields of NetworkAdapter.ViewHolder and
 * clears them again. bind looks up each view by id in the row and casts it to the field's type. It
 * fails with the quoted field description if a view is missing or has the wrong type. unbind sets
 * every field back to null, so the holder no longer refers to the row's views.
 */
package net.solmevia.wifi.booster.analyzer.adapters;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class NetworkAdapter$ViewHolder$$ViewBinder<T extends net.solmevia.wifi.booster.analyzer.adapters.NetworkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast use the same id, so an error names the field whose view failed.
    view = finder.findRequiredView(source, R.id.title, "field 'mTxTitle'");
    target.mTxTitle = finder.castView(view, R.id.title, "field 'mTxTitle'");
    view = finder.findRequiredView(source, 2131624121, "field 'mTxBssid'");
    target.mTxBssid = finder.castView(view, 2131624121, "field 'mTxBssid'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTxVendor'");
    target.mTxVendor = finder.castView(view, R.id.text2, "field 'mTxVendor'");
    view = finder.findRequiredView(source, 2131624123, "field 'mTxFrequency'");
    target.mTxFrequency = finder.castView(view, 2131624123, "field 'mTxFrequency'");
    view = finder.findRequiredView(source, 2131624070, "field 'mTxWifiStrength'");
    target.mTxWifiStrength = finder.castView(view, 2131624070, "field 'mTxWifiStrength'");
    view = finder.findRequiredView(source, 2131624069, "field 'mDonut'");
    target.mDonut = finder.castView(view, 2131624069, "field 'mDonut'");
    view = finder.findRequiredView(source, 2131624120, "field 'mImgConnected'");
    target.mImgConnected = finder.castView(view, 2131624120, "field 'mImgConnected'");
  }

  /**
   * Must clear every field that bind sets, so none keeps a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTxTitle = null;
    target.mTxBssid = null;
    target.mTxVendor = null;
    target.mTxFrequency = null;
    target.mTxWifiStrength = null;
    target.mDonut = null;
    target.mImgConnected = null;
  }
}
