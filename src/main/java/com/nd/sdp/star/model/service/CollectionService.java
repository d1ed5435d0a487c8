/*
 * Forwards collection work to CollectionDao: one item's detail and a page of items for a user and
 * type, upload info for a type and good id, an image upload session, and submitting an uploaded
 * picture article. Every argument passes through unchanged and DaoException reaches the caller.
 */
package com.nd.sdp.star.model.service;

import com.nd.sdp.star.model.dao.CollectionDao;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.model.domain.CollectionDataList;
import com.nd.sdp.star.model.domain.CollectionDetailInfo;
import com.nd.sdp.star.model.domain.StoreUploadPicture;
import com.nd.sdp.star.model.domain.StoreUploadResult;
import com.nd.sdp.star.model.domain.UploadCollectionInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class CollectionService extends BaseService<CollectionDao> {

    public CollectionDetailInfo getCollectionDetailInfo(long userId, int type, String goodId) throws DaoException {
        return getDao().getCollectionDetailInfo(userId, type, goodId);
    }

    /**
     * page and rows pass straight through, so the DAO decides whether pages count from zero or
     * one.
     */
    public CollectionDataList getCollectionDataList(long userId, int type, int page, int rows) throws DaoException {
        return getDao().getCollectionDataList(userId, type, page, rows);
    }

    public UploadCollectionInfo getUploadCollection(int type, String goodId) throws DaoException {
        return getDao().getUploadCollection(type, goodId);
    }

    /**
     * Returns the same CSUploadFileParam type that BaikeService's upload methods return.
     */
    public CSUploadFileParam getStoreUploadImageSession() throws DaoException {
        return getDao().getStoreUploadImageSession();
    }


    public StoreUploadResult getStoreUploadPictureArticle(StoreUploadPicture item) throws DaoException {
        return getDao().getStoreUploadPictureArticle(item);
    }


}
