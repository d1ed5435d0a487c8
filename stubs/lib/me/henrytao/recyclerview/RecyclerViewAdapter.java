// Stand-in for the henrytao "recyclerview" library (header/footer and endless-loading wrappers for
// RecyclerView), which no registry serves; only what the IM screens call, written from their callers.
package me.henrytao.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * The wrapping adapter with header and footer rows and endless loading.
 */
public abstract class RecyclerViewAdapter extends EndlessAdapter {

    public RecyclerViewAdapter(RecyclerView.Adapter baseAdapter, int headerCount, int footerCount) {
        super(baseAdapter, headerCount, footerCount);
    }
}
