/*
 * Connects the forward, comment and like rows of an activity's layout to a
 * TweetActionClickListener. initComponent finds these views by id in the activity, so subclasses
 * must make them exist before calling it. onClick sends each of the three ids to the matching
 * callback and does nothing when no listener is set.
 */
package com.nd.android.weiboui.widget.action;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.weibo.WeiboComponent;

public abstract class BaseTweetActionView implements View.OnClickListener
{
	private TweetActionClickListener tweetActionClickListener;
	protected TextView tvLike;
    protected Activity activity;
	
	public interface TweetActionClickListener
	{
	    public void handleTransmitClickEvent();
	    public void handleCommentClickEvent();
	    public void handleLikeClickEvent();
	}
	
	/**
	 * Being package-private, this constructor can be called only by subclasses in the same
	 * package.
	 */
	BaseTweetActionView(Activity aActivity)
	{
	    activity = aActivity;
	}
	
	public abstract void setLikeButtonBackground(boolean like);

	/**
	 * vsId is not used here. The forward row gets its listener first and is then hidden when the
	 * retweet-hide property is set.
	 */
	public void initComponent(int vsId)
	{
	    tvLike = (TextView) activity.findViewById(R.id.tvLike);
	    initEvent();
	    if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE)
        {
            activity.findViewById(R.id.rlForward).setVisibility(View.GONE);
        }
	}
	
	private void initEvent()
	{
	    activity.findViewById(R.id.rlForward).setOnClickListener(this);
	    activity.findViewById(R.id.rlComment).setOnClickListener(this);
	    activity.findViewById(R.id.rlPraise).setOnClickListener(this);
	}
	
	/**
	 * Clicks from any other view id are ignored.
	 */
	@Override
	public void onClick(View v)
	{
	    int vId = v.getId();
	    if (vId == R.id.rlForward)
	    {
	        if (tweetActionClickListener != null)
            {
	            tweetActionClickListener.handleTransmitClickEvent();
            }
	    }
	    else if (vId == R.id.rlComment)
	    {
	    	if (tweetActionClickListener != null)
	        {
	    		tweetActionClickListener.handleCommentClickEvent();
	        }
	    }
	    else if (vId == R.id.rlPraise)
	    {
	    	if (tweetActionClickListener != null)
	        {
	    		tweetActionClickListener.handleLikeClickEvent();
	        }
	    }
	}

	public void setTweetActionListener(
	        TweetActionClickListener aTweetActionClickListener)
	{
		this.tweetActionClickListener = aTweetActionClickListener;
	}
}
