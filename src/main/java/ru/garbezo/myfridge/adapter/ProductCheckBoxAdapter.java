/*
 * Binds a Products row with a name, a count, a favourite star and a check box, all feeding one
 * CheckListener. The box mirrors isIgnored_holodilnik() and strikes the name through while it is
 * set. A tap on the box reports the opposite flag and flips the strike-through without touching
 * the item. Star changes go to onFavoriteChecked and a tap on the name goes to showDialog, each
 * with the row position. The star's listener is removed before its state is set and attached only
 * at the end, so binding itself reports no favourite change.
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

@LayoutId(R.layout.product_checkbox)
public class ProductCheckBoxAdapter extends ItemViewHolder<Products> {
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.count)
    TextView count;
    @ViewId(R.id.star)
    CheckBox star;
    @ViewId(R.id.checkbox)
    CheckBox checkBox;

    public ProductCheckBoxAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Products item, PositionInfo positionInfo) {
        name.setText(item.getName());
        count.setText(item.getW());
        // The previous bind's listener is dropped first, so that setting the star reports nothing.
        star.setOnCheckedChangeListener(null);
        // No listener is attached at this point, so a recycled row's star can change here without
        // calling onFavoriteChecked.
        star.setChecked(item.isFavorite());
        if (item.isIgnored_holodilnik()) {
            checkBox.setChecked(true);
            name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            checkBox.setChecked(false);
            // Only strike-through is cleared, also where a previous bind of a recycled row left it.
            name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // CheckBox has toggled itself before this runs. The listener gets the state being asked
        // for, and updating the item's flag is left to it.
        checkBox.setOnClickListener(v -> {
            CheckListener listener = getListener(CheckListener.class);
            if (item.isIgnored_holodilnik()) {
                listener.onCheckClicked(getItem(), positionInfo.getPosition(), false);
                name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                listener.onCheckClicked(getItem(), positionInfo.getPosition(), true);
                name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        });

        // This fires on every change of the star made after this bind: a tap, or a setChecked call.
        star.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isChecked is the star's new state. Nothing is sent when no listener is registered.
            CheckListener listener = getListener(CheckListener.class);
            if (listener != null) {
                listener.onFavoriteChecked(getItem(), positionInfo.getPosition(), isChecked);
            }
        });

        // showDialog gets the bound item and its position. A tap does nothing without a listener.
        name.setOnClickListener(v -> {
            CheckListener listener = getListener(CheckListener.class);
            if (listener != null) {
                listener.showDialog(getItem(), positionInfo.getPosition());
            }
        });
    }

    /**
     * One host implements all three callbacks. id is always the row position from PositionInfo.
     */
    public interface CheckListener {
        void onCheckClicked(Products product, int id, boolean is_checked);

        void onFavoriteChecked(Products product, int id, boolean is_checked);

        void showDialog(Products product, int id);
    }
}
