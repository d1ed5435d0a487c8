/*
 * Custom title bar: a RelativeLayout that inflates a layout with a left button, a title text and a
 * right button into itself. It then sets their visibility, text, size, background and colours from
 * the UcActivityTitle styleable attributes. Clicks on either button go to a single
 * TitleBtnCallback as ON_LEFT_CLICK_CALL_BACK or ON_RIGHT_CLICK_CALL_BACK. Each visible button
 * gets an enlarged touch area through a TouchDelegate on its parent, and the show, hide and enable
 * methods keep that delegate in step with the button. setTitleText shortens the title with an
 * ellipsis so it fits between the two button areas.
 */
package com.nd.sdp.uc.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

import java.util.List;

public class UcActivityTitle extends RelativeLayout {
	private  final long duration = 500;// 通用activity的过度动画时间默认设置
						
	/**
	 * Codes passed to TitleBtnCallback.onBtnClick to say which button was clicked; they are not
	 * view ids.
	 */
	public static final int ON_LEFT_CLICK_CALL_BACK = 0x101;
    public static final int ON_RIGHT_CLICK_CALL_BACK = 0x102;
    private RelativeLayout rlCommonActivityTitle;
   
    private Button mBtnTitleLeft;
    private Button mBtnTitleRight;
    private TextView mTvTitleText;
    
    private Context mContext;

    private TitleBtnCallback mTitleBtnCallback;
    
    private boolean mbAnimateOver = true;
    
