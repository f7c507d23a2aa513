/*
 * Connects the views of an inflated recipe-editing layout to the fields of an EditRecipeFragment,
 * and later clears them. The constructor looks up each view id in the source view and assigns the
 * view to the matching field. unbind then nulls every field, so the fragment stops holding views
 * once its layout is gone. The constructor must run on the UI thread before the fragment reads
 * these fields, and unbind may run only once per instance.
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

public class EditRecipeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private EditRecipeFragment target;

  @UiThread
  public EditRecipeFragment_ViewBinding(EditRecipeFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, and the quoted text names the field in that error message.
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
    // The last three views are optional: when the layout lacks the id, the field is set to null
    // instead of failing, so fragment code has to null-check backAction, backTitle and
    // inputSearch.
    target.backAction = Utils.findOptionalViewAsType(source, R.id.back_action, "field 'backAction'", LinearLayout.class);
    target.backTitle = Utils.findOptionalViewAsType(source, R.id.back_title, "field 'backTitle'", TextView.class);
    target.inputSearch = Utils.findOptionalViewAsType(source, R.id.input_search, "field 'inputSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRecipeFragment target = this.target;
    // A second call finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so this binding no longer refers to the fragment even
    // if a later step fails.
    this.target = null;

    // Dropping every view reference lets the old view hierarchy be garbage collected while the
    // fragment object itself lives on.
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
