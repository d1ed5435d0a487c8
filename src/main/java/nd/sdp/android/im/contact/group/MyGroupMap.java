package nd.sdp.android.im.contact.group;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;

/**
 * Process-wide cache mapping each group's convid to its gid string, filled from the local
 * database.
 */
public final class MyGroupMap {
    private static MyGroupMap nInstance;
    private Map<String, String> nMyGroupMap = new HashMap<>();
    private GroupOperator nGroupOperator;

    /**
     * put the current user's groups in to HashMap
     */
    private MyGroupMap(Context context, String groupBaseUri) {
        // The groupBaseUri parameter is not used.
        nGroupOperator = new GroupOperatorImpl(context);
        getGroups();
    }

    /**
     * 从数据库读取全部群组
     */
    private void getGroups() {
        // Passes -1 as pageSize so that all groups are read.
        List<Group> nGroupList = nGroupOperator.dbGetGroupList(0,-1);
        for(Group group : nGroupList) {
            // A convid that appears twice keeps only the last gid read.
            nMyGroupMap.put(group.getConvid(),String.valueOf(group.getGid()));
        }
    }

    public static MyGroupMap getInstance(Context context, String groupBaseUri) {
        // Not synchronized, so two threads arriving together can each build an instance.
        if (nInstance == null) {
            nInstance = new MyGroupMap(context, groupBaseUri);
        }
        return nInstance;
    }

    public synchronized boolean isMyGroup(String aConvId) {
        // Reloads from the database on every call so new groups are seen and groups removed since
        // the last load are dropped from the map.
        nMyGroupMap.clear();
        getGroups();
        return nMyGroupMap.containsKey(aConvId);
    }
}
