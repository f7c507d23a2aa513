/*
 * Lists product categories inside AddProductActivity and, on a tap, replaces the R.id.content
 * container with a ProductFragment for that category. getInstance stores three flags in the
 * arguments. They are read back on each tap and passed unchanged to ProductFragment.newInstance.
 * Categories load through an Rx observable kept in subscription, which onDestroyView cancels.
 */
package ru.garbezo.myfridge.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.adapter.CategoryAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class CategoryFragment extends BaseMenuFragment {
    static final String ARG_CHOICE = "choice";
    static final String ARG_CHOICE_SHOP = "choice_shop";
    static final String ARG_CHOICE_BLACKLIST = "blacklist";
    @BindView(R.id.list_category) ListView listCategory;
    @BindView(R.id.view_toolbar) Toolbar viewToolbar;
    CompositeSubscription subscription;
    List<Category> item;
    EasyAdapter<Category> adapter;
    Db db;
    public CategoryFragment() {}

    /**
     * Fragments are recreated from their arguments, so the flags go in a Bundle. With the empty
     * constructor alone, getArguments() is null and a category tap would throw.
     */
    public static CategoryFragment getInstance(boolean isChoice, boolean isShop, boolean isBlackList){
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CHOICE, isChoice);
        args.putBoolean(ARG_CHOICE_SHOP, isShop);
        args.putBoolean(ARG_CHOICE_BLACKLIST, isBlackList);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscription = new CompositeSubscription();
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, view);
        viewToolbar.setTitle(getActivity().getResources().getString(R.string.choose_category));
        viewToolbar.setTitleTextColor(getActivity().getResources().getColor(android.R.color.white));
        ((AddProductActivity) getActivity()).setSupportActionBar(viewToolbar);
        // Needed for onOptionsItemSelected to receive the home arrow. The host must be
        // AddProductActivity or the casts throw ClassCastException.
        setHasOptionsMenu(true);
        ((AddProductActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AddProductActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_white_24dp));
        db = new Db();
        // item is null until this result arrives, and the click listener reads it by position.
        subscription.add(Observable.defer(() -> Observable.just(db.getListeCategory()))
        .compose(Helper.applySchedulers())
        .subscribe(category -> {
            item = category;
            adapter = new EasyAdapter<Category>(getActivity(), CategoryAdapter.class, item);
            listCategory.setAdapter(adapter);
        }));

        listCategory.setOnItemClickListener((parent, view1, position, id) -> {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replace, not add, so the category list leaves the container. No back-stack entry is
            // recorded, so system back does not return to it.
            fragmentTransaction.setCustomAnimations(R.anim.slide_left,R.anim.slide_right);
            fragmentTransaction.replace(R.id.content, ProductFragment.newInstance(item.get(position).get_id(), getArguments().getBoolean(ARG_CHOICE),
                    getArguments().getBoolean(ARG_CHOICE_SHOP), getArguments().getBoolean(ARG_CHOICE_BLACKLIST))).commit();
        });

        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the whole activity instead of popping a fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unsubscribe drops a pending category load so it cannot touch listCategory after the view
        // is gone.
        db = null;
        subscription.unsubscribe();
    }
}
