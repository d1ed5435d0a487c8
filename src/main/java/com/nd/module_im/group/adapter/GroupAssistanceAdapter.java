/*
 * Fills a list of group notices (invitations, join requests, removals, quits, dismissals and
 * denials), one row per RelatedGroup record. The constructor and setRelatedGroups reject a null
 * list and copy the given list into the adapter's own list. getView inflates or recycles a row,
 * clears a recycled row through the Holder's reset, then lets the Holder set the texts, avatar and
 * status badge according to the record's flag and status. Caller-supplied callbacks handle the row
 * actions. Delete runs after a confirmed long press. Approve runs from the badge of a pending
 * invitation or join request. Tapping such a pending row also opens the detail screen.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.GroupAssistanceDetailActivity;
import com.nd.module_im.group.dialog.IosDialog;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 群消息通知适配器
 */
public class GroupAssistanceAdapter extends BaseAdapter {

    /**
     * Called with the row's record after the user confirms in the long-press dialog; when null,
     * rows get no long-press listener.
     */
    private final Action1<RelatedGroup> mDeleteAction;
    /**
     * Called with the record when the badge of a PENDING invitation or join request is tapped;
     * when null, the badge gets no click listener.
     */
    private final Action1<RelatedGroup> mApproveAction;
    private final Action1<RelatedGroup> mDeniedAction;
    /**
     * The adapter's own list: incoming lists are copied into it with addAll rather than stored, so
     * later structural changes to the caller's list do not reach the adapter.
     */
    private List<RelatedGroup> mRelatedGroups = new ArrayList<>();

    public GroupAssistanceAdapter(List<RelatedGroup> pRelatedGroups,
                                  Action1<RelatedGroup> deleteAction,
                                  Action1<RelatedGroup> approveAction,
                                  Action1<RelatedGroup> deniedAction) {
        // Null is rejected with IllegalArgumentException before any field is set; an empty list is
        // accepted and gives zero rows.
        checkRelatedGroups(pRelatedGroups);
        mRelatedGroups.addAll(pRelatedGroups);
        mDeleteAction = deleteAction;
        mApproveAction = approveAction;
        mDeniedAction = deniedAction;
    }

