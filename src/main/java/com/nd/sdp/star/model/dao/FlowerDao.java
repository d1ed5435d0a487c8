/*
 * Handles flowers: the ranking pages and the user's own rank, the flower totals of the user or
 * another user, and sending or adding flowers. Reads are single GETs built from a BaseParam. Plain
 * sends POST the request object directly. Sending to another user first fills in a URL template,
 * then POSTs an encrypted form of the body keyed by that completed URL. Two createDemo methods
 * build fixed in-memory sample data without any request.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.AddFlowerInfo;
import com.nd.sdp.star.model.domain.AddFlowerResult;
import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.SendFlower;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.URLConstans;
import com.nd.sdp.star.util.URLUtil;
import com.nd.sdp.star.util.security.SecurityHelp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Flower Dao类
 */
public class FlowerDao extends BaseDao<FlowerRankUser>
{
    /**
     * 鲜花排行的Dao方法
     * 
     * @return
     */
    public FlowerRank getFlowerRankList(int start_at, int itemCount, int dataType) throws DaoException
    {
        // Maps the start_at, itemCount and dataType arguments onto the startAt, itemCnt and
        // listDateType query keys.
        BaseParam baseParam = new BaseParam();
        baseParam.put("startAt", start_at);
        baseParam.put("itemCnt", itemCount);
        baseParam.put("listDateType", dataType);
        return doGet(URLConstans.FLOWERS_URL_V05, baseParam, FlowerRank.class);
    }

    /**
     * 我的鲜花排行的Dao方法
     * 
     * @return
     */
    public FlowerRankUser getMyFlowerRank() throws DaoException
    {
        return doGet(URLConstans.MYFLOWERS_RANKING_URL_V06, null, FlowerRankUser.class);
    }

    /**
     * 鲜花排行的Dao方法 v06
     * 
     * @return
     */
    public FlowerRank getMyFlowerRankList(int before, int itemCount, int dataType) throws DaoException
    {
        // The v06 list uses before instead of startAt, and sends the type under dataType rather
        // than listDateType.
        BaseParam baseParam = new BaseParam();
        baseParam.put("before", before);
        baseParam.put("itemCnt", itemCount);
        baseParam.put("dataType", dataType);
        return doGet(URLConstans.FLOWERS_FA_RANKING_URL_V06, baseParam, FlowerRank.class);
    }

    /**
     * 获取用户鲜花信息的Dao方法 v06 get：GET iclass：UserFlowerInfo
     * 
     * @return
     */
    public UserFlowerInfo getUserFlowerInfo() throws DaoException
    {
        return doGet(URLConstans.MYFLOWERS_OVER_URL_V06, null, UserFlowerInfo.class);
    }

    /**
     * 获取指定用户鲜花信息的Dao方法 get：GET iclass：UserFlowerInfo
     * 
     * @return
     */
    public UserFlowerInfo getUserFlowerInfo(long tuid) throws DaoException
    {
        // The other user's id goes under the tuid key; the parameterless overload reads the
        // current user's own totals.
        BaseParam baseParam = new BaseParam("tuid", tuid);
        return doGet(URLConstans.MYFLOWERS_TA_OVER_URL, baseParam, UserFlowerInfo.class);
    }

    /**
     * 鲜花赠送的Dao方法 v06
     * 
     * @return
     */
    public SendFlowerResult sendFlower(long user_id, int flower_num) throws DaoException
    {
        SendFlower sendFlower = new SendFlower();
        sendFlower.setUid(user_id);
        sendFlower.setAppId("your-app-id");
        // This overload sets the plain add amount and posts the object unencrypted, unlike the
        // overload that names a receiver.
        sendFlower.setAddAmount(flower_num);
        return doPost(URLConstans.SEND_FLOWERS_URL_V06, sendFlower, null, SendFlowerResult.class);
    }

