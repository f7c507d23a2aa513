/*
 * Shows the splash screen while a background task imports recipes from the bundled JSON asset,
 * waits and then opens the navigation screen. The import runs only when the first recipe in the
 * file is not yet in the database. Each imported recipe gets its derived string fields and a short
 * description built from its ingredient names. Then two products are deleted and two recipe icons
 * are changed.
 */
package ru.garbezo.myfridge.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeProduct;

public class LauncherActivity extends AppCompatActivity {
	private Db db;
	private static final int SPLASH_TIME = 200;
	protected boolean _active = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		db = new Db();
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// The database update runs before the wait, so the splash stays on screen for the
				// whole import.
				updateDb();
				int splashTime= 0;
				try {
					// Each pass sleeps 1000 ms and adds 100, so when the limit is 200 the loop
					// ends after two passes, about two seconds after the import.
					while (_active && (splashTime < SPLASH_TIME)) {
						Thread.sleep(1000);
						if (_active)
							splashTime += 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// onPostExecute runs on the main thread. Calling finish means that going back from
				// the navigation screen does not return to the splash.
				super.onPostExecute(aVoid);
				Intent intent = new Intent(getApplicationContext(), NavigationActivity.class);
				startActivity(intent);
				finish();
			}
		}.execute();
	}

	private void updateDb() {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<Recipe>>() {
		}.getType();
		List<Recipe> recipes = gson.fromJson(Helper.getJson("data/recipe_upd.json", this), listType);
		// The first recipe's name is used as a marker. An id of 0 means it is not stored yet, so
		// the import runs only once. An empty list makes get(0) throw.
		if(db.getRecipeByName(recipes.get(0).getName()).get_id() == 0) {
			for (Recipe recipe: recipes) {
				recipe.setBasic_str();
				recipe.setMain_str();
				recipe.setOther_str();
				recipe.setCat_repice();
				StringBuilder builder = new StringBuilder();
				if(recipe.getBasic() != null) {
					for (RecipeProduct product: recipe.getBasic()) {
						builder.append(product.getN()).append(",");
					}
				}
				if(recipe.getMain() != null) {
					for (RecipeProduct product: recipe.getMain()) {
						builder.append(product.getN()).append(",");
					}
				}
				// Removes the trailing comma. For example, "milk,eggs," becomes "milk,eggs". The
				// description is left unset when the recipe has no basic or main products.
				if(builder.length() != 0) {
					recipe.setShort_description(builder.substring(0, builder.length()-1));
				}
				db.saveRecipe(recipe);
			}
			db.deleteProductBy("семечки подсолнечные 29ые");
			db.deleteProductBy("масло из 4градных косточек");
			updateRecipeIcon(db.getRecipe(2201), "2s119");
			updateRecipeIcon(db.getRecipe(2864), "3v792");
		}
	}

	private void updateRecipeIcon(Recipe recipe, String icon) {
		// The icon is changed only when a recipe was found (id is not 0), but updateRecipe is
		// called in both cases.
		if(recipe.get_id() != 0) recipe.setPic(icon);
		db.updateRecipe(recipe);
	}
}
