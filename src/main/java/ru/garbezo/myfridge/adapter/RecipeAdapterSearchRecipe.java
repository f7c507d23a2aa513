/*
 * Fills a recipe list row from a Recipe: a picture, an own-recipe marker, the cooking time, the
 * title, an HTML description, a product tally and a colour strip for complexity. Picasso loads the
 * picture from bundled assets or from a file on the device, and a bundled drawable is used when no
 * picture name is set. All the work happens in onSetValues, which reads each value from the item
 * and keeps nothing between binds.
 */
package ru.garbezo.myfridge.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import ru.garbezo.myfridge.App;
import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.Recipe;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_recipe)
public class RecipeAdapterSearchRecipe extends ItemViewHolder<Recipe> {
    @ViewId(R.id.recipe_icon)
    ImageView recipe_icon;
    @ViewId(R.id.recipe_title)
    TextView recipe_title;
    @ViewId(R.id.my_recipe)
    ImageView my_recipe;
    @ViewId(R.id.basic_description)
    TextView basic_description;
    @ViewId(R.id.time)
    TextView time;
    @ViewId(R.id.complex)
    View complex;
    @ViewId(R.id.number_products)
    TextView number_products;

    public RecipeAdapterSearchRecipe(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Recipe item, PositionInfo positionInfo) {
        if (item.getPic() != null) {
            // Short picture names refer to bundled assets, longer ones to file paths
            if (item.getPic().length() < 9) {
                Picasso.with(getContext())
                        .load(Uri.parse("file:///android_asset/img/" + item.getPic() + ".jpg"))
                        .into(recipe_icon);
            } else {
                // Files load only when App.isPermissionReadPhoto() is true, and they are scaled to
                // 250 by 250 pixels. Without it, no load is started.
                if (App.isPermissionReadPhoto())
                    Picasso.with(getContext())
                            .load(new File(item.getPic()))
                            .resize(250, 250)
                            .into(recipe_icon);
            }
        } else {
            // A null picture name gives the bundled recipe drawable instead.
            recipe_icon.setImageDrawable(ContextCompat.getDrawable(recipe_icon.getContext(), R.drawable.ic_menu_recipe_small_1));
        }

        // The own-recipe marker is GONE and takes no space unless isMy_own() is true.
        if (!item.isMy_own()) {
            my_recipe.setVisibility(View.GONE);
        } else {
            my_recipe.setVisibility(View.VISIBLE);
        }

        time.setText(item.getTime());

        recipe_title.setText(item.getName());
        // The description is rendered as HTML when getRes() is non-empty, and left blank otherwise.
        if (!TextUtils.isEmpty(item.getRes())) {
            basic_description.setText(Html.fromHtml(item.getRes()), TextView.BufferType.SPANNABLE);
        } else {
            basic_description.setText("");
        }
        // Shows the two counts as a fraction, so getCount_regregerator() 3 and getCount() 7 give
        // "3/7".
        number_products.setText(item.getCount_regregerator() + "/" + item.getCount());

        // Complexity values 0 to 5 each pick their own colour resource through ContextCompat. Any
        // other value matches no case and leaves the strip's background as it was.
        switch (item.getComplex()) {
            case 0:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_zero));
                break;
            case 1:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_one));
                break;
            case 2:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_two));
                break;
            case 3:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_third));
                break;
            case 4:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_four));
                break;
            case 5:
                complex.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.complex_five));
                break;
        }
    }
}
