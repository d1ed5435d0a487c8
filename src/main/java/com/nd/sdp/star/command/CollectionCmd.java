/*
 * Builds CmdRequest objects for collections: detail info, paged data lists, the upload-collection
 * call, an image upload session, a file upload and a picture article. Each factory captures its
 * arguments in an anonymous request. CollectionService, from the BaseCmd cache, or CSService is
 * called only when execute runs mExecute.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.model.domain.CollectionDataList;
import com.nd.sdp.star.model.domain.CollectionDetailInfo;
import com.nd.sdp.star.model.domain.StoreUploadPicture;
import com.nd.sdp.star.model.domain.StoreUploadResult;
import com.nd.sdp.star.model.domain.UploadCollectionInfo;
import com.nd.sdp.star.model.service.CollectionService;
import com.nd.sdp.star.model.thirdservice.CSService;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * 收藏相关接口
 */
public class CollectionCmd extends BaseCmd {
    private static CollectionService getService() {
        return getService(CollectionService.class);
    }

    /**
     * userId, type and goodId go to the service in that order when the request runs.
     */
    public static CmdRequest<CollectionDetailInfo> getCollectionDetailInfo(final long userId,
                                                                           final int type,
                                                                           final String goodId) {
        return new CmdRequest<CollectionDetailInfo>() {
            @Override
            public CollectionDetailInfo mExecute() throws Exception {
                return fetchCollectionDetailInfo();
            }

            public CollectionDetailInfo fetchCollectionDetailInfo() throws Exception {
                return CollectionCmd.getService().getCollectionDetailInfo(userId, type, goodId);
            }
        };
    }

    /**
     * page and rows go straight to the service; nothing here checks their range or numbering base.
     */
    public static CmdRequest<CollectionDataList> getCollectionDataList(final long userId,
                                                                       final int type,
                                                                       final int page,
                                                                       final int rows) {
        return new CmdRequest<CollectionDataList>() {
            @Override
            public CollectionDataList mExecute() throws Exception {
                return fetchCollectionDataList();
            }

            public CollectionDataList fetchCollectionDataList() throws Exception {
                return CollectionCmd.getService().getCollectionDataList(userId, type, page, rows);
            }
        };
    }


    /**
     * No user id is passed, unlike the two read calls above.
     */
    public static CmdRequest<UploadCollectionInfo> getUploadCollection(final int type,
                                                                       final String goodId) {
        return new CmdRequest<UploadCollectionInfo>() {
            @Override
            public UploadCollectionInfo mExecute() throws Exception {
                return this.fetchUploadCollection();
            }

            public UploadCollectionInfo fetchUploadCollection() throws Exception {
                return CollectionCmd.getService().getUploadCollection(type, goodId);
            }
        };
    }


    /**
     * Returns the same CSUploadFileParam type that uploadFileToCS consumes.
     */
    public static CmdRequest<CSUploadFileParam> getStoreUploadImageSession() {
        return new CmdRequest<CSUploadFileParam>() {
            @Override
            public CSUploadFileParam mExecute() throws Exception {
                return this.fetchStoreUploadImageSession();
            }

            public CSUploadFileParam fetchStoreUploadImageSession() throws Exception {
                return CollectionCmd.getService().getStoreUploadImageSession();
            }
        };
    }

    /**
     * Returns true once uploadFileWithCSSdk returns; anything it throws reaches the caller through
     * CmdException.parse, so false is never returned.
     */
    public static CmdRequest<Boolean> uploadFileToCS(final CSUploadFileParam param, final IDataProcessListener listener) {
        return new CmdRequest<Boolean>() {
            @Override
            public Boolean mExecute() throws Exception {
                return this.uploadFile();
            }

            public Boolean uploadFile() throws Exception {
                CSService.uploadFileWithCSSdk(param, listener);
                return true;
            }
        };
    }

    /**
     * uploadItem is captured when the request is built and read only when it runs.
     */
    public static CmdRequest<StoreUploadResult> getStoreUploadPictureArticle(final StoreUploadPicture uploadItem) {
        return new CmdRequest<StoreUploadResult>() {
            @Override
            public StoreUploadResult mExecute() throws Exception {
                return this.fetchStoreUploadPictureArticle();
            }

            public StoreUploadResult fetchStoreUploadPictureArticle() throws Exception {
                return CollectionCmd.getService().getStoreUploadPictureArticle(uploadItem);
            }
        };
    }
}
