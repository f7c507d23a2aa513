/*
 * Shows a list of recipes picked by the launching intent and narrows it with filters chosen in a
 * side drawer. onCreate builds a filter tree with menu category, product and complexity branches
 * in the background, then uses the intent extras to pick a loading path or to open the detail
 * screen directly. Each loading path fills the recipe field with the full list and binds an
 * EasyAdapter to a ListView or, on large screens and for text search, to a GridView. Ticking a
 * tree row adds a chip to a horizontal strip and calls applyFilter, which computes the narrowed
 * list off the main thread and swaps it into the adapter while recipe keeps the full list. The
 * filter map, the tree rows and the chips hold the same RecipeFilter objects, and closing a chip
 * or clearing all finds the tree row again through indices stored in each filter.
 */
package ru.garbezo.myfridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.adapter.RecipeAdapterSearchRecipe;
import ru.garbezo.myfridge.adapter.RecipeAdapterSearchRecipeTablet;
import ru.garbezo.myfridge.adapter.RecipeFilterChild;
import ru.garbezo.myfridge.adapter.RecipeFilterParent;
import ru.garbezo.myfridge.adapter.RecyclerFilterAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.fragments.DialogFragment;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeCategory;
import ru.garbezo.myfridge.model.RecipeFilter;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

public class RecipeActivity extends AppCompatActivity {

