/*
 * Always returns a new XYTweetActionView for the given activity.
 */
package com.nd.android.weiboui.widget.action;

import android.app.Activity;

public class TweetActionViewFactory
{
    
    public static BaseTweetActionView getTweetActionView(Activity activity)
    {
    	BaseTweetActionView result = null;
        result = new XYTweetActionView(activity);
        return result;
    }
}
