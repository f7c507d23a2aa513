/*
 * Binds a RecipeProduct shopping row, with getN() as the name, getW() as the count, and a check
 * box mirroring is_check() that strikes the name through while set. A tap on the box reports the
 * opposite of is_check() to the CheckListener and flips the strike-through, leaving the item for
 * the listener to update. A tap on the name asks the listener to show a dialog for that row.
 */
package ru.garbezo.myfridge.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeProduct;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_shop)
public class ProductShopAdapter extends ItemViewHolder<RecipeProduct> {
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.count)
    TextView count;
    @ViewId(R.id.checkbox)
    CheckBox checkBox;

    public ProductShopAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(RecipeProduct item, PositionInfo positionInfo) {
        name.setText(item.getN());
        count.setText(item.getW());
        if (item.is_check()) {
            checkBox.setChecked(true);
            name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            checkBox.setChecked(false);
            // Only strike-through is cleared, also where a previous bind of a recycled row left it.
            name.setPaintFlags(name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // This runs after CheckBox has toggled itself. For example, is_check() false means a tap
        // strikes the name and then calls onCheckClicked with true.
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

        // Replaced on every bind, so getItem() and the position belong to the row now shown. It is
        // skipped when no listener is set.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckListener listener = getListener(CheckListener.class);
                if (listener != null) {
                    listener.showDialog(getItem(), positionInfo.getPosition());
                }
            }
        });
    }

    /**
     * id is the row position, and is_checked is the requested new state rather than one already
     * stored.
     */
    public interface CheckListener {
        void onCheckClicked(RecipeProduct product, int id, boolean is_checked);

        void showDialog(RecipeProduct product, int id);
    }
}
