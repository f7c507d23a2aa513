/*
 * Connects a ProductFragment to its layout by looking up the list and toolbar views by id and
 * assigning them to its fields; unbind later clears those fields again.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or of another type, naming the field in the
    // message.
    target.listProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listProduct = null;
    target.viewToolbar = null;
  }
}
