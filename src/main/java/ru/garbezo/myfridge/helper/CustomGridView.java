package ru.garbezo.myfridge.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid that, once expanded, is as tall as all its rows, so it can sit inside a scrolling screen.
 */
public class CustomGridView extends GridView {

    private boolean expanded;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (!expanded || adapter == null) {
            return;
        }
        // GridView counts every row at the first row's height; rows differ, so each is measured.
        int columns = Math.max(1, getNumColumns());
        int childWidth = MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY);
        int height = getListPaddingTop() + getListPaddingBottom();
        View row = null;
        for (int first = 0; first < adapter.getCount(); first += columns) {
            int rowHeight = 0;
            for (int i = first; i < Math.min(first + columns, adapter.getCount()); i++) {
                row = adapter.getView(i, row, this);
                row.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, row.getMeasuredHeight());
            }
            height += rowHeight + (first > 0 ? getVerticalSpacing() : 0);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
