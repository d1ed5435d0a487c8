/*
 * Builds a title bar with left, center and right slots, each a LinearLayout holding an image and a
 * text, from an inflated layout. The constructor inflates and caches the slot views, then
 * initAttributes buffers every XML attribute into fields, and only then does initContent apply
 * them with defaults for anything unset. Optionally a NoNetworkView is added above or below the
 * slots; onAttachedToWindow then keeps this bar's layout height in step with that view showing and
 * hiding. Callers reach the children through getView, bind clicks, change texts and push the bar
 * below a translucent status bar.
 */
package com.nd.sdp.star.view.itemView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.commonView.NoNetworkView;

/**
 * 标题栏
 */
public class TitleView extends LinearLayout {
	
	private LinearLayout leftView;
	private ImageView leftImageView;
	private TextView leftTextView;
	
	private LinearLayout centerView;
	private ImageView centerImageView;
	private TextView centerTextView;
	
	private LinearLayout rightView;
	private ImageView rightImageView;
	private TextView rightTextView;
	
	/**
	 * When true, clicking the left slot finishes the host Activity; the true default applies
	 * whenever the attribute is absent from XML.
	 */
	private boolean autoBindBack = true;
	/**
	 * -1 means unset, and initContent then uses 8dp converted to pixels; getLayoutDimension
	 * returns -1 for match_parent, so that value also falls back to the default.
	 */
	private int imagePaddingVertical = -1;
	private int linearPaddingHorizontal = -1;
	/**
	 * Holds one of the SHOW_NO_NETWORK_* values; any other integer adds no view.
	 */
	private int showNoNetworkView = 0;
	
	private NoNetworkView noNetworkView;
	
	private static final int DEFAULT_IMAGE_PADDING = 8;
	private static final int DEFAULT_LINEAR_PADDING = 8;
	private static final int DEFAULT_TEXT_SIZE = 18;
	/**
	 * A color resource id, resolved with getColor only when a slot has no color of its own.
	 */
	private static final int DEFAULT_TEXT_COLOR = R.color.black_87;
	private static final int SHOW_NO_NETWORK_NONE = 0;
	private static final int SHOW_NO_NETWORK_TOP = 1;
	private static final int SHOW_NO_NETWORK_BOTTOM = 2;
	
	private Drawable drawableLeft = null;
	private CharSequence textLeft = null;
	/**
	 * -1 marks "no size given"; a real size is kept in pixels and applied with COMPLEX_UNIT_PX.
	 */
	private float textSizeLeft = -1;
	/**
	 * 0 marks "no color given", so a fully transparent color set in XML also falls back to the
	 * default color.
	 */
	private int textColorLeft = 0;
	
	private Drawable drawableCenter = null;
	private CharSequence textCenter = null;
	private float textSizeCenter = -1;
	private int textColorCenter = 0;
	
