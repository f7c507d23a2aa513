/*
 * Connects BlackListFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor fills each field by id. Required lookups fail when the view is missing,
 * while the four optional ones stay null when the layout lacks them. unbind works only once: it
 * nulls every field and drops the target, so a second call throws.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class BlackListFragment_ViewBinding implements Unbinder {
  private BlackListFragment target;

  @UiThread
  public BlackListFragment_ViewBinding(BlackListFragment target, View source) {
    this.target = target;

    target.listProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", LinearLayout.class);
    // These four views may be absent, so null is a valid result here. BlackListFragment touches
    // them only when isLarge() is true.
    target.backAction = Utils.findOptionalViewAsType(source, R.id.back_action, "field 'backAction'", LinearLayout.class);
    target.backTitle = Utils.findOptionalViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.search_item = Utils.findOptionalViewAsType(source, R.id.search_item, "field 'search_item'", ListView.class);
    target.inputSearch = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'inputSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listProduct = null;
    target.viewToolbar = null;
    target.clear = null;
    target.backAction = null;
    target.backTitle = null;
    target.search_item = null;
    target.inputSearch = null;
  }
}
