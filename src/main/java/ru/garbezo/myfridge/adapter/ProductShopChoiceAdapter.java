/*
 * Binds a Products row to its name and a check box that mirrors isBucketlink(). When a
 * ChoiceListener is registered, a tap flips the item's flag, sets the box to match and reports the
 * new flag with the row position.
 */
package ru.garbezo.myfridge.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.Products;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_choice)
public class ProductShopChoiceAdapter extends ItemViewHolder<Products> {
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.checkbox)
    CheckBox checkBox;

    public ProductShopChoiceAdapter (View view) {
        super(view);
    }

    @Override
    public void onSetValues(Products item, PositionInfo positionInfo) {
        name.setText(item.getName());

        if (item.isBucketlink()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(v -> {
            ChoiceListener listener = getListener(ChoiceListener.class);
            // With no listener the item is left as it was, and only the CheckBox's own toggle
            // happens.
            if (listener != null) {
                if (item.isBucketlink()) {
                    checkBox.setChecked(false);
                    item.setBucketlink(false);
                } else {
                    item.setBucketlink(true);
                    checkBox.setChecked(true);
                }
                // The flag is read after the flip, so the value sent equals the box state just
                // set.
                listener.onChoiceClicked(getItem(), positionInfo.getPosition(), item.isBucketlink());
            }
        });
    }

    public interface ChoiceListener {
        void onChoiceClicked(Products product, int item_id, boolean is_check);
    }
}
