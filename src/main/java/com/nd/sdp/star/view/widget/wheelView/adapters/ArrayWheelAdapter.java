/*
 * Wheel adapter over an array, where the item count is the array length and each element is shown
 * as text.
 */
package com.nd.sdp.star.view.widget.wheelView.adapters;

import android.content.Context;

import java.util.Calendar;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    /**
     * @param calendar 数据所属的日期(如月份列表); 本适配器只显示items
     */
    public ArrayWheelAdapter(Context context, T[] items, Calendar calendar) {
        this(context, items);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // A CharSequence is shown as is, so styled text keeps its styling. Other values go
            // through String.valueOf, so a null element shows as "null".
            return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
        }
        // Out-of-range indexes give null; getItem already refuses them, so the wheel never shows
        // this.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
