/*
 * Classifies the sender of a message by its uri and group flag into person, group, agent or public
 * account. Numeric ranges, a fixed table of known agent uris and the agent user store are checked
 * in that order. Uris resolved through the agent store or the official account lookup are added to
 * a static concurrent map. Later calls for the same uri then skip the store and the lookup. The
 * map only grows in the shown code.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息联系人的实体类型<br>
 */
public enum MessageEntity {
    // 个人
    PERSON(1),
    // 群组
    GROUP(2),
    // 公众号
    PUBLIC_NUMBER(3),

    //agent,服务号,在消息中枢对应的uri.
    APP_AGENT(4), //应用服务号
    FRIEND_AGENT(5),//好友服务号
    GROUP_AGENT(6),//群组服务号
    PSP_AGENT(7),
    FILE_ASSISTANT(8); //文件助手..

    private int mValue;

    /**
     * The PSP and agent bounds are equal, so isAgentUser and the public-account branch of getType
     * test the same range.
     */
    public static final long MIN_PSP_ID = 281474976710656L;
    public static final long MAX_PSP_ID = 4222124650659840L;
    public static final long MAX_USER_ID = 481036337151L;
    public static final long MIN_AGENT_ID = 281474976710656L;
    public static final long MAX_AGENT_ID = 4222124650659840L;

    private static final String PSP = "PSP";

    public static final String FRIEND_AGENT_URI = "281474976720002";
    public static final String GROUP_AGENT_URI ="281474976720001";
    public static final String NET_DISK_URI = "281474976720267"; //个人网盘..
    public static final String PSP_AGENT_URI = "281474976720009";
    public static final String FILE_ASSISTANT_URI = "281474976720003";

    /**
     * Starts with the four fixed agent uris; getType and checkPsp add resolved public-account and
     * app-agent uris.
     */
    private static ConcurrentHashMap<String, MessageEntity> mEntityMap = new ConcurrentHashMap<>();
    static {
        mEntityMap.put(FRIEND_AGENT_URI, FRIEND_AGENT);
        mEntityMap.put(GROUP_AGENT_URI, GROUP_AGENT);
        mEntityMap.put(PSP_AGENT_URI, PSP_AGENT);
        mEntityMap.put(FILE_ASSISTANT_URI, FILE_ASSISTANT);
    }

    MessageEntity(int value) {
        mValue = value;
    }

    /**
     * Null sender returns null, and the group flag wins over the uri. Ids up to MAX_USER_ID are
     * PERSON. Larger ids try the map, then, within the PSP range, the agent store and then
     * checkPsp. Example: "281474976720002" is above MAX_USER_ID and in the map, giving
     * FRIEND_AGENT. "500000000000" is above MAX_USER_ID but below MIN_PSP_ID and not in the map,
     * giving null.
     */
    public static MessageEntity getType(String sender, boolean isGroupMsg) {
        if(sender == null) {
            return null;
        }

        MessageEntity result = null;
        if(isGroupMsg) {
            result = MessageEntity.GROUP;
        } else {
            long lId = StringUtils.getLong(sender);
            if(lId <= MAX_USER_ID) {
                result = MessageEntity.PERSON;
                // An id of 0 still gives PERSON; it is only logged.
                if(lId == 0) {
                    Log.e(IMSDKConst.LOG_TAG, "MessageEntity getType error:invalid uri:" + sender);
                }
            } else {
                result = mEntityMap.get(sender);
                if(result == null) {
                    // Map misses outside the PSP range fall through and return null.
                    if(lId >= MIN_PSP_ID && lId <= MAX_PSP_ID) {
                        //NOTE,服务号跟人一样不能直接根据uri辨识,目前先查询缓存，再查询公众号信息..

                        AgentUser user = AgentUserManager.getAgentUser(sender);
                        if(user == null) {
                            result = checkPsp(sender);
                        } else {
                            // Only the agent value "PSP" means a public account; any other agent
                            // value is cached as APP_AGENT.
                            if(PSP.equals(user.getAgent())) {
                                mEntityMap.put(sender, PUBLIC_NUMBER);
                                result = MessageEntity.PUBLIC_NUMBER;
                            } else {
                                mEntityMap.put(sender, MessageEntity.APP_AGENT);
                                result = MessageEntity.APP_AGENT;
                            }

                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Queries the official account data for the uri. On a hit it saves an AgentUser tagged PSP to
     * the database and caches PUBLIC_NUMBER, so the next getType call finds it in the map. On a
     * miss it returns null and caches nothing, so later calls query again.
     */
    private static MessageEntity checkPsp(String puri) {
        MessageEntity result = null;
        OfficialAccountDetail officialAccount = OfficialAccountWrapper.getOfficialAccountByUri(puri);
        if(officialAccount != null) {
            AgentUser agentUser = new AgentUser();
            agentUser.setAgent(PSP);
            agentUser.setCachename(officialAccount.getPsp_name());
            agentUser.setUri(puri);
            agentUser.saveToDb();
            mEntityMap.put(puri, PUBLIC_NUMBER);
            result = PUBLIC_NUMBER;
        }

        return result;
    }

    public int getValue() {
        return mValue;
    }

    public static AgentUser getAgentUser(String agentUri) {
        AgentUser agentUser = AgentUserManager.getAgentUser(agentUri);
        return agentUser;

    }

    /**
     * Pure range check with no cache or store lookup.
     */
    public static boolean isAgentUser(String sender) {
        long lId = StringUtils.getLong(sender);
        return lId >= MIN_AGENT_ID && lId <= MAX_AGENT_ID;
    }

    public static MessageEntity getMessageEntity(ISDPMessage sdpMessage) {
        if(sdpMessage == null) {
            return null;
        } else {
            // Casts to SDPMessageImpl, so other ISDPMessage implementations throw
            // ClassCastException. Only GROUP sets the group flag; P2P and CNF messages are
            // classified by sender uri.
            boolean isGroup = ((SDPMessageImpl) sdpMessage).getEntityGroupType() == EntityGroupType.GROUP;
            return getType(sdpMessage.getSender(), isGroup);
        }
    }
}
