/*
 * Connects the two views of the shopping-choice activity to its fields and clears them again. One
 * constructor uses the window's decor view as the root, and the other takes a root view passed in
 * by the caller.
 */
package ru.garbezo.myfridge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class BucketRecipeActivity_ViewBinding implements Unbinder {
  private BucketRecipeActivity target;

  @UiThread
  public BucketRecipeActivity_ViewBinding(BucketRecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BucketRecipeActivity_ViewBinding(BucketRecipeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The text names the field in that error.
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.listProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BucketRecipeActivity target = this.target;
    // Calling unbind a second time throws, because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewToolbar = null;
    target.listProduct = null;
  }
}
