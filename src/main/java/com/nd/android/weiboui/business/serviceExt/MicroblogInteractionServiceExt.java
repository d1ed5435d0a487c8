/*
 * Wraps the interaction service's praise and favor calls for microblogs and turns each returned
 * interaction into a MicroblogInterActionExt carrying its user and, when asked, its source
 * microblog. Every call sends "MICROBLOG" as the business type and asks only for "OBJECT"
 * interactions. Single interactions go through extendCmtIrtInterAction, and pages go through
 * extendInterActionList, which reuses it but swaps per-item detail lookups for one batched lookup.
 * The ObjectExtOption passed in is shared mutable state: it carries the source flag and collects
 * the microblog ids that the batch step reads and clears.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroblogInteractionServiceExt {
    // 获取赞微博用户的列表信息，还用点赞回复列表来做
    public MicroblogInterActionExtList getMicroblogPraiseUserList(String microblogId, long maxId, int size, ObjectExtOption microblogExtOption) throws DaoException {
        CmtIrtInterActionList interActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList("MICROBLOG", "OBJECT", microblogId, maxId, size, true);
        return extendInterActionList(interActionList, microblogExtOption);
    }

    // 获取我收藏的微博列表
    public MicroblogInterActionExtList getMyFavorMicroblogList(long maxId, int size) throws DaoException {
        List<String> objectTypes = new ArrayList<String>();
        objectTypes.add("OBJECT");
        CmtIrtInterActionList interActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getUserFavorObjectList("MICROBLOG", objectTypes, maxId, size, true);
        // A fresh default option has isNeedGetSource off, so no source microblog is loaded and
        // each item's id is only queued on that throwaway option.
        return extendInterActionList(interActionList, ObjectExtOption.buildDefaultOption());
    }

    // 获取点赞我的微博列表
    public MicroblogInterActionExtList getPraiseMeMicroblogList(long maxId, int size, ObjectExtOption extOption) throws DaoException {
        List<String> objectTypes = new ArrayList<String>();
        objectTypes.add("OBJECT");

        CmtIrtInterActionList interActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getPraiseMeObjectList("MICROBLOG", objectTypes, maxId, size, false);

        return extendInterActionList(interActionList, extOption);
    }

    // 赞微博
    public MicroblogInterActionExt praiseMicroblog(long uid, String microblogId) throws DaoException {
        CmtIrtPostInterAction postInterAction = new CmtIrtPostInterAction();
        postInterAction.setObjectId(microblogId);
        // The uid argument goes into the request as the object's uid, next to the microblog id;
        // favorMicroblog sends no object uid.
        postInterAction.setObjectUid(uid);
        postInterAction.setBizType("MICROBLOG");
        postInterAction.setObjectType("OBJECT");

        CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(postInterAction);

        return extendCmtIrtInterAction(interAction, ObjectExtOption.buildDefaultOption());
    }

    // 取消赞微博
    public MicroblogInterActionExt cancelPraiseMicroblog(String id) throws DaoException {
        CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("MICROBLOG", "OBJECT", id);
        return extendCmtIrtInterAction(interAction, ObjectExtOption.buildDefaultOption());
    }

    // 收藏微博
    public MicroblogInterActionExt favorMicroblog(String microblogId) throws DaoException {
        CmtIrtPostInterAction postInterAction = new CmtIrtPostInterAction();
        postInterAction.setObjectId(microblogId);
        postInterAction.setBizType("MICROBLOG");
        postInterAction.setObjectType("OBJECT");

        CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().favorObject(postInterAction);

        return extendCmtIrtInterAction(interAction, ObjectExtOption.buildDefaultOption());
    }

    // 取消收藏微博
    public MicroblogInterActionExt cancelFavorMicroblog(String microblogId) throws DaoException {
        CmtIrtInterAction interAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelFavorObject("MICROBLOG", "OBJECT", microblogId);
        return extendCmtIrtInterAction(interAction, ObjectExtOption.buildDefaultOption());
    }

    /**
     * A null option throws IllegalArgumentException even when the page is null, and a null page or
     * null item list returns null. The count is copied from the raw page, not from the items kept,
     * so a page of 10 with 2 null items holds 8 items but reports the page's count.
     */
    public static MicroblogInterActionExtList extendInterActionList(CmtIrtInterActionList cmtIrtInterActionList, ObjectExtOption extOption) throws DaoException {
        if (extOption == null) {
            throw new IllegalArgumentException("ObjectExtOption need be initial!");
        }
        MicroblogInterActionExtList microblogInterActionExtList = null;

        if (cmtIrtInterActionList != null && cmtIrtInterActionList.getItems() != null) {
            List<CmtIrtInterAction> interActions = cmtIrtInterActionList.getItems();
            int interActionSize = interActions.size();

            List<MicroblogInterActionExt> microblogInterActionList = new ArrayList<MicroblogInterActionExt>(interActionSize);

            // Turning the flag off for the loop makes extendCmtIrtInterAction queue each id in
            // extOption.microblogIdList instead of calling getMicroblogDetail per item, so 20
            // praises cost one list call rather than 20. The flag is restored afterwards.
            boolean isNeedGetSource = extOption.isNeedGetSource;
            // 先不获取source
            if (isNeedGetSource) {
                extOption.isNeedGetSource = false;
            }

            for (int i = 0; i < interActionSize; i++) {
                MicroblogInterActionExt interAction = extendCmtIrtInterAction(interActions.get(i), extOption);
                // extendCmtIrtInterAction returns null only for a null raw item, so null items are
                // dropped here.
                if (interAction != null) {
                    microblogInterActionList.add(interAction);
                }
            }
            extOption.isNeedGetSource = isNeedGetSource;

            // 获取消息来源的微博（暂时只针对微博，后续有评论时获取评论）
            if (isNeedGetSource && extOption.microblogIdList.size() != 0) {
                // The ids are copied and the option's list cleared before the call because the
                // same option is handed to getMicroblogList. When the flag was off, the queued ids
                // are left on the option.
                List<String> microblogIdList = new ArrayList<String>(extOption.microblogIdList);
                extOption.microblogIdList.clear();

                MicroblogInfoExtList microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(microblogIdList, extOption);
                // A null batch result abandons the whole page, discarding the interactions already
                // built.
                if(microblogInfoExtList == null){
                    return  null;
                }
                List<MicroblogInfoExt> microblogList = microblogInfoExtList.getItems();

                // This indexes by the built list's size, since null items were skipped when the
                // list was built and it can be shorter than interActionSize. Items are matched to
                // microblogs by id with a linear scan, so an interaction whose microblog is missing
                // from the batch keeps no source.
                for (int i = 0; i < microblogInterActionList.size(); i++) {
                    MicroblogInterActionExt interAction = microblogInterActionList.get(i);
                    String objectType = interAction.getObjectType();
                    if (objectType.equals("OBJECT")) {
                        String objectId = interAction.getObjectId();
                        int size = microblogList.size();
                        for (int j = 0; j < size; j++) {
                            MicroblogInfoExt microblogInfo = microblogList.get(j);
                            if (objectId.equals(microblogInfo.getId())) {
                                interAction.setMicroblogInfoExt(microblogInfo);
                                break;
                            }
                        }
                    }
                }

            }

            // Runs whether or not sources were loaded, after each item's user was already set per
            // item.
            setUserForInterActionList(microblogInterActionList, extOption);

            microblogInterActionExtList = new MicroblogInterActionExtList();
            microblogInterActionExtList.setCount(cmtIrtInterActionList.getCount());
            microblogInterActionExtList.setItems(microblogInterActionList);

        }

        return microblogInterActionExtList;
    }

    /**
     * Replaces each item's user with the cached User for its uid, converted by
     * UserExt.getMicroblogUser. A null or empty cache map, or a uid missing from it, keeps the
     * user set by extendCmtIrtInterAction.
     */
    private static void setUserForInterActionList(List<MicroblogInterActionExt> friendshipUserExts, ObjectExtOption extOption) {
        HashMap<Long, User> cacheUserMap = UserExt.getUserListFromCache(extOption);
        if (cacheUserMap != null && !cacheUserMap.isEmpty()) {
            for (MicroblogInterActionExt interActionExt : friendshipUserExts) {
                User user = cacheUserMap.get(interActionExt.getUid());
                if (user != null) {
                    interActionExt.setUser(UserExt.getMicroblogUser(user));
                }
            }
        }
    }

    /**
     * Copies one raw interaction, then sets its user from UserExt.getMicroblogUserByExtOption and
     * its long timestamp from the op time's getTime(), so the interaction must carry an op time.
     * With isNeedGetSource on, an "OBJECT" microblog's detail is loaded at once; with it off, the
     * id is appended to extOption.microblogIdList for a later batch. A null interaction returns
     * null.
     */
    public static MicroblogInterActionExt extendCmtIrtInterAction(CmtIrtInterAction cmtIrtInterAction, ObjectExtOption extOption) {
        if (extOption == null) {
            throw new IllegalArgumentException("ObjectExtOption need be initial!");
        }
        MicroblogInterActionExt microblogInterActionExt = null;
        if (cmtIrtInterAction != null) {
            microblogInterActionExt = new MicroblogInterActionExt();
            microblogInterActionExt.copyFromSuper(cmtIrtInterAction);
            microblogInterActionExt.setUser(UserExt.getMicroblogUserByExtOption(microblogInterActionExt.getUid(), extOption));
            microblogInterActionExt.setLTimestamp(microblogInterActionExt.getOpTime().getTime());

            String objectType = microblogInterActionExt.getObjectType();
            String objectId = microblogInterActionExt.getObjectId();

            if (extOption.isNeedGetSource) {
                if (objectType.equals("OBJECT")) {
                    try {
                        // A failed detail lookup is printed and swallowed, so the interaction is
                        // still returned, just without a source.
                        microblogInterActionExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(objectId, extOption));
                    } catch (DaoException e) {
                        e.printStackTrace();
                    }
                } else if (objectType.equals("COMMENT")) {// 等评论有了再做
                }
            } else {
                if (objectType.equals("OBJECT")) {
                    extOption.microblogIdList.add(objectId);
                } else if (objectType.equals("COMMENT")) {// 等评论有了再做
                }
            }
        }
        return microblogInterActionExt;
    }

}
