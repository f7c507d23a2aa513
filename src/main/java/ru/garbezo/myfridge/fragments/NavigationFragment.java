/*
 * Builds a navigation screen with an image menu that launches MainActivity on a chosen tab, plus
 * Facebook login, like and share controls, a one-time welcome dialog and an app-rating prompt.
 * onCreateView picks a tablet or phone layout and binds the views. It then sets up the like view
 * and the login callback, and shows either the login controls or the share controls depending on
 * the current access token. Login results reach callbackManager because onActivityResult forwards
 * them, and a successful login calls refreshButtonsState to swap the controls. The
 * SharedPreferences flag "first" records that the welcome dialog has been shown.
 */
package ru.garbezo.myfridge.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.SendButton;
import com.facebook.share.widget.ShareButton;
import com.squareup.picasso.Picasso;

import hotchemi.android.rate.AppRate;

import java.util.Arrays;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.MainActivity;

public class NavigationFragment extends BaseMenuFragment {
	/**
	 * Created in initCallbackManager and shared by the login button and the send button;
	 * onActivityResult feeds results into it.
	 */
	CallbackManager callbackManager;
	@BindView(R.id.search) ImageView search;
	@BindView(R.id.recipe) ImageView recipe;
	@BindView(R.id.refregerator) ImageView refregerator;
	@BindView(R.id.shopping) ImageView shopping;
	@BindView(R.id.content) LinearLayout content;
	Dialog dia;
	/**
	 * One intent is reused for every menu tap; its "item" extra is overwritten before each start.
	 */
	private Intent main;
	@BindView(R.id.facebook_like) ImageView login;
	SharedPreferences preferences;
	@BindView(R.id.premium) ImageView premium;
	@BindView(R.id.likeView) LikeView likeView;
	@BindView(R.id.shared) ShareButton shared;
	@BindView(R.id.login_button) LoginButton loginButton;
	@BindView(R.id.send) SendButton send;
	@BindView(R.id.bg_image) ImageView bgImage;

	@Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		
		
		if (isLarge()) {
			view = inflater.inflate(R.layout.fragment_navigation_tablet, container, false);
		} else {
			view = inflater.inflate(R.layout.fragment_navigation, container, false);
		}
		ButterKnife.bind(this, view);
		main = new Intent(getActivity(), MainActivity.class);
		// Tells the login button to deliver its login activity results to this fragment, so they
		// arrive in onActivityResult here.
		loginButton.setFragment(this);

		preferences = getActivity().getSharedPreferences("myfridge", Context.MODE_PRIVATE);

		// Until the flag is written, getBoolean returns the default false, so the dialog appears
		// on the first view creation; showDialog then sets the flag to true.
		if(!preferences.getBoolean("first", false)){
			showDialog();
		}


		initInstances();
		// Must run before send.registerCallback below, which uses the manager created here.
		initCallbackManager();
		refreshButtonsState();
		if (isLoggedIn()) {
			loginButton.setVisibility(View.GONE);
			shared.setVisibility(View.VISIBLE);
			send.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			shared.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
		}

		// A single link built from string resources feeds both the share button and the send
		// button.
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(getActivity().getResources().getString(R.string.app_name))
				.setContentUrl(Uri.parse(getActivity().getResources().getString(R.string.app_url)))
				.build();
		shared.setShareContent(content);
		send.setShareContent(content);

