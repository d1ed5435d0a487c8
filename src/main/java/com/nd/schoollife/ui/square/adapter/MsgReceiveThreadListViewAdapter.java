/*
 * Renders a paged list of reply messages, one row per MessageReplyMeThread, on top of
 * CommonPageCtrlAdapter, which supplies the backing list and the context mCtx. getView inflates or
 * recycles a row and caches its widgets in a ThreadItemHolder kept as the view tag. It then hands
 * the row to bindData, which fills the name, avatar, forum source, time, reply text and quoted
 * post summary from the bean. getMaxId reports the thread id of the last loaded row. Taps on the
 * avatar, the forum name and the row body open the avatar page, the community home and the post
 * detail screens.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.R;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

public class MsgReceiveThreadListViewAdapter extends CommonPageCtrlAdapter<MessageReplyMeThread> {
    private LayoutInflater mInflater;

    // 最大的帖子字符数
    static final public int MAX_POST_CONTENT_SIZE = 11;

    public MsgReceiveThreadListViewAdapter(Context ctx, CommonPageInfo pageInfo) {
        super(ctx, pageInfo);
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public long getMaxId() {
        // Returns 0 on an empty list; otherwise it returns the thread id of the last element, e.g.
        // with three loaded rows it reads index 2, so the boundary id comes from whichever item
        // sits at the end of the list.
        return (getCount() == 0) ? 0 : getList().get(getCount() - 1).getThreadInfo().getThreadId();
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ThreadItemHolder holder;
        // A fresh row needs its widgets looked up once; a recycled row already carries its holder
        // as the tag set at the end of this method.
        if (convertView == null) // 没有可循环利用的View
        {
            holder = new ThreadItemHolder();
            convertView = mInflater.inflate(R.layout.forum_square_message_item, null);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_square_message_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_square_message_name);
            holder.fromText = (TextView) convertView.findViewById(R.id.tv_square_message_from);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_square_message_time);
            holder.contentText = (ProTextView) convertView.findViewById(R.id.tv_square_message_content);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_square_message_content);
            holder.postText = (TextView) convertView.findViewById(R.id.tv_square_message_post);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_message_item);
        } else {
            holder = (ThreadItemHolder) convertView.getTag();
        }

        bindData(pos, holder);
        // Setting the tag after binding is what lets a newly created holder be found again when
        // this view is recycled.
        convertView.setTag(holder);
        return convertView;
    }

    private void bindData(int pos, ThreadItemHolder holder) {
        final MessageReplyMeThread bean = (MessageReplyMeThread) getList().get(pos);

        // Hidden on every bind and never shown here, so a recycled row cannot show an image left
        // from another item.
        holder.contentImage.setVisibility(View.GONE);

        if (bean != null) {
            final User userInfo = bean.getUser();
            final ForumPostInfo postInfo = bean.getPostInfo();

            // Both branches reset the avatar listener and visibility, because a recycled holder
            // keeps whatever the previous row set.
            if (userInfo != null) {
                holder.headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ForumComponent.goAvatarPage(MsgReceiveThreadListViewAdapter.this.mCtx, userInfo);
                    }
                });
                holder.nameText.setText(UserHelper.getUserDisplayName(userInfo));
                holder.headerImage.setVisibility(View.VISIBLE);
            } else {
                // Without a user record, the name falls back to the thread's numeric uid as text,
                // and the avatar is hidden but keeps its space.
                holder.nameText.setText("" + bean.getThreadInfo().getUid()); // 如果不存在这个人
                holder.headerImage.setOnClickListener(null);
                holder.headerImage.setVisibility(View.INVISIBLE);
            }

            // Runs in both branches, so the avatar image is loaded from the thread uid even while
            // the view is invisible.
            HeadImageUtil.showHeadImage(bean.getThreadInfo().getUid(), holder.headerImage);

            // The source line stays blank and unclickable when the global hide flag is set, when
            // there is no post info, or when the post has no forum summary; otherwise it shows the
            // formatted from-string with the forum name.
            if (ForumComponent.PROPERTY_FORUM_INFO_HIDE || null == postInfo || null == postInfo.getForumSummary()) {
                holder.fromText.setText("");
                holder.fromText.setOnClickListener(null);
            } else {
                holder.fromText.setText(String.format(mCtx.getString(R.string.forum_str_square_from),
                        postInfo.getForumSummary().getName()));
                holder.fromText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", postInfo.getForumSummary()
                                .getId());
                        mCtx.startActivity(intent);
                    }
                });
            }

            Resources res = mCtx.getResources();

            holder.postText.setVisibility(View.VISIBLE);
            // Colours are reapplied on every bind so each row starts from the same styling.
            holder.postText.setTextColor(res.getColor(R.color.forum_cor_square_message_item_time_tv));

            holder.contentText.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));

            long time = 0;
            String contentStr = "";
            String postStr = "";

            // When post info is missing, all three values keep their defaults: the content is
            // empty, a time of 0 blanks the time field, and the empty post string makes the quote
            // line show the deleted-content text.
            if (postInfo != null) // 第二行存在
            {
                contentStr = bean.getThreadInfo().getContent();
                time = bean.getThreadInfo().getCreatedAt().getTime();

                // The quote line is the comment-tip prefix followed by the post summary.
                postStr = res.getString(R.string.forum_str_square_message_comment_tip) + postInfo.getSummary();
            }

            if (!TextUtils.isEmpty(postStr)) {
                SpannableString postContent = PostUtils.resolveSmileyAtUrl(mCtx, postStr);
                holder.postText.setText(postContent);
            } else {
                holder.postText.setText(R.string.forum_str_square_content_deleted);
            }

            if (time <= 0) {
                holder.timeText.setText("");
            } else {
                holder.timeText.setText(CalendarUtil.getFriendTime(mCtx, time));
            }

            SpannableString content = PostUtils.resolveSmileyAtUrl(mCtx, contentStr);

            // Installs a link movement method so that clickable spans in the content receive touch
            // events.
            holder.contentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            holder.contentText.setText(content);

            // The row listener captures this bean; a thread with no thread info shows a deleted
            // toast instead of opening the post detail keyed by the thread's post id.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if (null != bean && null != bean.getThreadInfo()) {
                        Intent intent = new Intent(mCtx, PostDetailActivity.class);
                        intent.putExtra("INT_POST_ID", bean.getThreadInfo().getPostId());
                        mCtx.startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_thread_has_deleted));
                    }
                }
            });

        }

    }

    private static class ThreadItemHolder {
        ImageView headerImage;
        TextView nameText;
        TextView fromText;
        TextView timeText;
        ProTextView contentText;
        TextView postText;
        ImageView contentImage;
        LinearLayout itemLayout;
    }

    @Override
    protected boolean isDuplicate(MessageReplyMeThread lhs, MessageReplyMeThread rhs) {
        return false;
    }

}
