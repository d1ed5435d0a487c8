/*
 * Builds the forum's dialogs. Confirm-style dialogs are MyDialog instances inflated from
 * forum_my_dialog: the title and message views are filled in, confirm and cancel buttons are added
 * only for non-null listeners, and the dialog is shown before it is returned. showAlertDialog and
 * showAlertDialogWithoutBtnEvent both pass straight through to showConfirmDialog. The spinner and
 * loading factories return dialogs that have not been shown, so the caller must call show(). The
 * single-choice dialog is built with AlertDialog.Builder and is shown at once.
 */
package com.nd.schoollife.common.utils.ui;

import com.nd.schoollife.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.schoollife.ui.common.view.CommonLoadingDialog;
import com.nd.schoollife.ui.common.view.MyDialog;

/**
 * 对话框辅助工具
 * 
 */
public final class DialogUtil {

    private DialogUtil() {
    }
	public static final String TAG = DialogUtil.class.getSimpleName();
	
	/**
	 * 创建旋转进度对话框
	 * @param context
	 * @param title
	 * @param msg
	 * @return 
	 */
	public static ProgressDialog createSpinnerProgressDialog(Context context,String title,String msg){
		
		// The returned dialog is not shown yet. The back key cannot close it, and the message is
		// set even when it is empty.
		ProgressDialog mProgDialog = new ProgressDialog(context);
		
		//标题和内容可用时，再设置
		if(!TextUtils.isEmpty(title)){
			mProgDialog.setTitle(title);
		}
		mProgDialog.setMessage(msg);
		
		//设置旋转样式 不确定时间+无进度条
		mProgDialog.setIndeterminate(true);
		mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgDialog.setCancelable(false);
		
		//返回创建对象
		return mProgDialog;
		
	}
	
	/**
	 * @brief showSpinnerProgressDialog, 对外展示进度
	 * @param context 上下文对象
	 * @param title 对话框标题
	 * @param msg 对话框内容
	 * @return 返回对话框对象引用
	 */
	public static ProgressDialog showSpinnerProgressDialog_(Context context,String title,String msg){
		
		// Unlike createSpinnerProgressDialog, an empty message is skipped and cancelability keeps
		// its default. The dialog is still returned unshown.
		ProgressDialog mProgDialog = new ProgressDialog(context);
		//标题和内容可用时，再设置
		if(!TextUtils.isEmpty(title)){
			mProgDialog.setTitle(title);
		}
		if(!TextUtils.isEmpty(msg)){
			mProgDialog.setMessage(msg);
		}
		//设置旋转样式 不确定时间+无进度条
		mProgDialog.setIndeterminate(true);
		mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	
		return mProgDialog;
	}
	
	
	/**
	 * 警告对话框
	 * @brief showAlertDialog
	 * @param context 上下文对象
	 * @param title 对话框标题
	 * @param msg 对话框内容
	 * @return 返回对话框对象引用
	 */
	public static Dialog showAlertDialog(Context context,String title,String msg,boolean cancelable,DialogInterface.OnClickListener posEvent,DialogInterface.OnClickListener negEvent){
		
		// Forwards every argument unchanged, so this behaves exactly like showConfirmDialog.
		return showConfirmDialog(context, title, msg,cancelable,posEvent,negEvent);
	}
	
	/**
	 * 展示对话框，不提供按钮事件
	 * @param context
	 * @param title
	 * @param msg
	 * @return 
	 */
	public static Dialog showAlertDialogWithoutBtnEvent(Context context,String title,String msg){
		// The dialog is cancelable and its confirm button only dismisses it. Passing a null
		// negative listener makes showConfirmDialog hide the cancel button.
		return showConfirmDialog(context, title, msg,true,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, null);
	}
	
	/**
	 * @brief getLoadingDialogForBaseActivity 初始化加载对话框
	 * @param act 上下文对象
	 */
	public static AlertDialog getLoadingDialogForBaseActivity(Context act)
	{
		AlertDialog mAlertDialog;
		// Uses the forum loading style. The constructor without a style is used in
		// getLoadingDialog.
		mAlertDialog = new CommonLoadingDialog(act,R.style.forum_sty_common_loading_dialog);
		
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		//按返回，取消对话框
		mAlertDialog.setCancelable(true);
		//提示：若为真，则按对话框外部可取消对话框
		mAlertDialog.setCanceledOnTouchOutside(false);//按对话框外部无响应
		// Returned unshown. The back key cancels it; touching outside it does nothing.
		return mAlertDialog;
	}
	
