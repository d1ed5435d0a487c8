/*
 * Holds the payment choices. After inflating its layout, it walks the view tree breadth-first from
 * itself and collects every JayMallPayWayItemView into a set. getPayWay returns the key of a
 * checked item, or null when none is checked.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择支付方式的容器
 */
public class JayMallPayWayView extends LinearLayout {
    private HashSet<JayMallPayWayItemView> mSetPayWayItem = new HashSet<JayMallPayWayItemView>();

    public JayMallPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jay_mall_pay_way, this, true);
        List<ViewGroup> list = new ArrayList<ViewGroup>();
        list.add(this);
        // The list is a queue of groups still to scan. Pay-way items are not descended into, so
        // their own children are never searched.
        while (list.size() > 0) {
            ViewGroup group = list.remove(0);
            for (int i=0; i<group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                if (v instanceof JayMallPayWayItemView) {
                    mSetPayWayItem.add((JayMallPayWayItemView) v);
                } else if (v instanceof ViewGroup) {
                    list.add((ViewGroup) v);
                }
            }
        }
    }

    public JayMallPayWayView(Context context) {
        this(context, null);
    }

    public String getPayWay() {
        // A HashSet has no defined order, so if several items were checked at once, which key
        // comes back is not fixed.
        for (JayMallPayWayItemView v : mSetPayWayItem) {
            if (v.isChecked()) {
                return v.getPayWay();
            }
        }
        return null;
    }
}
