/*
 * Renders a top-level node of an AndroidTreeView tree as a plain title row for a filter group;
 * unlike the child holder it keeps no view reference and shows no check mark.
 */
package ru.garbezo.myfridge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeFilter;

public class RecipeFilterParent extends TreeNode.BaseNodeViewHolder<RecipeFilter> {
    public RecipeFilterParent(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, RecipeFilter value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated detached, with a null root and no attach, so the returned view is placed in the
        // tree by the library.
        final View view = inflater.inflate(R.layout.list_item_filter_category, null, false);
        TextView tvValue = view.findViewById(R.id.list_item_category_name);
        tvValue.setText(value.getTitle());

        return view;
    }
}
