/*
 * Shows the detail fragment for the recipe id in the intent, along with the "arg" bundle and the
 * flag false.
 */
package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.RecipeDetailFragment;

public class AlgorithmActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_algorithm);
		// This uses replace with no saved-state check, so a recreated activity builds a new
		// fragment each time. A missing "id" extra becomes 0.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, RecipeDetailFragment
						.getRecepiDetailFragment(getIntent().getIntExtra("id", 0), getIntent().getBundleExtra("arg"), false))
				.commit();
	}
}
