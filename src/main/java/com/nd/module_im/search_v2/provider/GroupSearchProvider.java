/*
 * Searches locally stored discussions and groups by keyword and turns each into a group result.
 * Both queries ask the IM SDK for offset 0 and up to Integer.MAX_VALUE rows, so page and pageSize
 * are ignored and supportPage reports false.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

public class GroupSearchProvider implements SearchProvider<GroupResult> {
    @Override
    public List<GroupResult> search(String keyword, int page, int pageSize) throws ResourceException, DbException {
        List<GroupResult> groupSearchResults = new ArrayList<>();
        // Discussions are queried first and groups second, so in the returned list every
        // discussion comes before every group. Exceptions from either query propagate to the
        // caller.
        List<Group> discusssions = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DiscussionSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        for (Group g : discusssions) {
            // Each result is built from the group id as a string, the conversation id and the
            // group name.
            groupSearchResults.add(GroupResult.newInstance(String.valueOf(g.getGid()), g.getConvid(), g.getGroupName()));
        }
        List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        for (Group g : groups) {
            groupSearchResults.add(GroupResult.newInstance(String.valueOf(g.getGid()), g.getConvid(), g.getGroupName()));
        }
        return groupSearchResults;
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
