/*
 * Binds a recipe ingredient to a row showing its weight, its name, and an optional line of
 * alternative ingredients. On each bind the list from Db.getListProductsHolodilnikSinonim is
 * reloaded into holodilnik. checkFavorite then scans that list and wraps a matching name in a
 * green font tag, which Html.fromHtml renders as colour.
 */
package ru.garbezo.myfridge.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.db.Db;
import ru.garbezo.myfridge.model.Products;
import ru.garbezo.myfridge.model.RecipeProduct;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.product_recipe)
public class RecipeProductAdapter extends ItemViewHolder<RecipeProduct> {

    @ViewId(R.id.w)
    TextView w;

    @ViewId(R.id.name)
    TextView name;

    @ViewId(R.id.or)
    TextView or;

    /**
     * Filled only by onSetValues; getList returns whatever the last bind loaded, or null before
     * any bind.
     */
    List<Products> holodilnik;

    public List<Products> getList() { return holodilnik; }

    public RecipeProductAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(RecipeProduct item, PositionInfo positionInfo) {
        w.setText(item.getW());
        // Reloaded on every bind, so checkFavorite compares against the current list rather than a
        // cached one.
        holodilnik = new Db().getListProductsHolodilnikSinonim();
        Spanned spanned_html = Html.fromHtml(checkFavorite(item.getN()));
        name.setText(spanned_html, TextView.BufferType.SPANNABLE);

        if (item.getR() != null){
            or.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (RecipeProduct product: item.getR()) {
                builder.append(product.getN());
                builder.append(", ");

            }
            // Drops the trailing separator; for example, alternatives A and B build "A, B, ",
            // which is trimmed to "A, B".
            builder.delete(builder.length()-2, builder.length());
            or.setText(getContext().getString(R.string.or_title)
                            + " "
                            + builder.toString()
                            + " " +")"
            );
        }else{
            or.setVisibility(View.GONE);
        }

    }

    /**
     * Only an exact whole-name match is wrapped, so a name that merely contains a product name
     * stays plain.
     */
    private String checkFavorite(String name){
        for (Products p : holodilnik) {
            if (name.equals(p.getName())){
                name = name.replace(p.getName(), "<font color='#7AA62E'>"+ p.getName() + "</font>");
            }
        }
        return name;
    }
}
