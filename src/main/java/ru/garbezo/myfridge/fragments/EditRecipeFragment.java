/*
 * Lets the user edit a stored recipe. onCreateView loads the recipe by the "id" argument, fills
 * the form and flattens its main, other and basic ingredients into one editable list, then wires
 * the list, picture picker, search and save button. Later changes arrive through onEvent, which
 * the default EventBus calls while the fragment is registered and which onActivityResult also
 * calls for a picked picture; it adds or removes ingredients, sets the categories or sets the
 * picture. After checkInpur passes, the save handler strips the collected removed ingredients from
 * other and basic, copies edited quantities back, turns every remaining ingredient into the main
 * list and writes the recipe through Db. Product search runs in a side list on large screens and
 * through the toolbar SearchView otherwise, and both fill the same result list.
 */
package ru.garbezo.myfridge.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.RecipeCategoryActivity;
import ru.garbezo.myfridge.adapter.CategoryAdapter;
import ru.garbezo.myfridge.adapter.ProductAdapter;
import ru.garbezo.myfridge.adapter.ProductDeleteAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.CustomListView;
import ru.garbezo.myfridge.helper.Event;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Category;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * Implements the SearchView listeners for the toolbar search; on large screens that menu item is
 * hidden and inputSearch drives the side list instead.
 */
