/*
 * Handler that scrolls the given ListView when messages arrive, taking msg.arg2 as the target row
 * and, for the first message code, msg.arg1 as a pixel offset.
 */
package com.nd.schoollife.ui.post.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

/**
 * Description : 帖子跳转Handler
 */
public class PostListHandler extends Handler {
    //跳转到指定位置
    public static final int MOVE_POST_TO_SPECIAL_POSITION = 1;
    
    //跳转到列表的指定位置
    public static final int MOVE_POST_TO_POSITION = 2;
    
    private final ListView mListView;
    
    public PostListHandler(ListView listview) {
        mListView = listview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MOVE_POST_TO_SPECIAL_POSITION:
                    // arg1 is negated, so arg1=120 with arg2=5 places row 5's top 120 pixels above
                    // the list's top edge.
                    mListView.setSelectionFromTop(msg.arg2, -msg.arg1);
                break;
             
            case MOVE_POST_TO_POSITION:
                mListView.setSelection(msg.arg2);
                break;
            default:
                break;
        }
    }
}
