/*
 * Maps a conversation id to a group id string in two ways that differ only for peer-to-peer
 * conversations. For GROUP both methods read the user's group list held by _IMManager. For P2P the
 * server variant fetches the entity group, stores it in entity_group and returns its id, while the
 * local variant reads that table only, so it finds a value only after a server call has saved one.
 * Unmatched cases and failures yield an empty string, though a P2P record whose groupId is null
 * yields null.
 */
package nd.sdp.android.im.core.entityGroup;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class EntityGroupManager {

    /**
     * 获取GroupId，只从服务器上获取
     * @return GroupId or empty String
     */

    public static String getEntityGroupIdFromServer(EntityGroupType entityGroupType,String conversationId){
        // A null type or conversation id returns "" before any lookup.
        if(entityGroupType == null || conversationId == null) return "";

        String entityGroupId = "";
        switch(entityGroupType){
            case GROUP:
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
               if(group == null){
                   entityGroupId = "";
               }else{
                   // String concatenation makes the result a string whatever type getGid returns.
                   entityGroupId = ""+ group.getGid();
               }
                break;
            case P2P:
                try {
                    // Blocking network call; on ResourceException the error is logged and "" is
                    // returned.
                    EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
                    if(entityGroup != null){
                        // Saved before its id is read, so later local lookups for this
                        // conversation can find it.
                        saveEntityGroup(entityGroup);
                        entityGroupId = entityGroup.getGroupId();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    IMErrorLogger.log(IMSDKConst.LOG_TAG,"getEntityGroupIdFromServer error:"+e.getMessage()+",conversationId:"+conversationId);
                }
                break;
            // Any other type yields "".
            default:
                break;
        }
        return entityGroupId;
    }

    /**
     * 获取GroupId，只从本地获取
     * @return GroupId or empty String
     */

    public static String getEntityGroupIdFromLocal(EntityGroupType entityGroupType,String conversationId){
        if(entityGroupType == null || conversationId == null) return "";

        String entityGroupId = "";
        switch(entityGroupType){
            case GROUP:
                Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
                if(group == null){
                    entityGroupId = "";
                }else{
                    entityGroupId = ""+ group.getGid();
                }

                break;
            case P2P:
                // Reads only the database; this gives "" when no row has been saved yet.
                EntityGroup entityGroup = getEntityGroup(conversationId);
                if( entityGroup != null){
                    entityGroupId = entityGroup.getGroupId();
                }
                break;
            default:
                break;
        }
        return entityGroupId;
    }

    private static void saveEntityGroup(EntityGroup entityGroup){
        if(entityGroup != null){
            DbUtils dbUtils = IMDbUtils.createDefaultCommon();
            try {
                // Database errors are printed and dropped, so after a failed save later local
                // lookups simply miss.
                dbUtils.save(entityGroup,"entity_group");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty id, no matching row, or a query error; it never throws a
     * DbException.
     */
    private static EntityGroup getEntityGroup(String conversationId){
        if(TextUtils.isEmpty(conversationId)){
            return null;
        }
        DbUtils dbUtils = IMDbUtils.createDefaultCommon();
        try {
            Selector selector = Selector.from(EntityGroup.class).where("conversationId", "=", conversationId);
            EntityGroup entityGroup = dbUtils.findFirst(selector, "entity_group");
            if (entityGroup != null) {
                return entityGroup;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

}