public class EditRecipeFragment extends BaseMenuFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    @BindView(R.id.complex)
    Spinner complex;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.list_product)
    CustomListView listProduct;
    @BindView(R.id.search)
    ListView search;

    /**
     * Collects the messages from checkInpur, which only appends to it; the save handler empties it
     * after building the error dialog.
     */
    StringBuilder builder_error;
    @BindView(R.id.input_name)
    EditText inputName;
    @BindView(R.id.add_product)
    TextView addProduct;
    @BindView(R.id.input_instruction)
    EditText inputInstruction;
    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;
    @BindView(R.id.add_picture)
    LinearLayout addPicture;
    @BindView(R.id.choose_icon)
    ImageView chooseIcon;
    @BindView(R.id.input_time)
    EditText inputTime;
    @BindView(R.id.save_recipe)
    TextView saveRecipe;
    /**
     * Backs adapter_product and holds the ingredient list being edited, built from main, other and
     * basic in that order.
     */
    List<Products> item = new ArrayList<>();
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so onEvent is delivered only
     * while the view exists.
     */
    EventBus bus;
    /**
     * Replaced by the list loaded from Db on large screens; while the side list shows categories,
     * a clicked row position indexes into this list.
     */
    List<Category> item_category = new ArrayList<>();
    /**
     * Backs search_adapter and is changed in place so the adapter sees new search results.
     */
    List<Products> it = new ArrayList<>();
    @Nullable
    @BindView(R.id.input_search)
    EditText inputSearch;
    @Nullable
    @BindView(R.id.back_action)
    LinearLayout backAction;
    /**
     * True while the large-screen side list shows text search results rather than categories or
     * one category's products; the side list click handler reads it to decide whether a click
     * opens a category or adds a product.
     */
    boolean search_active;
    @Nullable
    @BindView(R.id.back_title)
    TextView backTitle;
    SearchView searchView;
    @BindView(R.id.content)
    LinearLayout content;

    /**
     * Event type codes that onEvent switches on; PICK_IMAGE_EDIT below serves both as the picture
     * request code and as an event type.
     */
    private static final int ADD_PRODUCT = 201;
    private static final int ADD_CATEGORY = 301;
    private static final int DELETE_PRODUCT = 401;

    Db db;
    Recipe recipe;
    /**
     * Path of a newly picked picture, null until one is picked; save replaces the recipe picture
     * only when it is set.
     */
    Uri pic;
    /**
     * Primary category id, parsed from the recipe or set by an ADD_CATEGORY event; category_second
     * stays 0 when there is no second category, and save then stores only the first.
     */
    int category_choose;
    int category_second;
    private static final int PICK_IMAGE_EDIT = 1010;
    EasyAdapter<Products> adapter_product;
    EasyAdapter<Products> search_adapter;
    EasyAdapter<Category> adapter_category;
    /**
     * Products removed from the editable list since the last save; save drops matching names from
     * other and basic, then clears it.
     */
    ArrayList<Products> removeProduct = new ArrayList<>();

    /**
     * Every stream whose result touches the view is added here so onDestroyView can unsubscribe
     * them all at once.
     */
    CompositeSubscription subscription;

    /**
     * The bundle should carry the recipe "id"; without it, onCreateView asks Db for id 0.
     */
    public static EditRecipeFragment newInstance(Bundle mBundle) {
        EditRecipeFragment fragment = new EditRecipeFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before any stream is added below, and recreated on each onCreateView because
        // onDestroyView unsubscribes the previous one.
        subscription = new CompositeSubscription();
        final View rootView;
        // The tablet layout adds the side list controls (inputSearch, backAction, backTitle) that
        // only the large-screen branch below uses, which is why those fields are @Nullable.
        if (isLarge()) {
            rootView = inflater.inflate(R.layout.fragment_create_edit_tablet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_create_recipe, container, false);
        }
        // Binding must come before any bound field is touched below.
        ButterKnife.bind(this, rootView);
        ArrayAdapter<CharSequence> complexAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.complex, android.R.layout.simple_spinner_item);
        complexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        complex.setAdapter(complexAdapter);
        builder_error = new StringBuilder();
        bus = EventBus.getDefault();
        bus.register(this);
        db = new Db();
        // The same Recipe object is edited in place and later passed to updateRecipe.
        recipe = db.getRecipe(getArguments().getInt("id", 0));
        inputName.setText(recipe.getName());
        inputInstruction.setText(recipe.getText());
        saveRecipe.setText(getActivity().getResources().getString(R.string.save_recipe));

        if (recipe.getPic() != null) {
            // A picture string longer than five characters is treated as a file path, but only if
            // reading photos was granted; otherwise it falls through to the asset lookup.
            if (recipe.getPic().length() > 5 && App.isPermissionReadPhoto()) {
                Picasso.with(getContext()).load(new File(recipe.getPic())).resize(450, 350).
                        into(chooseIcon);
            } else {
                // Short picture names refer to bundled asset images
                subscription.add(Observable.defer(() -> Observable.just(recipe.getPic()))
                        .compose(Helper.applySchedulers())
                        .flatMap(s -> {
                            AssetManager assets = getActivity().getAssets();
                            InputStream inputStream = null;
                            try {
                                inputStream = assets.open("img/" + s + ".jpg");
                                // inJustDecodeBounds is set back to false before decoding, so the
                                // whole image is decoded at sample size 1 and then scaled to 450
                                // by 350.
                                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                bmOptions.inJustDecodeBounds = true;
                                bmOptions.inScaled = true;
                                bmOptions.inJustDecodeBounds = false;
                                bmOptions.inSampleSize = 1;
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, bmOptions);
                                inputStream.close();
                                return Observable.just(Bitmap.createScaledBitmap(bitmap, 450, 350, true));
                            } catch (IOException e) {
                                // On a missing asset the stream emits null, which the filter below
                                // drops, leaving the image view unchanged.
                                e.printStackTrace();
                            }
                            return Observable.just(null);
                        })
                        .filter(aBitmap -> aBitmap != null)
                        .subscribe(aBitmap -> {
                            chooseIcon.setImageBitmap(aBitmap);
                        })
                );
            }
        }
        // Spinner position 0 is the placeholder entry that checkInpur rejects, so a stored
        // complexity c is shown at position c + 1; for example, 0 selects the second entry. Save
        // reverses this with position - 1.
        complex.setSelection(recipe.getComplex() + 1);
        // These three calls run before getMain, getOther and getBasic are read here and in the
        // save handler.
        recipe.setMain();
        recipe.setOther();
        recipe.setBasic();
        inputTime.setText(recipe.getTime());
        // Each ingredient is copied into a new Products, so quantity edits in the list stay off
        // the recipe lists until save copies them back by name.
        if (recipe.getMain() != null) {
            for (RecipeProduct ingredient : recipe.getMain()) {
                Products products = new Products();
                products.setName(ingredient.getN());
                if (ingredient.getW() != null)
                    products.setW(ingredient.getW());
                item.add(products);
            }
        }
        if (recipe.getOther() != null) {
            for (RecipeProduct ingredient : recipe.getOther()) {
                Products products = new Products();
                products.setName(ingredient.getN());
                if (ingredient.getW() != null)
                    products.setW(ingredient.getW());
                item.add(products);
            }
        }
        if (recipe.getBasic() != null) {
            for (RecipeProduct ingredient : recipe.getBasic()) {
                Products products = new Products();
                products.setName(ingredient.getN());
                if (ingredient.getW() != null)
                    products.setW(ingredient.getW());
                item.add(products);
            }
        }
        // The stored category text is stripped of brackets and split on commas; for example, "[3,
        // 7]" becomes "3" and " 7", giving category_choose 3 and, after trimming, category_second
        // 7. With one value, category_second keeps 0.
        String line = recipe.getCatRecipe();
        line = line.replace("[", "");
        line = line.replace("]", "");
        String[] cat = line.split(",");
        category_choose = Integer.valueOf(cat[0]);
        if (cat.length > 1)
            category_second = Integer.valueOf(cat[1].trim());
        // The label shows the primary category's name; checkInpur only checks that this label is
        // not empty.
        category.setText(db.getRecipeCategory(category_choose).getName());
        viewToolbar.setTitle(getActivity().getResources().getString(R.string.edit_recipe));
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        activity.setSupportActionBar(viewToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_left_white_24dp));
        // The adapter shows item directly, so every change to item below is followed by
        // notifyDataSetChanged.
        adapter_product = new EasyAdapter<>(getActivity(), ProductDeleteAdapter.class, item);
        listProduct.setAdapter(adapter_product);
        // Tapping an ingredient opens a dialog prefilled with its current quantity, titled with
        // its name.
        listProduct.setOnItemClickListener((parent, view, position, id) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final EditText nameText = new EditText(getActivity());
            if (item.get(position).getW() != null)
                nameText.setText(item.get(position).getW());
            builder.setView(nameText);
            builder.setTitle(item.get(position).getName());
            // Назначение кнопки на панельную кнопку OK
            builder.setPositiveButton("Ok",
                    (dialog, which) -> {
                        // The trimmed quantity is kept on the ingredient; Save reads it from the list.
                        item.get(position).setW(nameText.getText().toString().trim());
                        adapter_product.notifyDataSetChanged();
                    });
            builder.setNegativeButton("Cancel",
                    (dialog, which) -> dialog.cancel());
            builder.show();
        });
        // Request code 1002 is matched in onRequestPermissionsResult, which opens the picker once
        // access is granted.
        addPicture.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1002);
            } else takePhoto();
        });

        // The new product is not returned here; it reaches this fragment as an ADD_PRODUCT event
        // handled in onEvent.
        addProduct.setOnClickListener(view -> getActivity().startActivity(new Intent(getActivity(), AddProductActivity.class)));

        saveRecipe.setOnClickListener(v -> {
            // checkInpur runs all six checks before returning, so one dialog lists every problem
            // at once.
            if (!checkInpur()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(builder_error.toString());
                // Cleared once in the dialog, however it is closed, because checkInpur only
                // appends; otherwise old messages pile up on the next failed save.
                builder_error.delete(0, builder_error.length());
                builder.setPositiveButton("Ok",
                        (dialog, id) -> {
                            dialog.dismiss();
                        });
                builder.show();
            } else {
                recipe.setName(inputName.getText().toString());
                recipe.setText(inputInstruction.getText().toString());
                // Matching is by name only, so a removed product drops every other or basic
                // ingredient with the same name.
                List<RecipeProduct> deleted = new ArrayList<>();
                if (recipe.getOther() != null) {
                    for (RecipeProduct ingredient : recipe.getOther()) {
                        for (Products removed : removeProduct) {
                            if (removed.getName().equals(ingredient.getN()))
                                deleted.add(ingredient);
                        }
                    }
                    recipe.getOther().removeAll(deleted);
                }
                // deleted is reused for the basic pass and must be empty first, or the other matches
                // would be removed from basic too.
                deleted.clear();
                if (recipe.getBasic() != null) {
                    for (RecipeProduct ingredient : recipe.getBasic()) {
                        for (Products removed : removeProduct) {
                            if (removed.getName().equals(ingredient.getN()))
                                deleted.add(ingredient);
                        }
                    }
                    recipe.getBasic().removeAll(deleted);
                    deleted.clear();
                }
                // Emptied so the same removals are not applied again on a later save.
                removeProduct.clear();
                if (pic != null)
                    recipe.setPic(pic.toString());
                recipe.setTime(inputTime.getText().toString());
                // The category list holds the primary id first and the second only when it is
                // non-zero; for example, 3 and 0 give [3].
                List<Integer> cats = new ArrayList<>();
                cats.add(category_choose);
                if (category_second != 0)
                    cats.add(category_second);
                List<RecipeProduct> main = new ArrayList<>();
                recipe.setCat(cats);
                List<Products> after_search = new ArrayList<>();
                // Works on a copy so the displayed list is not changed by the removal below.
                List<Products> clone_temp = new ArrayList<>(item);
                // Each list product whose name matches a basic or other ingredient updates that
                // ingredient's quantity when it has one and is marked as already placed.
                if (recipe.getBasic() != null) {
                    for (RecipeProduct ingredient : recipe.getBasic()) {
                        for (Products edited : clone_temp) {
                            if (edited.getName().equals(ingredient.getN())) {
                                if (edited.getW() != null) {
                                    ingredient.setW(edited.getW());
                                }
                                after_search.add(edited);
                            }
                        }
                    }
                }
                if (recipe.getOther() != null) {
                    for (RecipeProduct ingredient : recipe.getOther()) {
                        for (Products edited : clone_temp) {
                            if (edited.getName().equals(ingredient.getN())) {
                                if (edited.getW() != null) {
                                    ingredient.setW(edited.getW());
                                }
                                after_search.add(edited);
                            }
                        }
                    }
                }
                // Products already placed in basic or other are dropped, so only new or former
                // main ingredients remain; for example, a list of Salt (basic) and Flour (new)
                // leaves only Flour.
                clone_temp.removeAll(after_search);
                // Main is rebuilt entirely from what remains, so main ingredients removed from the
                // list simply disappear without going through removeProduct.
                for (Products edited : clone_temp) {
                    RecipeProduct ingredient = new RecipeProduct();
                    ingredient.setN(edited.getName());
                    if (edited.getW() != null) {
                        ingredient.setW(edited.getW());
                    }
                    main.add(ingredient);
                }
                // Reverses the +1 offset used when the spinner was filled; position 2 stores
                // complexity 1.
                recipe.setComplex(complex.getSelectedItemPosition() - 1);
                recipe.setMain(main);
                recipe.setMy_own(true);
                // Updates the primary category in Db on the schedulers from
                // Helper.applySchedulers; the result is not used.
                Observable.defer(() -> Observable.just(category_choose)
                        .flatMap(integer -> {
                            db.updatetRecipeCategory(integer, true);
                            return Observable.just("ok");
                        }))
                        .compose(Helper.applySchedulers())
                        .subscribe(s -> {
                            System.out.print("");
                        });
                // getMain_str is read right after, so setMain_str has to run before the short
                // description is built.
                recipe.setCat_repice();
                recipe.setMain_str();
                recipe.setBasic_str();
                recipe.setOther_str();
                // Takes the text after each n":" marker up to its next comma and joins the pieces
                // with commas; for example, pieces "head", "Milk,rest" and "Egg,rest" give
                // "Milk,Egg" after the trailing comma is cut. With no marker the description is
                // empty.
                String[] name_description = recipe.getMain_str().split("n\":\"");
                StringBuilder builder = new StringBuilder();
                for (int i = 1; i < name_description.length; i++) {
                    builder.append(name_description[i].split(",")[0]);
                    builder.append(",");
                }
                if (builder.length() != 0)
                    recipe.setShort_description(builder.substring(0, builder.length() - 1));
                else
                    recipe.setShort_description("");
                // The confirmation dialog is shown only after updateRecipe returns, and the stream
                // is added to subscription so it stops if the view is destroyed first.
                subscription.add(Observable.defer(() -> Observable.just(recipe)
                        .flatMap(recipe -> {
                            db.updateRecipe(recipe);
                            return Observable.just("ok");
                        }))
                        .compose(Helper.applySchedulers())
                        .subscribe(s -> {
                            AlertDialog.Builder builder_save = new AlertDialog.Builder(getActivity());
                            builder_save.setMessage(getString(R.string.recipe_save));
                            builder_save.setPositiveButton("Ok",
                                    (dialog, id) -> dialog.dismiss());
                            builder_save.show();
                        }));

                // Reports the edit, with the recipe name in the action text, to the analytics
                // tracker held by App.
                App.tracker.setScreenName("edit myRecipe screen");
                App.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Edit")
                        .setAction("edit myRecipe " + recipe.getName())
                        .setLabel("submit")
                        .build());
            }
        });
        // As with products, the chosen category comes back through onEvent as an ADD_CATEGORY
        // event.
        category.setOnClickListener(view -> {
            getActivity().startActivity(new Intent(getActivity(), RecipeCategoryActivity.class));
        });

        // Shares the list it with both search paths; each path refills it in place before showing
        // it.
        search_adapter = new EasyAdapter<>(getActivity(), ProductAdapter.class, it);
        // On large screens the side list starts with categories, can drill into one category's
        // products, and switches to search results while inputSearch holds more than two
        // characters.
        if (isLarge()) {
            subscription.add(Observable.defer(() -> Observable.just(db.getListeCategory()))
                    .compose(Helper.applySchedulers())
                    .subscribe(categories -> {
                        item_category = categories;
                        adapter_category = new EasyAdapter<>(getActivity(), CategoryAdapter.class, item_category);
                        search.setAdapter(adapter_category);
                    }));
            // Going back returns the side list to the category adapter and hides the back bar.
            backAction.setOnClickListener(v -> {
                search.setAdapter(adapter_category);
                backAction.setVisibility(View.GONE);
            });

            search.setOnItemClickListener((parent, view, position, id) -> {
                // A hidden back bar with no active search means the list shows categories, so the
                // click loads that category's products; in any other state the row is a product
                // and is added to the ingredients.
                if (backAction.getVisibility() == View.GONE && !search_active) {
                    subscription.add(Observable.defer(() -> Observable.just(db.getListeProducts(item_category.get(position).get_id())))
                            .compose(Helper.applySchedulers())
                            .subscribe(products -> {
                                backTitle.setText(item_category.get(position).getName());
                                backAction.setVisibility(View.VISIBLE);
                                it.clear();
                                it.addAll(db.getListeProducts(item_category.get(position).get_id()));
                                search.setAdapter(search_adapter);
                            }));
                } else {
                    // The quantity is cleared before the product joins the ingredient list, so it
                    // starts with an empty quantity.
                    it.get(position).setW("");
                    item.add(it.get(position));
                    adapter_product.notifyDataSetChanged();
                }
            });

            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Searching starts at three characters; for example, "mi" shows categories
                    // again and "mil" queries Db.
                    if (charSequence.toString().length() > 2) {
                        subscription.add(Observable.defer(() -> Observable.just(db.searchProducts(charSequence.toString())))
                                .compose(Helper.applySchedulers())
                                .subscribe(products -> {
                                    it.clear();
                                    it.addAll(products);
                                    backAction.setVisibility(View.GONE);
                                    search.setAdapter(search_adapter);
                                    search_active = true;
                                }));
                    } else {
                        search.setAdapter(adapter_category);
                        backAction.setVisibility(View.GONE);
                        search_active = false;
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            // On small screens the result list is hidden until searchProduct shows it; picking a
            // result adds it, clears the results and returns to the form.
            search.setAdapter(search_adapter);
            search.setOnItemClickListener((adapterView, view, i, l) -> {
                item.add(it.get(i));
                adapter_product.notifyDataSetChanged();
                it.clear();
                search.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            });
        }
        return rootView;
    }

    /**
     * Opens a chooser for any image type; the result comes back through onActivityResult as
     * PICK_IMAGE_EDIT.
     */
    public void takePhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_EDIT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        // Hides the first item of the inflated menu on large screens, where the side list handles
        // search.
        if (isLarge()) {
            menu.getItem(0).setVisible(false);
        }

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // This fragment handles both text changes and closing of the search view.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.apptheme_edit_text_holo_light));
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the whole hosting activity, so unsaved edits are
            // dropped.
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only if every field check passes; each failure appends its message to
     * builder_error and leaves earlier messages in place.
     */
    public boolean checkInpur() {
        boolean isAllOK = true;
        // The loop runs cases 0 to 5 in order, which fixes the order of the messages.
        for (int j = 0; j < 6; j++) {
            switch (j) {
                case 0:
                    if (inputName.getText().toString().length() == 0) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_name) + "\n\n");
                        isAllOK = false;
                    }
                    break;
                case 1:
                    // The adapter count equals the size of item, so this fails when every
                    // ingredient has been removed.
                    if (adapter_product.getCount() == 0) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_indigrients) + "\n\n");
                        isAllOK = false;
                    }
                    break;
                case 2:
                    if (inputInstruction.getText().toString().length() == 0) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_instuction) + "\n\n");
                        isAllOK = false;
                    }
                    break;

                case 3:
                    if (category.getText().toString().length() == 0) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_category) + "\n\n");
                        isAllOK = false;
                    }
                    break;
                case 4:
                    if (inputTime.getText().toString().length() == 0) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_time) + "\n\n");
                        isAllOK = false;
                    }
                    break;
                case 5:
                    // The first entry of the complexity array is the unselected placeholder, so
                    // choosing it fails validation.
                    if (complex.getSelectedItem().toString().equals(getActivity().getResources().getStringArray(R.array.complex)[0])) {
                        builder_error.append(getActivity()
                                .getResources().getString(R.string.error_input_complex) + "\n");
                        isAllOK = false;
                    }
                    break;
            }
        }
        return isAllOK;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Any result carrying a data URI is treated as a picked picture, whatever the request or
        // result code.
        if (resultIntent != null && resultIntent.getData() != null) {
            Uri uri = resultIntent.getData();
            Event event = new Event();
            event.setCategory(uri.toString());
            event.setType(PICK_IMAGE_EDIT);
            onEvent(event);
        }
    }

    /**
     * Also called directly by onActivityResult, so PICK_IMAGE_EDIT arrives both ways; any other
     * type is ignored.
     */
    public void onEvent(Event event) {
        switch (event.getType()) {
            case ADD_PRODUCT:
                // A new product gets only its name and category id, so its quantity is null until
                // edited in the list.
                Products products = new Products();
                products.setName(event.getCategory());
                products.setCat(event.getCategory_id());
                item.add(products);
                adapter_product.notifyDataSetChanged();
                break;
            case ADD_CATEGORY:
                // The label and ids change here but reach the recipe only when it is saved.
                category.setText(event.getCategory());
                category_choose = event.getCategory_id();
                // A second category id of 0 means the category has no second one.
                category_second = event.getSecond_category_id();
                break;
            case DELETE_PRODUCT:
                // The event's category id is used as a position in item, so this is remove(int),
                // which throws if the position is out of range. The removed product is kept so the
                // save handler can drop it from basic and other.
                removeProduct.add(item.remove(event.getCategory_id()));
                adapter_product.notifyDataSetChanged();
                break;
            case PICK_IMAGE_EDIT:
                // pic ends up holding the string from getImagePath; it is loaded as a File here
                // and written to the recipe on save. A picture with no path is not taken.
                String path = getImagePath(Uri.parse(event.getCategory()));
                if (path == null) break;
                pic = Uri.parse(path);
                // The picture is shown from the path at once, while the recipe keeps its old
                // picture until save.
                Picasso.with(getContext()).load(new File(pic.toString()))
                        .resize(450, 350).into(chooseIcon);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, no event, Db call or stream result touches the destroyed view.
        bus.unregister(this);
        db = null;
        subscription.unsubscribe();
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its own close handling as well.
        it.clear();
        content.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit and every text change go through the same search, so results update as the user
        // types.
        searchProduct(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchProduct(s);
        return false;
    }

    public void searchProduct(String s) {
        // Three or more characters query Db and swap the form for the results; shorter text clears
        // the results and shows the form again.
        if (s.length() > 2) {
            subscription.add(Observable.defer(() -> Observable.just(db.searchProducts(s)))
                    .compose(Helper.applySchedulers())
                    .subscribe(products -> {
                        it.clear();
                        it.addAll(products);
                        search_adapter.notifyDataSetChanged();
                        search.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }));
        } else {
            it.clear();
            search.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 1002: {
                // Besides opening the picker, the grant is recorded in App so that later loads of
                // a file picture are allowed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    App.setPermissionReadPhoto(true);
                }
                break;
            }
        }
    }
}
