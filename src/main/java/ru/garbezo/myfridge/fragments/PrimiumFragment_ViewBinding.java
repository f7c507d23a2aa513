/*
 * Assigns the install button and the background image of PrimiumFragment's layout to its fields,
 * and clears them in unbind. Both lookups are required and throw if an id is missing or the view
 * has the wrong type.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garbezo.myfridge.R;

public class PrimiumFragment_ViewBinding implements Unbinder {
  private PrimiumFragment target;

  @UiThread
  public PrimiumFragment_ViewBinding(PrimiumFragment target, View source) {
    this.target = target;

    target.install = Utils.findRequiredViewAsType(source, R.id.install, "field 'install'", TextView.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrimiumFragment target = this.target;
    // target doubles as the cleared flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.install = null;
    target.bgImage = null;
  }
}
