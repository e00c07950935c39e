/*
 * Looks up the drawer layout and the navigation view in the given source and stores them in the
 * target activity's mDrawer and mNavView fields; unbind sets both back to null.
 */
package net.solmevia.wifi.booster.analyzer;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624060, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, 2131624060, "field 'mDrawer'");
    view = finder.findRequiredView(source, 2131624066, "field 'mNavView'");
    target.mNavView = finder.castView(view, 2131624066, "field 'mNavView'");
  }

  /**
   * Clearing the fields drops the activity's references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.mNavView = null;
  }
}
