/*
 * Lets the user pick ingredients of one recipe to add to the shopping list. The recipe id from the
 * intent is loaded, and its basic, main and other products are merged into one list. Products that
 * match the fridge synonym list get green markup and start checked. The unchecked ones form the
 * first selection. The adapter's listener adds and removes items from that selection, and the
 * accept menu item saves it through Db before the screen closes.
 */
package ru.garbezo.myfridge.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.adapter.BucketShopChoiceAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * При просмотре рецепта возможность добавления необходимых продуктов для покупки в список покупок
 */


public class BucketRecipeActivity extends AppCompatActivity {

	@BindView(R.id.view_toolbar)
	Toolbar viewToolbar;
	@BindView(R.id.list_product)
	ListView listProduct;

	List<RecipeProduct> recipeProducts;
	List<RecipeProduct> selectedProducts;

	Db db;

	EasyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucket_recipe);
		ButterKnife.bind(this);
		viewToolbar.setTitle(getResources().getString(R.string.shop));
		viewToolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		setSupportActionBar(viewToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		db = new Db();
		// Observable.just evaluates its argument right away, so db.getRecipe runs on the calling
		// thread before the schedulers are applied.
		Observable.just(db.getRecipe(getIntent().getIntExtra("id", 0)))
				.compose(Helper.applySchedulers())
				.flatMap(r -> {
					// These three calls must come before the getters below. The getters read the
					// lists that these calls fill in.
					r.setBasic();
					r.setOther();
					r.setMain();
					recipeProducts = r.getBasic();
					// The merge order is basic, then main, then other. If basic is null, main
					// takes its place as the list. If both are null, an empty list is used, so the
					// loops below never see null.
					if(r.getMain() != null && recipeProducts == null) {
						recipeProducts = r.getMain();
					}else if(r.getMain() != null) {
						recipeProducts.addAll(r.getMain());
					}
					if(recipeProducts == null) {
						recipeProducts = new ArrayList<>();
					}
					if(r.getOther() != null) {
						recipeProducts.addAll(r.getOther());
					}
					List<Products> listProductsHolodilnikSinonim = db.getListProductsHolodilnikSinonim();
					// A product is marked when its name equals the name of any fridge product. The
					// loop does not stop at the first match, and later matches write the same
					// values again.
					for(RecipeProduct recipeProduct: recipeProducts) {
						recipeProduct.setName(recipeProduct.getN());
						for(Products product: listProductsHolodilnikSinonim) {
							if(recipeProduct.getN().equals(product.getName())){
								recipeProduct.setName("<font color='#7AA62E'>"+ recipeProduct.getN()+"</font>");
								recipeProduct.setIs_check(true);
							}
						}
					}
					// The first selection is every product that is not already marked. With three
					// products where one is in the fridge, two start selected.
					List<RecipeProduct> product = new ArrayList<>();
					for(RecipeProduct p: recipeProducts) {
						if(!p.is_check()) {
							product.add(p);
						}
					}
					// This is assigned inside the stream, so the listener below needs the stream
					// to finish before it can change the selection.
					selectedProducts = product;
					return Observable.just(recipeProducts);
				}).subscribe(products -> {
					adapter = new EasyAdapter<RecipeProduct>(this,
							BucketShopChoiceAdapter.class, recipeProducts, listener);
					listProduct.setAdapter(adapter);
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bucket_recipe, menu);
		return true;
	}

	/**
	 * Each toggle changes selectedProducts in place. Unchecking removes the object. Checking
	 * appends it and does not check whether it is already there.
	 */
	BucketShopChoiceAdapter.ChoiceListener listener = new BucketShopChoiceAdapter.ChoiceListener() {
		@Override
		public void onChoiceClicked(RecipeProduct product, boolean checked) {
			if(!checked) {
				selectedProducts.remove(product);
			}else {
				selectedProducts.add(product);
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_accept:
				// Saves whatever is in the current selection. Both menu branches then close the
				// screen and still fall through to the superclass call.
				db.saveListRecipesProduct(selectedProducts);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db = null;
	}
}
