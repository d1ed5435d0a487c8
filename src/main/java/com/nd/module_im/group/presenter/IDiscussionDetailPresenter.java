/*
 * Contract between a discussion group's detail screen and its presenter: it adds topic editing and
 * member joins and leaves to the operations shared with group detail, and its view adds topic,
 * member-list and refresh callbacks to the shared view ones.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * Detail page of a discussion group: topic and members.
 */
public interface IDiscussionDetailPresenter extends IGroupDiscussionPresenterSuper {

    void modifyTopic(String topic);

    void onAddGroupMember(List<String> uris);

    void onGroupMemberQuit(String uri);

    interface DiscussionDetailView extends SuperView {
        void setTopic(String topic);

        void setMembers(List<GroupMember> members);

        void addMember(GroupMember member);

        void removeMember(String uri);

        void freshComplete();
    }
}
