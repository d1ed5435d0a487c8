/*
 * A vertical labeled row: a label, a content text, optional top and bottom boundary lines and an
 * optional right icon. The constructor inflates the layout, then reads the XML attributes into
 * fields, then applies them to the child views. This order is needed because the apply step uses
 * views found during inflation. Each public setter stores its value and reapplies only that part
 * to the view.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

public class GroupDetailItem extends LinearLayout {
	private View pVBoundaryBottom;
	private View pVBoundaryTop;
	private TextView pTvLabel;
	private TextView pTvContent;
	/**
	 * Both boundary flags default to true, so lines show unless the XML turns them off.
	 */
	private boolean pBoundaryTop;
	private boolean pBoundaryBottom;
	private String pLabelText;
	private String pContentText;
	private boolean pNextTo;
	private boolean pContentMultiLine;
	private ImageView pRightIcon;
	/**
	 * 0 means no icon attribute was given.
	 */
	private int resourceId;
	

	public GroupDetailItem(Context context) {
		// With no attribute set, each attribute takes its default: both boundaries are shown, the
		// texts are empty and there is no icon.
		this(context, null);
	}

	public GroupDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateLayout(context);
		getAttrs(context, attrs);
		setProperty();
	}

	private void inflateLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater
				.from(context).inflate(R.layout.chat_item_group_detail, this, true);

		pVBoundaryBottom = findViewById(R.id.sp_boundary_bottom);
		pVBoundaryTop = findViewById(R.id.sp_boundary_top);
		pTvLabel = (TextView) findViewById(R.id.tv_label);
		pTvContent = (TextView) findViewById(R.id.tv_content);
		pRightIcon = (ImageView) findViewById(R.id.gd_iv_right);
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray localTypedArray;
		// The TypedArray is recycled at the end, once every value has been copied into fields.
		localTypedArray = context.obtainStyledAttributes(attrs,R.styleable.GroupDetailItem, 0, 0);
		pBoundaryTop = localTypedArray.getBoolean(R.styleable.GroupDetailItem_boundary_top, true);
		pBoundaryBottom = localTypedArray.getBoolean(R.styleable.GroupDetailItem_boundary_bottom, true);
		pLabelText = localTypedArray.getString(R.styleable.GroupDetailItem_label_text);
		pContentText = localTypedArray.getString(R.styleable.GroupDetailItem_content_text);
		pNextTo = localTypedArray.getBoolean(R.styleable.GroupDetailItem_next_to, false);
		pContentMultiLine = localTypedArray.getBoolean(R.styleable.GroupDetailItem_content_text_multi_line, false);
		resourceId = localTypedArray.getResourceId(R.styleable.GroupDetailItem_right_icon, 0);
		localTypedArray.recycle();
	}

	private void setProperty() {
		// Multi-line is only switched on here. Nothing in this class switches it back to single
		// line.
		if (pContentMultiLine) {
			setContentMultiLine();
		}
		setBoundaryTopVisibility();
		setBoundaryBottomVisibility();
		setLabelText();
		setContentText();
		setRightIcon();
	}

	private void setRightIcon(){
		// The icon is made visible only for a nonzero id. Otherwise its visibility stays as the
		// layout defines it.
		if(resourceId != 0){
			pRightIcon.setVisibility(View.VISIBLE);
			pRightIcon.setImageResource(resourceId);
		}
	}

	private void setContentMultiLine() {
		pTvContent.setSingleLine(false);
		pTvContent.setEllipsize(null);
	}

	private void setContentText() {
		// The "" replacement is also stored, so getContentText returns "" rather than null after
		// this.
		if (pContentText == null) {
			pContentText = "";
		}

		// During construction the view is not laid out yet, so its width is 0. TextViewUtil then
		// only sets END gravity and returns. Any exception it throws is printed and the text is
		// still set.
		try {
			TextViewUtil.setGravity(pTvContent, pContentText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pTvContent.setText(pContentText);
	}

	private void setLabelText() {
		// As with content, null is stored back as "".
		if (pLabelText == null) {
			pLabelText = "";
		}

		pTvLabel.setText(pLabelText);
	}

	private void setBoundaryBottomVisibility() {
		if (pBoundaryBottom) {
			pVBoundaryBottom.setVisibility(android.view.View.VISIBLE);
		} else {
			pVBoundaryBottom.setVisibility(android.view.View.GONE);
		}
	}

	private void setBoundaryTopVisibility() {
		if (pBoundaryTop) {
			pVBoundaryTop.setVisibility(android.view.View.VISIBLE);
		} else {
			pVBoundaryTop.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * @return the pBoundaryTop
	 */
	public boolean isBoundaryTop() {
		return pBoundaryTop;
	}

	/**
	 * @param pBoundaryTop
	 *            the pBoundaryTop to set
	 */
	public void setBoundaryTop(boolean pBoundaryTop) {
		this.pBoundaryTop = pBoundaryTop;
		setBoundaryTopVisibility();
	}

	/**
	 * @return the pBoundaryBottom
	 */
	public boolean isBoundaryBottom() {
		return pBoundaryBottom;
	}

	/**
	 * @param pBoundaryBottom
	 *            the pBoundaryBottom to set
	 */
	public void setBoundaryBottom(boolean pBoundaryBottom) {
		this.pBoundaryBottom = pBoundaryBottom;
		setBoundaryBottomVisibility();
	}

	/**
	 * @return the pLabelText
	 */
	public String getLabelText() {
		return pLabelText;
	}

	/**
	 * @param pLabelText
	 *            the pLabelText to set
	 */
	public void setLabelText(String pLabelText) {
		// Calls the private no-argument overload, which turns null into "" and updates the
		// TextView.
		this.pLabelText = pLabelText;
		setLabelText();
	}

	/**
	 * @return the pContentText
	 */
	public String getContentText() {
		return pContentText;
	}

	/**
	 * @param pContentText
	 *            the pContentText to set
	 */
	public void setContentText(String pContentText) {
		// Reapplies gravity for the new text, which can switch a long, wrapping text to START once
		// the view has a width.
		this.pContentText = pContentText;
		setContentText();
	}

	/**
	 * @return the pNextTo
	 */
	public boolean isNextTo() {
		return pNextTo;
	}

	/**
	 * @param pNextTo
	 *            the pNextTo to set
	 */
	public void setNextTo(boolean pNextTo) {
		// Only the field changes; no view is updated.
		this.pNextTo = pNextTo;
	}

	/**
	 * @return the pTvContent
	 */
	public TextView getTvContent() {
		return pTvContent;
	}

	/**
	 * Hides only the content text view; the label, boundaries and icon are left as they are.
	 */
	public void setContentTextVisib(boolean isVisib) {
		if (isVisib) {
			pTvContent.setVisibility(View.VISIBLE);
		} else {
			pTvContent.setVisibility(View.GONE);
		}
	}

}
