/*
 * Shows the product list loaded from Db.getListeProductsHolodilnik and lets the user check,
 * favorite, annotate, search for and add products, writing each change back through Db. Database
 * reads are wrapped in Observable.defer so the query runs on subscription, on the schedulers
 * Helper.applySchedulers sets, and results are copied into the shared lists `item` (behind
 * `adapter`) and `it` (behind the search adapters). The `map` of checked positions controls the
 * clear button. On large screens a side panel lists categories, category products and text-search
 * results; on phones search goes through the toolbar SearchView.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.activity.RecipeActivity;
import ru.garbezo.myfridge.adapter.CategoryAdapter;
import ru.garbezo.myfridge.adapter.ProductAdapter;
import ru.garbezo.myfridge.adapter.ProductCheckBoxAdapter;
import ru.garbezo.myfridge.adapter.ProductChoiceAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class RefregeratorFragment extends BaseMenuFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @BindView(R.id.list_product)
    ListView listProduct;
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;
    @BindView(R.id.create_recipe)
    LinearLayout createRecipe;
    @BindView(R.id.clear)
    LinearLayout clear;
    @BindView(R.id.add)
    FloatingActionButton add;
    /**
     * Built inside the first load's onNext, so it stays null until that load delivers.
     */
    EasyAdapter<Products> adapter;
    /**
     * Backs `it`; on large screens it is replaced by a ProductChoiceAdapter when a category is
     * opened.
     */
    EasyAdapter<Products> search_adapter;


    @BindView(R.id.back_action)
    @Nullable
    LinearLayout backAction;
    @BindView(R.id.back_title)
    @Nullable
    TextView backTitle;
    List<Category> item_category = new ArrayList<>();
    EasyAdapter<Category> adapter_category;
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.input_search)
    @Nullable
    EditText inputSearch;
    @BindView(R.id.search_item)
    @Nullable
    ListView search_item;

    /**
     * Products shown in listProduct; the position keys in `map` and the position arguments of
     * mListener index into this list.
     */
    List<Products> item = new ArrayList<>();
    /**
     * Search or category results, shared by the phone search and the large-screen panel.
     */
    List<Products> it = new ArrayList<>();
    Db db;
    EventBus bus;
    CompositeSubscription mSubscription;
    SearchView searchView;
    /**
     * True only while listProduct shows search_adapter; the list click handler acts only then.
     */
    boolean search;

    /**
     * Large screens: true while search_item shows text-search results rather than categories or
     * category products.
     */
    boolean search_active;
    SharedPreferences preferences;

    /**
     * Index of the toolbar child that showTutorialView expects to be the ActionMenuView.
     */
    static final private int FIRST_CHILD = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "myfridge" preferences hold the flag that keeps the tutorial from showing twice.
        preferences = getActivity().getSharedPreferences("myfridge", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh container per view, because onDestroyView unsubscribes the old one and RxJava
        // immediately unsubscribes anything added to an unsubscribed CompositeSubscription.
        mSubscription = new CompositeSubscription();
        View view;
        // The isLarge branches below dereference backAction, search_item, inputSearch and
        // backTitle, which are optional bindings.
        if(isLarge()){
            view = inflater.inflate(R.layout.fragment_regregerator_tablet, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_refregerator, container, false);
        }

        ButterKnife.bind(this, view);
        db = new Db();
        viewToolbar.setTitle(getActivity().getResources().getString(R.string.refregerator));
        viewToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(),android.R.color.white));
        ((MainActivity) getActivity()).setSupportActionBar(viewToolbar);
        setHasOptionsMenu(true);
        mSubscription.add(
                Observable.defer(() -> Observable.just(db.getListeProductsHolodilnik()))
                        .compose(Helper.applySchedulers())
                        .subscribe(new Subscriber<List<Products>>() {
                                       @Override
                                       public void onCompleted() {

                                       }

                                       @Override
                                       public void onError(Throwable e) {

                                       }

                                       @Override
                                       public void onNext(List<Products> products) {
                                           // Clearing and refilling keeps the same list instance,
                                           // so adapters built over `item` see the new contents.
                                           item.clear();
                                           item.addAll(products);
                                           adapter = new EasyAdapter<Products>(getActivity(), ProductCheckBoxAdapter.class, item, mListener);
                                           if (listProduct != null) {
                                               listProduct.setAdapter(adapter);
                                           }
                                           // Rebuilds `map` from the persisted ignored flags,
                                           // keyed by list position: a product at index 2 with
                                           // isIgnored_holodilnik true adds key 2. Entries are
                                           // added to whatever `map` already holds.
                                           for (int i = 0; i < item.size(); i++) {
                                               Products product = item.get(i);
                                               if(product.isIgnored_holodilnik()) {
                                                   map.put(i, product);
                                               }
                                           }
                                           if (map.size() != 0) {
                                               clear.setVisibility(View.VISIBLE);
                                           }
                                       }
                                   }
                        )

        );
        search_adapter = new EasyAdapter<Products>(getActivity(), ProductAdapter.class, it);
        // Acts only while search results are shown, so `position` indexes `it`; the chosen product
        // is flagged, saved, `item` is reloaded and the main adapter is shown again.
        listProduct.setOnItemClickListener((adapterView, view1, position, l) -> {

            if(search){
                it.get(position).setHolodilnik(true);
                db.updateHolodilnik(it.get(position));
                mSubscription.add(
                        Observable.defer(() -> Observable.just(db.getListeProductsHolodilnik()))
                                .compose(Helper.applySchedulers())
                                .subscribe(new Subscriber<List<Products>>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {

                                               }

                                               @Override
                                               public void onNext(List<Products> products) {
                                                   item.clear();
                                                   item.addAll(products);
                                                   // Reuses the adapter from the first load; it still
                                                   // reads `item`, which was refilled in place.
                                                   listProduct.setAdapter(adapter);
                                                   search = false;
                                               }
                                           }
                                )

                );
            }
        });
        // Sends the names of all products not marked ignored to RecipeActivity as the "massive"
        // extra; with A (ignored) and B in `item` the list is ["B"].
        createRecipe.setOnClickListener(v -> mSubscription.add(Observable.just(item).compose(Helper.applySchedulers()).flatMap(products -> {
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                if (!products.get(i).isIgnored_holodilnik()) {
                    names.add(products.get(i).getName());
                }
            }
            return Observable.just(names);
        }).subscribe(names -> {
            Intent intent = new Intent(getActivity(), RecipeActivity.class);
            intent.putStringArrayListExtra("massive", names);
            startActivity(intent);
        })));
        // Resets every checked product and persists it. `sets` is the map's entry view, so
        // sets.clear() empties map and the button is hidden. The products leave `item` on the
        // main thread, which the list reads.
        clear.setOnClickListener(view1 -> mSubscription.add(Observable.defer(() -> Observable.just(map.entrySet())
                .map(sets -> {
                    List<Products> cleared = new ArrayList<>();
                    for (Map.Entry<Integer, Products> entry : sets) {
                        Products p = entry.getValue();
                        p.setHolodilnik(false);
                        p.setIgnored_holodilnik(false);
                        p.setFavorite(false);
                        db.updateHolodilnik(p);
                        cleared.add(p);
                    }

                    sets.clear();
                    return cleared;
                }))
                .compose(Helper.applySchedulers())
                .subscribe(cleared -> {
                    item.removeAll(cleared);
                    adapter.notifyDataSetChanged();
                    clear.setVisibility(View.GONE);
                })));
        // Same intent as the add_product menu item.
        add.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), AddProductActivity.class);
            intent.putExtra("choice", true);
            startActivity(intent);
        });
        // Registration is what routes posted Integer events to onEvent; onDestroyView unregisters.
        bus = EventBus.getDefault();
        bus.register(this);


        // Sent on every view creation, including after each onDestroyView.
        App.tracker.setScreenName("main navigation screen");
        App.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Navigation")
                .setAction("navigate on refrigerator screen")
                .setLabel("submit")
                .build());
        App.tracker.setAppName("Test");


        if(isLarge()){
            // Fills the side panel with categories first; adapter_category is also what the back
            // button and search reset return to.
            mSubscription.add(Observable.defer(() -> Observable.just(db.getListeCategory()))
                    .compose(Helper.applySchedulers())
                    .subscribe(categories -> {
                        item_category = categories;
                        adapter_category = new EasyAdapter<>(getActivity(), CategoryAdapter.class, item_category);
                        search_item.setAdapter(adapter_category);
                    }));
            // Leaves a category's product list and returns the panel to the category list.
            backAction.setOnClickListener(v -> {
                search_item.setAdapter(adapter_category);
                backAction.setVisibility(View.GONE);
            });

            search_item.setOnItemClickListener((adapterView, v, i, l) -> {
                // When back is visible (category products shown) or a text search is active, `i`
                // indexes `it`; otherwise it indexes item_category.
                if (backAction.getVisibility() != View.GONE || search_active) {

                    Products dish = it.get(i);
                    // The W and holodilnik changes are made before the duplicate check, so they
                    // apply to `dish` even when it is not added.
                    dish.setW("");
                    boolean found = false;
                    dish.setHolodilnik(true);
                    // Matching is by name: a product whose name is already in `item` is neither
                    // added nor saved again.
                    for(int y=0;y<item.size();y++){

                        Products closet = item.get(y);
                        if(closet.getName().equals(dish.getName())){
                            found = true;
                            break;
                        }
                    }

                    if(!found){
                        item.add(dish);
                        adapter.notifyDataSetChanged();
                        db.updateHolodilnik(dish);
                    }
                    // setText("") runs the watcher's short-text branch, which also restores
                    // categories, hides back and clears search_active.
                    search_item.setAdapter(adapter_category);
                    inputSearch.setText("");
                    search_active = false;



                } else {
                    // Loads the products of the clicked category by its id; the title and back
                    // button are set only once they arrive.
                    mSubscription.add(Observable.defer(() -> Observable.just(db.getListeProducts(item_category.get(i).get_id())))

                            .compose(Helper.applySchedulers())
                            .subscribe(products -> {
                                backTitle.setText(item_category.get(i).getName());
                                backAction.setVisibility(View.VISIBLE);
                                it.clear();
                                it.addAll(products);
                                // A choice adapter with mRefregerator, so ticking a product here
                                // adds it to or removes it from `item`.
                                search_adapter = new EasyAdapter<>(getActivity(), ProductChoiceAdapter.class, it, mRefregerator);
                                search_item.setAdapter(search_adapter);
                            }));
                }
            });
            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Only text of three or more characters is searched; "mi" restores the
                    // category list, "mil" queries Db.
                    if (s.toString().length() > 2) {
                        mSubscription.add(Observable.defer(() -> Observable.just(db.searchProducts(s.toString())))
                                .compose(Helper.applySchedulers())
                                .subscribe(products -> {
                                    // A result for text since shortened below three is dropped.
                                    if (inputSearch.length() < 3) return;
                                    // `it` keeps its instance, so notifying search_adapter
                                    // refreshes whatever list is bound to it.
                                    it.clear();
                                    it.addAll(products);
                                    search_adapter.notifyDataSetChanged();
                                    if (backAction != null) {
                                        backAction.setVisibility(View.GONE);
                                    }
                                    if (search_item != null) {
                                        search_item.setAdapter(search_adapter);
                                    }

                                    search_active = true;

                                }));
                    } else {
                            search_item.setAdapter(adapter_category);
                            backAction.setVisibility(View.GONE);


                        search_active = false;
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        return view;
    }

    ConcurrentHashMap<Integer, Products> map = new ConcurrentHashMap<>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On large screens the first two menu items are hidden by position, not by id.
        inflater.inflate(R.menu.menu_add, menu);
        if(isLarge()){
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView reports queries and closing to this fragment through the two listener
        // interfaces.
        searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.apptheme_edit_text_holo_light));

        // Phones only, and only until showTutorialView stores the flag.
        if (!isLarge() && !preferences.getBoolean("show_tutorial_refrigerator", false)) {
            showTutorialView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registration in onCreateView, so each new view registers
        // once.
        bus.unregister(this);
        db = null;
        // Stops pending database results from reaching views of the destroyed layout.
        mSubscription.unsubscribe();
    }


    @Override
    public boolean onClose() {
        // Closing the search returns listProduct to the main adapter; returning false keeps the
        // SearchView's own close handling.
        search = false;
        listProduct.setAdapter(adapter);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchProduct(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchProduct(newText);
        return false;
    }

    /**
     * Queries of three or more characters fill `it` and switch listProduct to search_adapter;
     * shorter ones empty `it` and switch back to the main list.
     */
    public void searchProduct(String search) {

        if (search.length() > 2) {
            mSubscription.add(Observable.defer(() -> Observable.just(db.searchProducts(search)))
                    .compose(Helper.applySchedulers())
                    .filter(products -> products != null)
                    .subscribe(products -> {
                        // A result for a query since shortened below three is dropped.
                        if (searchView.getQuery().length() < 3) return;
                        it.clear();
                        it.addAll(products);
                        search_adapter.notifyDataSetChanged();
                        listProduct.setAdapter(search_adapter);
                        this.search = true;

                    }));
        } else {

            it.clear();
            if (listProduct != null) {
                listProduct.setAdapter(adapter);
            }

            this.search = false;
        }

    }


    /**
     * Handles the row actions of ProductCheckBoxAdapter on `item`: checking, favorites and the W
     * dialog.
     */
    private ProductCheckBoxAdapter.CheckListener mListener = new ProductCheckBoxAdapter.CheckListener() {
        @Override
        public void onCheckClicked(Products product, int position, boolean isChecked) {
            if (isChecked) {
                // Checking row 3 puts key 3 in `map` and shows clear; unchecking removes key 3 and
                // hides clear once `map` is empty.
                map.put(position, product);

                clear.setVisibility(View.VISIBLE);
                item.get(position).setIgnored_holodilnik(true);

            } else {
                map.remove(position);

                if (map.size() == 0) {
                    clear.setVisibility(View.GONE);
                }
                // Bounds check before touching `item` on uncheck.
                if(position <= item.size()-1) {
                    item.get(position).setIgnored_holodilnik(false);
                }
            }
            // The product passed in is saved whether it was checked or unchecked.
            db.updateHolodilnik(product);

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFavoriteChecked(Products product, int position, boolean isChecked) {
            product.setFavorite(isChecked);
            // db is set to null in onDestroyView, so a late callback skips the save.
            if(db!=null) {
                db.updateHolodilnik(product);
            }
        }

        @Override
        public void showDialog(Products products, final int position) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            final EditText edittext = new EditText(getActivity());
            if (item.get(position).getW() != null) {
                edittext.setText(item.get(position).getW());

            }
            alert.setView(edittext);
            alert.setTitle(item.get(position).getName());

            alert.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {

                item.get(position).setW(edittext.getText().toString().trim());
                db.updateHolodilnik(item.get(position));
                adapter.notifyDataSetChanged();
            });
            alert.setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.cancel());

            alert.show();
        }
    };

    /**
     * Large-screen category picks: ticking appends the product to `item`, unticking removes every
     * entry of `item` with the same name, and both save the product.
     */
    private ProductChoiceAdapter.ChoiceListener mRefregerator = new ProductChoiceAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(Products product, int position, boolean isChecked) {
            product.setHolodilnik(isChecked);
            if (isChecked) {

                item.add(product);

            } else {

                for (int i = 0; i < adapter.getCount(); i++) {
                    // Matched by name rather than by identity, so a product loaded by a separate
                    // query still finds its row.
                    if (adapter.getItem(i).getName().equals(product.getName())) {

                        item.remove(adapter.getItem(i));
                    }
                }

            }

            db.updateHolodilnik(product);

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Called by EventBus for posted Integer events; only 10001 reloads `item`, and the reload runs
     * directly on the calling thread.
     */
    public void onEvent(Integer message) {
        if (message.intValue() == 10001) {
            item.clear();
            item.addAll(db.getListeProductsHolodilnik());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens AddProductActivity in choice mode, like the floating add button.
            case R.id.add_product:
                Intent intent = new Intent(getActivity(), AddProductActivity.class);
                intent.putExtra("choice", true);
                startActivity(intent);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }


    private void showTutorialView() {


        // Builds a prompt with the tutorial text and a rectangular focal area.
        MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(getActivity())
                .setPrimaryText(R.string.tutorial_refrigerator)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setPromptFocal(new RectanglePromptFocal());

        View toolbarOverflowButton = viewToolbar.getChildAt(FIRST_CHILD);
        // The target is set only if that child is an ActionMenuView.
        if (toolbarOverflowButton instanceof ActionMenuView) {
            builder.setTarget(toolbarOverflowButton);
        }

        builder.show();

        // Stored after showing, so the prompt appears once per install of these preferences.
        preferences.edit().putBoolean("show_tutorial_refrigerator", true).apply();
    }
}
