package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 *  名称输入对话框
 *   */
public class ApplyGroupMemberDialog extends Dialog implements View.OnClickListener {
	/** Dialog ok button. */
	private TextView mTvDialogOk;
	/** Dialog cancel button. */
	private TextView mTvDialogCancel;
	/**
	 * Title view; its text is set only through initTitleAndValue, which must run after onCreate or
	 * the view is still null.
	 */
	private TextView mTvDialogTitle;
	/** friendgroup name. */
	private EditText mEtFriendGroupName;
	/** friendgroup name. */
	public String mFriendGroupName = null;
	/**
	 * Set to a non-null marker only when cancel is clicked; stays null if the dialog is dismissed
	 * any other way.
	 */
	public String onCancel = null;
	/**
	 * Constructor of ApplyGroupMemberDialog.
	 * @param context
	 */
	public ApplyGroupMemberDialog(Context context) {
		super(context);
	}
	/**
	 * Constructor of ApplyGroupMemberDialog.
	 * @param context
	 * @param theme
	 */
	public ApplyGroupMemberDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initComponent looks up views in this layout, so the content view must be set before it
		// runs.
		setContentView(R.layout.chat_add_friend_group_dialog);
		initComponent();
		initComponentValue();
		initEvent();
	}
	 
	/**
	 * init component.
	 */
	private void initComponent() {
		//名称
		mEtFriendGroupName = (EditText) this.findViewById(R.id.et_friend_group_name);
		//进行文本输入。
		mEtFriendGroupName.setInputType(InputType.TYPE_CLASS_TEXT);
		//设置最大长度
		int maxLength = 255;
		// Caps input at 255 characters; longer pasted text is cut by the filter, not rejected.
		InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
		mEtFriendGroupName.setFilters(filters);
		//确定
		mTvDialogOk = (TextView) this.findViewById(R.id.tv_dialog_ok);
		//取消
		mTvDialogCancel = (TextView) this.findViewById(R.id.tv_dialog_cancle);
		//标题
		mTvDialogTitle = (TextView) this.findViewById(R.id.tv_dialog_title);
	}
	/**
	 * Sets the title and the hint of the input field.
	 * @param   titleName
	 * @param   titleValue
	 */
	public void initTitleAndValue(String titleName, String titleValue){
		mTvDialogTitle.setText(titleName);//标题
		mEtFriendGroupName.setHint(titleValue);//显示为提示信息
	}
	/**
	 * init component value.
	 */
	private void initComponentValue() {

	}


	/**
	 * init component event.
	 */
	private void initEvent() {
		mTvDialogOk.setOnClickListener(this);
		mTvDialogCancel.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The cancel id is spelled tv_dialog_cancle in the layout; it must match exactly.
		if (v.getId() == R.id.tv_dialog_cancle) {//取消
			onCancel = "onCancel";
			this.dismiss();
		} else if (v.getId() == R.id.tv_dialog_ok) {//确定
			// Trimmed text may be empty; no check here, so callers receive an empty string for
			// blank input.
			String ssFriendGroupName = mEtFriendGroupName.getText().toString().trim();
			//取消对话框
			this.dismiss();
			// Assigned after dismiss, so a dismiss listener that reads mFriendGroupName sees the
			// old value.
			mFriendGroupName = ssFriendGroupName;			
		} 

	}
}