    private void checkRelatedGroups(List<RelatedGroup> pRelatedGroups) {
        if (pRelatedGroups == null) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Replaces the contents in place but does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw.
     */
    public void setRelatedGroups(List<RelatedGroup> pRelatedGroups) {
        checkRelatedGroups(pRelatedGroups);
        mRelatedGroups.clear();
        mRelatedGroups.addAll(pRelatedGroups);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it appear on the next
     * bind.
     */
    public List<RelatedGroup> getRelatedGroups() {
        return mRelatedGroups;
    }

    @Override
    public int getCount() {
        return mRelatedGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mRelatedGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // The parent is passed only for layout parameters with attachToRoot false, because the
        // list view attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_group_assistance_notice, parent, false);
            holder = new Holder();
            holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.mTv1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.mTv2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.mTv3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row still carries the previous record's texts, hidden tv3, badge look and
            // badge listener; reset restores the defaults that setRelatedGroup and setStatus build
            // on.
            holder.reset(parent.getContext());
        }

        holder.setRelatedGroup(mRelatedGroups.get(position), parent.getContext());

        // Only pending invitations and join requests are tappable; other rows get a null listener
        // so a recycled row that was once pending stops opening the detail screen.
        if ((mRelatedGroups.get(position).getRelatedGroupFlag() == RelatedGroupFlag.GroupInvited
                || mRelatedGroups.get(position).getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest)
                && mRelatedGroups.get(position).getRelatedGroupStatus() == RelatedGroupStatus.PENDING) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is looked up by the captured position at click time, so it is
                    // whatever sits at that index when the user taps.
                    GroupAssistanceDetailActivity.start(parent.getContext(), mRelatedGroups.get(position));
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }

        // The long press opens a confirmation dialog whose Action0 passes the record at this
        // position to the delete callback; returning true consumes the press so no normal click
        // follows.
        if (mDeleteAction != null) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new IosDialog(v.getContext(), R.string.chat_group_assistance_sure_to_delete, new Action0() {
                        @Override
                        public void call() {
                            mDeleteAction.call(mRelatedGroups.get(position));
                        }
                    }).show();
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views; stored as the row's tag and reused when the row is recycled.
     */
    class Holder {
        private ImageView mIvAvatar;
        private TextView mTv1;
        private TextView mTv2;
        private TextView mTv3;
        private TextView mTvStatus;

        /**
         * Default state: no image, empty texts, tv3 visible, badge hidden with the approve text,
         * reject-style background, black text and no listener. setStatus relies on this: for
         * PENDING it only shows the badge, so the approve look set here is what appears.
         */
        void reset(Context pContext) {
            mIvAvatar.setImageResource(0);
            mTv1.setText("");
            mTv2.setText("");
            mTv3.setText("");
            mTv3.setVisibility(View.VISIBLE);
            mTvStatus.setBackgroundResource(R.drawable.chat_group_assistance_tv_reject_background);
            mTvStatus.setText(R.string.chat_group_assistance_approve);
            mTvStatus.setTextColor(pContext.getResources().getColor(android.R.color.black));
            mTvStatus.setVisibility(View.GONE);
            mTvStatus.setOnClickListener(null);
        }

        public void setRelatedGroup(final RelatedGroup pRelatedGroup, final Context pContext) {
            // Defaults to a group avatar keyed by the group id; some cases below switch to a
            // person avatar and/or the operator's id.
            MessageEntity entity = MessageEntity.GROUP;
            String avatarId = String.valueOf(pRelatedGroup.getGroupId());
            // Flags without a case, and GroupJoin or GroupInviting with a status other than
            // DENIED, leave the text views as they are and only get the avatar.
            switch (pRelatedGroup.getRelatedGroupFlag()) {
                case GroupInvited:
                    mTv1.setText(pRelatedGroup.getGroupName());
                    mTv2.setText(R.string.chat_group_assistance_invite_to_join);
                    // The inviter label is followed by the operator's name from NameCache, which
                    // is resolved with the application-wide context rather than the row's context.
                    mTv3.setText(pContext.getString(R.string.chat_group_assistance_inviter)
                            + NameCache.instance.getName(IMGlobalVariable.getContext(), pRelatedGroup.getOperator()));
                    setStatus(pRelatedGroup, pContext);
                    break;
                case JoinRequest:
                    // A join request is shown from the requester's side: the operator's avatar and
                    // name, then the group name and the request note filled into format strings.
                    entity = MessageEntity.PERSON;
                    avatarId = String.valueOf(pRelatedGroup.getOperator());
                    mTv1.setText(NameCache.instance.getName(IMGlobalVariable.getContext(), pRelatedGroup.getOperator()));
                    mTv2.setText(pContext.getString(R.string.chat_group_assistance_join_request, pRelatedGroup.getGroupName()));
                    mTv3.setText(pContext.getString(R.string.chat_group_assistance_note, pRelatedGroup.getNote()));
                    setStatus(pRelatedGroup, pContext);
                    break;
                case GroupRemoved:
                    entity = MessageEntity.PERSON;
                    mTv1.setText(pRelatedGroup.getGroupName());
                    mTv2.setText(pContext.getString(R.string.chat_group_assistance_group_removed));
                    mTv3.setVisibility(View.GONE);
                    break;
                case GroupQuit:
                    entity = MessageEntity.PERSON;
                    mTv1.setText(pRelatedGroup.getGroupName());
                    // Separates quitting a discussion from quitting a group; any other tag leaves
                    // tv2 empty.
                    switch (pRelatedGroup.getTag()) {
                        case DISCUSSION:
                            mTv2.setText(pContext.getString(R.string.chat_group_assistance_discussion_quit));
                            break;
                        case GROUP:
                            mTv2.setText(pContext.getString(R.string.chat_group_assistance_group_quit));
                            break;
                    }
                    mTv3.setVisibility(View.GONE);
                    break;
                case GroupDismissed:
                    mTv1.setText(pRelatedGroup.getGroupName());
                    mTv2.setText(pContext.getString(R.string.chat_group_assistance_group_dismissed));
                    mTv3.setVisibility(View.GONE);
                    break;
                case GroupJoin:
                    // A join shows a row only when it was denied.
                    if (pRelatedGroup.getRelatedGroupStatus() == RelatedGroupStatus.DENIED) {
                        mTv1.setText(pRelatedGroup.getGroupName());
                        mTv2.setText(R.string.chat_group_assistance_reject_you_join);
                        mTv3.setVisibility(View.GONE);
                    }
                    break;
                case GroupInviting:
                    if (pRelatedGroup.getRelatedGroupStatus() == RelatedGroupStatus.DENIED) {
                        entity = MessageEntity.PERSON;
                        avatarId = String.valueOf(pRelatedGroup.getOperator());
                        mTv1.setText(NameCache.instance.getName(IMGlobalVariable.getContext(), pRelatedGroup.getOperator()));
                        mTv2.setText(pContext.getString(R.string.chat_group_assistance_reject_invitation, pRelatedGroup.getGroupName()));
                        mTv3.setVisibility(View.GONE);
                    }
                    break;
            }
            // The avatar key is the group id, except for rows that show the operator as a person.
            AvatarManger.instance.displayAvatar(entity, avatarId, mIvAvatar, true);
        }

        /**
         * Called only for GroupInvited and JoinRequest records. PENDING keeps the approve look set
         * by reset and wires the approve callback. DENIED and PASSED turn the badge into a plain
         * label with no background and the status text colour. UNKNOWN hides the badge.
         */
        private void setStatus(final RelatedGroup pRelatedGroup, Context pContext) {
            switch (pRelatedGroup.getRelatedGroupStatus()) {
                case PENDING:
                    mTvStatus.setVisibility(View.VISIBLE);
                    if (mApproveAction != null) {
                        mTvStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the record captured when the row was bound, unlike the row
                                // click, which looks the record up by position.
                                mApproveAction.call(pRelatedGroup);
                            }
                        });
                    }
                    break;
                case DENIED:
                    mTvStatus.setBackgroundResource(0);
                    mTvStatus.setText(R.string.chat_group_assistance_denied);
                    mTvStatus.setTextColor(pContext.getResources().getColor(R.color.chat_group_assistance_status_text_color));
                    mTvStatus.setVisibility(View.VISIBLE);
                    break;
                case PASSED:
                    mTvStatus.setBackgroundResource(0);
                    mTvStatus.setText(R.string.chat_group_assistance_passed);
                    mTvStatus.setTextColor(pContext.getResources().getColor(R.color.chat_group_assistance_status_text_color));
                    mTvStatus.setVisibility(View.VISIBLE);
                    break;
                case UNKNOWN:
                    mTvStatus.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
