/*
 * A confirmation dialog with a message and left and right buttons. The constructor only stores the
 * texts and the default layout. onCreate, which runs when the dialog is first shown, inflates
 * mLayoutResID, sizes the window to 60% of the screen width and binds the texts and clicks. A
 * click on either button calls the matching OnCommonDlgClickListener method, if one is set, and
 * then dismisses the dialog.
 */
package com.nd.sdp.star.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.star.R;

/**
 * 提示框
 */
public class CommonTipDlg extends Dialog {

    private Context mContext = null;

    // 提示文本
    private String mstrTip = null;

    private String mstrRight = null;

    private String mstrLeft = null;

    private OnCommonDlgClickListener mListener = null;

    private TextView mtvTip = null;

    private TextView mtvLeft = null;

    private TextView mtvRight = null;

    // 点击回调接口
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (R.id.tv_left == id) {
                if (null != mListener) {
                    mListener.onLeftBtnClicked();
                }
                // The listener runs before the dialog closes; with no listener set, the click only
                // dismisses.
                dismiss();
            } else if (R.id.tv_Right == id) {
                if (null != mListener) {
                    mListener.onRightBtnClicked();
                }
                dismiss();
            } else {
                // Only the two buttons receive this listener here, so this branch runs only if a
                // subclass attaches the listener to another view.
                dismiss();
            }
        }
    };

    private int mLayoutResID = 0;

    public CommonTipDlg(Context cx, String strTip, String strLeftBtn,
                        String strRightBtn, int iThemeResId) {
        super(cx, iThemeResId);
        mContext = cx;
        mstrTip = strTip;
        mstrLeft = strLeftBtn;
        mstrRight = strRightBtn;

        mLayoutResID = R.layout.common_tip_dlg;
    }

    public void setOnListener(OnCommonDlgClickListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before the dialog is first shown, because onCreate reads this value; a
     * replacement layout needs views with the ids tv_tip, tv_left and tv_Right.
     */
    public void setLayoutResID(int iResId) {
        mLayoutResID = iResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayoutResID);

        // 设置弹出框的尺寸：
        setDlgSize();

        mtvTip = (TextView) findViewById(R.id.tv_tip);
        mtvTip.setText(mstrTip);

        mtvLeft = (TextView) findViewById(R.id.tv_left);
        mtvLeft.setText(mstrLeft);

        mtvRight = (TextView) findViewById(R.id.tv_Right);
        mtvRight.setText(mstrRight);

        mtvLeft.setOnClickListener(clickListener);
        mtvRight.setOnClickListener(clickListener);
    }

    /**
     * 设置弹出框的尺寸
     */
    private void setDlgSize() {
        WindowManager m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Multiplying before dividing keeps integer precision; for example, a 1080-pixel-wide
        // screen gives 1080 × 60 / 100 = 648.
        p.width = dm.widthPixels * 60 / 100;
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * 提示框点击回调接口
     */
    public interface OnCommonDlgClickListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();
    }
}
