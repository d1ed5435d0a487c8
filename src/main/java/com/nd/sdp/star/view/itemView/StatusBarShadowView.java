/*
 * Fills the status bar area when the status bar can be translucent. On API 19 it adds a full-width
 * child of status-bar height painted black_20; on other levels it only sets its own minimum height
 * to that height. The constructor that takes a height adds the painted child without that check.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.DisplayUtil;

public class StatusBarShadowView extends LinearLayout {

    public StatusBarShadowView(Context context) {
        this(context, null);
    }

    public StatusBarShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (DisplayUtil.statusBarCanBeTranslucent()) {

            int height = DisplayUtil.getStatusBarHeight(context);

            // The platform version alone picks the branch. Both branches use the status bar height
            // read above.
            if ( Build.VERSION.SDK_INT == 19) {

                initV44(height);

            } else {

                initV50(height);

            }

        }
    }

    public StatusBarShadowView(Context context, int height) {
        super(context);
        initV44(height);
    }

    private void initV44(int height) {
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.black_20));

        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private void initV50(int height) {
        // 保留状态栏区域的高度
        setMinimumHeight(height);
    }
}
