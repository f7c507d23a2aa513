/*
 * Tablet variant of the ingredient row that adds a checkbox for choosing the product. The box is
 * drawn as the inverse of the item's is_check flag. A click toggles that flag, sets the box to
 * match, and reports the new box state to any ChoiceListener registered with the EasyAdapter
 * library.
 */
package ru.garbezo.myfridge.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeProduct;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_recipe_tablet)
public class RecipeProductTabletAdapter extends ItemViewHolder<RecipeProduct>{
    @ViewId(R.id.w)
    TextView w;

    @ViewId(R.id.name)
    TextView name;

    @ViewId(R.id.or)
    TextView or;

    @ViewId(R.id.choose_product)
    CheckBox choose_product;

    public RecipeProductTabletAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(final RecipeProduct item, PositionInfo positionInfo) {
        // Checked on screen means is_check is false; the click handler below keeps this inverted
        // pairing.
        if (item.is_check()){
            choose_product.setChecked(false);
        }else{
            choose_product.setChecked(true);
        }

        w.setText(item.getW());
        // Uses getName rather than getN and parses it as HTML, so any markup in it is rendered.
        Spanned spanned_html = Html.fromHtml(item.getName());
        name.setText(spanned_html, TextView.BufferType.SPANNABLE);

        if (item.getR() != null){
            or.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (RecipeProduct product: item.getR()) {
                builder.append(product.getN());
                builder.append(", ");

            }
            builder.delete(builder.length()-2, builder.length());
            or.setText(getContext().getResources().getString(R.string.or)
                            + " "
                            + builder.toString()
                            + " " +")"
            );
        }else{
            // INVISIBLE keeps the row's space, unlike GONE in the phone row.
            or.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on each bind and captures the current item, so a recycled row
        // acts on its new item.
        choose_product.setOnClickListener (view -> {

            // Looked up at click time; if no ChoiceListener is registered, only the item flag and
            // the box change.
            final ChoiceListener listener = getListener(ChoiceListener.class);
            if (item.is_check())
            {
                item.setIs_check(false);
                choose_product.setChecked(true);

            } else
            {
                item.setIs_check(true);
                choose_product.setChecked(false);
            }
            if (listener != null)
            {
                // isChoice is the new box state, which is the inverse of is_check: a click that
                // makes is_check true reports false.
                listener.onChoiceClicked(item, choose_product.isChecked());
            }

        });

    }
    public interface ChoiceListener {
        void onChoiceClicked(RecipeProduct product, boolean isChoice);
    }
}
