/*
 * Shows a screen with a background image and an install button that opens the app's rating page,
 * and reports one analytics event each time its view is created. Tapping install also writes
 * OPEN_PLAY_MARKET, which is -1, under number_restart in the default shared preferences.
 */
package ru.garbezo.myfridge.fragments;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.helper.Helper;

public class PrimiumFragment extends BaseMenuFragment {
	private static final String NUMBER_RESTART = "number_restart";
	private static final int OPEN_PLAY_MARKET = -1;
	@BindView(R.id.install) TextView install;
	private SharedPreferences preferences;
	@BindView(R.id.bg_image) ImageView bgImage;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primium, parent, false);
		ButterKnife.bind(this, view);

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Each tap both opens the rating page and overwrites number_restart, so repeated taps
		// store the same value.
		install.setOnClickListener(view1 -> {
			Helper.openAppRating(getActivity());
			preferences.edit().putInt(NUMBER_RESTART, OPEN_PLAY_MARKET).apply();
		});

		// The screen name is set on the shared tracker before the event is sent, and this repeats
		// on every view creation, including re-creations.
		App.tracker.setScreenName("main navigation screen");
		App.tracker.send(new HitBuilders.EventBuilder().setCategory("Navigation")
				.setAction("navigate on about screen").setLabel("submit")
				.build());

		// Uses the same background choice as the navigation screen: a scaled image resized to 800
		// by 600 in landscape, the full image otherwise.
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

		return view;
	}
}
