/*
 * RecyclerView adapter for a horizontal strip of chosen filters, each shown as a title with a
 * close icon. It holds the caller's list directly, so addItem, remmoveItem and clearAllItem change
 * that list and redraw every row. A close click is only reported to CloseListener, which decides
 * what to remove.
 */
package ru.garbezo.myfridge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.garbezo.myfridge.R;
import ru.garbezo.myfridge.model.RecipeFilter;

public class RecyclerFilterAdapter extends RecyclerView.Adapter<RecyclerFilterAdapter.ViewHolder> {
    private List<RecipeFilter> mDataset;
    CloseListener listener;
    public RecyclerFilterAdapter(List<RecipeFilter> myDataset, CloseListener listener) {
        // Stored as a reference, not copied, so changes made here are visible through the caller's
        // list.
        mDataset = myDataset;
        this.listener = listener;
    }

    @Override
    public RecyclerFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item_horizontal, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position).getTitle());
        holder.mClose.setOnClickListener( view -> {
            // Passes the bind-time position and item; the list itself is not changed here.
            listener.closeItem(position, mDataset.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mClose;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.title);
            mClose = v.findViewById(R.id.close);
        }
    }

    public void clearAllItem(){
        mDataset.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item, then rebinds the whole list; an item not in the
     * list leaves it unchanged.
     */
    public void remmoveItem(RecipeFilter item){
        mDataset.remove(item);
        notifyDataSetChanged();
    }

    public void addItem(RecipeFilter item){
        mDataset.add(item);
        notifyDataSetChanged();
    }

    public interface   CloseListener{
        void closeItem(int position, RecipeFilter item);
    }

}
