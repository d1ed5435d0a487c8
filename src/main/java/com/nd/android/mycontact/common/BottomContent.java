/*
 * Maintains a horizontal strip of avatar image views, one per user id, inside a parent ViewGroup
 * held by a HorizontalScrollView. The single shared instance must be set up with init before
 * addView or scrollToRight is called, because those use the context, parent view and handler it
 * stores. Each added avatar is inflated, recorded in a map keyed by uid, attached to the parent,
 * filled by the avatar manager, and then scrolled into view.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.nd.android.mycontact.R;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.HashMap;

public class BottomContent
{
    private Context context;
    private ViewGroup parentView;
    private HorizontalScrollView scrollView;

    /**
     * Maps user id to its avatar view so removeView can find it; adding the same uid again
     * replaces the map entry while the earlier view stays in the parent.
     */
    private HashMap<Long, ImageView> viewCache = new HashMap<Long, ImageView>();
    
    private static BottomContent instance;
    
    public static BottomContent getInstance()
    {
        if(instance == null)
        {
            instance = new BottomContent();
        }
        
        return instance;
    }
    
    public void init(Context context, ViewGroup pview, HorizontalScrollView scrollView)
    {
        this.context = context;
        this.parentView = pview;
        this.scrollView = scrollView;
        handler = new Handler();
    }
    
    public void addView(long uid, View.OnClickListener listener)
    {
        ImageView view = createView();
        viewCache.put(uid, view);
        parentView.addView(view);
        ContentServiceAvatarManager.displayAvatar(uid, view);
        view.setOnClickListener(listener);
        scrollToRight();
    }
    
    /**
     * Does nothing when the uid was never added; exceptions from the parent are printed and
     * swallowed.
     */
    public void removeView(long uid)
    {
        try
        {
            ImageView view = viewCache.get(uid);
            if(view != null)
            {
                parentView.removeView(view);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private ImageView createView()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        return (ImageView) inflater.inflate(R.layout.tree_bottom_content_avatar, parentView, false);
    }

    private Handler handler;
    /**
     * The scroll is posted 200 ms later so layout can include the newly added view before jumping
     * to the right edge; it runs only once more than three avatars are in the map.
     */
    public void scrollToRight()
    {
        if(scrollView != null && viewCache.size() > 3)
        {
            handler.postDelayed(new Runnable() 
            {  
                @Override  
                public void run() 
                {    
                    scrollView.fullScroll(View.FOCUS_RIGHT);  
                }  
            },200);
        }
    }
    
    /**
     * Empties only the uid map; views already in the parent stay attached.
     */
    public void clear()
    {
        viewCache.clear();
    }
}
