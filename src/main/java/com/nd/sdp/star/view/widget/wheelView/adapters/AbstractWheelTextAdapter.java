/*
 * Base wheel adapter that shows each item as text. getItem builds either a plain TextView styled
 * with this adapter's color and size, or an inflated item layout whose TextView
 * (itemTextResourceId) receives the text. Subclasses supply getItemText and getItemsCount. The
 * adapter also keeps the wheel's DataSetObservers, and notifyDataChangedEvent tells them to
 * rebuild their rows.
 */
package com.nd.sdp.star.view.widget.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 以文字显示每一项的滚轮适配器; 可用自定义的项布局(itemResource)及其中的文字控件(itemTextResource)
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** 没有布局资源时使用TextView */
    protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /**
     * Applied only to plain TextView rows; inflated layouts keep their own styling.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * TEXT_VIEW_ITEM_RESOURCE means no layout is inflated and a TextView is created in code.
     */
    protected int itemResourceId;
    /**
     * 0 means the row view itself is the TextView; any other value is looked up inside the row.
     */
    protected int itemTextResourceId;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * Created only when the first observer registers.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Affects rows built afterwards; notifyDataChangedEvent makes the wheel rebuild the existing
     * ones.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 作为当前选中项时显示的文字
     */
    protected CharSequence getCurItemText(int index) {
        return getItemText(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null, which the wheel turns into empty rows.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // If no TextView is found the row is returned without text.
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text shows as empty rather than the word "null".
            textView.setText(text == null ? "" : text);
            // Only the plain TextView rows are styled here, so a custom layout's own appearance is
            // not overwritten.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // Size is read as sp by TextView.setTextSize(float).
        view.setTextSize(textSize);
        // One line keeps every row the same height as the wheel's fixed row height.
        view.setLines(1);
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        // Returns null when the id is missing or names something that is not a TextView.
        View found = textResource != 0 ? view.findViewById(textResource) : null;
        return found instanceof TextView ? (TextView) found : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * 通知滚轮数据已改变, 需要重绘
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                // Each observer reacts synchronously; WheelView rebuilds all its rows on this
                // call.
                observer.onChanged();
            }
        }
    }
}
