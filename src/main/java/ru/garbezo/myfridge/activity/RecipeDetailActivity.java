package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.RecipeDetailFragment;

public class RecipeDetailActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_detail);
		// All intent extras are passed to the fragment unchanged. getExtras is null when there are
		// none.
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, RecipeDetailFragment.newInstance(getIntent().getExtras())).commit();
	}
}
