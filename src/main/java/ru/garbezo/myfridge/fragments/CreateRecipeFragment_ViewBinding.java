/*
 * Connects CreateRecipeFragment's view fields to the views of an inflated layout and later lets
 * them go. The constructor finds each field's view by id in source and casts it to the field's
 * type. Thirteen lookups are required, so a missing id fails with an error naming the field, while
 * backAction, backTitle and inputSearch are optional and stay null when the layout lacks them.
 * unbind clears every bound field and the target reference, so the fragment keeps no views after
 * unbinding.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.helper.CustomListView;

public class CreateRecipeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null once unbind has run.
   */
  private CreateRecipeFragment target;

  @UiThread
  public CreateRecipeFragment_ViewBinding(CreateRecipeFragment target, View source) {
    this.target = target;

    target.addProduct = Utils.findRequiredViewAsType(source, R.id.add_product, "field 'addProduct'", TextView.class);
    target.listProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'listProduct'", CustomListView.class);
    target.inputTime = Utils.findRequiredViewAsType(source, R.id.input_time, "field 'inputTime'", EditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
    target.inputInstruction = Utils.findRequiredViewAsType(source, R.id.input_instruction, "field 'inputInstruction'", EditText.class);
    target.addPicture = Utils.findRequiredViewAsType(source, R.id.add_picture, "field 'addPicture'", LinearLayout.class);
    target.saveRecipe = Utils.findRequiredViewAsType(source, R.id.save_recipe, "field 'saveRecipe'", TextView.class);
    target.complex = Utils.findRequiredViewAsType(source, R.id.complex, "field 'complex'", Spinner.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.chooseIcon = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'chooseIcon'", ImageView.class);
    target.viewToolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'viewToolbar'", Toolbar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ListView.class);
    // These three are set only when the layout contains them; the fragment uses them in its
    // large-screen branch.
    target.backAction = Utils.findOptionalViewAsType(source, R.id.back_action, "field 'backAction'", LinearLayout.class);
    target.backTitle = Utils.findOptionalViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.inputSearch = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'inputSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRecipeFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addProduct = null;
    target.listProduct = null;
    target.inputTime = null;
    target.inputName = null;
    target.inputInstruction = null;
    target.addPicture = null;
    target.saveRecipe = null;
    target.complex = null;
    target.category = null;
    target.chooseIcon = null;
    target.viewToolbar = null;
    target.content = null;
    target.search = null;
    target.backAction = null;
    target.backTitle = null;
    target.inputSearch = null;
  }
}
