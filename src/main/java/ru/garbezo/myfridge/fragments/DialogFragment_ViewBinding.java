/*
 * Connects DialogFragment's @BindView fields to its layout. The constructor looks up each id in
 * the given root view and assigns the result to the matching field, and unbind clears those fields
 * again. One instance serves one bind and one unbind.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.share.widget.ShareButton;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.helper.CustomGridView;

public class DialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private DialogFragment target;

  @UiThread
  public DialogFragment_ViewBinding(DialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field from the quoted description.
    target.recipeIcon = Utils.findRequiredViewAsType(source, R.id.recipe_icon, "field 'recipeIcon'", ImageView.class);
    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.close_dialog, "field 'closeDialog'", ImageView.class);
    target.listIngridients = Utils.findRequiredViewAsType(source, R.id.gridview_ingridients, "field 'listIngridients'", CustomGridView.class);
    target.textInstrustion = Utils.findRequiredViewAsType(source, R.id.text_instrustion, "field 'textInstrustion'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.addBucket = Utils.findRequiredViewAsType(source, R.id.add_bucket, "field 'addBucket'", LinearLayout.class);
    target.titleRecipe = Utils.findRequiredViewAsType(source, R.id.title_recipe, "field 'titleRecipe'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.addMyRecipe = Utils.findRequiredViewAsType(source, R.id.add_my_recipe, "field 'addMyRecipe'", LinearLayout.class);
    target.textAction = Utils.findRequiredViewAsType(source, R.id.text_action, "field 'textAction'", TextView.class);
    target.shared = Utils.findRequiredViewAsType(source, R.id.shared, "field 'shared'", ShareButton.class);
    target.removeMyRecipe = Utils.findRequiredViewAsType(source, R.id.remove_my_recipe, "field 'removeMyRecipe'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFragment target = this.target;
    // A second unbind is rejected, so the fields are cleared at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree; any later use of
    // them fails with a NullPointerException.
    target.recipeIcon = null;
    target.closeDialog = null;
    target.listIngridients = null;
    target.textInstrustion = null;
    target.source = null;
    target.addBucket = null;
    target.titleRecipe = null;
    target.time = null;
    target.addMyRecipe = null;
    target.textAction = null;
    target.shared = null;
    target.removeMyRecipe = null;
  }
}
