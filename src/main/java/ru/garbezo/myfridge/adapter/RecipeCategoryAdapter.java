/*
 * Binds one recipe category to a list row for the EasyAdapter library, which inflates the
 * @LayoutId layout and fills the @ViewId field before onSetValues runs.
 */
package ru.garbezo.myfridge.adapter;

import android.view.View;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeCategory;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.category_item)
public class RecipeCategoryAdapter extends ItemViewHolder<RecipeCategory> {

    @ViewId(R.id.item_text)
    TextView name;

    public RecipeCategoryAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(RecipeCategory item, PositionInfo positionInfo) {

        // Runs on every bind, so a recycled row simply receives the new category's name.
        name.setText(item.getName());
    }
}
