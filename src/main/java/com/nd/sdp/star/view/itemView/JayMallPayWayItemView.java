/*
 * A selectable payment-method row configured from XML attributes. initAttributes reads the pay-way
 * key, icon, name, description and initial checked state, and initContent then inflates the layout
 * and applies them. Tapping the row checks it, and setChecked unchecks every sibling of the same
 * type under the same parent, so selecting one row clears the others there. getPayWay returns the
 * configured key.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.sdp.star.R;

/**
 * 商城支付方式的条目
 */
public class JayMallPayWayItemView extends LinearLayout implements View.OnClickListener {

    /**
     * This key is returned by getPayWay. It stays null when the XML attribute is absent.
     */
    private String payWay;

    /**
     * This holds the icon resource id; 0 means no icon attribute was given, and the layout's own
     * background is kept.
     */
    private int drawableLeft;

    private String payWayName;

    private String payWayDesc;

    /**
     * The initial state from XML is applied once in initContent; after that, isChecked reads the
     * toggle, not this field.
     */
    private boolean checked;

    private ToggleButton mtbSelect;

    public JayMallPayWayItemView(Context context) {
        this(context, null);
    }

    public JayMallPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes must be read first, because initContent applies these fields while
        // building the views.
        initAttributes(context, attrs);
        initContent(context);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.JayMallPayWayItemView);
            int attrCount = typedArray.getIndexCount();
            for (int i=0; i<attrCount; i++) {
                int attr = typedArray.getIndex(i);
                // attr is the index within the JayMallPayWayItemView styleable
                switch (attr) {
                    // These cases depend on the declaration order of the styleable's attributes;
                    // reordering them would send values into the wrong fields.
                    case 0:
                        checked = typedArray.getBoolean(attr, false);
                        break;
                    case 1:
                        drawableLeft = typedArray.getResourceId(attr, 0);
                        break;
                    case 2:
                        // String.valueOf turns a null text into the string "null" rather than
                        // leaving the field null.
                        payWay = String.valueOf(typedArray.getText(attr));
                        break;
                    case 3:
                        payWayName = String.valueOf(typedArray.getText(attr));
                        break;
                    case 4:
                        payWayDesc = String.valueOf(typedArray.getText(attr));
                        break;
                }
            }

            // recycle returns the TypedArray to the framework, and it must not be read after this
            // call.
            typedArray.recycle();
        }
    }

    private void initContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.jay_mall_pay_way_item, this, true);
        ImageView iv_pay_way_icon = (ImageView) findViewById(R.id.iv_pay_way_icon);
        TextView tv_pay_way_name = (TextView) findViewById(R.id.tv_pay_way_name);
        TextView tv_pay_way_desc = (TextView) findViewById(R.id.tv_pay_way_desc);
        mtbSelect= (ToggleButton) findViewById(R.id.tb_pay_way_select);
        if (drawableLeft != 0) {
            iv_pay_way_icon.setBackgroundResource(drawableLeft);
        }
        // A missing or empty name or description keeps the layout's default text.
        if (payWayName != null && payWayName.length() > 0) {
            tv_pay_way_name.setText(payWayName);
        }
        if (payWayDesc != null && payWayDesc.length() > 0) {
            tv_pay_way_desc.setText(payWayDesc);
        }
        mtbSelect.setChecked(checked);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the row only ever checks it; it never unchecks it.
        setChecked(true);
    }

    public boolean isChecked() {
        return mtbSelect.isChecked();
    }

    /**
     * 点击后设置互斥
     */
    public void setChecked(boolean checked) {
        // Siblings are cleared only when this row goes from unchecked to checked. Only direct
        // children of the same parent are scanned, so rows under different parents are not made
        // exclusive.
        if (checked && !mtbSelect.isChecked()) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentList = (ViewGroup) parent;
                for (int i = 0; i < parentList.getChildCount(); i++) {
                    View view = parentList.getChildAt(i);
                    if (view instanceof JayMallPayWayItemView && view != this) {
                        ((JayMallPayWayItemView) view).mtbSelect.setChecked(false);
                    }
                }
            }
        }
        mtbSelect.setChecked(checked);
    }

    /**
     * 获取支付方式
     * @return
     */
    public String getPayWay() {
        return payWay;
    }
}
