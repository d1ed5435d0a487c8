/*
 * Banner that shows while the device is offline and hides once it is back online, tracking the
 * state through EventBus network change events. Outside the layout editor, it registers when
 * constructed, checks the current status at once and unregisters when detached. Tapping the banner
 * opens NoNetworkActivity. An optional listener is told of each actual change in visibility, along
 * with the banner height in pixels.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.communication.eventBus.NetworkChangeEvent;
import com.nd.sdp.star.view.activity.NoNetworkActivity;

import de.greenrobot.event.EventBus;

public class NoNetworkView extends LinearLayout {
    private static final int DEFAULT_HEIGHT = 44;
    private OnVisibilityChangeListener mListener;
    private boolean showStatus = false;
    private int defaultHeight;

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.no_network_item_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.pink_100));
        init(context);
    }

    private void init(Context context) {

        // Edit mode skips the click handler, the EventBus registration and the status check, so
        // the layout preview renders without them.
        if (!isInEditMode()) {
            // The click handler goes on the inflated item, which is the first child of this
            // layout.
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(),
                            NoNetworkActivity.class));
                }
            });
            EventBus.getDefault().register(this);
            checkNetworkStatus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers each NetworkChangeEvent here on the main thread, where visibility changes
     * must happen.
     */
    public void onEventMainThread(NetworkChangeEvent event) {

        checkNetworkStatus();
    }

    public void checkNetworkStatus() {
        // Reads a static status flag on NetworkChangeEvent, not the event that was passed in.
        if (NetworkChangeEvent.isNetworkStatus()) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        onVisibilityChange();
    }

    public void hide() {
        setVisibility(GONE);
        onVisibilityChange();
    }

    public int getDefaultHeight() {
        // Computed once and cached as 44 dp times the screen density; for example, density 3 gives
        // 132 px. The cast drops any fraction.
        if (defaultHeight == 0) {
            float density = getResources().getDisplayMetrics().density;
            defaultHeight = (int) (DEFAULT_HEIGHT * density);
        }
        return defaultHeight;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mListener = listener;
    }

    public OnVisibilityChangeListener getOnVisibilityChangeListener() {
        return mListener;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    private synchronized void onVisibilityChange() {
        boolean isShow = isShow();
        // Only transitions are reported. showStatus starts false, so a first hide sends nothing
        // while a first show does, and repeated show calls send a single notice.
        if (showStatus != isShow) {
            showStatus = isShow;
            if (mListener != null) {
                mListener.visibilityChange(isShow, getDefaultHeight());
            }
        }
    }

    public interface OnVisibilityChangeListener {
        void visibilityChange(boolean show, int height);
    }
}
