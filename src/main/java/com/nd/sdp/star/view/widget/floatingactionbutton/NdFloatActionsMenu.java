/*
 * Vertical menu that stacks its inflated child buttons above a generated main button at the bottom
 * end. Tapping the main button toggles mExpanded. updateButtons then shows or hides every other
 * child, while the main button always stays visible. The state only changes through toggle, expand
 * and collapse, each of which reapplies visibility.
 */
package com.nd.sdp.star.view.widget.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 悬浮菜单: 点击底部的主按钮展开/收起布局中的各个按钮
 */
public class NdFloatActionsMenu extends LinearLayout {
    private ImageButton mMainButton;
    private boolean mExpanded;

    public NdFloatActionsMenu(Context context) {
        this(context, null);
    }

    public NdFloatActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Aligns the buttons to the end and bottom so that the menu grows upward from the main
        // button.
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children exist, so the main button is added after them and becomes
        // the last, bottom-most child.
        super.onFinishInflate();
        mMainButton = new ImageButton(getContext());
        mMainButton.setImageResource(android.R.drawable.ic_input_add);
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mMainButton);
        // mExpanded starts false, so this hides all the inflated buttons at first.
        updateButtons();
    }


    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        mExpanded = true;
        updateButtons();
    }

    public void collapse() {
        mExpanded = false;
        updateButtons();
    }

    /**
     * Children added after the last update keep their own visibility until the next toggle.
     */
    private void updateButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The main button is skipped so that the menu can always be reopened.
            if (child != mMainButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
    }
}
