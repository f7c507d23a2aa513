/*
 * Keeps a shopping list of RecipeProduct rows read from Db and shows it in listShop, with check
 * boxes, a dialog that edits a row's W text, and a clear button that deletes the checked rows.
 * Products are added in three ways: a phone search whose results briefly replace listShop's
 * adapter, a tablet side panel that lists categories, their products or typed search results, and
 * an Integer message on the EventBus that reloads the list. `item` backs adapter, while `it` is
 * shared by the search and product-choice adapters, so refilling it changes whatever either shows.
 * Background work is held in compositeSubscription, which onDestroyView cancels along with the bus
 * registration.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import ru.garbezo.myfridge.adapter.CategoryAdapter;
import ru.garbezo.myfridge.adapter.ProductAdapter;
import ru.garbezo.myfridge.adapter.ProductShopAdapter;
import ru.garbezo.myfridge.adapter.ProductShopChoiceAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ShoppingFragment extends BaseMenuFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener
{
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;
    @BindView(R.id.list_shop)
    ListView listShop;
    @BindView(R.id.clear)
    LinearLayout clear;
    @BindView(R.id.add)
    FloatingActionButton add;
    @Nullable
    @BindView(R.id.back_action)
    LinearLayout backAction;
    @Nullable
    @BindView(R.id.back_title)
    TextView backTitle;
    @Nullable
    @BindView(R.id.search_item)
    ListView search_item;
    @Nullable
    @BindView(R.id.input_search)
    EditText inputSearch;


    /**
     * Assigned in onCreateOptionsMenu from the action_search item, so it is null until the menu
     * has been built.
     */
    SearchView searchView;
    /**
     * True while listShop shows search_adapter, so a listShop click indexes `it` instead of
     * `item`.
     */
    boolean search = false;
    Db db;
    /**
     * Rows of the shopping list; backs adapter, and the positions sent by mListener index it.
     */
    List<RecipeProduct> item = new ArrayList<>();
    /**
     * Products shown by search_adapter and adapter_shop_choise; it is cleared and refilled in
     * place, so both adapters see the new rows.
     */
    List<Products> it = new ArrayList<>();
    List<Category> item_category = new ArrayList<>();
    /**
     * Tablet only: true while search_item shows typed search results, which makes a click there
     * add a product even though backAction is hidden.
     */
    boolean search_active = false;

    CompositeSubscription compositeSubscription;
    EasyAdapter<RecipeProduct> adapter;
    EasyAdapter<Products> search_adapter;
    EasyAdapter<Category> adapter_category;
    EasyAdapter<Products> adapter_shop_choise;
    EventBus bus;


    /**
     * Public and empty because the platform recreates fragments through a no-argument constructor.
     */
    public ShoppingFragment()
    {
    }


    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new composite is made for every view, because an RxJava CompositeSubscription that has
        // been unsubscribed also unsubscribes anything added to it later.
        compositeSubscription = new CompositeSubscription();

        View v;
        // The tablet layout adds the side panel views bound as @Nullable; with the phone layout
        // those fields stay null, and each use of them sits under an isLarge() check.
        if(isLarge())
        {
            v = inflater.inflate(R.layout.fragment_shopping_tablet, container, false);
        }
        else
        {
            v = inflater.inflate(R.layout.fragment_shopping, container, false);
        }

        ButterKnife.bind(this, v);

       viewToolbar.setTitle(getActivity().getResources().getString(R.string.shopping));
       viewToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));

        ((MainActivity) getActivity()).setSupportActionBar(viewToolbar);
        // The support action bar and setHasOptionsMenu(true) together make the activity call
        // onCreateOptionsMenu, where searchView is built.
        setHasOptionsMenu(true);

        db = new Db();

        // defer postpones db.getShopping() until subscription, so the query runs under the
        // schedulers set by Helper.applySchedulers() rather than here. adapter is first assigned
        // in this callback and stays null until this load delivers.
        compositeSubscription.add(Observable
                .defer(() -> Observable.just(db.getShopping()))
                .compose(Helper.applySchedulers())
                .subscribe(list -> {

                    item.clear();
                    item.addAll(list);

                    // mListener receives the checkbox and dialog events of each row.
                    adapter = new EasyAdapter<>(getActivity(), ProductShopAdapter.class, item, mListener);
                    listShop.setAdapter(adapter);
        }));


        // Built once over `it`; later searches only refill `it` and notify.
        search_adapter = new EasyAdapter<>(getActivity(), ProductAdapter.class, it);


        clear.setOnClickListener(view -> {

            // Each checked row gets its own chain: the Db delete and bucket reset run on the io
            // scheduler, then the row is removed from `item` on the main thread.
            for (HashMap.Entry<Integer, RecipeProduct> entry : map.entrySet())
            {
                RecipeProduct checked = entry.getValue();

                compositeSubscription.add(Observable.just(checked)
                        .subscribeOn(Schedulers.io())
                        .flatMap(product -> {

                            // delete item from db
                            db.deleteShopping(product);

                            // set in local db bucket_link false
                            Products stored = new Products();
                            // updateBucket gets a new Products built from the row's name and id
                            // with the link false, not the catalogue product itself.
                            stored.setName(checked.getN());
                            stored.setId(checked.getId());
                            stored.setBucketlink(false);
                            db.updateBucket(stored);

                            // Passing the same row on lets the main-thread step remove it from
                            // `item` by equality, not by a position that earlier removals may have
                            // shifted.
                            return Observable.just(product);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(product -> {

                            // remove from local array
                            item.remove(product);

                            // send to adapter refresh list view
                            adapter.notifyDataSetChanged();

                            // hide clear button
                            clear.setVisibility(View.GONE);
                        }));
            }
            // The rows taken are off the list once their deletes run, so none is checked any more.
            map.clear();
        });

        // Same intent and choice_shop extra as the add_product menu item.
        add.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AddProductActivity.class);
            intent.putExtra("choice_shop", true);
            startActivity(intent);
        });

        bus = EventBus.getDefault();
        // Paired with unregister in onDestroyView; onEvent receives the Integer messages.
        bus.register(this);

        App.tracker.setScreenName("main navigation screen");
        App.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Navigation")
                .setAction("navigate on shopping screen")
                .setLabel("submit")
                .build());

            // set adapter for categories for tablet
            if(isLarge())
            {
                compositeSubscription.add(Observable.defer(() -> Observable.just(db.getListeCategory()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(categories -> {

                            // The returned list replaces item_category, and positions in the
                            // category adapter index it.
                            item_category = categories;
                            adapter_category = new EasyAdapter<>(getActivity(), CategoryAdapter.class, item_category);
                            search_item.setAdapter(adapter_category);
                        }));

                // backAction's visibility doubles as state: visible means search_item shows one
                // category's products, so going back restores the categories.
                backAction.setOnClickListener(view -> {

                    search_item.setAdapter(adapter_category);
                    backAction.setVisibility(View.GONE);
                });

                // Back hidden and no active search mean search_item lists categories, so position
                // picks a category; otherwise position indexes `it`, which holds either a
                // category's products or search results.
                search_item.setOnItemClickListener((adapterView, view, position, id) -> {

                    // open a category, or add the picked product to shopping

                    if(backAction.getVisibility() == View.GONE && !search_active)
                    {
                        // Loads the tapped category's products by its id.
                        compositeSubscription.add(Observable.just(db.getListeProducts(item_category.get(position).get_id()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(products -> {

                                    backTitle.setText(item_category.get(position).getName());
                                    backAction.setVisibility(View.VISIBLE);
                                    it.clear();
                                    it.addAll(products);
                                    // mShop receives the check changes of these product rows.
                                    adapter_shop_choise = new EasyAdapter<>(getActivity(), ProductShopChoiceAdapter.class, it, mShop);

                                    search_item.setAdapter(adapter_shop_choise);
                                }));
                    }
                    else
                    {
                        Products products = it.get(position);

                        boolean has_item = false;

                        // The flag is set on the in-memory product before the duplicate check, but
                        // it is written through updateBucket only when the name is new.
                        products.setBucketlink(true);

                        RecipeProduct shopping = new RecipeProduct();
                        shopping.setN(products.getName());
                        shopping.setShop(true);

                        // check in local if this element exist
                        for(int p=0; p<item.size(); p++)
                        {
                            // Names are compared with String.equals, so case matters: picking milk
                            // while the list holds Milk adds a second row.
                            if(item.get(p).getN().equals(products.getName()))
                            {
                                has_item = true;
                                break;
                            }
                        }

                        if(!has_item)
                        {
                            // The row is added in memory first, then the bucket link and the
                            // shopping row are written to Db.
                            item.add(shopping);
                            adapter.notifyDataSetChanged();

                            // update bucket link
                            db.updateBucket(products);

                            // add to shopping db
                            db.addShopping(shopping);
                        }

                        // Whatever the outcome, the panel returns to categories; setText("") also
                        // fires the watcher with empty text, whose short-text branch restores the
                        // same state.
                        search_item.setAdapter(adapter_category);
                        inputSearch.setText("");
                        search_active = false;
                    }
                });

                // Tablet search box: three or more characters replace the panel with Db matches,
                // shorter text returns it to categories.
                inputSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence c, int i, int i1, int i2)
                    {
                        // Example: "mi" (length 2) takes the else branch and shows categories,
                        // while "mil" queries Db.
                        if(c.toString().length() > 2)
                        {
                            // defer runs searchProducts at subscription on the io scheduler, with
                            // the text captured when it changed.
                            compositeSubscription.add(Observable.defer(() -> Observable.just(db.searchProducts(c.toString())))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(list -> {
                                        // A result for text since shortened below three is dropped.
                                        if (inputSearch.length() < 3) return;
                                        it.clear();
                                        it.addAll(list);

                                        search_adapter.notifyDataSetChanged();

                                        // Results are not one category's products, so the back
                                        // action is hidden and search_active marks the mode for
                                        // the click listener.
                                        backAction.setVisibility(View.GONE);

                                        search_item.setAdapter(search_adapter);

                                        search_active = true;
                                    }));
                        }
                        else
                        {
                            search_item.setAdapter(adapter_category);
                            backAction.setVisibility(View.GONE);
                            search_active = false;
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable)
                    {

                    }
                });
        }


        // Acts only while search is true, when listShop shows search_adapter and position indexes
        // `it`; in normal mode a click does nothing here.
        listShop.setOnItemClickListener((parent, view, position, id) -> {

            if(search)
            {
                RecipeProduct p = new RecipeProduct();
                p.setN(it.get(position).getName());
                // No Db call here receives that product; the new shopping row carries only its
                // name.
                it.get(position).setHolodilnik(true);
                db.addShopping(p);

                // The list is reloaded from Db on the calling thread and listShop is switched back
                // to adapter, which ends search mode.
                item.clear();
                item.addAll(db.getShopping());
                listShop.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                search = false;
            }

        });

        return v;
    }

    /**
     * EventBus calls this for each posted Integer; only 20001 reloads `item` from Db and logs an
     * analytics event, and other values are ignored.
     */
    public void onEvent(Integer message)
    {
        if(message == 20001)
        {
            item.clear();
            item.addAll(db.getShopping());
            adapter.notifyDataSetChanged();

            // set google analytics
            App.tracker.setScreenName("shopping screen");
            App.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Add shopping bucket")
                    .setAction("add to bucket products")
                    .setLabel("submit")
                    .build());
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
        if (isLarge())
        {
            // Hidden by position, so this depends on the order of the items in menu_add.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }

        // The search view takes its searchable configuration from the hosting activity's
        // component.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


        // The inner text field is found by its appcompat id so that it can get the themed
        // background and white text on the toolbar.
        EditText searchPlate = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchPlate.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.apptheme_edit_text_holo_light));
        searchPlate.setHintTextColor(Color.WHITE);
        searchPlate.setTextColor(Color.WHITE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Undoes the registration and subscriptions made in onCreateView; a recreated view
        // registers and subscribes afresh.
        bus.unregister(this);
        db = null;

        if(compositeSubscription.hasSubscriptions())
            compositeSubscription.unsubscribe();
    }

    @Override
    public boolean onClose()
    {
        // Leaves search mode; returning false lets the SearchView clear and collapse as usual.
        search = false;
        it.clear();
        listShop.setAdapter(adapter);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s)
    {
        // Submit and each text change run the same search; false leaves the SearchView's default
        // handling in place.
        searchProduct(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s)
    {
        searchProduct(s);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.add_product)
        {
            Intent intent = new Intent(getActivity(), AddProductActivity.class);
            intent.putExtra("choice_shop", true);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Phone counterpart of the tablet watcher: three or more characters load matches into `it` and
     * swap listShop to search_adapter, while a shorter query empties `it` and restores the
     * shopping list.
     */
    public void searchProduct(String query)
    {
        if(query.length() > 2)
        {
            compositeSubscription.add(Observable.defer(() -> Observable.just(db.searchProducts(query)))
                    .compose(Helper.applySchedulers())
                    .subscribe(list -> {
                        it.clear();
                        it.addAll(list);

                        search_adapter.notifyDataSetChanged();
                        listShop.setAdapter(search_adapter);
                        search = true;
                    }));
        }
        else
        {
            it.clear();
            listShop.setAdapter(adapter);
            search = false;
        }
    }

   /**
    * Checked rows keyed by their position in `item`, so re-checking the same position replaces its
    * entry; the clear handler empties it after starting the deletes.
    */
   HashMap<Integer, RecipeProduct> map = new HashMap<>();
    /*
    set listener to ruled checkbox in list
     */
    private ProductShopAdapter.CheckListener mListener = new ProductShopAdapter.CheckListener() {
        @Override
        public void onCheckClicked(RecipeProduct product, int position, boolean isChecked) {
            if(isChecked)
            {
                // A check shows the clear button; unchecking the last entry hides it again.
                map.put(position, product);

                if(clear != null)
                    clear.setVisibility(View.VISIBLE);

                item.get(position).setIs_check(true);
                // Both the list element and the adapter's element at that position are flagged.
                adapter.getItem(position).setIs_check(true);
            }
            else
            {
                map.remove(position);

                if(map.size() == 0)
                    clear.setVisibility(View.GONE);

                // The bound check skips positions past the end of `item`, as after deletions have
                // shrunk the list.
                if(position <= item.size()-1)
                {
                    item.get(position).setIs_check(false);
                    adapter.getItem(position).setIs_check(false);
                }
            }
        }

        // Opens a dialog that edits the row's W text, titled with its N name.
        @Override
        public void showDialog(RecipeProduct product, int position) {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

          // Set up the input
          final EditText input = new EditText(getActivity());

          // The field is prefilled with the row's current W text when it has one.
          if(item.get(position).getW() != null)
              input.setText(item.get(position).getW());
          builder.setView(input);

          builder.setTitle(item.get(position).getN());

          // Set up the buttons
          builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  // OK stores the trimmed text, writes the row through db.updateShop and redraws;
                  // Cancel leaves the row untouched.
                  item.get(position).setW(input.getText().toString().trim());
                  db.updateShop(item.get(position));
                  adapter.notifyDataSetChanged();
              }
          });
          builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

          builder.show();
        }
    };

    /*
    listener for tablet to catch event if was select shop
     */
    private ProductShopChoiceAdapter.ChoiceListener mShop = new ProductShopChoiceAdapter.ChoiceListener()
    {
        @Override
        public void onChoiceClicked(Products products, int position, boolean isChecked)
        {
            // Checking a product writes its bucket link, inserts a shop row in Db and appends that
            // row to `item`.
            if(isChecked)
            {
                products.setBucketlink(true);

                RecipeProduct shopping = new RecipeProduct();
                shopping.setN(products.getName());
                shopping.setShop(true);

                // update bucket link
                db.updateBucket(products);

                // add to shopping db
                db.addShopping(shopping);

                item.add(shopping);

            }
            else
            {
                // Unchecking writes the cleared link, then deletes through a new RecipeProduct
                // that carries only the name.
                products.setBucketlink(false);

                // update bucket link
                db.updateBucket(products);

                RecipeProduct shopping = new RecipeProduct();
                shopping.setN(products.getName());
                shopping.setShop(false);

                // delete from shopping list by selected item
                db.deleteShopping(shopping);

                // Every row whose name matches the product is removed, from the end so that no
                // row moves into a place already passed.
                for(int p=adapter.getCount()-1; p>=0; p--)
                {
                    if(adapter.getItem(p).getN().equals(products.getName()))
                    {
                        // remove from list
                        item.remove(adapter.getItem(p));
                    }
                }
            }

            // One redraw covers both branches.
            adapter.notifyDataSetChanged();
        }
    };
}