		// Share outcomes are only printed to standard output.
		send.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				System.out.print(result);
			}

			@Override
			public void onCancel() {
				System.out.print("");
			}

			@Override
			public void onError(FacebookException error) {
				System.out.print(error);
			}
		});

		// In landscape, the scaled background is resized to 800 by 600 pixels before display; in
		// portrait, the image is loaded without resizing.
		if (Configuration.ORIENTATION_LANDSCAPE == getActivity().getResources().getConfiguration().orientation) {
			Picasso.with(getActivity())
					.load(R.drawable.main_bg_scale)
					.resize(800, 600)
					.into(bgImage);
		} else {
			Picasso.with(getActivity())
					.load(R.drawable.main_bg)
					.into(bgImage);
		}

		// AppRate becomes eligible from install day 0 after 5 launches. After "later" it reminds
		// every 2 days. A view made again for a recreated screen is not a launch.
		AppRate.with(getActivity())
				.setInstallDays(0)
				.setLaunchTimes(5)
				.setRemindInterval(2)
				.setDebug(false)
				.setOnClickButtonListener(which -> Log.d("rating", Integer.toString(which))); // callback listener.
		if (savedInstanceState == null)
			AppRate.with(getActivity()).monitor();

		// Checks the conditions on every view creation, including re-creations, even when monitor
		// was skipped above.
		AppRate.showRateDialogIfMeetsConditions(getActivity());
		return view;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// The welcome dialog goes with the window of the activity that showed it.
		if (dia != null) dia.dismiss();
	}

	private void initInstances() {

		likeView.setLikeViewStyle(LikeView.Style.STANDARD);
		likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
		likeView.setObjectIdAndType("https://play.google.com/store/apps/details?id=ru.garbezo.myfridge", LikeView.ObjectType.OPEN_GRAPH);
		// Tapping the like view starts a login from the activity that asks only for the
		// public_profile read permission.
		likeView.setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile")));


	}

	private void initCallbackManager() {
		callbackManager = CallbackManager.Factory.create();
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				refreshButtonsState();
			}

			@Override
			public void onError(FacebookException e) {
				System.out.print(e);
			}

			@Override
			public void onCancel() {
				// Do nothing
			}
		});
	}

	/**
	 * Logged in means a current access token exists and has not expired; an expired token counts
	 * as logged out.
	 */
	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && !accessToken.isExpired();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passed to callbackManager first, so login and share results reach the callbacks
		// registered on the login and send buttons.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps each menu image to a tab index for MainActivity: search 0, refregerator 1, recipe 2,
	 * shopping 3, premium 5; no button here sends index 4.
	 */
	@OnClick({ R.id.search, R.id.recipe, R.id.shopping, R.id.premium, R.id.refregerator }) public void navigation(View view) {
		switch (view.getId()) {
			case R.id.search:
				main.putExtra("item", 0);
				break;
			case R.id.recipe:
				main.putExtra("item", 2);
				break;
			case R.id.shopping:
				main.putExtra("item", 3);
				break;
			case R.id.refregerator:
				main.putExtra("item", 1);
				break;
			case R.id.premium:
				main.putExtra("item", 5);
				break;

		}
		startActivity(main);
	}

	public void showDialog() {
		// Kept in dia so onDestroyView can dismiss it.
		dia = new Dialog(getActivity());
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature is called before setContentView, which Dialog requires.
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setCanceledOnTouchOutside(true);
		dia.setContentView(R.layout.dialog_nav);
		ImageView close = dia.findViewById(R.id.close);
		TextView textView = dia.findViewById(R.id.welcome);

		if (isLarge()) {
			textView.setTextSize(20f);
		}

		close.setOnClickListener(v -> dia.dismiss());
		dia.show();
		// The flag is written as soon as the dialog is shown, not when it is closed, so leaving
		// the screen early still counts as seen.
		preferences.edit().putBoolean("first", true).apply();
	}

	/**
	 * The like view and the share button appear only while logged in, and the send button stays
	 * hidden in both states.
	 */
	private void refreshButtonsState() {
		if (!isLoggedIn()) {
			loginButton.setVisibility(View.VISIBLE);
			likeView.setVisibility(View.GONE);
			shared.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
		} else {
			loginButton.setVisibility(View.GONE);
			likeView.setVisibility(View.VISIBLE);
			shared.setVisibility(View.VISIBLE);
			send.setVisibility(View.GONE);
		}
	}
}
