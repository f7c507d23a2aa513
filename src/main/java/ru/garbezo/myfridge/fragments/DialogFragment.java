/*
 * Shows one recipe, chosen by the "id" argument, in a dialog or on a page where no dialog exists.
 * onCreateView binds the views, wires the click handlers and loads the recipe on an io thread.
 * initView then fills the views on the main thread, merges the ingredient lists, marks those
 * already in the fridge and seeds save with the rest. The row listener edits save, and the basket
 * button writes it to the database. changeRecipe flips the recipe's own flag and persists it;
 * every Rx subscription lives in mSubscription until onDestroyView.
 */
package ru.garbezo.myfridge.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.activity.EditRecipeActivity;
import ru.garbezo.myfridge.adapter.RecipeProductTabletAdapter;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.helper.CustomGridView;
import ru.garbezo.myfridge.helper.Helper;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.Recipe;
import ru.garbezo.myfridge.model.RecipeProduct;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;

public class DialogFragment extends android.support.v4.app.DialogFragment {
    @BindView(R.id.recipe_icon)
    ImageView recipeIcon;
    @BindView(R.id.close_dialog)
    ImageView closeDialog;
    @BindView(R.id.gridview_ingridients)
    CustomGridView listIngridients;
    @BindView(R.id.text_instrustion)
    TextView textInstrustion;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.add_bucket)
    LinearLayout addBucket;
    @BindView(R.id.title_recipe)
    TextView titleRecipe;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.add_my_recipe)
    LinearLayout addMyRecipe;
    @BindView(R.id.text_action)
    TextView textAction;
    @BindView(R.id.shared)
    ShareButton shared;
    @BindView(R.id.remove_my_recipe)
    LinearLayout removeMyRecipe;

    /**
     * Built in initView once the ingredient list has been marked, so it is null until the first
     * load finishes.
     */
    EasyAdapter adapter;
    /**
     * Merged ingredients in the order basic, main, other; the same list backs the grid rows.
     */
    List<RecipeProduct> recipeProducts;
    Db db;
    /**
     * Null until the load started in onCreateView delivers it; initView and every click handler
     * read it.
     */
    Recipe recipe;
    /**
     * Recreated on every onCreateView, because an unsubscribed CompositeSubscription cancels
     * anything added to it afterwards.
     */
    CompositeSubscription mSubscription;
    /**
     * Set in initView to the ingredients not found in the fridge, then grown or shrunk by listener
     * and written out by the basket button.
     */
    List<RecipeProduct> save; //товары для добавления

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, and that happens
        // only after this method returns. Shown as a page (RecipeDetailFragment), there is no dialog.
        if (getDialog() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_recepi_detail, null);
        // Fills every @BindView field before the listeners below dereference them.
        ButterKnife.bind(this, root);

        closeDialog.setOnClickListener(view -> getDialog().dismiss());
        mSubscription = new CompositeSubscription();
        db = new Db();


        // Observable.just evaluates its argument at once, so defer is what moves db.getRecipe onto
        // the io scheduler at subscription time; a missing "id" argument falls back to 0.
        Observable<Recipe> observable = Observable.defer(() -> Observable.just(db.getRecipe(getArguments().getInt("id", 0))));

        mSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rec -> {
                    recipe = rec;
                    initView();
                }));

        // Any exception from the launch is caught here, including a device with no app for the
        // URI.
        source.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recipe.getSource())));
            } catch (Exception e) {
                System.out.print("e");
            }
        });

        // Writes the current save list, not recipeProducts, and then shows a confirmation dialog
        // with a single OK button.
        addBucket.setOnClickListener(view -> {
            mSubscription.add(Observable.defer(() -> Observable.just(recipeProducts))
                    .compose(Helper.applySchedulers())
                    .flatMap(list -> {
                        db.saveListRecipesProduct(save);
                        return Observable.just(android.R.string.ok);
                    })
                    .subscribe(id -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getActivity().getResources().getString(R.string.shop_dialog));
                        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();

                    }));
        });

        addMyRecipe.setOnClickListener(view -> {

            // A recipe not yet the user's own is marked as own in place; an own recipe instead
            // opens the editor and closes this dialog.
            if (!recipe.isMy_own()) {
                changeRecipe(true);
            } else {
                Intent intent = new Intent(getActivity(), EditRecipeActivity.class);
                intent.putExtras(getArguments()); //передаем id рецепта
                getActivity().startActivity(intent);
                if (getDialog() != null)
                    getDialog().dismiss();
            }
        });

        removeMyRecipe.setOnClickListener(view -> {
            changeRecipe(false);
        });

        return root;
    }

    /**
     * Runs on the main thread each time the recipe load emits. It sets up the own-recipe controls,
     * texts, picture, ingredient grid, analytics event and share link.
     */
    public void initView() {

        if (recipe.isMy_own()) {
            textAction.setText(getActivity().getResources().getString(R.string.edit_recipe));
            removeMyRecipe.setVisibility(View.VISIBLE);
        } else {
            if (textAction != null) {
                textAction.setText(getActivity().getResources().getString(R.string.add_recipe));
            }
            removeMyRecipe.setVisibility(View.GONE);
        }

        titleRecipe.setText(recipe.getName());
        time.setText(recipe.getTime());
        textInstrustion.setText(recipe.getText());

        // The recipe's source is appended to the label's existing text rather than replacing it.
        if (recipe.getSource() != null) {
            source.setText(TextUtils.concat(source.getText(), recipe.getSource()));
            source.setVisibility(View.VISIBLE);
        } else
            source.setVisibility(View.GONE);

        if (recipe.getPic() != null) {
            if (recipe.getPic().length() < 9) {
                Picasso.with(getActivity()).load(Uri.parse("file:///android_asset/img/" + recipe.getPic() + ".jpg"))
                        .resize(450, 350).into(recipeIcon);
            } else {
                Picasso.with(getContext()).load(new File(recipe.getPic())).resize(450, 350).into(recipeIcon);
            }
        } else recipeIcon.setVisibility(View.INVISIBLE);
        // The three set calls come before the getters that read the basic, other and main lists.
        recipe.setBasic();
        recipe.setOther();
        recipe.setMain();
        recipeProducts = recipe.getBasic();
        // When basic is non-null, main and then other are appended to that same list; an empty
        // result still yields a non-null list.
        if (recipe.getMain() != null)
            if (recipeProducts == null)
                recipeProducts = recipe.getMain();
            else
                recipeProducts.addAll(recipe.getMain());
        if (recipeProducts == null)
            recipeProducts = new ArrayList<>();
        if (recipe.getOther() != null)
            recipeProducts.addAll(recipe.getOther());


        mSubscription.add(Observable.defer(() -> Observable.just(recipeProducts))
                .compose(Helper.applySchedulers())
                .map(list -> {

                    // A product is marked only when its n equals a fridge product name exactly,
                    // case included. Each product's name is first reset to the plain n, then
                    // wrapped in green font markup if matched. Example: eggs and milk with milk in
                    // the fridge gives a green, checked milk and save = [eggs].
                    List<Products> listName = db.getListProductsHolodilnikSinonim();

                    for (RecipeProduct product : recipeProducts) {
                        product.setName(product.getN());
                        for (Products productsHolodilnik : listName)
                            if (product.getN().equals(productsHolodilnik.getName())) {
                                product.setName("<font color='#7AA62E'>" + product.getN() + "</font>");
                                product.setIs_check(true);
                            }
                    }

                    List<RecipeProduct> temp = new ArrayList<>();
                    for (RecipeProduct product : recipeProducts) {
                        if (!product.is_check())
                            temp.add(product);
                    }
                    save = temp;
                    // The grid is fed from recipeProducts itself, which the loop above has updated
                    // in place.
                    return recipeProducts;
                })
                .subscribe(list -> {
                    adapter = new EasyAdapter<>(getActivity(), ingredientRow(), recipeProducts, listener);
                    listIngridients.setExpanded(true);
                    listIngridients.setAdapter(adapter);
                }));

        // Logs the screen and an event whose action carries the recipe name.
        App.tracker.setScreenName("Detail Recipe");
        App.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Detail Recipe")
                .setAction("open myRecipe " + recipe.getName())
                .setLabel("submit")
                .build());

        // The share button gets the source URL as link content and is hidden for recipes without a
        // source.
        if (recipe.getSource() != null) {
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(recipe.getSource())).build();
            shared.setShareContent(content);
        } else
            shared.setVisibility(View.GONE);
    }

    /**
     * The ingredient row: in the dialog each row has a box that ticks it for the shopping list.
     */
    protected Class<? extends ItemViewHolder> ingredientRow() {
        return RecipeProductTabletAdapter.class;
    }

    /**
     * Ticking a row adds that product to save and unticking removes it, so the basket button
     * stores exactly the ticked rows.
     */
    RecipeProductTabletAdapter.ChoiceListener listener = new RecipeProductTabletAdapter.ChoiceListener() {
        @Override
        public void onChoiceClicked(RecipeProduct rp, boolean value) {
            if (!value) {
                save.remove(rp);
            }
            else
            {
                save.add(rp);
            }
        }
    };

    public void changeRecipe(boolean my) {
        // The flag changes on the recipe object immediately, before the database write below runs.
        recipe.setMy_own(my);
        mSubscription.add(Observable.defer(() -> Observable.just(recipe)).compose(Helper.applySchedulers())
                .flatMap(recipe -> {
                    db.updateRecipe(recipe);
                    // The category string is stripped of brackets and split on commas. For "[3,
                    // 7]" this gives "3" and " 7", so category 7 is updated; "[5]" gives the
                    // single id 5. A token that is not a number makes Integer.valueOf throw and
                    // ends the stream before the UI update.
                    String categories = recipe.getCatRecipe();
                    categories = categories.replace("[", "");
                    categories = categories.replace("]", "");
                    String id[] = categories.split(",");

                    if (id.length != 1)
                        db.updatetRecipeCategory(Integer.valueOf(id[1].trim()), my);
                    else
                        db.updatetRecipeCategory(Integer.valueOf(id[0].trim()), my);

                    return Observable.just("ok");
                })
                .subscribe(ck -> {
                    // The UI is switched only after both database updates have run.
                    if (my) {
                        removeMyRecipe.setVisibility(View.VISIBLE);
                        textAction.setText(getActivity().getResources().getString(R.string.edit_recipe));
                    } else {
                        removeMyRecipe.setVisibility(View.GONE);
                        textAction.setText(getActivity().getResources().getString(R.string.add_recipe));
                    }
                }));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending loads and saves so their callbacks no longer touch views that are being
        // destroyed.
        mSubscription.unsubscribe();
        db = null;
    }

}