    /**
     * One listener serves both buttons and tells them apart by view id; with no callback set,
     * clicks are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.btnTitleLeft == id) {
                if (null != mTitleBtnCallback)
                    mTitleBtnCallback.onBtnClick(ON_LEFT_CLICK_CALL_BACK);
            } else if (R.id.btnTitleRight == id) {
                if (null != mTitleBtnCallback)
                    mTitleBtnCallback.onBtnClick(ON_RIGHT_CLICK_CALL_BACK);
            } 
        }
    };
    public UcActivityTitle(Context context) {
		super(context);
        // With the one-argument constructor attrs is null, so every attribute takes its default:
        // both buttons GONE, an empty title and white text.
        init(context, null, 0);
	}

    public UcActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public UcActivityTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs,
                      int defStyle) {
    	mContext = context;
        // Inflating with attachToRoot true puts the layout's children directly under this view;
        // initView must follow, because findViewById finds them only after inflation.
        LayoutInflater.from(context).inflate(
                R.layout.uc_component_activity_title, this, true);
        initView();
        // Attributes are read from the XML attributes and defStyle; the TypedArray is recycled
        // right after initAttributes, so it must not be kept.
        final TypedArray attrArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.UcActivityTitle, defStyle, 0);

        initAttributes(attrArray);
        attrArray.recycle();
        // initEvent runs after initAttributes because it picks each button's touch delegate from
        // the visibility the attributes have just set.
        initEvent();
    }
  
    private void initView(){
    	// The bar background setters act on this view itself, so they change the whole bar.
    	rlCommonActivityTitle = this;
		mBtnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		mTvTitleText = (TextView) findViewById(R.id.tvTitleText);
		mBtnTitleRight = (Button) findViewById(R.id.btnTitleRight);
		UcComponentUtils.dipToPx(mContext, 10);
	}
    
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@TargetApi(3)
	private void initAttributes(TypedArray attrArray) {
        // Pixel size used for a button's width or height when that attribute is not given.
        final int DEFALUT_BTN_W_H_DIMENSION = mContext.getResources().getDimensionPixelSize(R.dimen.uc_component_dip_size_25);
        //init title left btn
        final boolean showLeftBtn = attrArray.getBoolean(R.styleable.UcActivityTitle_uc_component_showLeftBtn , false);
        if (showLeftBtn) {
            mBtnTitleLeft.setVisibility(View.VISIBLE);
        } else {
        	mBtnTitleLeft.setVisibility(View.GONE);
        }

        String titleText = attrArray.getString(R.styleable.UcActivityTitle_uc_component_titleText);
        if (null == titleText) {
            titleText = "";
        }
       mTvTitleText.setText(titleText);

        // -1 is returned when the attribute is absent, and the background is then left as the
        // layout defines it.
        final int titleTextBgResId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_titleTextBackground , -1);
        if (titleTextBgResId >= 0) {
        	mTvTitleText.setBackgroundResource(titleTextBgResId);
        }

        String leftBtnText = attrArray.getString(R.styleable.UcActivityTitle_uc_component_leftBtnText);
        // An absent or empty attribute leaves the label that the layout defines.
        if (!TextUtils.isEmpty(leftBtnText)) {
        	mBtnTitleLeft.setText(leftBtnText);
        }
        
        int leftBtnHeight, leftBtnWidth;
        if (attrArray.hasValue(R.styleable.UcActivityTitle_uc_component_leftBtnHeight)) {
            // getLayoutDimension also accepts match_parent and wrap_content, returned as the
            // negative LayoutParams constants, so the value can go straight into width or height.
            leftBtnHeight = attrArray.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_leftBtnHeight, DEFALUT_BTN_W_H_DIMENSION);
        } else {
            leftBtnHeight = DEFALUT_BTN_W_H_DIMENSION;
        }
        if (attrArray.hasValue(R.styleable.UcActivityTitle_uc_component_leftBtnWidth)) {
            leftBtnWidth = attrArray.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_leftBtnWidth, DEFALUT_BTN_W_H_DIMENSION);
        } else {
            leftBtnWidth = DEFALUT_BTN_W_H_DIMENSION;
        }
        // The LayoutParams object is changed in place during construction, before the first
        // layout, so the new size takes effect when the bar is first measured.
        mBtnTitleLeft.getLayoutParams().height = leftBtnHeight;
        mBtnTitleLeft.getLayoutParams().width = leftBtnWidth;


        final int leftBtnBgResId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_leftBtnBackground , -1);
        if (leftBtnBgResId >= 0) {
        	mBtnTitleLeft.setBackgroundResource(leftBtnBgResId);
        }

        // getColorStateList accepts a state list or a plain colour; if the id cannot be resolved,
        // the text falls back to plain white.
        int leftBtnTextColorId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_leftBtnTextColor , R.color.uc_component_white);
        try {
        	mBtnTitleLeft.setTextColor(getResources().getColorStateList(leftBtnTextColorId));
        } catch (Resources.NotFoundException ex) {
        	mBtnTitleLeft.setTextColor(getResources().getColor(R.color.uc_component_white));
        }

        //init title
        final int titleBgResId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_titleBackground , -1);
        if (titleBgResId >= 0) {
        	rlCommonActivityTitle.setBackgroundResource(titleBgResId);
        }

        // Same fallback as for the left button: the colour is taken from the state list when it
        // resolves and is white otherwise.
        int titleTextColorId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_titleTextColor , R.color.uc_component_white);
        try {
        	mTvTitleText.setTextColor(getResources().getColorStateList(titleTextColorId));
        } catch (Resources.NotFoundException ex) {
        	mTvTitleText.setTextColor(getResources().getColor(R.color.uc_component_white));
        }

        //init title right btn
        final boolean showRightBtn = attrArray.getBoolean(R.styleable.UcActivityTitle_uc_component_showRightBtn , false);
        // The right button is set up like the left one: visibility, text, size, background and
        // text colour, with the same defaults.
        if (showRightBtn) {
            mBtnTitleRight.setVisibility(View.VISIBLE);
        } else {
        	mBtnTitleRight.setVisibility(View.GONE);
        }

        String rightBtnText = attrArray.getString(R.styleable.UcActivityTitle_uc_component_rightBtnText);
        if (!TextUtils.isEmpty(rightBtnText)) {
        	mBtnTitleRight.setText(rightBtnText);
        }
        int rightBtnHeight ,rightBtnWidth;
        if (attrArray.hasValue(R.styleable.UcActivityTitle_uc_component_rightBtnHeight)) {
            rightBtnHeight = attrArray.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_rightBtnHeight, DEFALUT_BTN_W_H_DIMENSION);
        } else {
        	rightBtnHeight = DEFALUT_BTN_W_H_DIMENSION;
        }
        if (attrArray.hasValue(R.styleable.UcActivityTitle_uc_component_rightBtnWidth)) {
        	rightBtnWidth = attrArray.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_rightBtnWidth, DEFALUT_BTN_W_H_DIMENSION);
        } else {
        	rightBtnWidth = DEFALUT_BTN_W_H_DIMENSION;
        }
        mBtnTitleRight.getLayoutParams().height = rightBtnHeight;
        mBtnTitleRight.getLayoutParams().width = rightBtnWidth;


        final int rightBtnBgResId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_rightBtnBackground , -1);
        if (rightBtnBgResId >= 0) {
        	mBtnTitleRight.setBackgroundResource(rightBtnBgResId);
        }

        int rightBtnTextColorId = attrArray.getResourceId(R.styleable.UcActivityTitle_uc_component_rightBtnTextColor , R.color.uc_component_white);
        try {
        	mBtnTitleRight.setTextColor(getResources().getColorStateList(rightBtnTextColorId));
        } catch (Resources.NotFoundException ex) {
        	mBtnTitleRight.setTextColor(getResources().getColor(R.color.uc_component_white));
        }

    }

    /**
     * Click listeners are always attached, but the enlarged touch area is set only for a button
     * that is visible after the attributes are applied.
     */
    private void initEvent() {
    	mBtnTitleLeft.setOnClickListener(mOnClickListener);
    	if (mBtnTitleLeft.getVisibility() == View.VISIBLE) {
			setLeftTouchDelegate(true);
		} else {
			setLeftTouchDelegate(false);
		}

    	mBtnTitleRight.setOnClickListener(mOnClickListener);
    	if (mBtnTitleRight.getVisibility() == View.VISIBLE) {
			setRightTouchDelegate(true);
		} else {
			setRightTouchDelegate(false);
		}
	}
  
