package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.CategoryFragment;

public class AddProductActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product);
		// Each of the three flags defaults to false when the intent does not carry it. A recreated
		// screen gets its fragments back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.content,
					CategoryFragment.getInstance(getIntent().getBooleanExtra("choice",false),getIntent().getBooleanExtra("choice_shop",false),getIntent().getBooleanExtra("blacklist",false))).commit();
	}
}
