/*
 * Connects NavigationFragment's fields to the views of its inflated layout and routes taps on the
 * five menu images to its navigation method. For each clickable view, the constructor finds the
 * view, casts it into the field, keeps it in a private field and installs a debouncing click
 * listener. The other views are only looked up and assigned. unbind reverses this: it nulls the
 * fragment's fields, removes the listeners through the kept references, and fails if called twice.
 */
package ru.garbezo.myfridge.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareButton;

import ru.garbezo.myfridge.R;

public class NavigationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private NavigationFragment target;

  /**
   * These five references are kept so unbind can remove the click listeners after the fragment's
   * fields have been cleared.
   */
  private View searchView;
  private View recipeView;
  private View shoppingView;
  private View refregeratorView;
  private View premiumView;

  @UiThread
  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then throws if the view is not an
    // ImageView, naming the field in the message.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'navigation'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap calls navigation once
    // rather than starting MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that navigation can switch on its id.
        target.navigation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recipe, "field 'recipe' and method 'navigation'");
    target.recipe = Utils.castView(view, R.id.recipe, "field 'recipe'", ImageView.class);
    recipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping, "field 'shopping' and method 'navigation'");
    target.shopping = Utils.castView(view, R.id.shopping, "field 'shopping'", ImageView.class);
    shoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation(p0);
      }
    });
    // content is not clickable, so it is only looked up and assigned, with no listener and no kept
    // reference.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refregerator, "field 'refregerator' and method 'navigation'");
    target.refregerator = Utils.castView(view, R.id.refregerator, "field 'refregerator'", ImageView.class);
    refregeratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation(p0);
      }
    });
    target.login = Utils.findRequiredViewAsType(source, R.id.facebook_like, "field 'login'", ImageView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    target.likeView = Utils.findRequiredViewAsType(source, R.id.likeView, "field 'likeView'", LikeView.class);
    target.shared = Utils.findRequiredViewAsType(source, R.id.shared, "field 'shared'", ShareButton.class);
    view = Utils.findRequiredView(source, R.id.premium, "field 'premium' and method 'navigation'");
    target.premium = Utils.castView(view, R.id.premium, "field 'premium'", ImageView.class);
    premiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation(p0);
      }
    });
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", SendButton.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the listeners are then cleared through this class's
    // own kept references.
    target.search = null;
    target.recipe = null;
    target.shopping = null;
    target.content = null;
    target.refregerator = null;
    target.login = null;
    target.loginButton = null;
    target.likeView = null;
    target.shared = null;
    target.premium = null;
    target.send = null;
    target.bgImage = null;

    // Each anonymous listener holds the fragment through the captured target, so removing it stops
    // the views from keeping the fragment alive.
    searchView.setOnClickListener(null);
    searchView = null;
    recipeView.setOnClickListener(null);
    recipeView = null;
    shoppingView.setOnClickListener(null);
    shoppingView = null;
    refregeratorView.setOnClickListener(null);
    refregeratorView = null;
    premiumView.setOnClickListener(null);
    premiumView = null;
  }
}