    /**
     * Enlarges the left button's hit area by 50 px on each side through a TouchDelegate on its
     * parent, or removes any delegate from that parent when canTouch is false.
     */
    private void setLeftTouchDelegate(boolean canTouch) {


        final View llBtnLeftParent = (View) mBtnTitleLeft.getParent();
        if (canTouch) {
        	// Posted so that it runs after layout, when getHitRect gives the button's real bounds
        	// in parent coordinates; during construction those bounds are still zero.
        	llBtnLeftParent.post(new Runnable() {
                public void run() {
                    Rect r = new Rect();
                    mBtnTitleLeft.getHitRect(r);

                    // Extend the touch area of the button beyond its bounds
                    // on the top, bottom, left, and right sides.
                    int more = 50;
                    // Example: a hit rect of left 20, top 10, right 90, bottom 60 becomes -30,
                    // -40, 140, 110; taps in that rect are forwarded to the button.
                    r.top -= more;
                    r.bottom += more;
                    r.left -= more;
                    r.right += more;

                    // Set the TouchDelegate on the parent view.
                    llBtnLeftParent.setTouchDelegate(new TouchDelegate(r, mBtnTitleLeft));
                }
            });
        } else {
        	// Removal takes effect at once, while adding is posted and happens on a later pass of
        	// the message queue.
        	llBtnLeftParent.setTouchDelegate(null);
        }

    }

    private void setRightTouchDelegate(boolean canTouch) {

        // Mirrors setLeftTouchDelegate for the right button and its parent, with the same 50 px
        // margin and the same posted timing.
        final View llBtnRightParent = (View) mBtnTitleRight.getParent();
        if (canTouch) {
        	llBtnRightParent.post(new Runnable() {
                public void run() {
                    Rect r = new Rect();
                    mBtnTitleRight.getHitRect(r);

                    // Extend the touch area of the button beyond its bounds
                    // on the top, bottom, left, and right sides.
                    int more = 50;
                    r.top -= more;
                    r.bottom += more;
                    r.left -= more;
                    r.right += more;

                    // Set the TouchDelegate on the parent view.
                    llBtnRightParent.setTouchDelegate(new TouchDelegate(r, mBtnTitleRight));

                }
            });
        } else {
        	llBtnRightParent.setTouchDelegate(null);
        }

    }

    /**
     * 设置标题文字
     *
     * @param titleTextResId R.string.***
     */
    public void setTitleText(final int titleTextResId) {
        this.setTitleText(mContext.getString(titleTextResId));
    }

