package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.RecipeCategoryFragment;

/**
 * Список категорий для рецепта
 */

public class RecipeCategoryActivity extends AppCompatActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_category);
		// The fragment is created with argument 0.
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.content,
					RecipeCategoryFragment.getFragment(0)).commit();
	}
}
