/*
 * Binds a Products row to the single text view of the category_item layout, showing only the
 * product's name. No click listener is attached here, and nothing is kept between binds.
 */
package ru.garbezo.myfridge.adapter;

import android.view.View;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.Products;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.category_item)
public class ProductAdapter extends ItemViewHolder<Products> {
    @ViewId(R.id.item_text)
    TextView name;

    public ProductAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Products item, PositionInfo positionInfo) {
        name.setText(item.getName());
    }
}
