/*
 * Binds NetworkListFragment's single RecyclerView field by numeric view id; unbind clears it. A
 * missing view makes bind fail with the given description.
 */
package net.solmevia.wifi.booster.analyzer.fragments;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class NetworkListFragment$$ViewBinder<T extends NetworkListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624072, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, 2131624072, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
