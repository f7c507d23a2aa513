/*
 * Hosts the navigation fragment under a fixed tag and records in App whether photo reading is
 * allowed. Below API 23 the flag is set at once. On newer versions it is set when the permission
 * is already held, or later in the permission callback if the user grants the request. This class
 * only ever sets the flag to true.
 */
package ru.garbezo.myfridge.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.NavigationFragment;

public class NavigationActivity extends AppCompatActivity{


	public static final String SOCIAL_NETWORK_TAG = "SocialIntegrationMain.SOCIAL_NETWORK_TAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.content,
					new NavigationFragment(), SOCIAL_NETWORK_TAG).commit();
		// Before API 23, permissions are granted at install time, so no runtime request is needed.
		if (Build.VERSION.SDK_INT < 23) {
			App.setPermissionReadPhoto(true);
		} else {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 1002 must match the case in onRequestPermissionsResult, or the
				// grant is never recorded.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1002);
			} else {
				App.setPermissionReadPhoto(true);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1002:
				// grantResults can be empty when the request is interrupted, so the length is
				// checked before reading index 0.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					App.setPermissionReadPhoto(true);
				}
				break;
		}
	}
}
