/*
 * Renders a leaf node of an AndroidTreeView tree as a checkable row showing a filter's title and
 * its check flag, and lets callers change the shown check mark later through setChooseChange.
 */
package ru.garbezo.myfridge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.unnamed.b.atv.model.TreeNode;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeFilter;

public class RecipeFilterChild extends TreeNode.BaseNodeViewHolder<RecipeFilter> {

    /**
     * Holds the view made by the latest createNodeView call; it stays null until then.
     */
    CheckedTextView tvValue;

    public RecipeFilterChild(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, RecipeFilter value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.list_item_filter_sub_category, null, false);
        tvValue = view.findViewById(R.id.list_item_multicheck_category);
        tvValue.setText(value.getTitle());
        tvValue.setChecked(value.isCheck());

        return view;
    }

    /**
     * Changes only the displayed mark, not the filter's own check flag; before any view is created
     * the call does nothing.
     */
    public void setChooseChange(boolean b){
        if (tvValue != null) {

            tvValue.setChecked(b);

        }
    }
}
