/*
 * Loading footer that inflates one layout holding five state panels. Each show method makes one
 * panel visible and sets the other four to GONE. The three states are the slide-up loading panel
 * with an animated GIF, the end-of-data panel and the refresh panel. The list and grid loading
 * views drive it through showLoadingLayout and showLoadMoreLayout.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GlobalLoadingView extends CommonLoadingView{
    private LinearLayout mLayoutSlideUp;
    private LinearLayout mLayoutSlideUpBottom;
    private LinearLayout mLayoutPullDown;
    private LinearLayout mLayoutPullDownRelease;
    private LinearLayout mLayoutRefresh;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;

    public GlobalLoadingView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        // Because the layout is attached to this view, inflate returns this view itself, which is
        // why the result can be cast to GlobalLoadingView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GlobalLoadingView moreView = (GlobalLoadingView) inflater.inflate
                (R.layout.global_loading_view, this, true);
        mLayoutSlideUp = (LinearLayout) moreView.findViewById(R.id.layout_slideup_loading);
        mLayoutSlideUpBottom = (LinearLayout) moreView.findViewById(R.id.layout_slideup_bottom);
        mLayoutPullDown = (LinearLayout) moreView.findViewById(R.id.layout_pulldown_loading);
        mLayoutPullDownRelease = (LinearLayout) moreView.findViewById(R.id.layout_release_refresh);
        mLayoutRefresh = (LinearLayout) moreView.findViewById(R.id.layout_refresh);
    }

    @Override
    public void showLoadingLayout() {
        mLayoutSlideUp.setVisibility(VISIBLE);
        gifImageView = (GifImageView) mLayoutSlideUp.findViewById(R.id.upRoundGif);
        // The drawable is taken from the image view once and then reused. It must be a
        // GifDrawable, or the cast fails.
        if(gifDrawable==null){
            gifDrawable = (GifDrawable) gifImageView.getDrawable();
        }
        // Stopping and resetting first makes start play from the first frame instead of continuing
        // mid-loop.
        if(gifDrawable.isPlaying()){
            gifDrawable.stop();
            gifDrawable.reset();
        }
        gifDrawable.start();
        mLayoutSlideUpBottom.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);
        mLayoutRefresh.setVisibility(GONE);
    }

    @Override
    public void showLoadMoreLayout() {
        mLayoutSlideUpBottom.setVisibility(VISIBLE);
        mLayoutSlideUp.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);
        mLayoutRefresh.setVisibility(GONE);
    }

    @Override
    public void showRefreshLayout() {
        mLayoutRefresh.setVisibility(VISIBLE);
        mLayoutSlideUpBottom.setVisibility(GONE);
        mLayoutSlideUp.setVisibility(GONE);
        mLayoutPullDown.setVisibility(GONE);
        mLayoutPullDownRelease.setVisibility(GONE);

    }
}
