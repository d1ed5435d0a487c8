// Stand-in for the henrytao "recyclerview" library (header/footer and endless-loading wrappers for
// RecyclerView), which no registry serves; only what the IM screens call, written from their callers.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * A wrapping adapter that asks for more rows when the list is bound within a threshold of its end.
 */
public abstract class EndlessAdapter extends BaseAdapter {

    /**
     * Told when the list comes near its end; call onNext() when the next page arrived.
     */
    public interface OnEndlessListener {
        void onReachThreshold();
    }

    private boolean mEndlessEnabled = true;
    private int mThreshold = 1;
    private boolean mWaiting;
    private OnEndlessListener mListener;

    public EndlessAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        super(baseAdapter, headerCount, footerCount);
    }

    public void setEndlessEnabled(boolean enabled) {
        mEndlessEnabled = enabled;
    }

    public void setEndlessThreshold(int threshold) {
        mThreshold = Math.max(1, threshold);
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        mListener = listener;
    }

    /**
     * The requested rows arrived: the next approach to the end asks again.
     */
    public void onNext() {
        mWaiting = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mEndlessEnabled && !mWaiting && mListener != null && position >= getItemCount() - mThreshold) {
            mWaiting = true;
            mListener.onReachThreshold();
        }
    }
}