	private Drawable drawableRight = null;
	private CharSequence textRight = null;
	private float textSizeRight = -1;
	private int textColorRight = 0;
	

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.common_title_view, this, true);
		
		leftView = (LinearLayout) findViewById(R.id.title_view_left);
		leftImageView = (ImageView) findViewById(R.id.title_view_left_image);
		leftTextView = (TextView) findViewById(R.id.title_view_left_text);
		
		centerView = (LinearLayout) findViewById(R.id.title_view_center);
		centerImageView = (ImageView) findViewById(R.id.title_view_center_image);
		centerTextView = (TextView) findViewById(R.id.title_view_center_text);
		
		rightView = (LinearLayout) findViewById(R.id.title_view_right);
		rightImageView = (ImageView) findViewById(R.id.title_view_right_image);
		rightTextView = (TextView) findViewById(R.id.title_view_right_text);
		
		// Must run before initContent, which reads every field this fills in.
		initAttributes(context, attrs);
		
		initContent(context);
	}

	public TitleView(Context context) {
		this(context, null, 0);
	}
	
	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// 读取自定义属性，先放于Type里，待所有属性都读取完后，统一对其进行初始化
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.star_titleBar);
			// Only attributes actually present in XML are indexed, so fields for absent ones keep
			// their declared defaults.
			int n = a.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = a.getIndex(i);
				// The case labels are positions within R.styleable.star_titleBar, so they stay
				// correct only while that array keeps its order.
				switch (attr) {
				case 1:// 左侧图片
					drawableLeft = a.getDrawable(attr);
					break;
				case 7:// 左侧文字
					textLeft = a.getText(attr);
					break;
				case 10:// 左侧文字大小
					// getDimension converts sp or dp into pixels here.
					textSizeLeft = a.getDimension(attr, -1);
					break;
				case 5:// 左侧文字颜色
					textColorLeft = a.getColor(attr, 0);
					break;
					
				case 0:// 中间图片
					drawableCenter = a.getDrawable(attr);
					break;
				case 3:// 中间文字
					textCenter = a.getText(attr);
					break;
				case 9:// 中间文字大小
					textSizeCenter = a.getDimension(attr, -1);
					break;
				case 4:// 中间文字颜色
					textColorCenter = a.getColor(attr, 0);
					break;
					
				case 2:// 右侧图片
					drawableRight = a.getDrawable(attr);
					break;
				case 8:// 右侧文字
					textRight = a.getText(attr);
					break;
				case 11:// 右侧文字大小
					textSizeRight = a.getDimension(attr, -1);
					break;
				case 6:// 右侧文字颜色
					textColorRight = a.getColor(attr, 0);
					break;
				case 12:// 左侧自动返回
					autoBindBack = a.getBoolean(attr, false);
					break;
				case 13:// 图片纵向间距
					imagePaddingVertical = a.getLayoutDimension(attr, -1);
					break;
				case 14:// 水平间距
					linearPaddingHorizontal = a.getLayoutDimension(attr, -1);
					break;
				case 15:// 添加无网络提示
					showNoNetworkView = a.getInteger(attr, SHOW_NO_NETWORK_NONE);
					break;
				}
			}
			a.recycle();
		}
	}

	private void initContent(Context context) {
		// 默认返回按钮
		if (autoBindBack) {
			// The listener only acts when the view's context is an Activity; any other context
			// makes the click do nothing.
			leftView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Context context = getContext();
					if (context instanceof Activity) {
						((Activity)context).finish();
					}
				}
			});
		}
		
		// 图片纵向间距
		if (imagePaddingVertical != -1) {
			leftImageView.setPadding(0, imagePaddingVertical, 0, imagePaddingVertical);
			centerImageView.setPadding(0, imagePaddingVertical, 0, imagePaddingVertical);
			rightImageView.setPadding(0, imagePaddingVertical, 0, imagePaddingVertical);
		} else {
			float density = getResources().getDisplayMetrics().density;
			// Casting truncates: at density 2.0 this is 16px, at 1.5 it is 12px.
			int padding = (int) (DEFAULT_IMAGE_PADDING * density);
			leftImageView.setPadding(0, padding, 0, padding);
			centerImageView.setPadding(0, padding, 0, padding);
			rightImageView.setPadding(0, padding, 0, padding);
		}
		
		// 水平间距
		if (linearPaddingHorizontal != -1) {
			leftView.setPadding(linearPaddingHorizontal, 0, linearPaddingHorizontal, 0);
			rightView.setPadding(linearPaddingHorizontal, 0, linearPaddingHorizontal, 0);
		} else {
			float density = getResources().getDisplayMetrics().density;
			int padding = (int) (DEFAULT_LINEAR_PADDING * density);
			leftView.setPadding(padding, 0, padding, 0);
			rightView.setPadding(padding, 0, padding, 0);
		}
		
		// 显示无网络
		switch (showNoNetworkView) {
		case SHOW_NO_NETWORK_TOP:
			noNetworkView = new NoNetworkView(context);
			noNetworkView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Inserts before the current last child; when the inflated layout added a single
			// child, index is 0 and the tip sits above the slots.
			int index = getChildCount() - 1;
			addView(noNetworkView, index);
			break;
		case SHOW_NO_NETWORK_BOTTOM:
			noNetworkView = new NoNetworkView(context);
			noNetworkView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// With no index the view is appended after every existing child.
			addView(noNetworkView);
			break;
		}
	
		if (drawableLeft != null) {
			leftImageView.setImageDrawable(drawableLeft);
		}
		
		if (textLeft != null) {
			leftTextView.setText(textLeft);
		}
		
		// Explicit sizes are already pixels, while the fallback is 18sp so it still scales with
		// the user's font setting.
		if (textSizeLeft != -1) {
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLeft);
		} else {
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		}
		
		if (textColorLeft != 0) {
			leftTextView.setTextColor(textColorLeft);
		} else {
			leftTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
		}
		
		
		if (drawableCenter != null) {
			centerImageView.setImageDrawable(drawableCenter);
		}
		
		if (textCenter != null) {
			centerTextView.setText(textCenter);
		}
		
		if (textSizeCenter != -1) {
			centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCenter);
		} else {
			centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		}
		
		if (textColorCenter != 0) {
			centerTextView.setTextColor(textColorCenter);
		} else {
			centerTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
		}
		
		
		if (drawableRight != null) {
			rightImageView.setImageDrawable(drawableRight);
		}
		
		if (textRight != null) {
			rightTextView.setText(textRight);
		}
		
		if (textSizeRight != -1) {
			rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
		} else {
			rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		}
		
		if (textColorRight != 0) {
			rightTextView.setTextColor(textColorRight);
		} else {
			rightTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
		}
		

	}


	/**
	 * Runs on every attach, but the listener check means the height adjustment and registration
	 * happen only on the first attach.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (noNetworkView != null) {
			if (noNetworkView.getOnVisibilityChangeListener() == null) {
				// If the tip is already showing, its default height is added at once, e.g. a 48px
				// bar with a 30px tip becomes 78px.
				if (noNetworkView.isShow()) {
					ViewGroup.LayoutParams layoutParams = getLayoutParams();
					int defaultHeight = noNetworkView.getDefaultHeight();
					layoutParams.height += defaultHeight;
				}
				
				noNetworkView.setOnVisibilityChangeListener(new NoNetworkView.OnVisibilityChangeListener() {
					
					@Override
					public void visibilityChange(boolean isShow, int height) {
						ViewGroup.LayoutParams layoutParams = getLayoutParams();
						// Grows or shrinks the bar by exactly the height the tip reports, so
						// repeated show and hide pairs cancel out.
						layoutParams.height += isShow ? height : -height;
						setLayoutParams(layoutParams);
					}
				});
			}
		}
	}
	/**
	 * 获取指定id的view
	 * @param resId	{@link R.id#title_view_left},{@link R.id#title_view_left_image},{@link R.id#title_view_left_text},{@link R.id#title_view_center},
	 * {@link R.id#title_view_center_image},{@link R.id#title_view_center_text},{@link R.id#title_view_right},
	 * {@link R.id#title_view_right_image},{@link R.id#title_view_right_text}
	 * 
	 */
	public View getView(int resId) {
		// The nine known ids return the cached fields; any other id falls back to findViewById,
		// which may return null.
		switch (resId ) {
		case R.id.title_view_left:
			return leftView;
		case R.id.title_view_left_image:
			return leftImageView;
		case R.id.title_view_left_text:
			return leftTextView;
		case R.id.title_view_center:
			return centerView;
		case R.id.title_view_center_image:
			return centerImageView;
		case R.id.title_view_center_text:
			return centerTextView;
		case R.id.title_view_right:
			return rightView;
		case R.id.title_view_right_image:
			return rightImageView;
		case R.id.title_view_right_text:
			return rightTextView;
		default:
			return findViewById(resId);
		}
	}
	/**
	 * 绑定点击事件
	 * @param resId 在{@link TitleView#getView(int resId) }方法中支持的view id
	 */
	public void bindOnClick(int resId, View.OnClickListener listener) {
		View view = getView(resId);
		// Guards ids that getView cannot resolve.
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置左侧显示的文字
	 */
	public void setLeftText(CharSequence text){
		leftTextView.setText(text);
	}
	
	/**
	 * 设置中间显示的文字
	 */
	public void setCenterText(CharSequence text){
		centerTextView.setText(text);
	}
	
	/**
	 * 设置右侧显示的文字
	 */
	public void setRightText(CharSequence text){
		rightTextView.setText(text);
	}
	
	/**
	 * On KITKAT the bar grows by the status bar height and a StatusBarShadowView is inserted first
	 * to fill that strip; on other versions the top padding grows instead. Either way the view
	 * must already have layout params.
	 */
	public void setTranslucentTop(int statusBarHeight) {
	    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
	    	ViewGroup.LayoutParams layoutParams = getLayoutParams();
	    	layoutParams.height += statusBarHeight;
	    	setLayoutParams(layoutParams);
	    	StatusBarShadowView statusBarShadowView = new StatusBarShadowView(getContext(), statusBarHeight);
	    	addView(statusBarShadowView, 0);
	    } else {
	    	ViewGroup.LayoutParams layoutParams = getLayoutParams();
	    	// Only a fixed positive height is enlarged; match_parent and wrap_content are negative
	    	// constants and are left alone, e.g. 144px with a 72px status bar becomes 216px.
	    	if (layoutParams.height > 0) {
	    		layoutParams.height += statusBarHeight;
	    	}
	    	setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
	    }
	}
	
	public void setCenterTextEllipsizeWithEnd() {
		// Replaces the center text's layout params with wrap_content on both axes, then limits it
		// to one line truncated at the end.
		TextView centerTextView = (TextView) getView(R.id.title_view_center_text);
		centerTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		centerTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		centerTextView.setSingleLine(true);
		centerTextView.setGravity(Gravity.CENTER);
	}
}
