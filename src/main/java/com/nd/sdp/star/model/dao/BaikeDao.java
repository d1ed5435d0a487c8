/*
 * Wraps the encyclopedia task endpoints. One GET reads the current task, and a POST to the same
 * URL submits an answer. Two more GETs fetch the parameters needed to upload files or feedback
 * pictures to CS. Every call goes through BaseDao, so each reply is logged and failures reach the
 * caller as DaoException.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.model.domain.BaikeAnswerBase;
import com.nd.sdp.star.model.domain.BaikeAnswerResult;
import com.nd.sdp.star.model.domain.BaikeTaskInfo;
import com.nd.sdp.star.model.domain.CSUploadFileParam;
import com.nd.sdp.star.util.URLConstans;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Baike Dao类
 */
public class BaikeDao extends BaseDao<BaikeTaskInfo> {
    private static final String SPACE = "level";
    /**
     * 获取百科任务的Dao方法
     *
     * @return 返回BaikeTaskInfo类型的百科任务内容
     */
    public BaikeTaskInfo getBaikeTaskInfo() throws DaoException {
        return doGet(URLConstans.GET_BAIKE_TASK_INFO_V09, null, BaikeTaskInfo.class);
    }

    /**
     * 提交百科答案的Dao方法
     *
     * @param baikeAnswerBase 百科答案--具体值
     * @return 返回BaikeAnswerResult类型的百科答案提交后的结果
     */
    public BaikeAnswerResult commitBaikeAnswer(BaikeAnswerBase baikeAnswerBase) throws DaoException {
        // This uses the same URL as getBaikeTaskInfo; only the HTTP method differs, and the answer
        // object travels as the body.
        return doPost(URLConstans.GET_BAIKE_TASK_INFO_V09, baikeAnswerBase, null, BaikeAnswerResult.class);
    }

    /**
     * 获得百科上传到CS中文件的参数信息
     *
     * @return
     */
    public CSUploadFileParam getCSUploadFileParam() throws DaoException {
        return doGet(URLConstans.GET_UPLOAD_TO_CS_PARAM_V09, null, CSUploadFileParam.class);
    }
    
    /**
     * 获取上传图片到CS中的session等验证信息
     * 
     */
    public CSUploadFileParam getOpinionUploadFileParam() throws DaoException
    {
        // Reads the feedback-picture URL, the same one CollectionDao.getStoreUploadImageSession
        // uses.
        return doGet(URLConstans.ADVICE_PIC_COMMIT, null, CSUploadFileParam.class);
    }
}