	/**
	 * @brief getLoadingDialog 初始化加载对话框
	 * @param context 上下文对象
	 */
	static AlertDialog getLoadingDialog(Context context)
	{
		AlertDialog mAlertDialog;
		// Same cancel rules as getLoadingDialogForBaseActivity, but uses CommonLoadingDialog's
		// default theme and has no cancel listener.
		mAlertDialog = new CommonLoadingDialog(context);
		
		mAlertDialog.setCancelable(true);
		//提示：若为真，则按对话框外部可取消对话框
		mAlertDialog.setCanceledOnTouchOutside(false);//按对话框外部无响应
		return mAlertDialog;
	}
	
	/**
	 * 展示客户自定义试图对话框
	 * @param context
	 * @param title
	 * @param customerView
	 * @param cancelable
	 * @param posEvent
	 * @param negEvent
	 * @return 
	 */
	static Dialog showCustomerViewDialog(Context context,String title,View customerView,boolean cancelable,DialogInterface.OnClickListener posEvent,DialogInterface.OnClickListener negEvent){
		// The message text is never set here. When a custom view is given it is added to the
		// dialog and the message view is hidden.
		MyDialog mDialog = new MyDialog(context,R.layout.forum_my_dialog);
		
		TextView titleText = (TextView) mDialog.getCustomerView().findViewById(R.id.alertTitle);
		titleText.setText(title);
		
		TextView messageText = (TextView) mDialog.getCustomerView().findViewById(R.id.message);
		
		if(customerView!=null){
			mDialog.addContentView(customerView);
			
			messageText.setVisibility(View.GONE);
		}
		if(posEvent!=null)
		{
			mDialog.setPositiveButton(context.getString(R.string.forum_confirm), posEvent);
		}
		
		// Unlike showConfirmDialog, the cancel button is not hidden when there is no negative
		// listener.
		if(negEvent!=null){
			mDialog.setNegativeButton(context.getString(R.string.forum_cancel), negEvent);
		}
		
		// Cancelability is changed only when it must be turned off; otherwise MyDialog's default
		// stays in place.
		if(!cancelable){
			mDialog.setCancelable(false);
		}
		
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		
		return mDialog;
		
	}
	
	/**
	 * 展示一个确认对话框
	 * @param context
	 * @param title
	 * @param msg
	 * @param cancelable
	 * @param posEvent
	 * @param negEvent
	 * @return 
	 */
	public static Dialog showConfirmDialog(Context context,String title,String msg,boolean cancelable,DialogInterface.OnClickListener posEvent,DialogInterface.OnClickListener negEvent){
		// Both the alert helpers end up here. With a null posEvent there is no confirm button, and
		// with a null negEvent the cancel button is hidden.
		MyDialog mDialog = new MyDialog(context,R.layout.forum_my_dialog);
		
		TextView titleText = (TextView) mDialog.getCustomerView().findViewById(R.id.alertTitle);
		titleText.setText(title);
		
		TextView messageText = (TextView) mDialog.getCustomerView().findViewById(R.id.message);
		messageText.setText(msg);
		
		if(posEvent!=null)
		{
			mDialog.setPositiveButton(context.getString(R.string.forum_confirm), posEvent);
		}
		
		if(negEvent!=null){
			mDialog.setNegativeButton(context.getString(R.string.forum_cancel), negEvent);
		}else{
			// Hides the layout's cancel button, so a dialog without a negative action shows only
			// confirm.
			mDialog.setCancelBtnVisable(View.GONE);
		}
		
		// Set on every call, unlike showCustomerViewDialog, so passing true really does make the
		// dialog cancelable.
		mDialog.setCancelable(cancelable);
		
		if(!mDialog.isShowing()){
			mDialog.show();
		}
		
		return mDialog;
		
	}

	/**
	 * 显示单选的选择对话框
	 * @param context
	 * @param title
	 * @param itemName
	 * @param cancelable
	 * @param posEvent
	 * @param negEvent
	 * @return 
	 */
	static AlertDialog showSingleChoiseDialog(Context context,String title,String[] itemName,boolean cancelable,DialogInterface.OnClickListener posEvent,DialogInterface.OnClickListener negEvent){
		
		// The first item starts checked. posEvent serves as both the item listener and the confirm
		// listener, so it gets the item index on a selection and DialogInterface.BUTTON_POSITIVE
		// on confirm.
		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
								.setTitle(title)
								.setSingleChoiceItems(itemName, 0, posEvent);
		
		dialog.setPositiveButton(context.getString(R.string.forum_confirm), posEvent);
		// Builder.show() creates the AlertDialog, displays it and returns it.
		return dialog.show();
	}
}
