/*
 * Serves the collection screens. It reads the detail and ranking of one item, a user's paged
 * collection list, and the not-yet-uploaded record for an item. It also fetches the CS upload
 * session for images and POSTs a collected picture article. Query maps are built either as a plain
 * HashMap or as a BaseParam. Both are Map<String, Object>, so either can be handed to
 * BaseDao.doGet.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.model.domain.CollectionDataList;
import com.nd.sdp.star.model.domain.CollectionDetailInfo;
import com.nd.sdp.star.model.domain.StoreUploadPicture;
import com.nd.sdp.star.model.domain.StoreUploadResult;
import com.nd.sdp.star.model.domain.UploadCollectionInfo;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * Collection Dao类
 *
 */
public class CollectionDao extends BaseDao<CollectionDetailInfo> {
    /**
     * 获取收藏以及排名信息
     */
    public CollectionDetailInfo getCollectionDetailInfo(long uid, int type, String goodId)
            throws DaoException {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", uid);
        param.put("type", type);
        param.put("goodId", goodId);
        // The item id travels under the key goodId, next to the user id and the collection type.
        return doGet(URLConstans.COLLECTION_DETAIL, param, CollectionDetailInfo.class);
    }

    /**
     * 获取用户收藏列表
     */
    public CollectionDataList getCollectionDataList(long userId, int type, int page, int rows)
            throws DaoException {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("userId", userId);
        param.put("type", type);
        param.put("page", page);
        param.put("rows", rows);
        return doGet(URLConstans.COLLECTION_LIST_INFO, param, CollectionDataList.class);
    }

    /**
     * 获取用户收藏的还没有上传的记录
     */
    public UploadCollectionInfo getUploadCollection(int type, String storeId) throws DaoException {
        BaseParam baseParam = new BaseParam();
        baseParam.put("type", type);
        // The storeId argument is sent under the same goodId key that getCollectionDetailInfo
        // uses.
        baseParam.put("goodId", storeId);
        return doGet(URLConstans.UPLOAD_COLLECTION_INFO, baseParam, UploadCollectionInfo.class);
    }

    /**
     * 获取图片上传参数
     */
    public CSUploadFileParam getStoreUploadImageSession() throws DaoException {
        // Uses the same feedback-picture URL as BaikeDao.getOpinionUploadFileParam and returns the
        // same CSUploadFileParam type.
        return doGet(URLConstans.ADVICE_PIC_COMMIT, null, CSUploadFileParam.class);
    }

    /**
     * 上传收藏文章接口
     */
    public StoreUploadResult getStoreUploadPictureArticle(StoreUploadPicture storeUploadPicture)
            throws DaoException {
        return doPost(URLConstans.STORE_UPLOAD, storeUploadPicture, null,
                StoreUploadResult.class);
    }

}
