/*
 * Holds one collected event as fixed fields, stamped with the time it was built.
 */
package com.nd.android.smartcan.datacollection.help;

import android.content.Context;

/**
 * 一条采集到的事件
 */
public class EventInfo {

    public final Context context;
    public final String eventName;
    public final String eventTitle;
    /** 事件阶段：begin、middle、end */
    public final String eventType;
    /** 事件内容（json） */
    public final String eventContent;
    /** 发生时间（毫秒） */
    public final long time;

    public EventInfo(Context context, String eventName, String eventTitle, String eventType, String eventContent) {
        this.context = context;
        this.eventName = eventName;
        this.eventTitle = eventTitle;
        this.eventType = eventType;
        this.eventContent = eventContent;
        // Taken when the object is made, not passed in, so a queued event records its creation
        // time.
        this.time = System.currentTimeMillis();
    }
}
