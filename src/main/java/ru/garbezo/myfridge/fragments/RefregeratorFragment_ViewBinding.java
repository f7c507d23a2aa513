/*
 * Connects RefregeratorFragment's bound view fields to the inflated layout and releases them
 * again, in the form ButterKnife expects for an Unbinder. The constructor looks up each id in the
 * given view and writes it into the fragment; unbind nulls every field and can run only once.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class RefregeratorFragment_ViewBinding implements Unbinder {
  private RefregeratorFragment target;

  @UiThread
  public RefregeratorFragment_ViewBinding(RefregeratorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing, so these views must exist in both
    // layouts.
    target.listProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.createRecipe = Utils.findRequiredViewAsType(source, R.id.create_recipe, "field 'createRecipe'", LinearLayout.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", LinearLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", FloatingActionButton.class);
    // Optional lookups return null when the id is absent, so phone layouts without the side panel
    // still bind.
    target.backAction = Utils.findOptionalViewAsType(source, R.id.back_action, "field 'backAction'", LinearLayout.class);
    target.backTitle = Utils.findOptionalViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.search_item = Utils.findOptionalViewAsType(source, R.id.search_item, "field 'search_item'", ListView.class);
    target.inputSearch = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'inputSearch'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefregeratorFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the old views.
    target.listProduct = null;
    target.viewToolbar = null;
    target.createRecipe = null;
    target.clear = null;
    target.add = null;
    target.backAction = null;
    target.backTitle = null;
    target.search_item = null;
    target.inputSearch = null;
    target.progress = null;
  }
}
