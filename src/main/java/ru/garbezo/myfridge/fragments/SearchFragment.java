/*
 * Shows a grid of recipe categories, lets the user step one level down into subcategories, and
 * searches recipes by text while marking which ingredients are already in the fridge. onCreateView
 * picks a layout by isLarge(), binds the views, and loads the top-level categories (parent id 0)
 * off the main thread into item. Grid taps and the home arrow then replace item's contents and
 * switch flag between the two levels. SearchView text reaches searchRecipe, which swaps the grid
 * for the result list. All async work goes into mSubscription, which is created in onCreateView
 * and unsubscribed in onDestroyView, so the menu and search callbacks assume onCreateView has
 * already run.
 */
package ru.garbezo.myfridge.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.adapter.RecipeAdapterSearchRecipe;
import ru.garbezo.myfridge.adapter.SearchGridViewHolder;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeCategory;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class SearchFragment extends BaseMenuFragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.categoryRecipe)
    TextView categoryRecipe;
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;

    @BindView(R.id.recipe_list)
    ListView recipeList;
    /**
     * True while the grid shows a category's subcategories rather than the top level; it decides
     * what a grid tap and the home arrow do.
     */
    private boolean flag;

    @BindView(R.id.recipe)
    LinearLayout myRecipe;
    @Nullable
    @BindView(R.id.search)
    LinearLayout search;
    @Nullable
    @BindView(R.id.input_search)
    EditText input_search;

    EasyAdapter<RecipeCategory> adapter;
    EasyAdapter<Recipe> adapter_recipe;

    Db db;
    CompositeSubscription mSubscription;

    /**
     * Backing list for adapter. After the first load it is only changed in place with
     * clear/addAll, so adapter keeps pointing at the same list and notifyDataSetChanged is enough
     * to refresh it.
     */
    List<RecipeCategory> item;
    /**
     * Starts empty so adapter_recipe can be built in onCreateView before any search has run;
     * search results replace its contents in place.
     */
    List<Recipe> item_recipe = new ArrayList<>();

    SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSubscription = new CompositeSubscription();
        View rootView;
        // Only the large branch uses search and input_search, which are optional bindings and may
        // be null with the other layout.
        if (isLarge()) {
            rootView = inflater.inflate(R.layout.big_view_fragment, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
        }
        ButterKnife.bind(this, rootView);

        db = new Db();
        // Parent id 0 fetches the top level. The grid adapter is created only when this result
        // arrives, so item stays null until then.
        mSubscription.add(Observable.defer(() -> Observable.just(db.getListRecipeCategory(0)))
                .compose(Helper.applySchedulers())
                .subscribe(list -> {
                    item = list;
                    adapter = new EasyAdapter<>(getActivity(),
                            SearchGridViewHolder.class,
                            item);
                    gridView.setAdapter(adapter);
                }));

        viewToolbar.setTitle(getActivity().getResources().getString(R.string.search_recipe));
        viewToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        // Starts at the top level. The casts below require the host activity to be a MainActivity;
        // the toolbar becomes its action bar, so the menu and the home arrow appear on it.
        flag = false;


        ((MainActivity) getActivity()).setSupportActionBar(viewToolbar);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar()
                .setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(),
                        R.drawable.ic_arrow_left_white_24dp));
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        adapter_recipe = new EasyAdapter<>(getActivity(),
                RecipeAdapterSearchRecipe.class,
                item_recipe);
        recipeList.setAdapter(adapter_recipe);
        // The result list stays hidden, and the grid visible, until a query of three or more
        // characters returns results.
        recipeList.setVisibility(View.GONE);

        gridView.setOnItemClickListener((parent, view, pos, id) -> {
            // A tap on the top level drills into that category's subcategories in place. Category
            // GARNIRS_ID, or any tap once a subcategory is shown, opens the recipe list for that
            // category instead.
            if (!flag && item.get(pos).get_id() != RecipeActivity.GARNIRS_ID) {
                // Loads the tapped category's children and swaps them into item in place; flag is
                // set only when the result arrives.
                mSubscription.add(Observable.defer(() -> Observable.just(db.getListRecipeCategory(item.get(pos).get_id())))
                        .compose(Helper.applySchedulers())
                        .subscribe(list -> {
                            item.clear();
                            item.addAll(list);
                            flag = true;
                            adapter.notifyDataSetChanged();
                        }));

            } else {
                Intent recipeIntent = new Intent(getActivity(), RecipeActivity.class);
                // Passes the category id under the "category" key; the analytics screen name uses
                // the category's name.
                recipeIntent.putExtra("category", item.get(pos).get_id());
                startActivity(recipeIntent);
                App.tracker.setScreenName("open recipe by category " + item.get(pos).getName());
                App.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Navigation")
                        .setAction("navigate on list recipe screen")
                        .setLabel("submit")
                        .build());
            }

        });

        recipeList.setOnItemClickListener((parent, view, position, id) -> {
            Intent recipeIntent = new Intent(getActivity(), RecipeActivity.class);
            // position indexes item_recipe, the same list the visible result adapter shows.
            recipeIntent.putExtra("id", item_recipe.get(position).get_id());
            startActivity(recipeIntent);
        });

        myRecipe.setOnClickListener(v -> {
            Intent recipeIntent = new Intent(getActivity(), RecipeActivity.class);
            recipeIntent.putExtra("my", true);
            startActivity(recipeIntent);
        });

        App.tracker.setScreenName("main navigation screen");
        App.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Navigation")
                .setAction("navigate on recipe screen")
                .setLabel("submit")
                .build());

        if (isLarge()) {
            // Large layout only. An empty input field does nothing; otherwise the text goes to
            // RecipeActivity with the "search" flag instead of being filtered here.
            search.setOnClickListener(v -> {
                if (input_search.getText().length() > 0) {
                    Intent recipeIntent = new Intent(getActivity(), RecipeActivity.class);
                    recipeIntent.putExtra("input_search", input_search.getText().toString());
                    recipeIntent.putExtra("search", true);
                    startActivity(recipeIntent);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_search, menu);
        if (isLarge()) {
            // On the large layout the menu's first item is hidden, because the search and
            // input_search views handle searching there.
            menu.getItem(0).setVisible(false);
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Ties the view to the activity's searchable configuration from SearchManager; the
        // listeners set next make typing run searchRecipe in this fragment.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // search_src_text is the SearchView's inner text field; it is restyled here with white
        // text and a white hint.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.apptheme_edit_text_holo_light));
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // From the subcategories, the arrow reloads the top level (parent 0) and clears
                // flag once the result arrives; from the top level it finishes the activity.
                // Either way the event counts as handled.
                if (flag) {
                    mSubscription.add(Observable.defer(() -> Observable.just(db.getListRecipeCategory(0)))
                            .compose(Helper.applySchedulers())
                            .subscribe(list -> {
                                this.item.clear();
                                this.item.addAll(list);
                                flag = false;
                                adapter.notifyDataSetChanged();
                            }));
                } else {
                    getActivity().finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending loads and searches so their callbacks don't touch views after the view
        // is gone. An unsubscribed CompositeSubscription also cancels anything added to it later,
        // so onCreateView creates a fresh one each time.
        mSubscription.unsubscribe();
        db = null;
    }

    @Override
    public boolean onClose() {
        // Restores the grid and empties the results; returning false lets SearchView also run its
        // own close handling.
        recipeList.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        item_recipe.clear();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling as well, so the query
        // also goes through the searchable configuration.
        searchRecipe(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke; searchRecipe itself ignores queries shorter than three
        // characters.
        searchRecipe(newText);
        return false;
    }

    public void searchRecipe(String s) {
        // Only queries of three or more characters search. For example, "ab" falls to the else
        // branch and restores the grid. The query is lowercased before it reaches db.searchRecipe.
        if (s.length() > 2) {
            // As with the defer calls above, db.searchRecipe and the fridge query below run in the
            // background, and only the result reaches the main thread.
            mSubscription.add(Observable.defer(() -> Observable.just(db.searchRecipe(s.toLowerCase())))
                    .flatMap(recipes -> {
                        // count is the recipe's ingredients, inFridge those found in the fridge; found ones get highlighted
                        int inFridge = 0, count = 0;
                        String res;
                        // The fridge products are loaded once per search and compared against the
                        // ingredient names of every recipe.
                        List<Products> products = db.getListProductsHolodilnikSinonim();

                        List<Recipe> recipe = new ArrayList<>();
                        for (Recipe rec : recipes) {
                            rec.setOther();
                            if (rec.getShort_description() != null) {
                                // res is the description with quotes removed. Matched names get
                                // wrapped in a font tag, so res ends up holding markup, while
                                // names is used only for matching.
                                res = rec.getShort_description().replace("\"", "");
                                // For example, "milk","egg","salt" becomes [milk, egg, salt]. With
                                // milk and egg in the fridge, count=3 and inFridge=2 before the
                                // other ingredients are added. Names must match exactly, so a
                                // space after a comma prevents a match.
                                String[] names = rec.getShort_description().replace("\"", "").split(",");

                                // A description with no commas gives a single name and takes the
                                // else branch, which counts and highlights it the same way.
                                if (names.length != 1) {
                                    for (String name : names) {
                                        for (Products product : products) {
                                            if (name.equals(product.getName())) {
                                                inFridge++;
                                                res = res.replace(product.getName(), "<font color='#7AA62E'>" + product.getName() + "</font>");
                                            }
                                        }
                                        count++;
                                    }
                                } else {
                                    for (Products product : products) {
                                        if (names[0].equals(product.getName())) {
                                            inFridge++;
                                            res = res.replace(product.getName(), "<font color='#7AA62E'>" + product.getName() + "</font>");
                                        }
                                    }
                                    count++;
                                }

                                // getOther() may be null. Its entries add to the total count and,
                                // when found in the fridge, to inFridge, but they are never
                                // highlighted.
                                if (rec.getOther() != null) {
                                    count = count + rec.getOther().size();
                                    for (RecipeProduct other : rec.getOther()) {
                                        for (Products product : products) {
                                            if (other.getN().equals(product.getName())) {
                                                inFridge++;
                                            }
                                        }

                                    }
                                }
                            } else {
                                // Without a short description, the recipe gets an empty res and
                                // zero counts, and its other ingredients are skipped.
                                res = "";
                                count = 0;
                                inFridge = 0;
                            }
                            // With the earlier example plus two other ingredients, one of them in
                            // the fridge, count becomes 5 and inFridge becomes 3.
                            rec.setCount(count);
                            rec.setCount_regregerator(inFridge);

                            rec.setRes(res);
                            recipe.add(rec);
                            // count and inFridge are declared outside the loop, so they must be
                            // reset before the next recipe.
                            count = 0;
                            inFridge = 0;
                        }
                        return Observable.just(recipe);
                    })
                    .compose(Helper.applySchedulers())
                    .subscribe(list -> {
                                // Results replace item_recipe in place and the list takes the
                                // grid's place; an error leaves the current view unchanged.
                                this.item_recipe.clear();
                                this.item_recipe.addAll(list);
                                adapter_recipe.notifyDataSetChanged();
                                recipeList.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            },
                            error -> {
                            }));
        } else {
            recipeList.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            item_recipe.clear();
        }
    }
}
