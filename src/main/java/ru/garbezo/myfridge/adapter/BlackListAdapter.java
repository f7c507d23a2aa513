/*
 * Binds one Products row to its name and a check box, and strikes the name through while
 * is_check() is true. A tap on the box reports the opposite of the item's current is_check() to
 * the CheckListener and flips the strike-through at once. The item itself is not changed here, so
 * its new state has to come from the listener.
 */
package ru.garbezo.myfridge.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.Products;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_black_list)
public class BlackListAdapter extends ItemViewHolder<Products> {
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.checkbox)
    CheckBox checkBox;

    public BlackListAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Products item, PositionInfo positionInfo) {
        name.setText(item.getName());
        if (item.is_check()) {
            checkBox.setChecked(true);
            name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            checkBox.setChecked(false);
            // Only strike-through is cleared, also where a previous bind of a recycled row left it.
            name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // A new click listener replaces the previous bind's listener on each call, so the lambda's
        // item and position are those of the row now shown. CheckBox toggles itself before this
        // runs. For example, is_check() false means a tap strikes the name and sends true.
        checkBox.setOnClickListener(v -> {
            CheckListener listener = getListener(CheckListener.class);
            if (item.is_check()) {
                listener.onCheckClicked(getItem(), positionInfo.getPosition(), false);
                name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                listener.onCheckClicked(getItem(), positionInfo.getPosition(), true);
            }
        });
    }

    /**
     * Fetched with getListener from the host. id is the row position, and is_checked is the state
     * being asked for, not one already stored.
     */
    public interface CheckListener {
        void onCheckClicked(Products product, int id, boolean is_checked);
    }
}