    /**
     * 设置标题文字
     * @param titleTextString 标题
     */
    public void setTitleText(final String titleTextString) {
        // Null and empty input both become an empty string, so the ellipsizing step always
        // receives non-null text.
        String tempTitleTextString = TextUtils.isEmpty(titleTextString) ? "" : titleTextString;
        initTitleText(tempTitleTextString);
    }
    
    public void setTitleTextColor(final int colorResId){
    	mTvTitleText.setTextColor(getResources().getColor(colorResId));
    }


	/**
	 * Measures each button's parent with UNSPECIFIED specs to get its natural width and adds two
	 * margins per side. The title gets the remaining screen width, and the text is cut to that
	 * width with a trailing ellipsis. Example: on a 1080 px screen with button areas of 100 and
	 * 120 px and a 20 px margin, the width is 1080 − 140 − 160 = 780 px.
	 */
	private void initTitleText(String content){
        //compute dynamic different length of ellipsize txt
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int margin = (int) mContext.getResources().getDimension(R.dimen.uc_component_dip_size_10);//根据title左右button margin

        View rlBtnLeftParent = (View) mBtnTitleLeft.getParent();
        // The parent is measured here because the bar may not have been laid out yet; a hidden
        // (GONE) button still counts towards its parent's natural width.
        rlBtnLeftParent.measure(w, h);
        int leftWidth = rlBtnLeftParent.getMeasuredWidth();
        leftWidth = leftWidth + margin * 2;

        View rlBtnRightParent = (View) mBtnTitleRight.getParent();
        rlBtnRightParent.measure(w, h);
        int rightWidth = rlBtnRightParent.getMeasuredWidth();
        rightWidth = rightWidth + margin * 2;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(mContext.getResources().getDisplayMetrics());
        // The screen width is used, not this bar's width, so the result assumes the bar spans the
        // whole screen.
        int width = displayMetrics.widthPixels - leftWidth - rightWidth;

        // The ellipsis is computed once, with the TextView's current paint, so a later change to
        // text size or font does not recompute it.
        CharSequence charSequence = TextUtils.ellipsize(content,
        		mTvTitleText.getPaint(), width, TextUtils.TruncateAt.END);
        mTvTitleText.setText(charSequence);
	}

    /**
     * 设置标题背景颜色
     *
     * @param colorResId R.color.***
     */
    public void setTitleBackgroundColor(final int colorResId) {
    	// colorResId is a colour resource id, not a colour value; it is resolved through the
    	// resources before being applied to the whole bar.
    	rlCommonActivityTitle.setBackgroundColor(mContext.getResources().getColor(colorResId));
    }

    /**
     * 设置标题栏背景图片
     * @param resid
     */
    public void setTitlebackgourndResource(final int resid) {
    	rlCommonActivityTitle.setBackgroundResource(resid);

    }

    /**
     * 设置标题按钮回调
     *
     * @param titleBtnCallBack
     */
    public void setTitleBtnCallback(
            TitleBtnCallback titleBtnCallBack) {
        // Only one callback is held; setting another replaces it, and null stops click reporting.
        mTitleBtnCallback = titleBtnCallBack;
    }

    /**
     * 回调接口
     */
    public interface TitleBtnCallback {
        /**
         * btnId is ON_LEFT_CLICK_CALL_BACK or ON_RIGHT_CLICK_CALL_BACK.
         */
        public void onBtnClick(int btnId);
    }

    //------------------------左侧按钮-------------------------------

