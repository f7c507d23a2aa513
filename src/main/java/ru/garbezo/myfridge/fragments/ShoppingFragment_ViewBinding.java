/*
 * Butter Knife binding for ShoppingFragment: the constructor finds each view by id in the inflated
 * layout and assigns it to the fragment's field, and unbind sets every field back to null. The
 * toolbar, list, clear and add views are required and fail with an exception if missing.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class ShoppingFragment_ViewBinding implements Unbinder {
  private ShoppingFragment target;

  @UiThread
  public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
    this.target = target;

    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.listShop = Utils.findRequiredViewAsType(source, R.id.list_shop, "field 'listShop'", ListView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", LinearLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", FloatingActionButton.class);
    // Optional lookups return null instead of failing, matching the @Nullable fields that only the
    // tablet layout fills.
    target.backAction = Utils.findOptionalViewAsType(source, R.id.back_action, "field 'backAction'", LinearLayout.class);
    target.backTitle = Utils.findOptionalViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.search_item = Utils.findOptionalViewAsType(source, R.id.search_item, "field 'search_item'", ListView.class);
    target.inputSearch = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'inputSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewToolbar = null;
    target.listShop = null;
    target.clear = null;
    target.add = null;
    target.backAction = null;
    target.backTitle = null;
    target.search_item = null;
    target.inputSearch = null;
  }
}
