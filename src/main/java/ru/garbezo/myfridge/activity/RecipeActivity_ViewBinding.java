/*
 * Connects the ten views that the recipe list activity uses to its fields, and clears them again.
 * These are the drawer, the filter list and its container, the disable-filter icon, the drawer
 * container, the list, the tablet grid, the empty text, the toolbar and the progress bar. The
 * one-argument constructor uses the activity window's decor view as the root. The two-argument
 * constructor searches the root view it is given.
 */
package ru.garbezo.myfridge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class RecipeActivity_ViewBinding implements Unbinder {
  private RecipeActivity target;

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has the wrong type. The
    // quoted text names the field in the error message. Both the list and the tablet grid are
    // required here, so every layout this activity uses must contain both ids.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
    target.ivDisableFilter = Utils.findRequiredViewAsType(source, R.id.iv_disable_filter, "field 'ivDisableFilter'", ImageView.class);
    target.drawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'drawerContainer'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'list'", ListView.class);
    target.tablet_view = Utils.findRequiredViewAsType(source, R.id.tablet_view, "field 'tablet_view'", GridView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeActivity target = this.target;
    // The target is set to null before the fields are cleared, so a second call to unbind throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All ten fields set in the constructor are cleared here. The activity's references to the
    // views stop here, but the activity itself stays as it is.
    target.drawerLayout = null;
    target.rvFilter = null;
    target.filterContainer = null;
    target.ivDisableFilter = null;
    target.drawerContainer = null;
    target.list = null;
    target.tablet_view = null;
    target.empty = null;
    target.viewToolbar = null;
    target.progress = null;
  }
}
