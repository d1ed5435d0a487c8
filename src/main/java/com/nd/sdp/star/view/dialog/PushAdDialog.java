/*
 * Shows a full-window advertising dialog whose layout is inflated in every constructor, so its
 * views can be used as soon as the object exists. Callers load the ad image by URL through the
 * shared image loader with setMainBackground. They attach click handling with setViewClickListener
 * and size the window with setDialogLayoutParam before showing it. The dialog never dismisses
 * itself: closing, the jump action and image taps are all passed to the caller's
 * OnAdDialogEventListener.
 */
package com.nd.sdp.star.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 运营广告Dialog
 */
public class PushAdDialog extends Dialog {

    private String TAG = "PUSH_AD_DIALOG";
    /**
     * Kept for setDialogLayoutParam, which casts it to Activity.
     */
    private Context mContext;
    private ImageView mAppPushImg;
    private RelativeLayout mMainContainer;
    private LinearLayout mCloseLr;
    private TextView mGoActivityImg;

    public PushAdDialog(Context context){

        super(context);
        mContext = context;
        init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PushAdDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    protected PushAdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Runs from each constructor, before onCreate, so the view fields are set and every setter
     * below can be used before show().
     */
    private void init(){

        setContentView(R.layout.app_push_dialog);
        initView();
    }

    private void initView(){

        mMainContainer = (RelativeLayout)findViewById(R.id.app_push_main);
        mCloseLr = (LinearLayout)findViewById(R.id.app_push_close);
        mGoActivityImg = (TextView)findViewById(R.id.app_push_goactivity);
        mAppPushImg = (ImageView)findViewById(R.id.app_push_main_img);

    }

    /**
     * Loads the image asynchronously into the main image view with the common display options. The
     * listener is told only when loading completes; failure, cancellation and progress are just
     * logged, so nothing reaches the caller in those cases.
     */
    public void setMainBackground(String url,final OnLoadImageListener listener){

        //加载广告图片
        ImageLoader.getInstance().displayImage(url, mAppPushImg, ImageLoaderUtils.getCommonImageOption(),new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

                Log.d(TAG,"onLoadingStarted" + s + "-->" + view);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

                Log.d(TAG,"onLoadingFailed" + s + "-->" + view + "-->failReason" + failReason.getCause());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                Log.d(TAG,"onLoadingComplete" + s + "-->" + view);
                listener.onLoadFinished();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.d(TAG,"onLoadingCancelled" + s + "-->" + view);
            }

            public void onLoadingProgress(long current, long total) {
                Log.d(TAG,"onLoadingProgress" + current + "-->" + total);
            }
        });
    }

    /**
     * Each tap is forwarded to the listener. The close handler passes this dialog so the listener
     * can dismiss it. Calling this again replaces the earlier handlers rather than adding to them.
     */
    public void setViewClickListener(final OnAdDialogEventListener listener){

        //关闭点击
        mCloseLr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onCloseBtnClick(PushAdDialog.this);
            }
        });


        //跳转点击
        mGoActivityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGoActivityBtnClick();
            }
        });

        mAppPushImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMainImgClick();
            }
        });
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setGoActivityImgStatus(int status){

        mGoActivityImg.setVisibility(status);
    }

    /**
     * Shrinks the window by dimLeft on each side and by dimTop at top and bottom, then centres it
     * and sets the enter and exit animation style. For example, a 1080 by 1920 display with
     * dimLeft 60 and dimTop 200 gives a 960 by 1520 window. mContext must be an Activity or the
     * cast throws ClassCastException.
     */
    public void setDialogLayoutParam(int dimLeft, int dimTop){

        Activity context = (Activity)mContext;
        Display d = context.getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int DLGWIDTH = d.getWidth()  - dimLeft * 2;
        int DLGHEIGHT = d.getHeight() - dimTop * 2;

        window.setLayout(DLGWIDTH, DLGHEIGHT);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.app_push_dialog_anim);
    }

    /**
     * Callbacks for the three tappable areas; onCloseBtnClick receives the dialog so the handler
     * can close it.
     */
    public interface  OnAdDialogEventListener{

        void onMainImgClick();
        void onCloseBtnClick(Dialog dialog);
        void onGoActivityBtnClick();
    }

    /**
     * Called once the ad image has finished loading.
     */
    public interface OnLoadImageListener{

        void onLoadFinished();
    }
}
