package nd.sdp.android.im.contact.psp.bean;

/**
 * resultSubscribed
 */
public class ResultSubscribed {
    //是否已关注: 1:关注 0:没有关注
    private int subscribed = 0;

    /**
     * 获取是否已经关注该公众号
     * @return 0为未关注1为关注
     */
    public int getSubscribed() {
        // Defaults to 0, not followed, when never set.
        return subscribed;
    }

    /**
     * 设置是否已经关注该公众号
     * @param subscribed 关注状态0为未关注1为关注
     */
    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }
}
