/*
 * Image button for one entry in the floating menu; it adds nothing to ImageButton and is shown or
 * hidden by the menu along with the other entries.
 */
package com.nd.sdp.star.view.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 悬浮菜单中的一个按钮
 */
public class NdFloatingActionButton extends ImageButton {

    public NdFloatingActionButton(Context context) {
        super(context);
    }

    public NdFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
