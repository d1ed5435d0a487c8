/*
 * Turns notification command strings into SystemNotify constants, each of which carries a fixed
 * boolean flag. The flag is set by each constant's declaration and read through getValue.
 * getTypeByString compares an incoming command case-insensitively against the String constants
 * declared below, in one if-else chain. It returns the matching constant, or null when the input
 * is null or matches none of them.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * 类功能
 * 系统通知
 * <p>
 */
public enum SystemNotify {
    // 系统通知类型
    /**
     * 好友添加
     */
    FRIEND_ADDED(true),
    /**
     * 删除好友
     */
    FRIEND_REMOVED(false),
    /**
     * 好友请求
     */
    FRIEND_REQUESTED(true),
    /**
     * 拒绝申请者请求
     */
    FRIEND_REFUSED(true),
    /**
     * 接受好友请求
     */
    FRIEND_ACCEPTED(true),
    /**
     * 好友通知的会话
     */
    FRIEND_APPROVAL_CONVERSATION(true),

    //接收到消息中台删除好友请求
    FRIEND_REQUEST_DELETE(false),
    //NTF_FRD_WITHOUT_APPROVAL 好友免审批通知
    FRIEND_WITHOUT_APPROVAL(true),
    //群相关
    /**
     * 群创建通知
     */
    GROUP_CREATED(true),
    /**
     * 群添加通知
     */
    GROUP_ADDED(true),
    /**
     * 群成员添加
     */
    GROUP_MEMBER_ADDED(true),
    /**
     * 群成员删除
     */
    GROUP_MEMBER_REMOVED(true),
    /**
     * 群成员退出
     */
    GROUP_MEMBER_EXIT(true),
    /**
     * 群成员权限改变（管理员与普通成员互变）
     */
    GROUP_MEMBER_ROLE_CHANGED(true),
    /**
     * 自己退出群
     */
    GROUP_SELF_EXIT(true),
    /**
     * 自己被T出群
     */
    GROUP_KICKED(true),
    /**
     * 自己加群通知
     */
    GROUP_JOIN_REQUESTED_NTF(true),
    /**
     * 自己被拒绝加群
     */
    GROUP_JOIN_REFUSED(true),
    /**
     * 自己加群被同意
     */
    GROUP_JOIN_ACCEPTED(false),
    /**
     * 群邀请申请
     */
    GROUP_INVITED(true),

    /**
     * 群邀请申请接受
     */
    GROUP_INVITATION_ACCEPTED(false),
    /**
     * 拒绝群邀请申请
     */
    GROUP_INVITATION_REFUSED(true),
    /**
     * 解散群
     */
    GROUP_DISMISSED(true),
    /**
     * 群资料改变
     */
    GROUP_INFO_CHANGED(false),
    /**
     * 群头像改变
     */
    GROUP_ICON_CHANGED(false),
    /**
     * 黑名单添加
     */
    BLACK_ADD(false),
    /**
     * 黑名单删除
     */
    BLACK_REMOVE(false),
    /**
     * 好友编辑通知
     */
    FRIEND_EDIT(false),
    /**
     * 标签添加通知
     */
    FRIEND_GROUP_ADD(false),
    /**
     * 标签删除通知
     */
    FRIEND_GROUP_DEL(false),
    /**
     * 标签修改通知
     */
    FRIEND_GROUP_MODIFY(false),

    /**
     * 消息已读
     */
    MESSAGE_READ(false),
    /**
     * 订阅
     */
    PSP_SUBSCRIBE_VALUE(false),
    /**
     * 退订
     */
    PSP_UNSUBSCRIBE_VALUE(false),
    /**
     * 收藏
     */
    PSP_COLLECT_VALUE(false),
    /**
     * 取消收藏
     */
    PSP_UNCOLLECT_VALUE(false),
    /**
     * 改变公众账号资料
     */
    PSP_CHANGE_INFO_VALUE(false),
    /**
     * 改变公众账号菜单
     */
    PSP_CHANGE_MENU_VALUE(false),
    /**
     * 公众账号注销
     */
    PSP_CANCEL_VALUE(false),
    /**
     * 公众账号企信
     */
    POL_ND_CHANGE(false),

