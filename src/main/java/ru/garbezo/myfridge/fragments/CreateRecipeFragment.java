/*
 * Builds the screen for writing a new recipe: name, instructions, cooking time, a complexity
 * choice, a category, an optional picture and a list of ingredients, then saves it through Db.
 * Ingredients reach the list item from search results held in it, from ADD_PRODUCT events handled
 * by onEvent, and on large screens from a category browser shown in the search list. Database
 * queries run as Rx observables kept in subscription, and their results refill it, update the
 * adapters and switch between the search list and the form content. A save first runs checkInpur,
 * which gathers every failing check into builder_error for one dialog, then builds a Recipe,
 * stores it and resets the form with clearData.
 */
package ru.garbezo.myfridge.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import java.util.ArrayList;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.AddProductActivity;
import ru.garbezo.myfridge.activity.MainActivity;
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

public class CreateRecipeFragment extends BaseMenuFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Event type codes that onEvent switches on. PICK_IMAGE is also the request code for the
     * picture chooser, and onActivityResult turns the chooser's result into a PICK_IMAGE event.
     */
    public static final int PICK_IMAGE = 101, ADD_PRODUCT = 201, ADD_CATEGORY = 301, DELETE_PRODUCT = 401;

    @BindView(R.id.add_product)
    TextView addProduct;

    @BindView(R.id.list_product)
    CustomListView listProduct;

    @BindView(R.id.input_time)
    EditText inputTime;

    @BindView(R.id.input_name)
    EditText inputName;

    @BindView(R.id.input_instruction)
    EditText inputInstruction;

    @BindView(R.id.add_picture)
    LinearLayout addPicture;

    @BindView(R.id.choose_icon)
    ImageView chooseIcon;

    @BindView(R.id.save_recipe)
    TextView saveRecipe;

    @BindView(R.id.complex)
    Spinner complex;

    @BindView(R.id.category)
    TextView category;

    @BindView(R.id.view_toolbar)
    Toolbar viewToolbar;

    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.search)
    ListView search;

    @Nullable
    @BindView(R.id.back_action)
    LinearLayout backAction;

    @Nullable
    @BindView(R.id.back_title)
    TextView backTitle;

    @Nullable
    @BindView(R.id.input_search)
    EditText inputSearch;

    EventBus bus;
    EasyAdapter<Products> adapter_product;
    EasyAdapter<Products> search_adapter;
    EasyAdapter<Category> adapter_category;
    SearchView searchView;
    /**
     * Ingredients chosen for the recipe. It backs adapter_product, and each entry becomes a
     * RecipeProduct on save.
     */
    List<Products> item = new ArrayList<>();

    /**
     * Path of the chosen picture as set by onEvent, or null when there is none; the save stores it
     * as the recipe picture only when present.
     */
    Uri pic;
    /**
     * Gathers the error lines from checkInpur until the save handler shows them in a dialog and
     * empties it.
     */
    StringBuilder builder_error;
    /**
     * Primary category id from the last ADD_CATEGORY event; clearData sets it back to zero.
     */
    int category_choose;
    /**
     * Second category id, added to the recipe's category list only when it is non-zero.
     */
    int category_second;

    /**
     * Categories loaded on large screens; positions clicked while the category view is shown index
     * into this list.
     */
    List<Category> item_category = new ArrayList<>();
    /**
     * Current search or category results. It backs search_adapter, and click positions in the search
     * list index into it.
     */
    List<Products> it = new ArrayList<>();
    Db db;
    /**
     * True while a large-screen text search of three or more characters is shown, so that clicks
     * in the search list add products instead of opening a category.
     */
    boolean search_active;

    /**
     * Holds every pending database query of this screen; onDestroyView unsubscribes it so no
     * result arrives after the views are gone.
     */
    CompositeSubscription subscription;


    public CreateRecipeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created first, because the queries set up later in this method are added to it.
        subscription = new CompositeSubscription();
        View view;
        // The large layout goes with the large-screen branch below, which uses backAction,
        // backTitle and inputSearch; the other layout is used with the toolbar SearchView.
        if (isLarge()) {
            view = inflater.inflate(R.layout.fragment_create_edit_tablet, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_create_recipe, container, false);
        }
        ButterKnife.bind(this, view);

        //add item spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.complex, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        complex.setAdapter(adapter);

        builder_error = new StringBuilder();
        bus = EventBus.getDefault();
        // Registered here and unregistered in onDestroyView, so onEvent receives bus events only
        // while the view exists.
        bus.register(this);
        inputName.setSelection(0);
        db = new Db();

        viewToolbar.setTitle(getActivity().getResources().getString(R.string.create_recipe));
        ((MainActivity) getActivity()).setSupportActionBar(viewToolbar);
        setHasOptionsMenu(true);

        adapter_product = new EasyAdapter<>(getActivity(), ProductDeleteAdapter.class, item);
        search.setAdapter(search_adapter);

        search.setOnItemClickListener((parent, view1, position, id) -> {
            // Moves the clicked result into the ingredients, then empties the results and shows
            // the form again.
            item.add(it.get(position));
            adapter_product.notifyDataSetChanged();
            it.clear();
            search.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);


        });
        listProduct.setAdapter(adapter_product);
        listProduct.setOnItemClickListener((parent, view1, position, id) -> {
            // Tapping an ingredient opens a dialog titled with its name, with a text field
            // prefilled with its current W when it has one.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            final EditText input = new EditText(getActivity());

            if (item.get(position).getW() != null) {
                input.setText(item.get(position).getW());
            }

            builder.setView(input);
            builder.setTitle(item.get(position).getName());

            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                item.get(position).setW(input.getText().toString().trim());
                // The trimmed entry is stored on the ingredient only; saving reads it from the list.
                adapter_product.notifyDataSetChanged();
            });

            builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

            builder.show();
        });

        addPicture.setOnClickListener(view1 -> {
            // Reading the picture needs storage permission; without it a request with code 1002 is
            // made, and onRequestPermissionsResult opens the picker once it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
            } else {
                takePhoto();
            }
        });

        addProduct.setOnClickListener(v -> getActivity().startActivity(new Intent(getActivity(), AddProductActivity.class)));

        saveRecipe.setOnClickListener(v -> {
            // The recipe is built only when every check in checkInpur passes; otherwise the
            // collected messages are shown.
            if (checkInpur()) {

                Recipe r = new Recipe();
                r.setName(inputName.getText().toString());
                r.setText(inputInstruction.getText().toString());
                if (pic != null) {
                    r.setPic(pic.toString());
                }
                r.setTime(inputTime.getText().toString());
                // The category list holds the primary id first and the second id only when it is
                // non-zero, so ids 4 and 0 give [4] and ids 4 and 7 give [4, 7].
                List<Integer> cat = new ArrayList<>();
                cat.add(category_choose);
                if (category_second != 0) {
                    cat.add(category_second);
                }

                List<RecipeProduct> main = new ArrayList<>();
                r.setCat(cat);
                // Each ingredient becomes a RecipeProduct named after the product, with W copied
                // only when it is set.
                for (Products p : item) {
                    RecipeProduct ingredient = new RecipeProduct();
                    ingredient.setN(p.getName());
                    if (p.getW() != null) {
                        ingredient.setW(p.getW());
                    }
                    main.add(ingredient);
                }
                // Position 0 is the placeholder that checkInpur rejects, so the stored complexity
                // is the position less one, as the edit screen and the recipe filter read it.
                r.setComplex(complex.getSelectedItemPosition() - 1);
                r.setMain(main);
                r.setMy_own(true);
                db.updatetRecipeCategory(category_choose, true);
                // setMain_str has to run before getMain_str is read for the short description
                // below.
                r.setMain_str();
                r.setCat_repice();

                // The short description is made of the text after each n":" marker up to its next
                // comma, joined with commas. With two markers followed by texts A and B, the
                // builder holds A,B, and the substring cuts the last comma to give A,B.
                String[] desc = r.getMain_str().split("n\":\"");
                StringBuilder builder = new StringBuilder();
                // The loop starts at 1 because piece 0 is the text before the first marker.
                for (int i = 1; i < desc.length; i++) {
                    String p = desc[i].split(",")[0];
                    builder.append(p).append(",");
                }

                r.setShort_description(builder.substring(0, builder.length() - 1));

                db.saveRecipe(r);

                App.tracker.setScreenName("create myRecipe");
                App.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("create")
                        .setAction("create myRecipe " + r.getName())
                        .setLabel("submit")
                        .build());


                //clear data
                clearData();
                //show dialog
                AlertDialog.Builder builder_save = new AlertDialog.Builder(getActivity());
                builder_save.setMessage(getString(R.string.recipe_save));
                builder_save.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder_save.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(builder_error.toString());
                // checkInpur appends to builder_error on every failed save, so it is emptied
                // once the messages are in the dialog, however the dialog is closed.
                builder_error.delete(0, builder_error.length());
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        });

        category.setOnClickListener(v -> getActivity().startActivity(new Intent(getActivity(), RecipeCategoryActivity.class)));
        App.tracker.setScreenName("main navigation screen");
        App.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Navigation")
                .setAction("navigate on create myRecipe")
                .setLabel("submit")
                .build());

        // Shares the list it, so clearing or refilling it and then calling notifyDataSetChanged
        // changes the results shown.
        search_adapter = new EasyAdapter<>(getActivity(), ProductAdapter.class, it);
        if(isLarge()){
            // On large screens the search list starts as a category browser: the categories load
            // through Helper.applySchedulers and become its adapter if the list view is still
            // there.
            subscription.add(Observable.defer(() -> Observable.just(db.getListeCategory()))
                    .compose(Helper.applySchedulers())
                    .subscribe(list -> {
                      item_category = list;
                        adapter_category = new EasyAdapter<>(getActivity(), CategoryAdapter.class, item_category);
                        if(search != null) {
                            search.setAdapter(adapter_category);
                        }
                    }));
            // The back bar returns from a category's products to the category list and hides
            // itself.
            backAction.setOnClickListener(view1 -> {
                search.setAdapter(adapter_category);
               backAction.setVisibility(View.GONE);
            });
            // With the back bar hidden and no text search active, a click opens that category: its
            // products load into it and the list switches to search_adapter. Otherwise the click
            // adds the clicked product to the ingredients with its W set to an empty string.
            search.setOnItemClickListener((parent, view1, position, id) -> {
                if(backAction.getVisibility() == View.GONE && !search_active) {
                    subscription.add(Observable.defer(() -> Observable.just(db.getListeProducts(item_category.get(position).get_id())))
                            .compose(Helper.applySchedulers())
                            .subscribe(list -> {
                                // position is the click that opened the category, so the back bar
                                // shows that category's name.
                                backTitle.setText(item_category.get(position).getName());
                                backAction.setVisibility(View.VISIBLE);
                                it.clear();
                                it.addAll(list);
                                search_adapter.notifyDataSetChanged();
                                search.setAdapter(search_adapter);
                            }));
                }else{
                   // The object added is the one held in it, not a copy, so a later W edit in the
                   // ingredient dialog changes that same object.
                   it.get(position).setW("");
                    item.add(it.get(position));
                    adapter_product.notifyDataSetChanged();
                }

            });

            inputSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only three or more characters start a search, so "egg" queries the database
                    // while "eg" goes back to the categories.
                    if (s.toString().length() > 2) {
                        subscription.add(Observable.defer(() -> Observable.just(db.searchProducts(s.toString())))
                                .compose(Helper.applySchedulers())
                                .subscribe(list -> {
                                    it.clear();
                                    it.addAll(list);
                                    backAction.setVisibility(View.GONE);
                                    search.setAdapter(search_adapter);
                                    search_active = true;
                                }));
                    } else {
                        // Fewer than three characters leave search mode and show the category list
                        // again.
                        search.setAdapter(adapter_category);
                        backAction.setVisibility(View.GONE);
                        search_active  = false;
                    }
                }
            });

        }else {
            // On other screens the search list shows only text search results from the toolbar
            // SearchView.
            search.setAdapter(search_adapter);

            search.setOnItemClickListener((parent, view1, position, id) -> {
                item.add(it.get(position));
                adapter_product.notifyDataSetChanged();
                it.clear();
                search.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            });
        }

        return view;
    }

    public void takePhoto() {
        // Asks for any image through a chooser; the picked item comes back to onActivityResult
        // under PICK_IMAGE.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        // On large screens the first item of the inflated menu is hidden; text search there runs
        // through inputSearch.
        if(isLarge()){
            menu.getItem(0).setVisible(false);
        }

        // The SearchView reports typing and submits through onQueryTextChange and
        // onQueryTextSubmit, and closing through onClose, all on this fragment.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // The search field gets the app's edit-text background and white text and hint.
        EditText searchEditText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.apptheme_edit_text_holo_light));
        searchEditText.setHintTextColor(Color.WHITE);
        searchEditText.setTextColor(Color.WHITE);
    }

    public boolean checkInpur() {
        // All six checks run even after one fails, so one failed save lists every missing field;
        // each failure appends its message and clears flag.
        boolean flag = true;
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    if (inputName.getText().toString().length() == 0) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_name)).append("\n\n");
                        flag = false;
                    }
                    break;

                case 1:
                    // Counts the ingredients through adapter_product, which is backed by item.
                    if (adapter_product.getCount() == 0) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_indigrients)).append("\n\n");
                        flag = false;
                    }
                    break;
                case 2:
                    if (inputInstruction.getText().toString().length() == 0) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_instuction)).append("\n\n");
                        flag = false;
                    }
                    break;

                case 3:
                    // A category counts as chosen when its label text is not empty; onEvent sets
                    // that label on ADD_CATEGORY.
                    if (category.getText().toString().length() == 0) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_category)).append("\n\n");
                        flag = false;
                    }
                    break;
                case 4:
                    if (inputTime.getText().toString().length() == 0) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_time)).append("\n\n");
                        flag = false;
                    }
                    break;
                case 5:
                    String[] complex_str = getActivity().getResources().getStringArray(R.array.complex);
                    // Leaving the spinner on the first entry of the same array that fills it fails
                    // this check; being the last message, it ends with a single newline.
                    if (complex.getSelectedItem().toString().equals(complex_str[0])) {
                        builder_error.append(getActivity().getResources().getString(R.string.error_input_complex)).append("\n");
                        flag = false;
                    }
                    break;

            }
        }

        return flag;
    }

    /**
     * Called by EventBus for posted Event objects and directly by onActivityResult. getCategory()
     * carries the text payload, which by type is a Uri string, a category name or a product name.
     */
    public void onEvent(Event event) {
        switch (event.getType()) {
            //add pic
            case PICK_IMAGE: {
                // getImagePath turns the content Uri into a path. From then on pic holds that
                // path, and the path is what the recipe saves. A picture with no path is not taken.
                String path = getImagePath(Uri.parse(event.getCategory()));
                if (path == null) break;
                pic = Uri.parse(path);
                Picasso.with(getContext()).load(new File(pic.toString())).resize(450, 350).into(chooseIcon);
                chooseIcon.setVisibility(View.VISIBLE);

            }
            break;
            case ADD_CATEGORY: {
                category.setText(event.getCategory());
                category_choose = event.getCategory_id();
                // A zero second id means the category has no second one.
                category_second = event.getSecond_category_id();
            }
            break;
            case ADD_PRODUCT: {
                //add product
                Products p = new Products();
                p.setName(event.getCategory());
                // The new product has no W until the ingredient dialog sets one.
                p.setCat(event.getCategory_id());
                item.add(p);
                adapter_product.notifyDataSetChanged();
            }
            break;
            case DELETE_PRODUCT: {
                // getCategory_id() here is the row position to remove.
                item.remove(event.getCategory_id());
                adapter_product.notifyDataSetChanged();
            }
            break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
        db = null;
        subscription.unsubscribe();
    }

    @Override
    public boolean onClose() {
        it.clear();
        content.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchProduct(query);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Uri photo = data.getData();
            Event e = new Event();
            e.setCategory(photo.toString());
            e.setType(PICK_IMAGE);
            onEvent(e);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchProduct(newText);
        return false;
    }

    public void searchProduct(String newText) {
        // Three or more characters query the database and swap the form for the results; fewer
        // clear the results and show the form again, so "mi" hides the list.
        if (newText.length() > 2) {
            subscription.add(Observable.defer(() -> Observable.just(db.searchProducts(newText)))
                    .compose(Helper.applySchedulers())
                    .subscribe(list -> {
                        it.clear();
                        it.addAll(list);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
                App.setPermissionReadPhoto(true);
            }
        }
    }

    /**
     * Empties the form after a save: both lists, the text fields, both category ids, the picture
     * and its preview, and the spinner back to its first entry, with both adapters told that their
     * lists changed.
     */
    public void clearData() {
        it.clear();
        item.clear();
        inputInstruction.setText("");
        inputTime.setText("");
        inputName.setText("");
        category_choose = 0;
        category_second = 0;
        pic = null;
        adapter_product.notifyDataSetChanged();
        search_adapter.notifyDataSetChanged();
        category.setText("");
        complex.setSelection(0);
        chooseIcon.setImageBitmap(null);
    }
}
