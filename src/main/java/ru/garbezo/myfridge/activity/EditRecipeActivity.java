package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.EditRecipeFragment;

public class EditRecipeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recipe);
		// getExtras returns null when the intent has no extras, and that null is passed on as is.
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.container,
					EditRecipeFragment.newInstance(getIntent().getExtras())).commit();
	}
}
