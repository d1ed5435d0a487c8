/*
 * Bottom-anchored, full-width dialog offering three text choices. The constructor sets the content
 * layout, looks up the three items and attaches one shared click listener to all of them. That
 * order matters, because the lookups need the layout and the listeners need the found views. A tap
 * reports the matching choice to the optional callback and then cancels the dialog.
 */
package com.nd.sdp.star.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.star.R;

public class CommonBottomSelectDialog extends Dialog {
    private TextView mtvFirstItem;
    private TextView mtvSecondItem;
    private TextView mtvThirdItem;

    private SelectItemCallBack mSelectItemCallBack;

    /**
     * One listener serves all three items and tells them apart by view id. Each branch cancels the
     * dialog whether or not a callback is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.tv_first_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onFirstItem();
                }
                cancel();
            }else if (vId == R.id.tv_second_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onSecondItem();
                }
                cancel();
            }
            if (vId == R.id.tv_third_item) {
                if (mSelectItemCallBack != null) {
                    mSelectItemCallBack.onThirdItem();
                }
                cancel();
            }
        }
    };

    public CommonBottomSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.common_bottom_select_dialog);
        initView();
        initEvent();
    }

    public interface SelectItemCallBack {
        void onFirstItem();
        void onSecondItem();
        void onThirdItem();
    }

    /**
     * May be set at any time before a tap; with no callback, a tap only closes the dialog.
     */
    public void setSelectBtnCallBack(SelectItemCallBack selectItemCallBack) {
        mSelectItemCallBack = selectItemCallBack;
    }

    private void initView() {

        Window mWindow = this.getWindow();
        // Width MATCH_PARENT and gravity BOTTOM make the dialog span the screen width at the
        // bottom edge.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);

        mtvFirstItem = (TextView) findViewById(R.id.tv_first_item);
        mtvSecondItem = (TextView) findViewById(R.id.tv_second_item);
        mtvThirdItem = (TextView) findViewById(R.id.tv_third_item);

    }

    /**
     * Call only after construction, because the item views are found in the constructor.
     */
    public void setItemText(String strTextFirst, String strTextSecond, String strTextThird) {
        mtvFirstItem.setText(strTextFirst);
        mtvSecondItem.setText(strTextSecond);
        mtvThirdItem.setText(strTextThird);
    }

    private void initEvent() {
        mtvFirstItem.setOnClickListener(mOnClickListener);
        mtvSecondItem.setOnClickListener(mOnClickListener);
        mtvThirdItem.setOnClickListener(mOnClickListener);
    }
}
