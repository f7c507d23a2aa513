/*
 * Shows the products marked as blacklisted, lets the user tick rows and unblacklist them with the
 * clear button, and adds products to the blacklist from search results or category lists.
 * Blacklisted products live in item and show through adapter in listProduct. Search or category
 * results live in it and show through search_adapter, which on phones replaces adapter in
 * listProduct and on tablets fills the side list search_item next to a category list. Database
 * reads go through Rx observables collected in mSubscription, so onDestroyView can cancel them
 * together. Writes go through Db.saveBlackList, and an EventBus event with code 30001 reloads
 * item.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
import ru.garbezo.myfridge.adapter.BlackListAdapter;
import ru.garbezo.myfridge.adapter.CategoryAdapter;
import ru.garbezo.myfridge.adapter.ProductAdapter;
import ru.garbezo.myfridge.adapter.ProductBlacklistChoiceAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class BlackListFragment extends BaseMenuFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    @BindView(R.id.list_product) ListView listProduct;
    @BindView(R.id.view_toolbar) Toolbar viewToolbar;
    @BindView(R.id.clear) LinearLayout clear;
    @Nullable @BindView(R.id.back_action) LinearLayout backAction;
    @Nullable @BindView(R.id.back_title) TextView backTitle;
    @Nullable @BindView(R.id.search_item) ListView search_item;
    @Nullable @BindView(R.id.input_search) EditText inputSearch;
    CompositeSubscription mSubscription;
    /**
     * Blacklisted products shown in listProduct. adapter is built over this list, so it is cleared
     * and refilled in place rather than replaced, and edits are followed by
     * adapter.notifyDataSetChanged().
     */
    List<Products> item = new ArrayList<>();
    /**
     * Search or category results that search_adapter wraps. Results are copied into this same list
     * so the existing adapter sees them.
     */
    List<Products> it = new ArrayList<>();
    /**
     * Categories for the tablet side list. The list is replaced whole when loaded and indexed by
     * row position when a category row is tapped.
     */
    List<Category> item_category = new ArrayList<>();
    EasyAdapter<Products> adapter;
    EasyAdapter<Products> search_adapter;
    EasyAdapter<Category> adapter_category;
    Db db;
    EventBus bus;
    /**
     * Tablet only: true while search_item shows text search results rather than categories or one
     * category's products.
     */
    boolean search_active;
    /**
     * Tracks ticked rows of the blacklist. map holds position to product, and the clear button is
     * visible while map is not empty.
     */
    private BlackListAdapter.CheckListener mListener = new BlackListAdapter.CheckListener() {
        @Override
        public void onCheckClicked(Products products, int position, boolean isCheck) {
            if (isCheck){
                map.put(position, products);
                clear.setVisibility(View.VISIBLE);
                item.get(position).setIs_check(true);
                adapter.getItem(position).setIs_check(true);
            } else {
                map.remove(position);
                if (map.size() == 0){
                    clear.setVisibility(View.GONE);
                }
                // The bounds check skips the flag update when position is past the end of item,
                // e.g. position 5 with 5 items.
                if (position <= item.size()-1 ) {
                    item.get(position).setIs_check(false);
                    adapter.getItem(position).setIs_check(false);
                }
            }
        }
    };
    SearchView searchView;
    /**
     * Phone only: true while listProduct shows search_adapter results, which makes a row tap add
     * that product to the blacklist.
     */
    boolean search;

    /**
     * Keys are list positions at the time of ticking, so a product ticked at row 2 is stored under
     * 2.
     */
    HashMap<Integer, Products> map = new HashMap<Integer, Products>();
    public BlackListFragment() {}
    /**
     * Handles the tick boxes in a tablet category list. Ticking sets the flag and appends to item;
     * unticking removes rows of item with a matching name. Both cases save the product.
     */
    private ProductBlacklistChoiceAdapter.ChoiceListener mBlackList = new ProductBlacklistChoiceAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(Products products, int position, boolean isCheck) {
            products.setBlacklist(isCheck);
            if (isCheck){
                item.add(products);
            } else {
                    // Matching is by name, so a blacklisted row is found even when it is a
                    // different object from the one in the category list.
                    for (int k = 0; k < adapter.getCount(); k++){
                        if (adapter.getItem(k).getName().equals(products.getName())) {
                            item.remove(adapter.getItem(k));
                        }
                    }
                }
            db.saveBlackList(products);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSubscription = new CompositeSubscription();
        View view;
        // Tablets get a layout with the search field and side list. Without those views the
        // Nullable bindings stay null.
        if (isLarge()){
            view = inflater.inflate(R.layout.fragment_blacklist_tablet, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_blacklist, container, false);
        }
        ButterKnife.bind(this, view);
        db = new Db();
        viewToolbar.setTitle(getActivity().getResources().getString(R.string.black_list));
        viewToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        ((MainActivity) getActivity()).setSupportActionBar(viewToolbar);
        // Needed so onCreateOptionsMenu runs and the search view is installed.
        setHasOptionsMenu(true);
        // defer postpones the blacklist query until subscription, so it runs on whatever thread
        // Helper.applySchedulers subscribes on instead of here.
        mSubscription.add(Observable.defer(() -> Observable.just(db.getListProductsBlackList()))
                .compose(Helper.applySchedulers())
                .subscribe(new Subscriber<List<Products>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<Products> list) {
                        item.clear();
                        item.addAll(list);
                        if (item.size() != 0){
                            clear.setVisibility(View.VISIBLE);
                        }
                        // adapter stays null until this first result arrives. mListener receives
                        // tick events from its rows.
                        adapter = new EasyAdapter<Products>(getActivity(), BlackListAdapter.class, item, mListener);
                        if (listProduct != null) {
                            listProduct.setAdapter(adapter);
                        }
                    }
                }));
        // Created empty over it so searchProduct only has to refill the list and notify.
        search_adapter = new EasyAdapter<Products>(getActivity(), ProductAdapter.class, it);
        // Taps matter only while search results are shown. A tapped result is blacklisted and
        // saved, the blacklist is reloaded, and the list switches back to adapter.
        listProduct.setOnItemClickListener((parent, view1, position, id) -> {
            if (search){
                it.get(position).setBlacklist(true);
                db.saveBlackList(it.get(position));
                // Unlike the deferred load above, just evaluates db.getListProductsBlackList()
                // right away on this thread; only the delivery of the list goes through the
                // schedulers.
                mSubscription.add(Observable.just(db.getListProductsBlackList())
                        .compose(Helper.applySchedulers())
                        .subscribe(new Subscriber<List<Products>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(List<Products> list) {
                                item.clear();
                                item.addAll(list);
                                // Switching back to adapter shows the reloaded item. Resetting
                                // search makes further taps do nothing until another search.
                                listProduct.setAdapter(adapter);
                                search = false;
                            }
                        }));
            }
        });

        clear.setOnClickListener((view1) -> {
            // Unblacklists and saves every checked product in the background. Then, on the main
            // thread that the list reads, removes them from item and drains map so the clear
            // button starts empty.
            mSubscription.add(Observable.just(new ArrayList<>(map.values()))
                    .map(checked -> {
                        for (Products product : checked) {
                            product.setBlacklist(false);
                            db.saveBlackList(product);
                        }
                        return checked;

                    })
                    .compose(Helper.applySchedulers())
                    .subscribe(products -> {
                        item.removeAll(products);
                        map.values().removeAll(products);
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        clear.setVisibility(View.GONE);

                    }));
        });
        // Registers for onEvent. The matching unregister is in onDestroyView, so each view
        // creation pairs one register with one unregister.
        bus = EventBus.getDefault();
        bus.register(this);
        App.tracker.setScreenName("main navigation screen");
        App.tracker.send(new HitBuilders.EventBuilder().setCategory("Navigation")
                .setAction("navigate on blacklist screen")
                .setLabel("submit").build());
        App.tracker.setAppName("Test");

        // The views that may be null (search_item, backAction, backTitle, inputSearch) are used
        // only inside this branch.
        if (isLarge()){
            mSubscription.add(Observable.just(db.getListeCategory())
                    .compose(Helper.applySchedulers())
                    .subscribe(category -> {
                                // adapter_category is what the back action, a finished add and
                                // short search text all return to.
                                item_category = category;
                                adapter_category = new EasyAdapter<Category>(getActivity(), CategoryAdapter.class, item_category);
                                search_item.setAdapter(adapter_category);
                            }
                    ));
            // Back leaves one category's products and shows the categories again.
            backAction.setOnClickListener(back -> {
                search_item.setAdapter(adapter_category);
                backAction.setVisibility(View.GONE);
            });
            search_item.setOnItemClickListener((parent, view1, position, id) -> {
                // A product list (category or search results) is shown: add the picked product
                if (backAction.getVisibility() != View.GONE || search_active){
                    // it holds whichever product list is on screen, so position indexes into it.
                    Products products = it.get(position);
                    products.setBlacklist(true);
                    // found is true if a product with the same name is already blacklisted.
                    // Duplicates are neither added nor saved.
                    boolean found = false;
                    for (int j = 0; j < item.size(); j++) {
                        if (item.get(j).getName().equals(products.getName()) ){
                            found = true;
                            break;
                        }
                    }
                    if (!found){
                    item.add(products);
                    adapter.notifyDataSetChanged();
                    db.saveBlackList(products);
                    }
                    // Clearing inputSearch fires the text watcher with an empty string, which
                    // takes its short-text branch and resets to categories as well.
                    search_item.setAdapter(adapter_category);
                    inputSearch.setText("");
                    search_active = false;
                } else {
                    // A category row was tapped: its products load and replace the side list, with
                    // the category name as the back title.
                    mSubscription.add(Observable.defer(() -> Observable.just(db.getListeProducts(item_category.get(position).get_id())))

                            .compose(Helper.applySchedulers())
                            .subscribe(products -> {

                                backTitle.setText(item_category.get(position).getName());
                                backAction.setVisibility(View.VISIBLE);
                                it.clear();
                                it.addAll(products);
                                // A new adapter with tick boxes that report to mBlackList. Later
                                // text searches reuse whichever adapter search_adapter then holds.
                                search_adapter = new EasyAdapter<Products>(getActivity(), ProductBlacklistChoiceAdapter.class, it, mBlackList);
                                search_item.setAdapter(search_adapter);
                            }));
                }
            });
            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Three or more characters start a search, e.g. "mil". Two or fewer, e.g.
                    // "mi", show the categories again.
                    if (s.toString().length() > 2) {
                        mSubscription.add(Observable.defer(() -> Observable.just(db.searchProducts(s.toString())))
                                .compose(Helper.applySchedulers())
                                .subscribe(list -> {
                                    // A result for text since shortened below three is dropped.
                                    if (inputSearch.length() < 3) return;
                                    it.clear();
                                    it.addAll(list);
                                    search_adapter.notifyDataSetChanged();
                                    backAction.setVisibility(View.GONE);
                                    search_item.setAdapter(search_adapter);
                                    search_active = true;
                                }));
                    } else {
                        search_item.setAdapter(adapter_category);
                        backAction.setVisibility(View.GONE);
                        search_active = false;
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
        if (isLarge()){
            // On tablets the first two entries of menu_add are hidden. Which entries these are
            // follows the order in the menu resource.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // The search action's view must be a support SearchView for this cast to succeed.
        searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Restyles the inner text field of the SearchView so its text and hint are white.
        EditText searchEditText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.apptheme_edit_text_holo_light));
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(Color.WHITE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unsubscribe cancels pending queries so none deliver into a destroyed view.
        bus.unregister(this);
        db = null;
        mSubscription.unsubscribe();
    }

    @Override
    public boolean onClose() {
        // Returns the list to the blacklist. Returning false lets SearchView carry out its own
        // close.
        search = false;
        listProduct.setAdapter(adapter);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit and each text change run the same search. Returning false keeps SearchView's
        // default handling.
        searchProduct(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchProduct(newText);
        return false;
    }

    /**
     * Phone search over listProduct. Text longer than two characters, e.g. "egg", queries
     * Db.searchProducts and shows the results. Shorter text, e.g. "eg", empties it and shows the
     * blacklist again.
     */
    public void searchProduct(String text){
        if (text.length() > 2) {
            mSubscription.add(Observable
                    .defer(() -> Observable.just(db.searchProducts(text)))
                    .compose(Helper.applySchedulers())
                    .subscribe(list -> {
                        it.clear();
                        it.addAll(list);
                        search_adapter.notifyDataSetChanged();
                        listProduct.setAdapter(search_adapter);
                        search = true;
                    }));
        } else {
            it.clear();
            if (listProduct != null) {
                listProduct.setAdapter(adapter);
            }
            search = false;
        }
    }

    // EventBus callback; code 30001 reloads the blacklist
    public void onEvent(Integer message){
        // message is unboxed for the comparison, so a posted null Integer would throw; other codes
        // are ignored. The reload calls db directly on the delivering thread, not through
        // mSubscription.
        if (message == 30001) {
            item.clear();
            item.addAll(db.getListProductsBlackList());
            adapter.notifyDataSetChanged();
            if (item.size() != 0) {
                clear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Opens AddProductActivity with the boolean extra "blacklist" set to true and consumes
            // the click. Other items go to the superclass.
            case R.id.add_product:
                Intent intent = new Intent(getActivity(), AddProductActivity.class);
                intent.putExtra("blacklist", true);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
