/*
 * Binds a Category to one text view in the category_item layout, showing only its name. No click
 * listener is attached here, and nothing is kept between binds.
 */
package ru.garbezo.myfridge.adapter;

import android.view.View;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.Category;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.category_item)
public class CategoryAdapter extends ItemViewHolder<Category> {
    @ViewId(R.id.item_text)
    TextView name;

    public CategoryAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Category item, PositionInfo positionInfo) {
        name.setText(item.getName());
    }
}
