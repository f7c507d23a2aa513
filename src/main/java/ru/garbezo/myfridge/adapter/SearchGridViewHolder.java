/*
 * Binds a recipe category to a grid cell showing its name and a picture that Picasso loads from
 * the app's assets.
 */
package ru.garbezo.myfridge.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeCategory;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.gridview_item)
public class SearchGridViewHolder extends ItemViewHolder<RecipeCategory> {

    @ViewId(R.id.icon_category)
    ImageView icon;

    @ViewId(R.id.name_category)
    TextView name_category;

    public SearchGridViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(RecipeCategory item, PositionInfo positionInfo) {
        name_category.setText(item.getName());
        Picasso.with(getContext())
                .load(Uri.parse("file:///android_asset/cat/" + item.getPic() + ".jpg"))
                .resize(450,350)
                .into(icon);
    }

}
