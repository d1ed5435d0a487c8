/*
 * Builds deferred requests for the online listening list, online info, reward retrieval and a
 * first-listen event. Each factory captures int arguments as finals and returns an anonymous
 * CmdRequest whose mExecute calls load, and load resolves JayMusicService through getService and
 * forwards the values unchanged. Nothing is stored in the class, and no service call happens until
 * a returned request executes.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.JayMusicList;
import com.nd.sdp.star.model.domain.JayMusicOnlineInfo;
import com.nd.sdp.star.model.domain.JayMusicRetrieveRewardResult;
import com.nd.sdp.star.model.service.JayMusicService;

public class JayMusicCmd extends BaseCmd {
    /**
     * Narrows the inherited class-keyed lookup to JayMusicService; it is called per execution from
     * each load.
     */
    private static JayMusicService getService() {
        return getService(JayMusicService.class);
    }

    /**
     * 获取周杰倫线上统计功能
     * @param iOnline iOnline
     * @return JayMusicList
     */
    public static CmdRequest<JayMusicList> getJayMusicOnlineList(final int iOnline){
        return new CmdRequest<JayMusicList>() {
            @Override
            public JayMusicList mExecute() throws Exception {
                return load();
            }

            public JayMusicList load() throws Exception {
                // iOnline is the only value sent; getOnlineInfo below takes the same int but
                // returns a JayMusicOnlineInfo instead of a list.
                return getService().getJayMusicOnlineList(iOnline);
            }
        };
    }

    /**
     * 获取周杰倫线上统计功能
     * @param iOnline iOnline.
     * @return JayMusicOnlineInfo
     */
    public static CmdRequest<JayMusicOnlineInfo> getOnlineInfo(final int iOnline){
        return new CmdRequest<JayMusicOnlineInfo>() {
            @Override
            public JayMusicOnlineInfo mExecute() throws Exception {
                return load();
            }

            public JayMusicOnlineInfo load() throws Exception {
                // Same input as getJayMusicOnlineList, sent to a different service method.
                return getService().getOnlineInfo(iOnline);
            }
        };
    }

    /**
     * 获取奖励
     * @param iRewardType iRewardType.
     * @param iOnline iOnline.
     * @return JayMusicRetrieveRewardResult
     */
    public static CmdRequest<JayMusicRetrieveRewardResult> retrieveReward(final int iRewardType, final int iOnline){
        return new CmdRequest<JayMusicRetrieveRewardResult>() {
            @Override
            public JayMusicRetrieveRewardResult mExecute() throws Exception {
                return load();
            }

            public JayMusicRetrieveRewardResult load() throws Exception {
                // The reward type goes first and iOnline second, matching the factory's parameter
                // order; neither is range-checked here.
                return getService().retrieveReward(iRewardType, iOnline);
            }
        };
    }

    /**
     * 第一次听歌.
     * @param iFirstListenEvent iFirstListenEvent.
     * @return JayMusicOnlineInfo
     */
    public static CmdRequest<JayMusicOnlineInfo> firstListenEvent(final int iFirstListenEvent){
        // Returns the same JayMusicOnlineInfo type as getOnlineInfo, although it reports an event
        // rather than reading info.
        return new CmdRequest<JayMusicOnlineInfo>() {
            @Override
            public JayMusicOnlineInfo mExecute() throws Exception {
                return load();
            }

            public JayMusicOnlineInfo load() throws Exception {
                // The event value is passed unchanged; running the request again sends it again,
                // since nothing here remembers an earlier run.
                return getService().firstListenEvent(iFirstListenEvent);
            }
        };
    }
}
