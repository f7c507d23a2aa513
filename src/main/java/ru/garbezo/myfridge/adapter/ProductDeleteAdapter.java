package ru.garbezo.myfridge.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.fragments.CreateRecipeFragment;
import ru.garbezo.myfridge.helper.Event;
import ru.garbezo.myfridge.model.Products;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * Row with name, amount and a delete icon. Removal is requested over EventBus rather than through
 * a listener.
 */
@LayoutId(R.layout.product_delete)
public class ProductDeleteAdapter extends ItemViewHolder<Products> {
    @ViewId(R.id.name)
    TextView name;
    @ViewId(R.id.count)
    TextView count;
    @ViewId(R.id.delete)
    ImageView delete;

    public ProductDeleteAdapter(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Products item, PositionInfo positionInfo) {
        name.setText(item.getName());
        count.setText(item.getW());
        delete.setOnClickListener(v -> {
            EventBus bus = EventBus.getDefault();
            // Event type DELETE_PRODUCT asks for removal of the product at this position
            Event event = new Event();
            event.setType(CreateRecipeFragment.DELETE_PRODUCT);
            // The row position travels in the category_id field, so subscribers to this type must
            // read it from there.
            event.setCategory_id(positionInfo.getPosition());
            bus.post(event);
        });
    }
}
