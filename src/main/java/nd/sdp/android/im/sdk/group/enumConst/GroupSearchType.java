/*
 * Names four kinds of group search, and each is given an int code from 0 to 3 when it is
 * constructed.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 用于localdb进行群的各种searchSQL拼接
 *
 */
public enum GroupSearchType {
    GroupSearchByGroupNumber(0),    //在线根据群名称进行搜索
    GroupSearchByKeyword(1),      //根据关键字搜索
    GroupSearchFromDatabase(2),      //从数据库中搜索群聊
    DiscussionSearchFromDatabase(3);  //从数据库中搜索讨论组
    private int value;

    GroupSearchType(int value) {
        this.value = value;
    }
}
