/*
 * Connects a RecipeCategoryFragment to its layout by assigning the category ListView found by id;
 * unbind sets that field back to null.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class RecipeCategoryFragment_ViewBinding implements Unbinder {
  private RecipeCategoryFragment target;

  @UiThread
  public RecipeCategoryFragment_ViewBinding(RecipeCategoryFragment target, View source) {
    this.target = target;

    // The lookup fails if the view is absent or not a ListView, naming the field in the message.
    target.listCategoryRecipe = Utils.findRequiredViewAsType(source, R.id.list_category_recipe, "field 'listCategoryRecipe'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeCategoryFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCategoryRecipe = null;
  }
}
