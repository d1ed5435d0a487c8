/*
 * A conversation-list row view that inflates its own layout and binds a RecentConversation to it.
 * setData fills the row for the main list with the time, avatar, pinned background, divider
 * indent, verified badge, last message and send-status icon. It also adds an unread badge that can
 * be dragged away to mark everything read, and forwards row and avatar clicks to the bound
 * conversation. setSearchData fills a reduced row for search results and removes the row
 * listeners. The checkbox exists only after setCheckable inflates its ViewStub; until then the
 * check methods do nothing and isChecked returns false.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.draggabletip.GooViewListener;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.UserCache;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 最近聊天对象条目控件
 */
public class RecentContactItemView extends RelativeLayout {

    //头像
    protected ImageView mIvPic;
    /**
     * Holds the unread badge. It is shown only while the unread count is positive and serves as
     * the drag target for clearing it.
     */
    protected FrameLayout mAvatarFrame;
    //最近消息的发送时间，是最近一条信息的发送时间
    protected TextView mTvLatestMsgTime;
    //发送过来的消息的名字
    protected TextView mTvMsgTitle;
    protected ImageView mIvStatus;
    protected TextView mTvUnreadMsgCount;

    // 对应的聊天对象
    protected RecentConversation mContact;

    private CheckBox mCheckBox;
    /**
     * Stub that the first setCheckable call replaces with the checkbox.
     */
    private ViewStub mVsCheckbox;

    protected TextView mTvMsgContent;

    protected TextView tvUp;
    protected View mDivider;
    /**
     * Size in pixels of the verified badge, 15 dp converted in initView.
     */
    protected int mAuthImgSize = 0;

    public RecentContactItemView(Context context) {
        super(context);
        initView(context);
    }

    public RecentContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentContactItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true places the layout inside this view, so the findViewById
     * calls below find its children.
     */
    private void initView(Context context) {
        // 初始化表情数据
        EmotionManager.getInstance().initData(context);
        //内容View
        StyleUtils.getThemeInflater(context, R.style.IMModuleTheme)
                .inflate(R.layout.chat_listitem_recentcontact, this, true);
        mVsCheckbox = (ViewStub) findViewById(R.id.vsCheckBox);
        mIvPic = (ImageView) findViewById(R.id.imgLogo);
        mTvLatestMsgTime = (TextView) findViewById(R.id.tvTime);
        mTvMsgTitle = (TextView) findViewById(R.id.tvName);
        mTvMsgContent = (TextView) findViewById(R.id.tvMsg);
        tvUp = (TextView) findViewById(R.id.tvUp);
        mIvStatus = (ImageView) findViewById(R.id.imgStatus);
        mTvUnreadMsgCount = (TextView) findViewById(R.id.tvUnreadCount);
        mAvatarFrame = (FrameLayout) findViewById(R.id.fl_avatar);

        mIvPic.setOnClickListener(mListener);
        mDivider=findViewById(R.id.chat_recent_item_divider);
        mAuthImgSize = DisplayUtil.dip2px(context, 15);
    }