    //添加 特别关注 通知
    /**
     * 特别关注添加
     */
    CONCERN_ADD(false),
    /**
     * 特别关注删除
     */
    CONCERN_DELETE(false),
    /**
     * This semicolon ends the constant list. Java requires it because fields, a constructor and
     * methods follow the constants.
     */
    ;

    /**
     * Only the constructor assigns this field, once per constant, so a constant's flag never
     * changes after the class loads.
     */
    private boolean mValue;

    /**
     * Runs once for each constant during class initialisation, taking the boolean written in that
     * constant's declaration, such as true for FRIEND_ADDED and false for FRIEND_REMOVED.
     */
    private SystemNotify(boolean value) {
        mValue = value;
    }

    /**
     * Returns the declared flag with no lookup. For example, GROUP_JOIN_REFUSED gives true while
     * GROUP_JOIN_ACCEPTED gives false.
     */
    public boolean getValue() {
        return mValue;
    }

    /**
     * These are the command strings that getTypeByString recognises. Matching ignores case but is
     * otherwise exact, so the spelling has to match fully, including the prefix and any
     * underscores or spaces.
     */
    public static final String TAG_ADD = "NTF_TAG_ADD";
    public static final String BLK_ADD = "NTF_BLK_ADD";
    public static final String BLK_DELETE = "NTF_BLK_DELETE";
    public static final String TAG_MODIFY = "NTF_TAG_EDIT";
    public static final String TAG_DEL = "NTF_TAG_DELETE";
    /**
     * This value is lower case, unlike most of the others. It still matches "FRD_ADDED" because
     * the comparison uses equalsIgnoreCase.
     */
    public static final String FRD_ADDED = "frd_added";
    public static final String FRD_REMOVED = "NTF_FRD_DELETE";
    public static final String FRD_REQUESTED = "NTF_FRD_REQUEST";
    public static final String FRD_REFUSED = "NTF_FRD_DECLINE";
    public static final String FRD_REQUEST_ACCEPTED = "NTF_FRD_ACCEPT";
    public static final String FRD_EDIT = "NTF_FRD_EDIT";
    public static final String FRD_REQUEST_DELETE = "NTF_REQ_DELETE";
    public static final String FRD_APPROVAL = "FRD_APPROVAL";
    /**
     * Member deletion uses two separate strings. "GRP_MB_DELETED" maps to GROUP_MEMBER_REMOVED,
     * and the NTF_-prefixed form in GRP_KICKED maps to GROUP_KICKED.
     */
    public static final String GRP_MB_DELETED = "GRP_MB_DELETED";
    public static final String GRP_KICKED = "NTF_GRP_MB_DELETED";
    public static final String GRP_INVITATION_DECLINED = "NTF_GRP_INVITE_REFUSED";
    public static final String GRP_INVITED = "NTF_GRP_INVITE";
    public static final String GRP_INVITATION_ACCEPTED = "NTF_GRP_INVITE_ACCEPTED";
    public static final String GRP_MB_ADDED = "GRP_MB_ADDED";
    public static final String GRP_DISMISSED = "NTF_GRP_DISMISSED";
    public static final String GRP_ICON_CHANGED = "GRP_ICON_CHANGED";
    public static final String GRP_INFO_CHANGED = "GRP_INFO_CHANGED";
    public static final String GRP_REQUEST = "GRP_REQUEST";
    /**
     * The NTF_-prefixed request string maps to GROUP_JOIN_REQUESTED_NTF. The unprefixed
     * GRP_REQUEST above is a different string.
     */
    public static final String GRP_REQUEST_P2P = "NTF_GRP_REQUEST";
    public static final String GRP_REQUEST_REFUSED = "NTF_GRP_REQUEST_REFUSED";
    public static final String GRP_REQUEST_ACCEPTED = "NTF_GRP_REQUEST_ACCEPTED";
    /**
     * Exit also has two forms. The NTF_-prefixed value maps to GROUP_SELF_EXIT, and GRP_MB_EXIT
     * below maps to GROUP_MEMBER_EXIT.
     */
    public static final String GRP_SELF_EXIT = "NTF_GRP_MB_EXIT";
    public static final String GRP_MB_EXIT = "GRP_MB_EXIT";
    public static final String GRP_MB_GRD_CHANGED = "GRP_MB_GRD_CHANGED";
    public static final String GRP_CREATED = "GRP_CREATED";
    /*PSP */
    public static final String OA_SUBSCRIBE = "OA_SUBSCRIBE";
    /**
     * The OA_ strings map one-to-one onto the PSP_*_VALUE constants inside getTypeByString.
     */
    public static final String OA_CHANGE_INFO = "OA_CHANGE_INFO";
    public static final String OA_UNSUBSCRIBE = "OA_UNSUBSCRIBE";
    public static final String OA_COLLECT = "OA_COLLECT";
    public static final String OA_UNCOLLECT = "OA_UNCOLLECT";
    public static final String OA_CHANGE_MENU = "OA_CHANGE_MENU";
    public static final String OA_CANCEL = "OA_CANCEL";

