/*
 * Broadcast receiver that turns a praise broadcast into a call on the PraiseListener given at
 * construction, reading post id, success flag, action code and praise type from the extras.
 */
package com.nd.schoollife.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.schoollife.ui.common.process.PraiseListener;

/**
 * 点赞广播接收器
 * 
 */
public class PraiseChangeReceiver extends BroadcastReceiver {

    private PraiseListener mListener;

    /**
     * Built this way the listener stays null, so onReceive ignores every broadcast.
     */
    public PraiseChangeReceiver() {
        super();
    }

    public PraiseChangeReceiver(PraiseListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            boolean success = intent.getBooleanExtra("BOOL_PRAISE_IS_SUCCESS", false);
            String postID = intent.getStringExtra("INT_POST_ID");
            int type = intent.getIntExtra("PRAISE_OR_CANCEL", -1);
            // The broadcast must carry PRAISE_TYPE naming a constant of the enum; valueOf throws
            // on a missing or unknown name.
            PraiseListener.PRAISE_TYPE praiseType = PraiseListener.PRAISE_TYPE.valueOf(intent.getStringExtra("PRAISE_TYPE"));
            // Only code 0 means cancel; any other value, including the -1 used when the extra is
            // absent, is handled as a praise.
            switch (type) {
                case 0:
                    mListener.onCancelPraise(postID, success, praiseType);
                    break;
                default:
                    mListener.onPraise(postID, success, praiseType);
            }
        }
    }
}
