/*
 * Connects the title and value text views of a detail row to NetworkInfoAdapter.ViewHolder. It
 * fails with the field description if either view is missing, and unbind clears both fields.
 */
package net.solmevia.wifi.booster.analyzer.adapters;

import android.support.design.R;
import android.view.View;

import butterknife.ButterKnife;

public class NetworkInfoAdapter$ViewHolder$$ViewBinder<T extends net.solmevia.wifi.booster.analyzer.adapters.NetworkInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTxTitle'");
    target.mTxTitle = finder.castView(view, R.id.title, "field 'mTxTitle'");
    view = finder.findRequiredView(source, R.id.text, "field 'mTxText'");
    target.mTxText = finder.castView(view, R.id.text, "field 'mTxText'");
  }

  @Override public void unbind(T target) {
    target.mTxTitle = null;
    target.mTxText = null;
  }
}
