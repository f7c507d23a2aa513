/*
 * Builds the app's main tabbed screen: a fragment that inflates a tab host, fills it with six
 * tabs, each backed by its own child fragment, and opens the tab whose index was passed in at
 * creation. getInstance stores that index in the arguments under CURRENT. onCreateView reads it
 * back only after the tabs exist, because a tab can only be selected once it has been added. Tab
 * indices follow the order in createTabsView, from 0 for search to 5 for premium.
 */
package ru.garbezo.myfridge.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.helper.CustomTabHost;

public class MenuFragment extends Fragment {
    /**
     * Tab tags passed to newTabSpec; each one identifies a single tab within the host, so they
     * must stay distinct.
     */
    public static final String SEARCH = "search";
    public static final String REFREGERATOR = "refregerator";
    public static final String RECIPE = "recipe";
    public static final String SHOPPING = "shopping";
    public static final String BLACKLIST = "blacklist";
    public static final String PREMIUM = "premium";

    public static final String CURRENT = "current";

    private CustomTabHost mTabHost;

    public MenuFragment() {}

    /**
     * Keeping the starting tab in the arguments lets it survive fragment re-creation; for example,
     * getInstance(3) opens the shopping tab, the fourth one added.
     */
    public static MenuFragment getInstance(int item) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt(CURRENT, item);
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.main_tab_host, container,  false);
        CustomTabHost tabHost = rootView.findViewById(android.R.id.tabhost);
        // The tab fragments are placed in realtabcontent and managed by this fragment's child
        // manager, so their lifecycle follows this fragment.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setStripEnabled(false);

        createTabsView(tabHost);

        mTabHost = tabHost;

        // Falls back to tab 0, the search tab, when no CURRENT value was stored.
        mTabHost.setCurrentTab(getArguments().getInt(CURRENT, 0));
        return mTabHost;
    }

    private void createTabsView(CustomTabHost tabHost) {
        View search = createTabView(R.drawable.search_tab);
        tabHost.addTab(tabHost.newTabSpec(SEARCH).setIndicator(search), SearchFragment.class, null);

        View refregerator = createTabView(R.drawable.refregerator_tab);
        tabHost.addTab(tabHost.newTabSpec(REFREGERATOR).setIndicator(refregerator), RefregeratorFragment.class, null);

        View recipe = createTabView(R.drawable.recipe_tab);
        tabHost.addTab(tabHost.newTabSpec(RECIPE).setIndicator(recipe), CreateRecipeFragment.class, null);

        View shopping = createTabView(R.drawable.shopping_tab);
        tabHost.addTab(tabHost.newTabSpec(SHOPPING).setIndicator(shopping), ShoppingFragment.class, null);

        View blacklist = createTabView(R.drawable.black_list_tab);
        tabHost.addTab(tabHost.newTabSpec(BLACKLIST).setIndicator(blacklist), BlackListFragment.class, null);

        View premium = createTabView(R.drawable.premium_tab);
        tabHost.addTab(tabHost.newTabSpec(PREMIUM).setIndicator(premium), PrimiumFragment.class, null);
    }

    /**
     * Inflates the shared tab layout and sets only its icon, so the indicators carry no text.
     */
    private View createTabView(int resourceDrawable) {
        View view = View.inflate(getActivity(), R.layout.tab, null);
        ImageView imageView = view.findViewById(R.id.tab_icon);
        imageView.setImageResource(resourceDrawable);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference when the view is destroyed, since the fragment object may
        // outlive its view.
        mTabHost = null;
    }
}
