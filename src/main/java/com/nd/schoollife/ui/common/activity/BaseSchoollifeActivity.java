/*
 * Gives activities two reusable dialogs built on TipsDialog fragments: a progress dialog for
 * submissions and a confirm dialog with one or two buttons. Each show method builds or reuses a
 * TipsDialog, fills the title and content, and adds the dialog through the support fragment
 * manager. If the caller passes empty text, the title and content fall back to string resources.
 * The matching dismiss method removes the dialog held in its field, so it acts on the dialog its
 * show method stored last. Every public method does nothing while the activity is finishing, and
 * it prints and drops any exception.
 */
package com.nd.schoollife.ui.common.activity;

import com.nd.schoollife.R;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.common.android.utils.StringUtils;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.fragment.TipsDialog;

/**
 * 校园网基础类
 */
public abstract class BaseSchoollifeActivity extends BaseFragmentActivity{

    /**
     * Created on the first showSubmitingDialog call and reused by later calls;
     * dismissSubmitingDialog removes this same instance.
     */
    private TipsDialog mTipsSendingDialog;//提交进度
    /**
     * Replaced by a new TipsDialog on each showConfirmDialog call that has at least one listener,
     * so dismissConfirmDialog only reaches the most recent one.
     */
    private TipsDialog mTipsConfirmDialog;//确认框
    /**
     * 显示提交进度对话框
     * @param contentStr
     */
    public void showSubmitingDialog(String titleStr , String contentStr){
        // Failures in the fragment transaction are printed and swallowed, so callers never see an
        // exception from this method.
        try {
            if(!isFinishing()){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The tap listener and show type are set only when the dialog is created; later
                // calls just refresh the title and content.
                if(mTipsSendingDialog == null){
                    mTipsSendingDialog = new TipsDialog();
                    // Tapping the dialog removes it with a plain commit, while show and dismiss
                    // use commitAllowingStateLoss.
                    mTipsSendingDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(mTipsSendingDialog).commit();
                        }
                    });
                    mTipsSendingDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
                }
                // Resource texts are used unless the caller's strings are non-empty. For example,
                // showSubmitingDialog(null, "Uploading") keeps the default title but shows
                // "Uploading".
                String content = getString(R.string.forum_commiting_now);
                String title = getString(R.string.forum_str_submit_dialog_title);
                if(!StringUtils.isEmpty(contentStr)){
                    content = contentStr;
                }
                if(!StringUtils.isEmpty(titleStr)){
                    title = titleStr;
                }
                mTipsSendingDialog.setTitle(title);
                mTipsSendingDialog.setContent(content);
                // commitAllowingStateLoss lets the add go through even after the activity state
                // was saved, where commit would throw.
                ft.add(mTipsSendingDialog, "submiting").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度显示对话框
     */
    public void dismissSubmitingDialog(){
        try {
            if(!isFinishing()){
                // If the progress dialog was never shown, there is nothing to remove.
                if(mTipsSendingDialog != null){
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(mTipsSendingDialog).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示提示对话框（两个按钮）
     * @param contentStr
     */
    public void showConfirmDialog(String titleStr , String contentStr ,
                                  String leftBtnText , String rightBtnText,
                                  View.OnClickListener leftBtnClick , View.OnClickListener rightBtnClick){
        // Passes true for cancelable.
        showConfirmDialog(titleStr , contentStr , leftBtnText , rightBtnText , leftBtnClick , rightBtnClick , true);
    }

    /**
     * 显示提示对话框（两个按钮，部分按钮可能为空）
     * @param contentStr
     */
    public void showConfirmDialog(String titleStr , String contentStr ,
                                  String leftBtnText , String rightBtnText,
                                  View.OnClickListener leftBtnClick , View.OnClickListener rightBtnClick ,boolean cancelable){
        try {
            if(!isFinishing()){
                // When both listeners are null, no dialog is built or shown.
                if(leftBtnClick != null || rightBtnClick != null){
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    mTipsConfirmDialog = new TipsDialog();
                    mTipsConfirmDialog.setCancelable(cancelable);
                    // This default listener removes the dialog. Both one-button branches below
                    // replace it with the caller's listener, but the two-button branch keeps it
                    // and sets per-button listeners instead.
                    mTipsConfirmDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(mTipsConfirmDialog).commit();
                        }
                    });
                    // These are baseline values; whichever branch below matches overwrites the
                    // show type and button text.
                    mTipsConfirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
                    mTipsConfirmDialog.setLeftBtnText(mCtx.getString(R.string.forum_confirm));
                    String content = getString(R.string.forum_commiting_now);
                    String title = getString(R.string.forum_str_submit_dialog_title);
                    if(!StringUtils.isEmpty(contentStr)){
                        content = contentStr;
                    }
                    if(!StringUtils.isEmpty(titleStr)){
                        title = titleStr;
                    }
                    mTipsConfirmDialog.setTitle(title);
                    mTipsConfirmDialog.setContent(content);
                    // The branch depends on which listeners are non-null. Left only gives one
                    // button labelled leftBtnText or the confirm resource, and right only gives
                    // one button labelled rightBtnText or the cancel resource. Both gives two
                    // buttons whose empty labels fall back to confirm and cancel; for example,
                    // (clickA, null) shows a single button that runs clickA.
                    if(leftBtnClick != null && rightBtnClick == null){
                        mTipsConfirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_ONE);
                        mTipsConfirmDialog.setOnClickListener(leftBtnClick);
                        String s = StringUtils.isEmpty(leftBtnText) ? mCtx.getString(R.string.forum_confirm)
                                : leftBtnText;
                        mTipsConfirmDialog.setLeftBtnText(s);
                    }else if(leftBtnClick == null && rightBtnClick != null){
                        mTipsConfirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_ONE);
                        mTipsConfirmDialog.setOnClickListener(rightBtnClick);
                        String s = StringUtils.isEmpty(rightBtnText) ? mCtx.getString(R.string.forum_cancel)
                                : rightBtnText;
                        mTipsConfirmDialog.setRightBtnText(s);
                    }else if(leftBtnClick != null && rightBtnClick != null){
                        mTipsConfirmDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_TWO);
                        mTipsConfirmDialog.setLeftOnClickListener(leftBtnClick);
                        mTipsConfirmDialog.setRightOnClickListener(rightBtnClick);
                        String s = StringUtils.isEmpty(leftBtnText) ? mCtx.getString(R.string.forum_confirm)
                                : leftBtnText;
                        mTipsConfirmDialog.setLeftBtnText(s);
                        s = StringUtils.isEmpty(rightBtnText) ? mCtx.getString(R.string.forum_cancel)
                                : rightBtnText;
                        mTipsConfirmDialog.setRightBtnText(s);
                    }
                    // The dialog is added under the tag "confrim".
                    ft.add(mTipsConfirmDialog, "confrim").commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏提示对话框
     */
    public void dismissConfirmDialog(){
        try {
            if(!isFinishing()){
                // Only the dialog stored by the last showConfirmDialog call is removed.
                if(mTipsConfirmDialog != null){
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(mTipsConfirmDialog).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