    /**
     * 显示返回按钮
     */
    public void showLeftBtn() {
    	mBtnTitleLeft.setVisibility(View.VISIBLE);
		// The touch delegate is restored together with visibility, so the area around the button
		// takes taps again.
		setLeftTouchDelegate(true);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideLeftBtn() {
    	mBtnTitleLeft.setVisibility(View.GONE);
		// Removing the delegate keeps the parent from sending taps near the button to it while the
		// button is gone.
		setLeftTouchDelegate(false);

    }


    /**
     * 设置左侧返回按钮是否可点
     * @param enabel
     */
    public void setLeftBtnEnabel(final boolean enabel) {
    	mBtnTitleLeft.setEnabled(enabel);
    	// Enabled state and the enlarged area change together, so a disabled button takes no taps
    	// from the area around it.
    	setLeftTouchDelegate(enabel);

    }

    /**
     * 设置左侧按钮背景
     * @param resId
     */
    public void setLeftBtnBackground(final int resId) {
    	mBtnTitleLeft.setBackgroundResource(resId);
    }

    /**
     * 设置左侧按钮字体颜色
     *
     * @param colorResId R.color.***
     */
    public void setLeftBtnTextColor(final int colorResId) {
    	mBtnTitleLeft.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置左侧按钮字体大小
     *
     * @param sizeResId
     */
    public void setLeftBtnTextSize(int sizeResId) {
    	// sizeResId is a dimension resource id; UcComponentUtils.getDiminesSpValue turns it into
    	// the value given to setTextSize, which reads it as sp.
    	mBtnTitleLeft.setTextSize(UcComponentUtils.getDiminesSpValue(mContext, sizeResId));
    }

    /**
     * 设置左侧按钮文字
     *
     * @param text text
     */
    public void setLeftBtnText(CharSequence text) {
    	mBtnTitleLeft.setText(text);
    }

    //------------------------右侧按钮--------------------------------------

    /**
     * 显示右侧按钮
     */
    public void showRightBtn() {
    	mBtnTitleRight.setVisibility(View.VISIBLE);
		setRightTouchDelegate(true);
    }

    /**
     * 隐藏右侧返回按钮
     */
    public void hideRightBtn() {
    	mBtnTitleRight.setVisibility(View.GONE);

		setRightTouchDelegate(false);
    }


    /**
     * 设置右侧返回按钮是否可点
     * @param enabel
     */
    public void setRightBtnEnabel(final boolean enabel) {
    	mBtnTitleRight.setEnabled(enabel);
    	setRightTouchDelegate(enabel);

    }

    /**
     * 设置右侧按钮背景
     * @param resId
     */
    public void setRightBtnBackground(final int resId) {
        mBtnTitleRight.setBackgroundResource(resId);
    }

    /**
     * 设置右侧按钮字体颜色
     *
     * @param colorResId R.color.***
     */
    public void setRightBtnTextColor(final int colorResId) {
    	mBtnTitleRight.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置右侧按钮字体大小
     *
     * @param sizeResId R.dimen.***
     */
    public void setRightBtnTextSize(int sizeResId) {
        // As with the left button, the argument is a dimension resource id, not a size.
        mBtnTitleRight.setTextSize(UcComponentUtils.getDiminesSpValue(mContext, sizeResId));
    }

    /**
     * 设置右侧按钮文字
     *
     * @param text
     */
    public void setRightBtnText(CharSequence text) {
    	mBtnTitleRight.setText(text);
    }

    /**
     * 设置标题最大显示长度
     *
     * @param maxLength
     */
    public void setTitleMaxLength(int maxLength){
    	// Replaces any existing filters; the filter acts on text set after this call, so call it
    	// before setting the title.
    	mTvTitleText.setFilters(new InputFilter[]{new LengthFilterWithEllipsis(maxLength)});
    }


    private boolean satisfyToAnimate(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // only the top task is inspected
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
             String strTopName = task.topActivity.getClassName(); 

             if(strTopName.equals(mContext.getClass().getName())){
                 return true; 
             }
             
             if(this.mContext instanceof Activity){
            	 Activity activityParent = ((Activity)mContext).getParent();
            	 if(activityParent != null){
            		 String strParentName = activityParent.getClass().getName();
            		 if(strTopName.equalsIgnoreCase(strParentName)){
            			 return true;
            		 }
            	 }            	
             }
             break;
        }
        
        return false;
    }
    
    /**
     * Unlike setTitleText, no width is computed: the text is set as given, and the TextView's own
     * layout settings decide how overflow is shown.
     */
    public void setTitleTextWithoutEllipsize(final int titleTextResId) {
        this.setTitleTextWithoutEllipsize(mContext.getString(titleTextResId));
    }
    
    public void setTitleTextWithoutEllipsize(final String titleTextString) {
        // Null and empty input both become an empty string, matching setTitleText.
        String tempTitleTextString = TextUtils.isEmpty(titleTextString) ? "" : titleTextString;
        initTitleTextWithoutEllipsize(tempTitleTextString);
    }
    
    private void initTitleTextWithoutEllipsize(String titleTextString){
    	mTvTitleText.setText(titleTextString);
    }
}