    /**
     * 赠送指定用户的鲜花数量的Dao方法 post :POST iclass :SendFlower encrypt : 需要加密
     * 
     * @param receiveUid
     *            接收送花用户的UID
     * @param flower_num
     * @return
     */
    public SendFlowerResult sendFlower(long user_id, long receiveUid, int flower_num) throws DaoException
    {
        SendFlower sendFlower = new SendFlower();
        sendFlower.setUid(user_id);
        sendFlower.setAppId("your-app-id");
        sendFlower.setAddTaAmount(flower_num);
        sendFlower.setTUid(receiveUid);
        // The service site and UCService.getUserId() fill the URL template; the user_id argument
        // goes only into the body.
        Object[] params = { NDConstants.SERVICE_SITE, UCService.getUserId() };
        String sendFlowerUrl = URLUtil.getCompleteUrl(URLConstans.SEND_TA_FLOWERS_URL_V093, params);
        // The completed URL doubles as the encryption key, so it must be built before doEncrypt
        // runs. The encrypted Map is posted instead of the SendFlower object.
        return doPost(sendFlowerUrl, doEncrypt(sendFlowerUrl, sendFlower), null, SendFlowerResult.class);
    }

    /**
     * 发送鲜花的Dao方法 v05
     */
    public AddFlowerResult addFlower(long user_id, int send_flowers) throws DaoException
    {
        AddFlowerInfo addFlowerInfo = new AddFlowerInfo();
        addFlowerInfo.setUserId(user_id);
        addFlowerInfo.setFlowers(send_flowers);
        return doPost(URLConstans.ADD_FLOWERS_URL_V05, addFlowerInfo, null, AddFlowerResult.class);
    }

    /**
     * Returns a fixed sample PblInfo for the given uid, with no server call: rank 100, level 2
     * with 50 of 100 experience, and an up flag set.
     */
    public PblInfo createDemoPblInfo(long uid)
    {
        PblInfo pblInfo = new PblInfo();
        pblInfo.setUid(uid);
        pblInfo.setRank(100);
        pblInfo.setExp(50);
        pblInfo.setMaxExp(100);
        pblInfo.setLevel(2);
        pblInfo.setRankOffset(2000);
        String reward = "升级奖励：鲜花x3";
        pblInfo.setRewardDesc(reward);
        pblInfo.setRankPercent(38);
        pblInfo.setUp(true);

        return pblInfo;
    }

    /**
     * Builds 100 sample rows that share one uid and nickname. Row i gets rank i + 1 and 10000 - i
     * flowers, so rank 1 has 10000 and rank 100 has 9901.
     */
    public FlowerRank createDemoData()
    {
        FlowerRank flowerRank = new FlowerRank();
        FlowerRankUser[] flowerRankUsers = new FlowerRankUser[100];
        FlowerRankUser rankUser;
        for (int i = 0; i < 100; i++)
        {
            rankUser = new FlowerRankUser();
            rankUser.setUid(123456L);
            rankUser.setRank(i + 1);
            rankUser.setNickname("花花不是母老虎");
            rankUser.setPicture(NDConstants.getBaseUrl() + "/resource/head@2x.png");
            rankUser.setSentFlowerNum(10000 - i);

            flowerRankUsers[i] = rankUser;
        }
        flowerRank.setFlowerRankUsers(flowerRankUsers);
        return flowerRank;
    }

    /**
     * 加密参数
     * 
     * @param key
     *            用户加密的密钥
     * @param clearText
     *            需要加密的数据
     * @return
     * @throws DaoException
     */
    private Map doEncrypt(final String key, final SendFlower clearText) throws DaoException
    {
        try
        {
            // An anonymous SecurityHelp subclass supplies the clear text and the key through its
            // two callbacks. encrypt() then returns the Map that is posted as the body.
            Map result = new SecurityHelp()
            {

                @Override
                protected Object onClearText()
                {
                    return clearText;
                }

                @Override
                protected String onSecretKey()
                {
                    return key;
                }

            }.encrypt();
            return result;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any encryption exception is printed and rethrown as a DaoException with code 400, so
            // callers see the same exception type as for request failures.
            throw new DaoException(400, "给他人送花失败");
        }
    }

}
