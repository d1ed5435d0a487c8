/*
 * Dialog for entering a user id to add to the blacklist, with OK and cancel buttons. onCreate sets
 * the layout, binds the views, then attaches click handling. On OK, the trimmed text is stored in
 * the public mBlackListUid for the caller to read. initTitleAndValue uses views found in onCreate,
 * so it must be called only after the dialog has been created.
 */
package com.nd.module_im.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 添加黑名单Dialog
 */
public class AddBlackListDialog extends Dialog implements View.OnClickListener {
    /**
     * 设置编辑框
     */
    private EditText mEtBlackListUid;
    /**
     * 确认按钮
     */
    private TextView mTvDialogOk;
    /**
     * 取消按钮
     */
    private TextView mTvDialogCancle;

    /**
     * 标题
     */
    private TextView mTvDialogTitle;
    /**
     * 获取的黑名单id
     */
    public String mBlackListUid;
    /**
     * 上下文
     */
    private Context context;

    /**
     * The context is kept for the toasts shown from onClick.
     */
    public AddBlackListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AddBlackListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are looked up, and the views must be found
        // before initEvent attaches listeners to them.
        setContentView(R.layout.chat_add_blacklist_dialog);
        initComponent();
        initComponentValue();
        initEvent();

    }

    /**
     * 初始化控件
     */
    private void initComponent() {
        mEtBlackListUid = (EditText) findViewById(R.id.et_blacklist_name);
        mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
        mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    }

    /**
     * 初始化弹出框标题
     *
     * @param titleName  显示内容
     * @param titleValue 备注内容
     */
    public void initTitleAndValue(String titleName, String titleValue) {
        mTvDialogTitle.setText(titleName);
        mEtBlackListUid.setHint(titleValue);
    }

    /**
     * 初始化控件状态
     */
    private void initComponentValue() {

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_cancle) {
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_ok) {
            // Empty or all-space input only shows a toast and keeps the dialog open.
            String strUid = mEtBlackListUid.getText().toString().trim();
            if (TextUtils.isEmpty(strUid)) {
                Toast.makeText(context, R.string.chat_friend_group_name_is_null, Toast.LENGTH_SHORT).show();
            } else {
                this.dismiss();
                // Text that is not numeric, or longer than 11 characters, shows a notice toast;
                // the dialog is already dismissed and the value is stored below in either case.
                if (!StringUtils.isNumeric(strUid) || strUid.length() > 11) {
                    Toast.makeText(context, R.string.chat_add_blacklist_notify, Toast.LENGTH_SHORT).show();
                }
                mBlackListUid = strUid;
            }
        }
    }
}
