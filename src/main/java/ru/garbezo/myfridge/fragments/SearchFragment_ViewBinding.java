/*
 * Binds SearchFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source and assigns it to the matching field. The five required
 * fields throw an exception naming the field if the view is missing or of the wrong type. search
 * and input_search may be absent and then stay null, so SearchFragment uses them only on the large
 * layout. unbind nulls every field.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.categoryRecipe = Utils.findRequiredViewAsType(source, R.id.categoryRecipe, "field 'categoryRecipe'", TextView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.recipeList = Utils.findRequiredViewAsType(source, R.id.recipe_list, "field 'recipeList'", ListView.class);
    target.myRecipe = Utils.findRequiredViewAsType(source, R.id.recipe, "field 'myRecipe'", LinearLayout.class);
    target.search = Utils.findOptionalViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.input_search = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'input_search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.categoryRecipe = null;
    target.viewToolbar = null;
    target.recipeList = null;
    target.myRecipe = null;
    target.search = null;
    target.input_search = null;
  }
}
