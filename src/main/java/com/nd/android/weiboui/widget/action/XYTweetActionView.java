/*
 * Inflates the weibo_xy_tweet_content_bottom layout into the given view stub, then lets the base
 * class wire up the buttons. It also switches the like button's left drawable between the liked
 * and normal images.
 */
package com.nd.android.weiboui.widget.action;

import android.app.Activity;
import android.view.ViewStub;

import com.nd.android.weiboui.R;

public class XYTweetActionView extends BaseTweetActionView
{
    
	public XYTweetActionView(Activity activity) {
		super(activity);
	}

	@Override
	public void initComponent(int vsId)
    {
        // Inflation comes before super.initComponent, so any looked-up views this layout supplies
        // exist when the base class searches for them.
        ViewStub vsTopMessage = (ViewStub) activity.findViewById(vsId);
        vsTopMessage.setLayoutResource(R.layout.weibo_xy_tweet_content_bottom);
        vsTopMessage.inflate();
        super.initComponent(vsId);
    }
    
    @Override
    public void setLikeButtonBackground(boolean like)
    {
        // tvLike is set in initComponent, so that method must be called before this one.
        if (like)
        {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_xy_btn_like_state, 0, 0, 0);
        }
        else
        {
        	tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_xy_btn_like_normal, 0, 0, 0);
        }
    }
}
