/*
 * Backs the chat ListView with the fragment's own message list. The view type and row view of each
 * message come from the creator that MessageViewFactory holds for the message's content type. Each
 * row view keeps its IChatListItem in its tag, so a recycled row is refilled rather than rebuilt.
 * A MultiAudioPlayerHelper over the same list plays voices. Each of its start, complete and stop
 * events redraws the list, and every redraw first tells the helper that the list changed.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.module_im.im.widget.chat_listitem.MessageViewFactory;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The rows of the chat list: each message is shown by the view its content type registered in
 * MessageViewFactory; a long click opens the message menu (copy, forward, recall, delete...); a tap on
 * a voice plays it (or stops it while it plays), then the unheard voices after it.
 */
public class SDPMessageAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Shared with the owner, which adds and removes messages and then calls notifyDataSetChanged.
     */
    private final List<ISDPMessage> mMessages;
    private final MultiAudioPlayerHelper mAudioPlayer;

    public SDPMessageAdapter(Context context, List<ISDPMessage> messages) {
        mContext = context;
        mMessages = messages;
        // The player gets the same list object, so it sees exactly the messages the rows show.
        mAudioPlayer = new MultiAudioPlayerHelper(messages);
        // Every change of play state redraws the rows, so the playing voice is drawn as playing.
        mAudioPlayer.setPlayListener(new MultiAudioPlayerHelper.PlayListener() {
            public void onStartPlay() {
                notifyDataSetChanged();
            }

            public void onCompletePlay() {
                notifyDataSetChanged();
            }

            public void onStopPlay() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // The helper is told first, so its view of the list is current before the rows are drawn
        // again.
        mAudioPlayer.notifyDataChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public ISDPMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this fixed count for recycling, and every type returned by
        // getItemViewType must lie below it.
        return MessageViewFactory.instance.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        IMessageViewCreator creator = MessageViewFactory.instance.getMessageViewCreator(getItem(position).getContentType());
        // A content type with no creator uses type 0. getView gives such a message a hidden empty
        // TextView.
        return creator == null ? 0 : creator.getViewType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ISDPMessage message = getItem(position);
        IChatListItem item = null;
        // ListView only hands back a row of the same view type, so the tag's item fits this
        // message's kind and only needs new data.
        if (convertView != null && convertView.getTag() instanceof IChatListItem) {
            item = (IChatListItem) convertView.getTag();
        } else {
            IMessageViewCreator creator = MessageViewFactory.instance.getMessageViewCreator(message.getContentType());
            if (creator != null) {
                item = creator.getView(mContext, message);
            }
            if (item == null) {
                // A message no view can show takes an empty row.
                TextView empty = new TextView(mContext);
                empty.setVisibility(View.GONE);
                return empty;
            }
            // The tag set here lets the row be reused by the branch above. The hidden empty row
            // has no tag, so it is built afresh when it comes back.
            item.getView().setTag(item);
        }
        // The system row gets the message list and this adapter on every bind, whether it is new
        // or recycled.
        if (item instanceof ChatListItemView_System_P2P) {
            ((ChatListItemView_System_P2P) item).setListAndAdapter(mMessages, this);
        }
        if (item instanceof ChatListItemView_Audio) {
            ((ChatListItemView_Audio) item).setOnAudioClick(new ChatListItemView_Audio.OnAudioClick() {
                public void onAudioClick(String pPath) {
                    // Tapping the voice that is playing stops it. Tapping any other voice starts
                    // it through the helper, which holds the list.
                    if (MultiAudioPlayerHelper.isPlaying(pPath)) {
                        MultiAudioPlayerHelper.stopPlay();
                    } else {
                        mAudioPlayer.play(mContext, pPath);
                    }
                }
            });
        }
        item.setData(message);
        // Set anew on every bind, so a recycled row's listener captures this position's message,
        // not the one it showed before.
        item.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message menu needs an Activity. From any other context the long click is not
                // consumed.
                if (mContext instanceof Activity) {
                    MessageLongClickMenuFactory.getInstance().show((Activity) mContext, message);
                    return true;
                }
                return false;
            }
        });
        return item.getView();
    }
}
