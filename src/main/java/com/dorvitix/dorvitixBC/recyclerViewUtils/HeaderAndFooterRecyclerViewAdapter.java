/*
 * Each RecyclerView call the wrapper gets (create, bind, count, view type, id) goes straight to
 * the inner adapter with the same position, since no rows are added around it. The constructor
 * registers an observer on the inner adapter, and the observer repeats each inner change notice on
 * the wrapper. That is how a RecyclerView attached to the wrapper learns that the inner data
 * changed.
 */
package com.dorvitix.dorvitixBC.recyclerViewUtils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps the adapter whose rows a RecyclerView shows and passes its rows and its change
 * notifications through. The app puts no header or footer rows around them, so isHeader and
 * isFooter are false for every position (HeaderSpanSizeLookup then gives each row one column).
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    /**
     * Without this relay, changes notified on the inner adapter would never reach the
     * RecyclerView, which listens only to the wrapper.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved range is repeated as one single move per row, each shifted by i: from 2 to 5
            // with count 2 gives moves 2 to 5 and 3 to 6.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    /**
     * The raw Adapter is stored as a typed one, hence the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Registered once, here, so the relay works from construction on.
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public boolean isHeader(int position) {
        return false;
    }

    public boolean isFooter(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from the inner adapter, so the holders created and bound are the inner
        // adapter's own.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mInnerAdapter.getItemId(position);
    }
}