    /**
     * The top-level menu category with this id becomes a group holding one row for itself; every
     * other top-level category gets one row per subcategory read from the database.
     */
    public static final int GARNIRS_ID = 108;
    /**
     * Serves twice: as the parent id that selects top-level menu categories, and as the level and
     * filter-map key of menu filters.
     */
    private static final int PARENTS_ID= 0;

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_container)
    LinearLayout drawerContainer;
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;
    @BindView(R.id.list_item)
    ListView list;
    @BindView(R.id.tablet_view)
    GridView tablet_view;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.filter_container)
    LinearLayout filterContainer;
    @BindView(R.id.iv_disable_filter)
    ImageView ivDisableFilter;

    /**
     * Its children are added as menu, products, complexity, so child index 0, 1 and 2 equals the
     * filter-map key and RecipeFilter level. clearFilter and closeItem rely on this.
     */
    TreeNode root;
    AndroidTreeView tView;
    Db db;
    EasyAdapter<Recipe> adapter;
    /**
     * Key 0 holds menu filters, 1 product filters and 2 complexity filters. After the tree load
     * these are the same list objects whose items sit in the tree, so a check set through either
     * one shows in both.
     */
    HashMap<Integer, List<RecipeFilter>> filter;
    /**
     * Filled by addCategory while the tree is built and then put into the map under key 0; nothing
     * clears it, so it is built once per activity instance.
     */
    List<RecipeFilter> menuFilters = new ArrayList<>();
    List<RecipeFilter> productFilters = new ArrayList<>();
    /**
     * Always the full, unfiltered result of the current loading path. applyFilter reads it and
     * never shrinks it, so filters can be loosened again.
     */
    List<Recipe> recipe = new ArrayList<>();
    /**
     * Holds the list-loading subscriptions; the tree load is kept in subscription and the current
     * filter run in mFilterSub, so a new filter run can cancel only the previous one.
     */
    CompositeSubscription mSubscription;
    Subscription subscription;
    RecyclerFilterAdapter filterAdapter;
    /**
     * Set only on the product-list path once its list is shown; it makes a row click open
     * AlgorithmActivity instead of the detail screen.
     */
    boolean flag_algorithm;
    Subscription mFilterSub;
    /**
     * Set when the activity only forwards to the detail screen; the first Home press on a phone
     * then clears it and stays instead of finishing.
     */
    private boolean flag;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe);

        ButterKnife.bind(this);

        // listener is a field initialised during construction, so it already exists when the
        // adapter is created here.
        filterAdapter = new RecyclerFilterAdapter(new ArrayList<>(), listener);
        rvFilter.setLayoutManager(new LinearLayoutManager(RecipeActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setAdapter(filterAdapter);

        filter = new HashMap<>();
        db = new Db();
        // On recreation the filter map is refilled from the saved lists at once. The tree is built
        // anew below, takes over their checks and reapplies them. Keys 0, 1 and 2 match MENU_LEVEL,
        // PRODUCT_LEVEL and COMPLEX_LEVEL.
        if (savedInstanceState != null) {

            filter.put(0,savedInstanceState.<RecipeFilter>getParcelableArrayList("MENU_LEVEL"));
            filter.put(1,savedInstanceState.<RecipeFilter>getParcelableArrayList("PRODUCT_LEVEL"));
            filter.put(2,savedInstanceState.<RecipeFilter>getParcelableArrayList("COMPLEX_LEVEL"));
            // The adapter is still null at this point, so if no list is bound when this run
            // finishes its onNext returns without change; the tree's onNext and the list loaders
            // run the filter again.
            applyFilter(filter);


        }
        // The tree is built on a first start and on a recreation alike.
        // defer makes the database reads run on the computation scheduler at subscription, not
        // on the main thread while the chain is assembled. The tree and the menu and product
        // filter lists are built off the main thread. The tree view is created in onNext on
        // the main thread.
        subscription = Observable.defer(() -> Observable.just(db.getListRecipeCategory(PARENTS_ID))
                .map(list_category -> {
                    // Group node for the menu branch; its RecipeFilter has level PARENTS_ID, which
                    // is key 0 in the filter map.
                    TreeNode parents = new TreeNode(new RecipeFilter(getString(R.string.menu),PARENTS_ID)).setViewHolder(new RecipeFilterParent(RecipeActivity.this));
                    for (int i = 0; i < list_category.size(); i++) {
                        // A single-element list makes addCategory create one child row for the
                        // category itself instead of querying its subcategories.
                        if(list_category.get(i).get_id() == GARNIRS_ID){
                            List<RecipeCategory> list_temp = new ArrayList<>();
                            list_temp.add(list_category.get(i));
                            // The index i becomes the categoryLevel of every row in this group,
                            // which is the group's position under the menu node that clearFilter
                            // and closeItem look up later.
                            addCategory(parents, list_temp, list_category.get(i).getName(),i);
                        }else {
                            addCategory(parents, db.getListRecipeCategory(list_category.get(i).get_id()), list_category.get(i).getName(),i);
                        }

                    }
                    // Assigned here on the computation thread; root stays null until this map
                    // runs, and clearFilter and closeItem read it.
                    root = TreeNode.root();


                    TreeNode complex = new TreeNode(new RecipeFilter(getString(R.string.complexity),2)).setViewHolder(new RecipeFilterParent(RecipeActivity.this));
                    String[] array_c = getResources().getStringArray(R.array.complex);
                    // addComplex also puts its list into the map under key 2.
                    addComplex(complex, array_c);

                    TreeNode product = new TreeNode(new RecipeFilter(getString(R.string.products),1)).setViewHolder(new RecipeFilterParent(RecipeActivity.this));
                    List<Category> listeCategory = db.getListeCategory();
                    for (int i = 0; i < listeCategory.size(); i++) {
                        // As with menu groups, i is the group position under the products node and
                        // is stored as each row's categoryLevel.
                        addProduct(product, db.getListeProducts(listeCategory.get(i).get_id()), listeCategory.get(i).getName(),i);
                    }

                    // This order fixes child indexes 0, 1 and 2 and must keep matching the filter
                    // keys.
                    root.addChildren(parents, product,complex);
                    // These puts replace any lists restored from the saved state, so from now on
                    // the map holds the objects that are in the tree.
                    filter.put(1,productFilters);
                    filter.put(0,menuFilters);
                    return root;
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<TreeNode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TreeNode root) {

                        // The tree view needs the main thread, which is why it is created here
                        // rather than in the map above.
                        tView = new AndroidTreeView(RecipeActivity.this,root);
                        tView.setDefaultAnimation(true);
                        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        tView.setDefaultViewHolder(RecipeFilterParent.class);

                        tView.setDefaultNodeClickListener((node, value) -> {
                            // Only rows with a RecipeFilterChild holder toggle a filter; group
                            // rows fall through and are left to the tree view.
                            if(node.getViewHolder() instanceof RecipeFilterChild){
                                RecipeFilter item = (RecipeFilter) value;
                                // The chip is added or removed while isCheck still holds the old
                                // state; the check is flipped below.
                                if(item.isCheck()){
                                    filterAdapter.remmoveItem(item);
                                    if(filterAdapter.getItemCount()==0){
                                        filterContainer.setVisibility(View.GONE);
                                    }
                                }else {
                                    // The strip is made visible only when the first chip arrives
                                    // and hidden when the last one goes.
                                    if(filterAdapter.getItemCount()==0){
                                        filterContainer.setVisibility(View.VISIBLE);
                                    }
                                    filterAdapter.addItem(item);

                                }

                                item.setCheck(!item.isCheck());
                                ((RecipeFilterChild)node.getViewHolder()).setChooseChange(item.isCheck());
                                // Matches by title and stops at the first match within the row's
                                // level; for rows built from this tree the item is itself an entry
                                // of that list.
                                for(RecipeFilter it : filter.get(item.getLevel())){
                                    if(it.getTitle().equals(item.getTitle())){
                                        it.setCheck(item.isCheck());
                                        break;
                                    }
                                }

                                // Runs on every toggle; each call cancels the run before it.
                                applyFilter(filter);

                            }
                        });

                        // The tree shows in the drawer only after this line, so the filter button
                        // opens an empty drawer until the load ends.
                        drawerContainer.addView(tView.getView());

                        // After a recreation the rows, built in the same order as before,
                        // take the saved checks and chips, and the tree its expanded rows.
                        if (savedInstanceState != null) {
                            String[] levels = {"MENU_LEVEL", "PRODUCT_LEVEL", "COMPLEX_LEVEL"};
                            for (int level = 0; level < levels.length; level++) {
                                List<RecipeFilter> saved = savedInstanceState.getParcelableArrayList(levels[level]);
                                // Saved and rebuilt lists are matched by position, so a saved
                                // check at index 3 of MENU_LEVEL ticks the fourth menu row and
                                // adds that row's own object as a chip.
                                for (int i = 0; i < saved.size(); i++) {
                                    if (saved.get(i).isCheck()) {
                                        RecipeFilter restored = filter.get(level).get(i);
                                        restored.setCheck(true);
                                        filterAdapter.addItem(restored);
                                        filterContainer.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            String tState = savedInstanceState.getString("tState");
                            if (!TextUtils.isEmpty(tState)) {
                                tView.restoreState(tState);
                            }
                            applyFilter(filter);
                        }

                    }
                });

        // Created before the branches below, which add their loads to it.
        mSubscription = new CompositeSubscription();

        viewToolbar.setTitle(getResources().getString(R.string.recipes));
        viewToolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        setSupportActionBar(viewToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white_24dp));

        // The extras pick one path in this order: a non-zero category id, the "my" flag, a
        // "massive" product-name list, the "search" flag, else forwarding to the detail screen
        // with the "id" extra.
        if (getIntent().getExtras().getInt("category") != 0) {
            initRecipeView();
        } else if (getIntent().getBooleanExtra("my", false)) {
            initMyRecipeView();
        } else if (getIntent().getExtras().getStringArrayList("massive") != null) {

            // The list stays hidden until the annotated result is bound in onNext below.
            list.setVisibility(View.GONE);
            // Inside these lambdas list names the lambda parameter, so the ListView field is
            // reached as RecipeActivity.this.list.
            mSubscription.add(Observable.defer(() -> Observable.just(getIntent().getExtras().getStringArrayList("massive")).map(list -> {
                // Replaces the recipe field with the search result on the io thread; getItem then
                // reads this list when it is subscribed.
                recipe = db.searchRecipeByProduct(list);
                return recipe;
            }))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                        // On phones the annotated list is bound here with the phone row layout; on
                        // large screens initTabletView annotates and binds it to the grid.
                        if (!isLarge()) {
                            mSubscription.add(getItem().subscribe(new Subscriber<List<Recipe>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<Recipe> list) {
                                    recipe.clear();
                                    recipe.addAll(list);
                                    adapter = new EasyAdapter<>(RecipeActivity.this, RecipeAdapterSearchRecipe.class, list);
                                    RecipeActivity.this.list.setAdapter(adapter);
                                    // From here on a row click on this path opens
                                    // AlgorithmActivity, passing the clicked id and the whole
                                    // extras bundle.
                                    flag_algorithm = true;
                                    empty.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);
                                    RecipeActivity.this.list.setVisibility(View.VISIBLE);
                                    if (filterAdapter.getItemCount() != 0) applyFilter(filter);
                                }
                            }));

                        } else {
                            initTabletView();
                        }

                    }, error -> {
                    }));

            list.setOnItemClickListener((parent, view, position, id) -> {

                // Before the list is bound flag_algorithm is false, and the else branch opens the
                // detail screen instead.
                if (flag_algorithm) {
                    Intent intent = new Intent(RecipeActivity.this, AlgorithmActivity.class);
                    intent.putExtra("id", adapter.getItem(position).get_id());
                    intent.putExtra("arg", getIntent().getExtras());
                    startActivity(intent);
                } else {
                    openRecipeDetailActivity(Helper.openDetailRecipe(getIntent().getExtras(), adapter.getItem(position).get_id(), false));
                }

            });


        } else if (getIntent().getExtras().getBoolean("search")) {

            // The query is lowercased before it is passed to searchRecipe.
            mSubscription.add(Observable.defer(() -> Observable.just(getIntent().getExtras().getString("input_search").toLowerCase())
                    .flatMap(s -> {
                        return Observable.just(db.searchRecipe(s));
                    }))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        recipe.clear();
                        recipe.addAll(list);
                        // This path always shows the grid with the tablet rows, whatever the
                        // screen size, and getItem annotates the list and drops black-listed
                        // recipes.
                        initTabletView();
                    }));
        } else {
            // Marks this launch as a direct forward; see onOptionsItemSelected.
            flag = true;
            openRecipeDetailActivity(Helper.openDetailRecipe(getIntent().getExtras(), getIntent().getExtras().getInt("id"), true));
        }

        // Removes every chip, hides the strip, then resets the tree and the list through
        // clearFilter.
        ivDisableFilter.setOnClickListener(v->{
            filterAdapter.clearAllItem();
            filterContainer.setVisibility(View.GONE);
            clearFilter();
        });

    }

    /**
     * Unchecks every filter, resets the matching tree rows and shows the full list again. It needs
     * the tree load to have finished, since it reads root, tView and all three map entries. Menu
     * and product rows are found through categoryLevel and number.
     */
    public void clearFilter() {

        for(RecipeFilter it : filter.get(0)){
            if(it.isCheck()){
                ((RecipeFilterChild)root.getChildren().get(0).getChildren().get(it.getCategoryLevel()).getChildren().get(it.getNumber()).getViewHolder()).setChooseChange(false);
            }
            it.setCheck(false);

        }

        for(RecipeFilter it : filter.get(1)){
            if(it.isCheck()){
                ((RecipeFilterChild)root.getChildren().get(1).getChildren().get(it.getCategoryLevel()).getChildren().get(it.getNumber()).getViewHolder()).setChooseChange(false);
            }
            it.setCheck(false);
        }

        for(RecipeFilter it : filter.get(2)){
            if(it.isCheck()){
                // Complexity filters carry no group or row index, so their row is found by
                // scanning the complexity node's children for a value equal to the filter.
                for(int i=0;i<root.getChildren().get(2).getChildren().size();i++){
                    if(it.equals(root.getChildren().get(2).getChildren().get(i).getValue())){
                        ((RecipeFilterChild)root.getChildren().get(2).getChildren().get(i).getViewHolder()).setChooseChange(false);
                        break;
                    }
                }

            }
            it.setCheck(false);
        }

        // With nothing checked, the menu stage keeps every recipe and the other stages do nothing,
        // so this restores the full list.
        applyFilter(filter);

        if(drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END,true);
        }

        // Clears the tree view's own selection; the per-row check marks were reset above through
        // their holders.
        tView.deselectAll();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filter, menu);
        return true;
    }

    /**
     * Called when a chip's close control is pressed; it undoes what a tree click did for that
     * filter: removes the chip, unticks the row, clears the map entry and refilters.
     */
    RecyclerFilterAdapter.CloseListener listener = new RecyclerFilterAdapter.CloseListener() {
        @Override
        public void closeItem(int pos,RecipeFilter item) {

            filterAdapter.remmoveItem(item);
            switch (item.getLevel()){
                // Menu and product rows are reached through the group index (categoryLevel) and
                // row index (number) stored in the filter.
                case PARENTS_ID:
                    ((RecipeFilterChild)root.getChildren().get(0).getChildren().get(item.getCategoryLevel()).getChildren().get(item.getNumber()).getViewHolder()).setChooseChange(false);


                    for(RecipeFilter it : filter.get(0)){
                        if(it.equals(item)){
                            it.setCheck(false);
                            break;
                        }
                    }

                    break;
                case 1:
                    ((RecipeFilterChild)root.getChildren().get(1).getChildren().get(item.getCategoryLevel()).getChildren().get(item.getNumber()).getViewHolder()).setChooseChange(false);

                    for(RecipeFilter it : filter.get(1)){
                        if(it.equals(item)){
                            it.setCheck(false);
                            break;
                        }
                    }


                    break;
                // Complexity rows lie directly under their node and have no stored indexes, so the
                // row is found by equality.
                case 2:

                    for(int i=0;i<root.getChildren().get(2).getChildren().size();i++){
                        if(item.equals(root.getChildren().get(2).getChildren().get(i).getValue())){
                            ((RecipeFilterChild)root.getChildren().get(2).getChildren().get(i).getViewHolder()).setChooseChange(false);
                            break;
                        }
                    }

                    for(RecipeFilter it : filter.get(2)){
                        if(it.equals(item)){
                            it.setCheck(false);
                            break;
                        }
                    }


                    break;
            }

            // Removing the last chip hides the strip and also closes the drawer if it is open.
            if(filterAdapter.getItemCount()==0){
                filterContainer.setVisibility(View.GONE);
                if(drawerLayout.isDrawerOpen(Gravity.END)){
                    drawerLayout.closeDrawer(Gravity.END,true);
                }
            }

            applyFilter(filter);

        }
    };

    /**
     * Starts RecipeDetailActivity with the given bundle as its extras; the bundle comes from
     * Helper.openDetailRecipe at each call.
     */
    private void openRecipeDetailActivity(Bundle array) {
        Intent intent = new Intent(RecipeActivity.this, RecipeDetailActivity.class);
        intent.putExtras(array);
        startActivity(intent);
    }

    /**
     * Adds one group under parent with one child row per category in list. Each row's filter keeps
     * level as its categoryLevel, its position as its number and the category id that applyFilter
     * matches recipes against.
     */
    public void addCategory(TreeNode parent, List<RecipeCategory> list, String title,int level) {
        TreeNode track = new TreeNode(new RecipeFilter(title,PARENTS_ID,level)).setViewHolder(new RecipeFilterParent(this));
        for (int i = 0; i < list.size(); i++) {
            RecipeFilter item = new RecipeFilter(list.get(i).getName(),PARENTS_ID,level,i);
            item.setCategoryId(list.get(i).get_id());
            // Appending here keeps menuFilters in tree order, which the restore in onCreate
            // depends on.
            menuFilters.add(item);
            TreeNode child = new TreeNode(item).setViewHolder(new RecipeFilterChild(this));
            track.addChild(child);
        }
        parent.addChild(track);
    }

    /**
     * Same layout as addCategory for products; the filters get no category id because applyFilter
     * matches product filters by title against recipe ingredient names.
     */
    public void addProduct(TreeNode parent, List<Products> list, String title,int level) {
        TreeNode track = new TreeNode(new RecipeFilter(title, 1,level)).setViewHolder(new RecipeFilterParent(this));
        for (int i = 0; i < list.size(); i++) {
            RecipeFilter item = new RecipeFilter(list.get(i).getName(), 1,level,i);
            productFilters.add(item);
            TreeNode child = new TreeNode(item).setViewHolder(new RecipeFilterChild(this));
            track.addChild(child);
        }
        parent.addChild(track);
    }

    /**
     * Adds complexity rows directly under parent, without groups, and stores their list under key
     * 2.
     */
    public void addComplex(TreeNode parent, String[] array) {
        List<RecipeFilter> complexFilters = new ArrayList<>();
        // The first array entry is skipped, so filter index i stands for array entry i + 1;
        // applyFilter compares that index i with each recipe's getComplex(). For an array of four
        // entries, ticking the second row keeps recipes whose getComplex() is 1.
        for (int i = 1; i < array.length; i++) {
            RecipeFilter item = new RecipeFilter(array[i], 2);
            complexFilters.add(item);
            TreeNode child = new TreeNode(item).setViewHolder(new RecipeFilterChild(this));
            parent.addChild(child);
        }
        filter.put(2,complexFilters);
    }





    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(tView!=null){
            outState.putString("tState", tView.getSaveState());
        }

        if(filter!=null){

         if(filter.get(0) != null){
             outState.putParcelableArrayList("MENU_LEVEL", new ArrayList<>(filter.get(0)));
         }
            if(filter.get(1) != null){
                outState.putParcelableArrayList("PRODUCT_LEVEL", new ArrayList<>(filter.get(1)));
            }
            if(filter.get(2) != null){
                outState.putParcelableArrayList("COMPLEX_LEVEL", new ArrayList<>(filter.get(2)));
            }


        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing db and unsubscribing below stop results from reaching views of a destroyed
        // activity.
        db = null;
        if(subscription!=null){
            subscription.unsubscribe();
            subscription=null;
        }
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
        if(mFilterSub!=null){
            mFilterSub.unsubscribe();
        }
    }

    /**
     * Loads the recipes of the category from the extras and computes count, inFridge and the
     * highlighted text for each. Recipes containing a black-listed product are dropped. A null query result
     * emits nothing, so initView is never called and the progress bar stays visible.
     */
    public void initRecipeView() {
        // defer runs the query and the counting on the io thread when subscribed, not while the
        // chain is built on the main thread.
        mSubscription.add(Observable.defer(() -> {
            return Observable.just(getIntent().getExtras().getInt("category"))
                    .map(category -> db.searchRecipeByCategory(category))
                    .filter(recipes -> recipes != null)
                    .map(recipes -> {
                        List<Recipe> list_recipe = new ArrayList<>();
                        for (Recipe rec : recipes) {
                            int count = 0;
                            int inFridge = 0;
                            // set when the recipe contains a black-listed product; such recipes are skipped
                            boolean blocked = false;
                            String res = "";
                            // Both lists are queried again for each recipe in the loop.
                            List<Products> holodilnik = db.getListProductsHolodilnikSinonim();
                            List<Products> blackList = db.getProductsBlackListWithSinonim();
                            rec.setOther();
                            if (rec.getShort_description() != null) {
                                res = rec.getShort_description().replace("\"", "");

                                // The short description is read as a comma-separated list of
                                // names, with quotes removed. Each name is compared as is, so a
                                // space after a comma makes it differ from the stored product
                                // name.
                                String[] names = rec.getShort_description().replace("\"", "").split(",");
                                if (names.length != 0) {
                                    Label:
                                    for (int i = 0; i < names.length; i++) {
                                        for (Products value : holodilnik) {
                                            if (names[i].equals(value.getName())) {
                                                inFridge++;
                                                res = res.replace(value.getName(), "<font color='#7AA62E'>" + value.getName() + "</font>");
                                            }
                                        }
                                        for (Products products : blackList) {
                                            if (names[i].equals(products.getName())) {
                                                blocked = true;
                                                break Label;
                                            }
                                        }
                                        // Reached only for names that are not black-listed; after
                                        // a black-listed name the loop stops and the recipe is
                                        // dropped.
                                        count++;
                                    }
                                }
                                // Other ingredients add to count and inFridge here but are not
                                // checked against the black list.
                                if (rec.getOther() != null && !blocked) {
                                    count += rec.getOther().size();
                                    for (RecipeProduct other : rec.getOther()) {
                                        for (Products value : holodilnik) {
                                            if (other.getN().equals(value.getName())) {
                                                inFridge++;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!blocked) {
                                rec.setCount(count);
                                rec.setCount_regregerator(inFridge);
                                rec.setRes(res);
                                list_recipe.add(rec);
                            }
                        }

                        return list_recipe;
                    });

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<List<Recipe>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Recipe> recipeList) {
                        initView(recipeList);
                    }
                }));

    }

    /**
     * Loads the user's own recipes and computes count, inFridge and the highlighted text as
     * initRecipeView does, but with no black list, so every recipe of a non-null result reaches
     * initView.
     */
    public void initMyRecipeView() {

        mSubscription.add(Observable.defer(() -> {
            return
                    Observable.just(db.recipesListMy())
                            .filter(recipes -> recipes != null)
                            .map(recipes -> {
                                List<Recipe> list_recipe = new ArrayList<>();
                                for (Recipe rec : recipes) {
                                    int count = 0;
                                    int inFridge = 0;
                                    String res = "";
                                    List<Products> holodilnik = db.getListProductsHolodilnikSinonim();
                                    rec.setOther();
                                    if (rec.getShort_description() != null) {
                                        res = rec.getShort_description().replace("\"", "");
                                        String[] names = rec.getShort_description().replace("\"", "").split(",");
                                        if (names.length != 0) {
                                            for (int i = 0; i < names.length; i++) {
                                                for (Products value : holodilnik) {
                                                    if (names[i].equals(value.getName())) {
                                                        inFridge++;
                                                        res = res.replace(value.getName(), "<font color='#7AA62E'>" + value.getName() + "</font>");
                                                    }
                                                }
                                                count++;
                                            }
                                        }
                                        // Extra ingredients always add their number to count here,
                                        // since no recipe is blocked on this path.
                                        if (rec.getOther() != null) {
                                            count+= rec.getOther().size();
                                            for (RecipeProduct other : rec.getOther()) {
                                                for (Products value : holodilnik) {
                                                    if (other.getN().equals(value.getName())) {
                                                        inFridge++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    rec.setCount(count);
                                    rec.setCount_regregerator(inFridge);
                                    rec.setRes(res);
                                    list_recipe.add(rec);

                                }

                                return list_recipe;
                            });

        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Recipe>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Recipe> recipeList) {
                        initView(recipeList);
                    }
                }));
    }

    /**
     * Binds a loaded list: recipe takes a copy of the full list, and the adapter gets the phone or
     * tablet row layout depending on isLarge. Both click listeners are set, and only the visible
     * view's listener takes effect.
     */
    public void initView(List<Recipe> recipeList) {
        recipe.clear();
        recipe.addAll(recipeList);
        progress.setVisibility(View.GONE);
        if (!isLarge()) {
            adapter = new EasyAdapter<>(RecipeActivity.this, RecipeAdapterSearchRecipe.class, recipeList);
            list.setAdapter(adapter);
        } else {
            adapter = new EasyAdapter<>(RecipeActivity.this, RecipeAdapterSearchRecipeTablet.class, recipeList);
            tablet_view.setAdapter(adapter);
            // On large screens the ListView is hidden and the grid shown; on phones the layout's
            // own visibility is kept.
            empty.setVisibility(View.VISIBLE);

            list.setVisibility(View.GONE);
            tablet_view.setVisibility(View.VISIBLE);

        }

        // A grid click shows a DialogFragment whose arguments are the intent extras plus the
        // clicked recipe's id, or a new bundle if the intent has no extras.
        tablet_view.setOnItemClickListener((parent, view, position, id) -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment myDialogFragment = new DialogFragment();
            Bundle args = getIntent().getExtras();
            if (args == null) args = new Bundle();
            args.putInt("id", adapter.getItem(position).get_id());
            myDialogFragment.setArguments(args);

            myDialogFragment.show(fragmentManager, "fragment dialog");

        });

        // A list click opens the detail screen for the clicked row; adapter is read at click time,
        // so after filtering position refers to the filtered list.
        list.setOnItemClickListener((parent, view, position, id) -> openRecipeDetailActivity(Helper.openDetailRecipe(getIntent().getExtras(), adapter.getItem(position).get_id(), false)));

        // A filter chosen before the list came, or restored after a recreation, applies to it now.
        if (filterAdapter.getItemCount() != 0) applyFilter(filter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(isLarge()){
                    finish();
                }
                else {
                    if (flag) {
                        flag = false;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        finish();
                    }
                }
                return true;
            case R.id.filter:
                if(drawerLayout.isDrawerOpen(Gravity.END)){
                    drawerLayout.closeDrawer(Gravity.END,true);
                }else {
                    drawerLayout.openDrawer(Gravity.END, true);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Annotates the current recipe list through getItem and binds it to the grid with the tablet
     * layout. The grid click listener is set at once, before the list arrives.
     */
    public void initTabletView() {
        mSubscription.add(getItem().subscribe(new Subscriber<List<Recipe>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Recipe> list) {
                recipe.clear();
                recipe.addAll(list);
                // adapter is replaced, so later filter runs work on this adapter.
                adapter = new EasyAdapter<>(RecipeActivity.this, RecipeAdapterSearchRecipeTablet.class, list);
                tablet_view.setAdapter(adapter);
                empty.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                RecipeActivity.this.list.setVisibility(View.GONE);
                tablet_view.setVisibility(View.VISIBLE);
                if (filterAdapter.getItemCount() != 0) applyFilter(filter);
            }
        }));

        tablet_view.setOnItemClickListener((parent, view, position, id) -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogFragment myDialogFragment = new DialogFragment();
            Bundle args = getIntent().getExtras();
            if (args == null) args = new Bundle();
            args.putInt("id", adapter.getItem(position).get_id());
            myDialogFragment.setArguments(args);

            myDialogFragment.show(fragmentManager, "fragment dialog");
        });

    }

    /**
     * Builds a deferred chain that annotates each recipe with count, inFridge and highlighted text
     * and drops recipes with a black-listed ingredient. Callers subscribe to it, and the result
     * arrives on the main thread.
     */
    public Observable<List<Recipe>> getItem() {
        return Observable.defer(() -> {
            // Because of defer, the recipe field is read at subscription, after the search has
            // replaced it.
            return Observable.just(recipe)
                    .flatMap(recipes -> {
                        List<Recipe> listes = new ArrayList<>();

                        // Unlike initRecipeView, both lists are queried once per run and reused
                        // for all recipes.
                        List<Products> holodilnik = db.getListProductsHolodilnikSinonim();
                        List<Products> blackList = db.getProductsBlackListWithSinonim();
                        for (Recipe rec : recipes) {
                            String res = "";
                            int count = 0;
                            int inFridge = 0;
                            // set when the recipe contains a black-listed product; such recipes are skipped
                            boolean blocked = false;
                            rec.setOther();
                            if (rec.getShort_description() != null) {
                                inFridge = 0;
                                // Example: for the short description "a,b,c" with b in holodilnik,
                                // the quotes are removed, count is 3, inFridge is 1 and b is wrapped
                                // in a green font tag. Two getOther() entries add 2 to count, plus
                                // 1 to inFridge for each holodilnik name they equal.
                                res = rec.getShort_description().replace("\"", "");
                                String[] names = rec.getShort_description().replace("\"", "").split(",");
                                if (names.length != 0) {
                                    Label:
                                    for (int i = 0; i < names.length; i++) {
                                        for (Products value : holodilnik) {
                                            if (names[i].equals(value.getName())) {
                                                inFridge++;
                                                res = res.replace(value.getName(), "<font color='#7AA62E'>" + value.getName() + "</font>");
                                            }
                                        }

                                        // A name that matches a black-list entry blocks the
                                        // recipe; extra ingredients are checked against each
                                        // black-list entry too, but only inside this loop, so only
                                        // recipes with a short description and at least one name
                                        // get that check.
                                        for (Products value : blackList) {
                                            if (names[i].equals(value.getName())) {
                                                blocked = true;
                                                break Label;
                                            }
                                            if (rec.getOther() != null) {
                                                for (RecipeProduct other : rec.getOther()) {
                                                    if (other.getN().equals(value.getName())) {
                                                        blocked = true;
                                                        break Label;
                                                    }
                                                }
                                            }
                                        }
                                        count++;
                                    }
                                }
                                if (rec.getOther() != null && !blocked) {
                                    count+=rec.getOther().size();
                                    for (RecipeProduct other : rec.getOther()) {
                                        for (Products value : holodilnik) {
                                            if (other.getN().equals(value.getName())) {
                                                inFridge++;
                                            }
                                        }
                                    }
                                }
                            }

                            if (!blocked) {
                                rec.setCount(count);
                                rec.setCount_regregerator(inFridge);
                                rec.setRes(res);
                                listes.add(rec);
                            }

                        }

                        // Emits one list, with blocked recipes already removed.
                        return Observable.just(listes);
                    });
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Narrows the full recipe list in three stages: union of checked menu categories, union of
     * checked complexity levels within that, then each checked product narrowing in turn. All
     * three map entries must be set. A new call cancels the run in progress, so only the latest
     * choice reaches the adapter.
     */
    public void applyFilter(HashMap<Integer, List<RecipeFilter>> filterMap) {

            if(mFilterSub!=null){
                mFilterSub.unsubscribe();
                mFilterSub=null;
            }

            // The full list is copied here, on the main thread, so that the background run does
            // not read it while it is refilled.
            List<Recipe> all = new ArrayList<>(recipe);
            mFilterSub= Observable.defer(() -> Observable.just(filterMap)
                    .map(hashMap -> {
                        List<Recipe> filterList = new ArrayList<>();
                        List<Recipe> temp = new ArrayList<>();
                        List<Recipe> filterListError = new ArrayList<>();

                        List<RecipeFilter> menu = hashMap.get(0);
                        List<RecipeFilter> products = hashMap.get(1);
                        List<RecipeFilter> complex = hashMap.get(2);

                        boolean nonFilterMenu = false;
                        // Checked categories are unioned, and a recipe in several of them is
                        // added once. With nothing checked, every recipe passes this stage.
                        for (int i = 0; i < menu.size(); i++) {
                            if(menu.get(i).isCheck()){
                                int catId = menu.get(i).getCategoryId();
                                for(Recipe recipe:all){
                                    // A recipe passes when getCatRecipe() contains the category id
                                    // written as a string.
                                    if(recipe.getCatRecipe().contains(String.valueOf(catId)) && !filterList.contains(recipe)){
                                        filterList.add(recipe);
                                    }
                                }
                                nonFilterMenu = true;
                            }
                        }
                        // No menu filter checked means the complexity stage starts from every
                        // recipe.
                        if(!nonFilterMenu){
                            filterList = new ArrayList<>(all);
                        }

                        boolean nonFilterComplex = false;

                        // The position i in the complexity list is what is compared with
                        // getComplex(); see addComplex for the offset against the string array.
                        for (int i = 0; i < complex.size(); i++) {
                            if(complex.get(i).isCheck()){
                                nonFilterComplex = true;
                                for(Recipe recipe:filterList){
                                    if(recipe.getComplex()==i){
                                        temp.add(recipe);
                                    }
                                }
                            }
                        }

                        // Only when some complexity is checked does the list become the recipes
                        // with a checked level; otherwise it is left as it was.
                        if(nonFilterComplex){
                            filterList.clear();
                            filterList = new ArrayList<>(temp);
                            temp.clear();
                            nonFilterComplex=false;
                        }


                        boolean errorFilter = false;

                        // every checked product narrows the list; a product with no match empties the result
                        Outerloop:
                        for (int i = 0; i < products.size(); i++) {
                            if (products.get(i).isCheck()) {
                                for (Recipe recipe : filterList) {
                                    // These three calls run before getBasic, getMain and getOther
                                    // are read, and the three groups are merged into one set.
                                    recipe.setBasic();
                                    recipe.setOther();
                                    recipe.setMain();
                                    Set<RecipeProduct> product = new HashSet<>();
                                    if (recipe.getBasic() != null) {
                                        product = new HashSet<>(recipe.getBasic());
                                    }
                                    if (recipe.getMain() != null) {
                                        product.addAll(recipe.getMain());
                                    }
                                    if (recipe.getOther() != null) {
                                        product.addAll(recipe.getOther());
                                    }
                                    // A recipe is kept when any merged ingredient's getN() equals
                                    // the product title; it is added once per matching ingredient
                                    // in the set.
                                    for (RecipeProduct basic : product) {
                                        if (products.get(i).getTitle().equals(basic.getN())) {
                                            temp.add(recipe);
                                        }
                                    }

                                }
                                // Example: with eggs and milk checked, if no remaining recipe
                                // lists milk the loop stops here with temp empty, and the result
                                // is empty even though some recipes have eggs.
                                if (temp.size() == 0) {
                                    errorFilter = true;
                                    break Outerloop;
                                }
                                // The next checked product searches only this narrowed list, so
                                // products combine as an AND.
                                filterList = new ArrayList<>(temp);
                                filterListError = new ArrayList<>(temp);
                                temp.clear();
                                errorFilter = false;
                            }
                        }

                        // temp is empty here, so an unmatched product yields an empty list.
                        if(errorFilter){
                            filterList.clear();
                            filterList = new ArrayList<>(temp);
                        }else if(filterListError.size()!=0){
                            filterList = new ArrayList<>(filterListError);
                        }

                        return filterList;
                    }))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<Recipe>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<Recipe> recipeList) {
                            // The recipe field keeps the full list. Removing that list from the
                            // adapter and adding the filtered one changes what is shown without
                            // touching recipe. With no list yet, the filter waits for it.
                            if (adapter == null) return;
                            // Removes the recipes of the full list from the adapter before adding
                            // this run's result, so the adapter ends up holding only the filtered
                            // recipes.
                            adapter.removeItems(new ArrayList<>(recipe));
                            adapter.addItems(recipeList);
                            adapter.notifyDataSetChanged();
                        }
                    });

    }

    /**
     * Large means a physical diagonal of at least 6.5 inches, from pixels divided by dpi. For
     * example, 1080 by 1920 pixels at 440 dpi is about 2.45 by 4.36 inches, a 5.0 inch diagonal,
     * so a phone; 1600 by 2560 at 320 dpi is 5 by 8 inches, about 9.4, so large.
     */
    public boolean isLarge() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float heightInches = dm.heightPixels / dm.ydpi;
        float widthInches = dm.widthPixels / dm.xdpi;
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        return diagonalInches >= 6.5;
    }
}
