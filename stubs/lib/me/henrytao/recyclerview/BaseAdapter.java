// Stand-in for the henrytao "recyclerview" library (header/footer and endless-loading wrappers for
// RecyclerView), which no registry serves; only what the IM screens call, written from their callers.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and puts header rows before and footer rows after its rows.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of the headers and footers, above any the wrapped adapter uses. */
    private static final int HEADER_TYPE = Integer.MAX_VALUE / 2;
    private static final int FOOTER_TYPE = HEADER_TYPE + 10000;

    /**
     * A plain holder of a header or footer view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final RecyclerView.Adapter mBaseAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;
    private final SparseIntArray mFooterVisibility = new SparseIntArray();
    private final SparseIntArray mFooterViewIds = new SparseIntArray();

    @SuppressWarnings("unchecked")
    public BaseAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        mBaseAdapter = baseAdapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderCount, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int index);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int index);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int index);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int index);

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public int getFooterCount() {
        return mFooterCount;
    }

    public RecyclerView.Adapter getBaseAdapter() {
        return mBaseAdapter;
    }

    /**
     * Shows or hides the view viewId of the footer at index.
     */
    public void setFooterViewState(int viewId, int index, int visibility) {
        mFooterViewIds.put(index, viewId);
        mFooterVisibility.put(index, visibility);
        if (index >= 0 && index < mFooterCount) {
            notifyItemChanged(mHeaderCount + mBaseAdapter.getItemCount() + index);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mBaseAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderCount) {
            return HEADER_TYPE + position;
        }
        int basePosition = position - mHeaderCount;
        if (basePosition < mBaseAdapter.getItemCount()) {
            return mBaseAdapter.getItemViewType(basePosition);
        }
        return FOOTER_TYPE + basePosition - mBaseAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType >= FOOTER_TYPE) {
            return onCreateFooterViewHolder(inflater, parent, viewType - FOOTER_TYPE);
        }
        if (viewType >= HEADER_TYPE) {
            return onCreateHeaderViewHolder(inflater, parent, viewType - HEADER_TYPE);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int basePosition = position - mHeaderCount;
        if (basePosition < mBaseAdapter.getItemCount()) {
            mBaseAdapter.onBindViewHolder(holder, basePosition);
            return;
        }
        int index = basePosition - mBaseAdapter.getItemCount();
        int viewId = mFooterViewIds.get(index, View.NO_ID);
        if (viewId != View.NO_ID) {
            View view = holder.itemView.getId() == viewId ? holder.itemView : holder.itemView.findViewById(viewId);
            if (view != null) {
                view.setVisibility(mFooterVisibility.get(index, View.VISIBLE));
            }
        }
        onBindFooterViewHolder(holder, index);
    }
}
