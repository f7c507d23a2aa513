/*
 * Shows the products of one category and, depending on the flags given to newInstance, either lets
 * the user tap one product to send it back or tick several products for one of three marking
 * modes. onCreateView loads the list through db on the schedulers from Helper.applySchedulers,
 * then picks the row adapter and listener from the flags. Ticked rows collect in map or map_shop.
 * The accept menu action writes them through db, posts an integer code on the default EventBus and
 * finishes the activity, while unticking a row writes the cleared flag at once. The home action
 * swaps back to CategoryFragment with the same three flags.
 */
package ru.garbezo.myfridge.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.adapter.ProductAdapter;
import ru.garbezo.myfridge.adapter.ProductBlacklistChoiceAdapter;
import ru.garbezo.myfridge.adapter.ProductChoiceAdapter;
import ru.garbezo.myfridge.adapter.ProductShopChoiceAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Event;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ProductFragment extends Fragment {

    /**
     * Holds the list-loading subscription so onDestroyView can cancel it when the view goes away.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Bundle key for the category id; the three mode flags use the literal keys "choice",
     * "choice_shop" and "blacklist" instead.
     */
    private static final String ARG_CATEGORY_ID = "param1";
    /**
     * Category whose products are loaded; stays 0 if the fragment was created without arguments.
     */
    private int mCategoryId;

    @BindView(R.id.list_product)
    ListView listProduct;
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;

    Db db;

    /**
     * Built on each load in onCreateView; the row class it wraps decides which listener, if any,
     * receives tick changes.
     */
    EasyAdapter<Products> adapter;
    /**
     * моделька
     */
    List<Products> item;


    /**
     * Listener for "choice" mode: a tick only records the product under its row position, but an
     * untick clears the holodilnik flag in db straight away and drops the entry, so only ticks
     * wait for the accept action.
     */
    private ProductChoiceAdapter.ChoiceListener mListener = new ProductChoiceAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(Products item, int position, boolean choice) {
            if (choice)
                map.put(position, item);
            else {
                item.setHolodilnik(false);
                db.updateHolodilnik(item);
                map.remove(position);
            }
        }
    };

    /**
     * Same pattern as mListener for "blacklist" mode, sharing the map field; unticking calls
     * saveBlackList with blacklist set to false.
     */
    private ProductBlacklistChoiceAdapter.ChoiceListener mListenerBlackList = new ProductBlacklistChoiceAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(Products item, int position, boolean choice) {
            if (choice)
                map.put(position, item);
            else {
                item.setBlacklist(false);
                db.saveBlackList(item);
                map.remove(position);
            }
        }
    };

    /**
     * Listener for "choice_shop" mode, recording into map_shop; unticking also clears bucketlink
     * and passes deleteShopping a RecipeProduct built from the product name with shop false.
     */
    private ProductShopChoiceAdapter.ChoiceListener mShop = new ProductShopChoiceAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(Products item, int position, boolean choice) {
            if (choice)
                map_shop.put(position, item);
            else {
                item.setBucketlink(false);
                db.updateBucket(item);
                RecipeProduct p = new RecipeProduct();
                p.setN(item.getName());
                p.setShop(false);
                db.deleteShopping(p);
                map_shop.remove(position);
            }
        }
    };

    /**
     * Pending ticks are keyed by list position, so ticking the same row twice keeps one entry; map
     * serves both "choice" and "blacklist" modes and map_shop serves "choice_shop".
     */
    HashMap<Integer, Products> map = new HashMap<>(), map_shop = new HashMap<>();

    public ProductFragment() {
        // Required empty public constructor
    }


    /**
     * For newInstance(3, false, true, false) the shop adapter is used for category 3; with all
     * three flags false, the plain tap-to-pick list is shown.
     */
    public  static ProductFragment newInstance(int id, boolean choose, boolean shop, boolean blacklist) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, id);
        args.putBoolean("choice", choose);
        args.putBoolean("choice_shop", shop);
        args.putBoolean("blacklist", blacklist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the category id is read here; the mode flags are read from getArguments() each time
        // they are needed.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(ARG_CATEGORY_ID);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_product, container, false);
        // Binding must come before the toolbar and list fields are touched, since they stay null
        // until then.
        ButterKnife.bind(this, v);
        // The toolbar becomes the activity's action bar below, and the casts require the host to
        // be an AddProductActivity.
        viewToolbar.setTitle(getActivity().getString(R.string.choose_product));
        viewToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        ((AddProductActivity) getActivity()).setSupportActionBar(viewToolbar);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called, which carry the
        // accept and home actions.
        setHasOptionsMenu(true);
        ((AddProductActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AddProductActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_white_24dp));

        db = new Db();
        // defer runs getListeProducts only when subscribed, so the query runs on the schedulers
        // Helper.applySchedulers sets rather than directly here.
        subscription.add(Observable.defer(() -> {
            return Observable.just(db.getListeProducts(mCategoryId));
        }).compose(Helper.applySchedulers()).subscribe(products -> {
            // Keeps the loaded list so the click handler can read the tapped product by position.
            item = products;

            // The flags are tested in a fixed order, so if more than one is true only the first of
            // choice, choice_shop, blacklist takes effect.
            if (getArguments().getBoolean("choice")) {
                adapter = new EasyAdapter<>(getActivity(), ProductChoiceAdapter.class, item, mListener);
            } else if (getArguments().getBoolean("choice_shop")) {
                adapter = new EasyAdapter<>(getActivity(), ProductShopChoiceAdapter.class, item, mShop);
            } else if (getArguments().getBoolean("blacklist")) {
                adapter = new EasyAdapter<>(getActivity(), ProductBlacklistChoiceAdapter.class, item, mListenerBlackList);
            } else {
                adapter = new EasyAdapter<>(getActivity(), ProductAdapter.class, item);
            }
            // The adapter is set only in this callback, so the list shows nothing until the load
            // finishes.
            listProduct.setAdapter(adapter);
        }));

        // Outside of the three choice modes a tap posts the selected product and closes the screen
        listProduct.setOnItemClickListener((parent, view, position, id) -> {
            if (!getArguments().getBoolean("choice") && !getArguments().getBoolean("choice_shop")
                    && !getArguments().getBoolean("blacklist")) {
                EventBus bus = EventBus.getDefault();
                Event event = new Event();
                // The tapped product's name and its getCat value go out as the event's category
                // and category id, tagged with ADD_PRODUCT.
                event.setCategory(item.get(position).getName());
                event.setCategory_id(item.get(position).getCat());
                event.setType(CreateRecipeFragment.ADD_PRODUCT);
                bus.post(event);
                // Finishing the activity closes the picker right after the post.
                getActivity().finish();
            }
        });


        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The product_category menu supplies the accept action handled below.
        inflater.inflate(R.menu.product_category, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Going back replaces this fragment in R.id.content with CategoryFragment carrying
                // the same three flags, so the mode carries over on return.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left);
                transaction.replace(R.id.content, CategoryFragment.getInstance(getArguments().getBoolean("choice"), getArguments().getBoolean("choice_shop"), getArguments().getBoolean("blacklist"))).commit();
                break;
            case R.id.action_accept:
                EventBus bus = EventBus.getDefault();
                // Each branch writes every pending product, removes it through the iterator so the
                // map is empty afterwards, then posts a distinct integer code for that mode on the
                // default EventBus.
                if (getArguments().getBoolean("choice")) {
                    for (Iterator<Map.Entry<Integer, Products>> it = map.entrySet().iterator(); it.hasNext(); ) {
                        Products product = it.next().getValue();
                        product.setHolodilnik(true);
                        db.updateHolodilnik(product);
                        // Removing through the iterator rather than the map avoids a
                        // ConcurrentModificationException during the loop.
                        it.remove();
                    }
                    bus.post(10001);
                } else if (getArguments().getBoolean("choice_shop")) {
                    for (Iterator<Map.Entry<Integer, Products>> it = map_shop.entrySet().iterator(); it.hasNext(); ) {
                        Products product = it.next().getValue();
                        product.setBucketlink(true);
                        RecipeProduct p = new RecipeProduct();
                        p.setN(product.getName());
                        p.setShop(true);
                        // Each shop entry sets bucketlink on the product and adds a RecipeProduct
                        // built from its name with shop true.
                        db.updateBucket(product);
                        db.addShopping(p);
                        it.remove();
                    }
                    bus.post(20001);
                } else if (getArguments().getBoolean("blacklist")) {
                    for (Iterator<Map.Entry<Integer, Products>> it = map.entrySet().iterator(); it.hasNext(); ) {
                        Products product = it.next().getValue();
                        product.setBlacklist(true);
                        db.saveBlackList(product);
                        it.remove();
                    }
                    bus.post(30001);
                }
                // The activity finishes after accept in every mode, including the plain mode where
                // no map is written and nothing is posted.
                getActivity().finish();
                break;

        }
        // Returns false for every item, handled or not.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here keeps a late load result from touching the released views.
        db = null;
        subscription.unsubscribe();
    }
}
