/*
 * Wraps an existing RecyclerView adapter so that a single loading footer can be shown or hidden
 * under its rows. The wrapped adapter keeps supplying the normal items. The constructor hides the
 * footer's progress view at once, and callers then toggle it with showLoadingView and
 * hideLoadingView.
 */
package com.nd.module_im.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;

public class EndlessLoadingAdapter extends me.henrytao.recyclerview.RecyclerViewAdapter {

    /**
     * Footer index passed to every setFooterViewState call in this class.
     */
    private static final int INDEX_LOADING = 0;

    public EndlessLoadingAdapter(RecyclerView.Adapter baseAdapter)
    {
        super(baseAdapter, 0, 1);
        // Starts with the progress view hidden, so the list shows no spinner until showLoadingView
        // is called.
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.GONE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type)
    {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int type)
    {
        // Inflated against the parent without attaching it, so RecyclerView can add the view
        // itself. The root is made visible here, and showing or hiding the progress view inside it
        // is left to the setFooterViewState calls.
        View footerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_layout_loading_bottom, viewGroup, false);
        footerView.setVisibility(View.VISIBLE);
        return new LoadingViewHolder(footerView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public void showLoadingView() {
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.VISIBLE);
    }

    public void hideLoadingView() {
        setFooterViewState(R.id.llPb, INDEX_LOADING, View.GONE);
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        public LoadingViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