    public void setData(RecentConversation contact) {
        if (contact != null) {
            mContact = contact;
            //最后一个联系人的时间，包括秒
            String time = TimeUtils.getVTLastTime((contact.getTime() >> 32) * 1000, false);
            contact.showAvatar(mIvPic);

            int left=0;
            // Pinned rows get the pinned background and a full-width divider with margin 0. Other
            // rows indent the divider by the font-scaled avatar size plus 20 dp.
            if(contact.getUpTime()>0){
                //        置顶设置背景色
                this.setBackgroundResource(R.color.chat_recent_item_top_bg);
            } else {
                this.setBackgroundResource(R.color.color7);
                int fontStyle = FontPref.getFontStyle();
                int mAvatarSize = FontPref.getSizeByLevel(getContext(), fontStyle, R.styleable.FontSize_avatar_size);
                left=mAvatarSize + DisplayUtil.dip2px(getContext(), 20);
            }
            RelativeLayout.LayoutParams params=(LayoutParams) mDivider.getLayoutParams();
            params.setMargins(left,0,0,0);

            mDivider.setLayoutParams(params);


            boolean isGroup = ConversationUtils.isGroupConversation(contact.getContactId());
            boolean isAdministrator =UserCache.instance.isVip(contact.getContactId(),isGroup);
            // The else branch clears the badge, so a row bound again for another contact does not
            // keep an earlier badge.
            if(isAdministrator){
                Drawable drawable=getResources().getDrawable(R.drawable.chat_recent_conversation_auth);
                drawable.setBounds(0,0,mAuthImgSize,mAuthImgSize);
                mTvMsgTitle.setCompoundDrawables(null,null,drawable,null);
            } else {
                mTvMsgTitle.setCompoundDrawables(null,null,null,null);
            }
            mTvLatestMsgTime.setText(time);
            String name = contact.getName(getContext());
            mTvMsgTitle.setText(name);
            CharSequence lastMsg = contact.getLastMsg(getContext(), (int) mTvMsgContent.getTextSize());
            mTvMsgContent.setText(lastMsg);
            // Conversations set to no-disturb get a grey unread dot.
            if (ConversationUtils.isNoDisturb(contact.conversationId)){
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.chat_ic_unread_dot_grey);
            }else{
                mTvUnreadMsgCount.setBackgroundResource(R.drawable.chat_ic_unread_dot);
            }
            setStatus(contact);
            setUnreadCount(contact);
            // Listeners are set here because setSearchData clears them.
            setOnClickListener(clickItem);
            setOnLongClickListener(longClickItem);
        }
    }

    /**
     * Hides the badge frame, status icon and time, and shows the contact id in place of the last
     * message. It sets no click handlers.
     */
    public void setSearchData(RecentConversation contact) {
        if (contact != null) {
            mContact = contact;
            mAvatarFrame.setVisibility(GONE);
            mIvStatus.setVisibility(GONE);
            mTvLatestMsgTime.setVisibility(GONE);
            this.setBackgroundResource(R.color.color7);
            contact.showAvatar(mIvPic);
            //联系人的名字
            String name = contact.getName(getContext());
            mTvMsgTitle.setText(name);
            //联系人ID
            mTvMsgContent.setText(contact.getContactId());
            //在搜索中不设监听
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }

    /**
     * Repeated calls reuse the checkbox inflated by the first call.
     */
    public void setCheckable() {
        if (mCheckBox == null) {
            mCheckBox = (CheckBox) mVsCheckbox.inflate();
        }
    }

    /**
     * 设置发送状态，出现一个三角号
     * @param contact
     */
    private void setStatus(RecentConversation contact) {
        MessageStatus status = MessageStatus.getType(contact.getMessageStatus());
        // Hidden first, so a draft, a null status or any other status leaves no icon.
        mIvStatus.setVisibility(GONE);

        // A pending draft suppresses the status icon entirely.
        if (TextUtils.isEmpty(contact.getDraft())) {
            if (status != null) {
                switch (status) {

                    /**发送失败，或者禁止发送*/
                    case SEND_FORBIDDEN:
                    // Failed and forbidden sends share the failed icon.
                    case SEND_FAIL:
                        mIvStatus.setBackgroundResource(R.drawable.chat_msg_send_failed);
                        mIvStatus.setVisibility(View.VISIBLE);
                        break;
                    case SEND_SENDING:
                        mIvStatus.setBackgroundResource(R.drawable.chat_msg_sending);
                        mIvStatus.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }


    /**
     * Badge drag handler for the current binding; every setUnreadCount call replaces it.
     */
    protected GooViewListener gooViewListener;

    private void setUnreadCount(RecentConversation contact) {
        int unreadCount = contact.getUnreadCount();
        // The previous listener is reset and dropped, so the new one acts on the current contact's
        // badge.
        if (gooViewListener != null) {
            gooViewListener.reset(false);
            gooViewListener = null;
        }

        if (unreadCount > 0) {
            mAvatarFrame.setVisibility(View.VISIBLE);
            String strUnreadCount;
            // Example: 150 unread shows three dots at 8 dp; 7 unread shows "7" at 10 dp.
            if(unreadCount > 99) {
                strUnreadCount = "•••";
                mTvUnreadMsgCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
            }else {
                strUnreadCount = String.valueOf(unreadCount);
                mTvUnreadMsgCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            }

            mTvUnreadMsgCount.setText(strUnreadCount);
            mTvUnreadMsgCount.requestLayout();
            if(gooViewListener == null) {
                int colorResID;
                if (ConversationUtils.isNoDisturb(contact.conversationId)){
                    colorResID = R.color.chat_unread_tip_no_disturb;
                }else {
                    colorResID = R.color.chat_unread_tip_normal;
                }
                gooViewListener = new GooViewListener(getContext(), mTvUnreadMsgCount, colorResID) {
                    @Override
                    public void onDisappear(PointF mDragCenter) {
                        // Dragging the badge away marks the bound conversation read and broadcasts
                        // a refresh for the recent-contact list.
                        setAllMsgRead();
                        getContext().sendBroadcast(new Intent("IM_INTENT_REFRESH_RECENT_CONTACT"));
                    }

                    @Override
                    public void onReset(boolean isOutOfRange) {

                    }
                };
                // Drag limits passed to GooViewListener: 60 as the farthest drag distance and 30
                // as the reset distance.
                gooViewListener.setFarestDragDistance(60);
                gooViewListener.setResetDistance(30);
            }
            mAvatarFrame.setOnTouchListener(gooViewListener);

        } else {
            // A zero or negative count hides the frame together with its badge.
            mAvatarFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if no conversation has been bound.
     */
    private void setAllMsgRead() {
        if(mContact != null) {
            ConversationUtils.setAllMessageRead(mContact.conversationId);
        }
    }

    private OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //防止快速双击头像
            if (!Util.isFastClick()) {
                if (mContact != null) {
                    mContact.clickAvatar(getContext());
                }
            }
        }
    };

    private OnClickListener clickItem = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The analytics event fires on every tap, including taps that the fast-click check
            // drops.
            EventAspect.triggerEvent("IM_home_news", "历史消息");
            if (!Util.isFastClick()) {
                if (mContact != null) {
                    mContact.onClick(getContext());
                }
            }
        }
    };

    private OnLongClickListener longClickItem = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press only when a conversation is bound; otherwise it returns
            // false.
            if (mContact != null) {
                mContact.onLongClick(getContext());
                return true;
            }
            return false;
        }
    };

    public RecentConversation getContact(){
        return mContact;
    }

    /**
     * Flips the checkbox; does nothing before setCheckable has been called.
     */
    public void performChecked() {
        if (mCheckBox != null) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    }

    public boolean isChecked() {
        return mCheckBox !=null && mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        if(mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }
}