    //后台NTF_id
    public static final String MESSAGE_READ_STR = "message read";

    /*PBL */
    public static final String CMD_POL_ND_CHANGE = "POL_ND_CHANGE";
    /**
     * 特别关注
     */
    public static final String CONCER_ADD = "NTF_CONCERN_ADD";
    /**
     * This pairs with CONCER_ADD. Both are matched at the end of the chain and give CONCERN_DELETE
     * and CONCERN_ADD.
     */
    public static final String CONCER_DELETE = "NTF_CONCERN_DELETE";

    // NTF_FRD_WITHOUT_APPROVAL 好友免审批
    public static final String NTF_FRD_WITHOUT_APPROVAL = "NTF_FRD_WITHOUT_APPROVAL";

    /**
     * Walks the chain and returns the constant paired with the first string equal to the input,
     * ignoring case. All the recognised strings differ from one another even when case is ignored,
     * so at most one branch can match and the branch order never changes the result. It only
     * changes how many comparisons run.
     */
    public static SystemNotify getTypeByString(String systemNotify) {
        // This null is the default. It is returned unchanged when no branch matches, so callers
        // get null both for unknown commands and for null input.
        SystemNotify notify = null;
        // The guard is needed because each branch calls equalsIgnoreCase on the input itself,
        // which would throw a NullPointerException on a null receiver.
        if (systemNotify == null) {
            return notify;
        }
        // The comparison is a whole-string match, not a prefix match. So "NTF_GRP_INVITE" reaches
        // GROUP_INVITED and does not match the longer "NTF_GRP_INVITE_ACCEPTED" branch.
        if (systemNotify.equalsIgnoreCase(FRD_ADDED)) {
            notify = FRIEND_ADDED;
        } else if (systemNotify.equalsIgnoreCase(FRD_REMOVED)) {
            notify = FRIEND_REMOVED;
        } else if (systemNotify.equalsIgnoreCase(FRD_REQUESTED)) {
            notify = FRIEND_REQUESTED;
        } else if (systemNotify.equalsIgnoreCase(FRD_REFUSED)) {
            notify = FRIEND_REFUSED;
        } else if (systemNotify.equalsIgnoreCase(FRD_REQUEST_ACCEPTED)) {
            notify = FRIEND_ACCEPTED;
        } else if (systemNotify.equalsIgnoreCase(FRD_REQUEST_DELETE)) {
            notify = FRIEND_REQUEST_DELETE;
        } else if (systemNotify.equalsIgnoreCase(FRD_EDIT)) {
            notify = FRIEND_EDIT;
        } else if (systemNotify.equalsIgnoreCase(FRD_APPROVAL)) {//好友审批通知单人会话列表
            notify = FRIEND_APPROVAL_CONVERSATION;
        } else if (systemNotify.equalsIgnoreCase(NTF_FRD_WITHOUT_APPROVAL)) {//好友免审批
            notify = FRIEND_WITHOUT_APPROVAL;
        } else if (systemNotify.equalsIgnoreCase(GRP_CREATED)) {
            notify = GROUP_CREATED;
        } else if (systemNotify.equalsIgnoreCase(GRP_INVITED)) {
            notify = GROUP_INVITED;
        } else if (systemNotify.equalsIgnoreCase(GRP_INVITATION_ACCEPTED)) {
            notify = GROUP_INVITATION_ACCEPTED;
        } else if (systemNotify.equalsIgnoreCase(GRP_INVITATION_DECLINED)) {
            notify = GROUP_INVITATION_REFUSED;
        } else if (systemNotify.equalsIgnoreCase(GRP_REQUEST_ACCEPTED)) {
            notify = GROUP_JOIN_ACCEPTED;
        } else if (systemNotify.equalsIgnoreCase(GRP_REQUEST_REFUSED)) {
            notify = GROUP_JOIN_REFUSED;
        } else if (systemNotify.equalsIgnoreCase(GRP_MB_ADDED)) {
            notify = GROUP_MEMBER_ADDED;
        } else if (systemNotify.equalsIgnoreCase(GRP_MB_DELETED)) {
            // Worked trace: for "ntf_grp_mb_deleted", this branch fails because "GRP_MB_DELETED"
            // is a different whole string. The next branch matches case-insensitively and returns
            // GROUP_KICKED, whose flag is true.
            notify = GROUP_MEMBER_REMOVED;
        } else if (systemNotify.equalsIgnoreCase(GRP_KICKED)) {
            notify = GROUP_KICKED;
        } else if (systemNotify.equalsIgnoreCase(GRP_MB_GRD_CHANGED)) {
            notify = GROUP_MEMBER_ROLE_CHANGED;
        } else if (systemNotify.equalsIgnoreCase(GRP_DISMISSED)) {
            notify = GROUP_DISMISSED;
        } else if (systemNotify.equalsIgnoreCase(GRP_INFO_CHANGED)) {
            notify = GROUP_INFO_CHANGED;
        } else if (systemNotify.equalsIgnoreCase(GRP_ICON_CHANGED)) {
            notify = GROUP_ICON_CHANGED;
        } else if (systemNotify.equalsIgnoreCase(GRP_SELF_EXIT)) {
            notify = GROUP_SELF_EXIT;
        } else if (systemNotify.equalsIgnoreCase(GRP_MB_EXIT)) {
            notify = GROUP_MEMBER_EXIT;
        } else if (systemNotify.equalsIgnoreCase(GRP_REQUEST_P2P)) {
            // GROUP_JOIN_REQUESTED_NTF is reached only through the NTF_-prefixed request string.
            notify = GROUP_JOIN_REQUESTED_NTF;
        } else if (systemNotify.equalsIgnoreCase(BLK_ADD)) {
            notify = BLACK_ADD;
        } else if (systemNotify.equalsIgnoreCase(BLK_DELETE)) {
            notify = BLACK_REMOVE;
        } else if (systemNotify.equalsIgnoreCase(TAG_ADD)) {
            notify = FRIEND_GROUP_ADD;
        } else if (systemNotify.equalsIgnoreCase(TAG_DEL)) {
            notify = FRIEND_GROUP_DEL;
        } else if (systemNotify.equalsIgnoreCase(TAG_MODIFY)) {
            notify = FRIEND_GROUP_MODIFY;
        } else if (systemNotify.equalsIgnoreCase(OA_SUBSCRIBE)) {
            notify = PSP_SUBSCRIBE_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_UNSUBSCRIBE)) {
            notify = PSP_UNSUBSCRIBE_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_COLLECT)) {
            notify = PSP_COLLECT_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_UNCOLLECT)) {
            notify = PSP_UNCOLLECT_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_CHANGE_INFO)) {
            notify = PSP_CHANGE_INFO_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_CHANGE_MENU)) {
            notify = PSP_CHANGE_MENU_VALUE;
        } else if (systemNotify.equalsIgnoreCase(OA_CANCEL)) {
            notify = PSP_CANCEL_VALUE;
        } else if (systemNotify.equalsIgnoreCase(MESSAGE_READ_STR)) {
            notify = MESSAGE_READ;
        } else if (systemNotify.equalsIgnoreCase(CMD_POL_ND_CHANGE)) {
            notify = POL_ND_CHANGE;
        }
        /**
         *  添加 特别关注 通知
         *  */
        else if (systemNotify.equalsIgnoreCase(CONCER_ADD)) {
            notify = CONCERN_ADD;
        } else if (systemNotify.equalsIgnoreCase(CONCER_DELETE)) {
            notify = CONCERN_DELETE;
        }
        // The input is never trimmed. A padded command such as " NTF_BLK_ADD" matches nothing and
        // returns null, the same as an unknown string.
        return notify;
    }

}
