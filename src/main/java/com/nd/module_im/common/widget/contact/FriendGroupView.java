/*
 * Builds the header row of a friend group in a friend list, showing the group's name and its
 * member count in brackets. The constructor inflates the layout and binds both text views, and
 * initComponentValue then fills them.
 */
package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

public class FriendGroupView extends LinearLayout {
    private Context mcontext = null;
    private TextView groupNameText = null;
    private TextView groupCountText = null;

    public FriendGroupView(Context context) {
        super(context);
        mcontext = context;
        getView();
    }

    /**
     * Inflates into this view itself, so the two text views must be looked up after this call.
     */
    public final void getView() {
        LayoutInflater.from(mcontext).inflate(R.layout.chat_friendlist_group_item, this,true);

        groupNameText = (TextView) findViewById(R.id.friendlist_group_name);

        groupCountText = (TextView) findViewById(R.id.friendlist_group_count);
    }

    public final void initComponentValue( final FriendGroup friendGroup, final int size) {
        groupNameText.setText(friendGroup.getFriendGroupName());

        // A count of zero or less always shows as "[0]", so a negative size never appears.
        if (size>0) {
            groupCountText.setText("[" + size + "]");
        }else {
            groupCountText.setText("[0]");
        }
    }

}
