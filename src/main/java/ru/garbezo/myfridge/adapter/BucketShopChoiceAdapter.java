/*
 * Binds a RecipeProduct to an HTML-rendered name and a check box that shows the inverse of
 * is_check(), so a ticked box means is_check() is false. A tap flips is_check() on the item itself
 * and then reports the box state to the ChoiceListener, if one is registered.
 */
package ru.garbezo.myfridge.adapter;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeProduct;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_choice)
public class BucketShopChoiceAdapter extends ItemViewHolder<RecipeProduct> {

    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.checkbox)
    CheckBox checkBox;

    public BucketShopChoiceAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(RecipeProduct item, PositionInfo positionInfo) {

        // Inverted mapping: is_check() true shows an empty box, and false shows a ticked one.
        if (item.is_check()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        name.setText(Html.fromHtml(item.getName()), TextView.BufferType.SPANNABLE);

        checkBox.setOnClickListener(v -> {
            ChoiceListener listener = getListener(ChoiceListener.class);
            // The item is flipped before the listener is checked, so it changes even with no
            // listener. The box is then set to the inverse of the new flag. For example,
            // is_check() true becomes false after a tap, the box ends ticked and the listener gets
            // true.
            if (item.is_check()) {
                item.setIs_check(false);
                checkBox.setChecked(true);
            } else {
                item.setIs_check(true);
                checkBox.setChecked(false);
            }
            if (listener != null) {
                listener.onChoiceClicked(item, checkBox.isChecked());
            }
        });
    }

    public interface ChoiceListener {
        void onChoiceClicked(RecipeProduct item, boolean checked);
    }
}
