/*
 * Wraps the content service's dentry REST resource. Each public method checks its arguments in a
 * fixed order and throws DaoException with code 1000 on the first missing or invalid one. It then
 * builds a URL, usually under getResourceUri() with the session UUID as a query parameter, and
 * sends it through the inherited get, post, put, patch or delete helpers. Create and quick upload
 * build JSON by hand: they serialize the Dentry with Jackson and splice extra fields in before its
 * closing brace. File transfers go through the DataTransfer singleton, and byte-array variants
 * first write the bytes to a file under the SD path; the class holds no instance state.
 */
package com.nd.smartcan.content.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.content.upload.ContentDataProcessor;
import com.nd.smartcan.content.upload.ExtraUploadParam;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 目录操作
 */
public class DentryDao extends RestDao<Dentry> {
    /**
     * Starts a query string, so wherever it is used it comes first after the path and any later
     * parameter is joined with '&' (list() adds its session with "&session=" for that reason).
     */
    private static final String URI_SESSION = "?session=";
    private static final String URL_SEPARATOR = "/";
    private static final String TAG = "DentryDao";
    /**
     * Messages passed as the text of DaoException(1000, ...) by the validation checks that several
     * methods share.
     */
    private static final String LOG_NULL_DENTRY = "dentry为空";
    private static final String LOG_NULL_SESSION = "session为空";
    private static final String LOG_NULL_DENTRY_ID = "dentry_id为空";
    private static final String LOG_LOCAL_URI = "localUri为空";
    private static final String LOG_LOCAL_FILE = "本地文件不存在";

    /**
     * Base for every URL built through this.getResourceUri(); the share, upload, download,
     * resource and stats calls build their own ${ContentBaseUrl} prefixes instead, and this class
     * never expands the ${...} token itself.
     */
    @Override
    protected final String getResourceUri() {
        return "${ContentBaseUrl}dentries";
    }

    /**
     * 创建目录
     * @param dentry 目录对象
     * @param capacity 分配容量
     * @param expireDays 过期时间 单位天
     * @param session 应用标识
     * @return 该目录对象
     * @throws DaoException
     */
    public final Dentry create(Dentry dentry, int capacity, int expireDays, UUID session) throws DaoException {
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        // Jackson serializes the Dentry to a JSON object, whose last character is '}', so the
        // request body can be extended as text.
        ObjectMapper mapper = new ObjectMapper();
        String reqData = null;
        try {
            reqData = mapper.writeValueAsString(dentry);
        } catch (JsonProcessingException e) {
            Log.e(TAG, e.getMessage());
        }
        StringBuffer data = new StringBuffer(reqData);
        // 去掉末尾的"}"，追加额外字段
        data.delete(reqData.length() - 1, reqData.length());
        // Example: {"name":"a"} with capacity 10 and expireDays 7 becomes
        // {"name":"a","capacity":10,"expire_days":7}; both values are always written, including
        // zero or negative ones.
        data.append(",\"capacity\":" + capacity + ",\"expire_days\":" + expireDays + "}");
        String uri = URI_SESSION + session;
        // The body is posted as a prebuilt JSON string to dentries?session=<uuid>, with no slash
        // before the query.
        return post(this.getResourceUri() + uri, data.toString(), null, Dentry.class);
    }

    /**
     * 修改目录
     * @param dentry 目录对象
     * @param session 应用标识
     * @return 修改后的目录对象
     * @throws DaoException
     */
    public final Dentry edit(Dentry dentry, UUID session) throws DaoException {
        // The dentry is dereferenced before any check, so callers must pass a non-null dentry;
        // only a missing id or session is reported as DaoException.
        UUID dentryId = dentry.getDentryId();
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        // URL shape /dentries/<dentryId>?session=<uuid>, shared with delete and get; put sends the
        // whole Dentry as the body and parses the reply as the edited Dentry.
        String uri = URL_SEPARATOR + dentryId + URI_SESSION + session;
        return put(this.getResourceUri() + uri, dentry, null, Dentry.class);
    }

    /**
     * 删除目录
     * @param dentry 目录对象
     * @param session 应用标识
     * @throws DaoException
     */
    public final void delete(Dentry dentry, UUID session) throws DaoException {
        // Checks run in the order dentry, session, id, so the message reports the first missing
        // value.
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        UUID dentryId = dentry.getDentryId();
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        String uri = URL_SEPARATOR + dentryId + URI_SESSION + session;
        // This calls the inherited delete(String, ..., ...) overload, not this method, because the
        // argument types differ; no body is sent.
        this.delete(this.getResourceUri() + uri, null, null);
    }

    /**
     * 获取目录信息
     * @param dentryId 目录id
     * @param session 应用标识
     * @return 目录对象
     * @throws DaoException
     */
    public final Dentry get(UUID dentryId, UUID session) throws DaoException {
        // This two-UUID get overloads the inherited get(String, ..., Class) that it calls at the
        // end.
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        String uri = URL_SEPARATOR + dentryId + URI_SESSION + session;
        return get(this.getResourceUri() + uri, null, Dentry.class);
    }

    /**
     * 移动目录
     * @param srcDentryId 源目录id
     * @param dstDentryId 移动目标id
     * @param session 应用标识
     * @throws DaoException
     */
    public final void move(UUID srcDentryId, UUID dstDentryId, UUID session) throws DaoException {
        if (srcDentryId == null) {
            throw new DaoException(1000, "src_dentry_id为空");
        }
        if (dstDentryId == null) {
            throw new DaoException(1000, "dst_dentry_id为空");
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        // The body carries only the target id; the source id travels in the path as
        // /<srcDentryId>/actions/move.
        Map<String, Object> data = new HashMap<>();
        data.put("dst_dentry_id", dstDentryId);
        String uri = URL_SEPARATOR + srcDentryId + "/actions/move" + URI_SESSION + session;
        // The reply is read as a String and discarded; success is signalled only by the absence of
        // an exception.
        put(this.getResourceUri() + uri, data, null, String.class);
    }

    /**
     * 累计目录点击次数
     * @param dentryId 目录id
     * @param hits 点击次数
     * @throws DaoException
     */
    public final void addHits(UUID dentryId, int hits) throws DaoException {
        // No session is sent for hits, so only the id and count are checked.
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        // The count must be at least 1; for example, 0 or -3 is rejected before any request is
        // made.
        if (hits <= 0) {
            throw new DaoException(1000, "不合法的hits");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("hits", hits);
        String uri = URL_SEPARATOR + dentryId + "/actions/hits";
        put(this.getResourceUri() + uri, data, null, String.class);
    }

    /**
     * 创建共享目录
     * @param dentryId 目录id
     * @param password 共享密码
     * @param session 应用标识
     * @throws DaoException
     */
    public final void share(UUID dentryId, String password, UUID session) throws DaoException {
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        // The action goes in the path, /<dentryId>/actions/share, and the session goes in the
        // query.
        String uri = URL_SEPARATOR + dentryId + "/actions/share" + URI_SESSION + session;
        Map<String, Object> data = new HashMap<>();
        // A password is added to the body only when it is non-empty; with a null or empty password
        // the body is an empty JSON map.
        if (!TextUtils.isEmpty(password)) {
            data.put("password", password);
            post(this.getResourceUri() + uri, data, null, String.class);
        } else {
            post(this.getResourceUri() + uri, data, null, String.class);
        }
    }

    /**
     * 取消共享目录
     * @param dentryId 目录id
     * @param session 应用标识
     * @throws DaoException
     */
    public final void unShare(UUID dentryId, UUID session) throws DaoException {
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        String uri = URL_SEPARATOR + dentryId + "/actions/unshare" + URI_SESSION + session;
        // Unsharing posts a null body; the dentry id and the action in the path carry the whole
        // request.
        post(this.getResourceUri() + uri, null, null, String.class);
    }

    /**
     * 获取共享目录信息
     * @param dentryId 目录id
     * @return 共享目录对象
     * @throws DaoException
     */
    public final Dentry getShare(UUID dentryId) throws DaoException {
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        // Share lookups use the sibling share endpoint with dentryId as a query parameter, and
        // send no session.
        String uri = "${ContentBaseUrl}share" + "?dentryId=" + dentryId;
        return get(uri, null, Dentry.class);
    }

    /**
     * 共享密码验证
     * @param dentryId 目录id
     * @param password 共享密码
     * @return  共享目录信息
     * @throws DaoException
     */
    public final Map<String, Object> checkPassword(UUID dentryId, String password) throws DaoException {
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        // An empty or null password is rejected here, before the URL is built.
        if (TextUtils.isEmpty(password)) {
            throw new DaoException(1000, "password为空");
        }
        String uri = "${ContentBaseUrl}share" + "?dentryId=" + dentryId;
        if (!TextUtils.isEmpty(password)) {
            // The password is posted to the same share URL that getShare reads, and the reply is
            // parsed into an untyped Map.
            Map<String, Object> data = new HashMap<>();
            data.put("password", password);
            return post(uri, data, null, Map.class);
        } else {
            return post(uri, null, null, Map.class);
        }
    }

    /**
     * 获取目录容量信息
     * @param dentryId 目录id
     * @param session 应用标识
     * @return 容量信息
     * @throws DaoException
     */
    public final Map<String, Object> getCapacity(UUID dentryId, UUID session) throws DaoException {
        if (dentryId == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY_ID);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        // Capacity is read with a GET on /<dentryId>/actions/capacity, and the reply is parsed
        // into an untyped Map.
        String uri = URL_SEPARATOR + dentryId + "/actions/capacity" + URI_SESSION + session;
        return get(this.getResourceUri() + uri, null, Map.class);
    }

    /**
     * 获取子级目录列表
     * @param dentry 目录对象
     * @param filter 过滤语句
     * @param limit 返回结果最大条数
     * @param orderBy 排序方式
     * @param session 应用标识
     * @return 子级目录列表
     * @throws DaoException
     */
    public final DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session) throws DaoException {
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        String path = dentry.getPath();
        UUID dentryId = dentry.getDentryId();

        // The query begins directly after "dentries", with no slash, because a list is addressed
        // by a query parameter rather than by a path segment.
        StringBuffer uri = new StringBuffer("?");
        // The id wins when both are set; a path is used only when the id is null, and it is
        // URL-encoded because it may contain '/' or spaces.
        if (dentryId != null) {
            uri.append("dentryId=");
            uri.append(dentryId);
        } else if (!TextUtils.isEmpty(path)) {
            uri.append("path=");
            uri.append(Utils.urlEncode(path));
        } else {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }

        // Filter, limit and orderBy are optional, and each is appended only when present; a limit
        // of 0 or below leaves the server default in place.
        if (!TextUtils.isEmpty(filter)) {
            uri.append("&$filter=");
            uri.append(Utils.urlEncode(filter));
        }

        if (limit > 0) {
            uri.append("&$limit=");
            uri.append(limit);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            uri.append("&$orderby=");
            uri.append(Utils.urlEncode(orderBy));
        }
        // The session is always the last parameter. Example: an id, a limit of 20 and no filter or
        // orderBy give ?dentryId=<id>&$limit=20&session=<uuid>.
        uri.append("&session=");
        uri.append(session);
        return get(this.getResourceUri() + uri.toString(), null, DentryList.class);
    }

    /**
     * 获取多个目录明细信息
     * @param dentryIds 目录id列表
     * @param paths path列表
     * @param orderBy 排序方式
     * @param session 应用标识
     * @return 目录列表
     * @throws DaoException
     */
    public final DentryList multiGet(List<UUID> dentryIds, List<String> paths, String orderBy, UUID session)
            throws DaoException {
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        Map<String, Object> data = new HashMap<>();
        // When both lists are non-null only the ids are sent. An empty list passes the per-element
        // loop and is sent as [], while any null id rejects the whole call.
        if (dentryIds != null) {
            for (int i = 0; i < dentryIds.size(); i++) {
                if (dentryIds.get(i) == null) {
                    throw new DaoException(1000, LOG_NULL_DENTRY_ID);
                }

            }
            data.put("dentry_ids", dentryIds);
        } else if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                // Each path must be non-null and non-empty, and the first bad element stops the
                // call before a request is made.
                if (TextUtils.isEmpty(paths.get(i))) {
                    throw new DaoException(1000, "path为空");
                }

            }
            data.put("paths", paths);
        } else {
            throw new DaoException(1000, "dentry_ids和paths二选一，不可全为空");
        }
        String uri = URI_SESSION + session;
        // orderBy follows the session parameter, so it is joined with '&' and URL-encoded.
        if (!TextUtils.isEmpty(orderBy)) {
            uri += "&$orderby=" + Utils.urlEncode(orderBy);
        }
        // The batch read uses PATCH on the collection URL with the ids or paths in the body, and
        // the reply is parsed as a DentryList.
        return patch(this.getResourceUri() + uri, data, null, DentryList.class);
    }

    /**
     * 批量删除目录列表
     * @param parentId 父级目录id
     * @param dentryIds 目录id列表
     * @param session 应用标识
     * @throws DaoException
     */
    public final void multiDelete(UUID parentId, List<UUID> dentryIds, UUID session) throws DaoException {
        if (parentId == null) {
            throw new DaoException(1000, "parent_id为空");
        }
        // Checks run parent, list, elements, then session; an empty list passes and is sent
        // unchanged.
        if (dentryIds == null) {
            throw new DaoException(1000, "dentry_ids为空");
        } else {
            for (int i = 0; i < dentryIds.size(); i++) {
                if (dentryIds.get(i) == null) {
                    throw new DaoException(1000, LOG_NULL_DENTRY_ID);
                }
            }
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("parent_id", parentId);
        data.put("dentry_ids", dentryIds);
        // Batch actions live under /dentries/actions/<name> with no dentry id in the path; the
        // parent and the ids travel in the patched body.
        String uri = "/actions/delete" + URI_SESSION + session;
        patch(this.getResourceUri() + uri, data, null, String.class);

    }

    /**
     * 批量移动多个目录
     * @param parentId 父级目录id
     * @param dstDentryId 目的目录id
     * @param dentryIds 目录id列表
     * @param session 应用标识
     * @throws DaoException
     */
    public final void multiMove(UUID parentId, UUID dstDentryId, List<UUID> dentryIds, UUID session)
            throws DaoException {
        if (parentId == null) {
            throw new DaoException(1000, "parent_id为空");
        }
        if (dstDentryId == null) {
            throw new DaoException(1000, "dst_dentry_id为空");
        }
        // Same checks as multiDelete, plus a required destination id.
        if (dentryIds == null) {
            throw new DaoException(1000, "dentry_ids为空");
        } else {
            for (int i = 0; i < dentryIds.size(); i++) {
                if (dentryIds.get(i) == null) {
                    throw new DaoException(1000, LOG_NULL_DENTRY_ID);
                }
            }
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("parent_id", parentId);
        data.put("dst_dentry_id", dstDentryId);
        data.put("dentry_ids", dentryIds);
        // Sent to the batch /actions/move path, unlike the single move, which puts the source id
        // in its path.
        String uri = "/actions/move" + URI_SESSION + session;
        patch(this.getResourceUri() + uri, data, null, String.class);
    }

    /**
     * 批量累计目录点击次数
     * @param dentryIds 目录id列表
     * @param hits 点击次数列表
     * @throws DaoException
     */
    public final void addMultiHits(List<UUID> dentryIds, List<Integer> hits) throws DaoException {

        // Neither a session nor any query parameter is sent; both lists travel in the body under
        // dentry_ids and hits.
        if (dentryIds == null) {
            throw new DaoException(1000, "dentry_ids为空");
        }
        for (int i = 0; i < dentryIds.size(); i++) {
            if (dentryIds.get(i) == null) {
                throw new DaoException(1000, LOG_NULL_DENTRY_ID);
            }
        }
        if (hits == null) {
            throw new DaoException(1000, "hits为空");
        }
        for (int i = 0; i < hits.size(); i++) {
            // The null test comes first and short-circuits, so a null entry gives DaoException
            // instead of a NullPointerException when it is unboxed; every entry must be 1 or more.
            if (hits.get(i) == null || hits.get(i) <= 0) {
                throw new DaoException(1000, "不合法的hits");
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("dentry_ids", dentryIds);
        data.put("hits", hits);
        String uri = "/actions/hits";
        patch(this.getResourceUri() + uri, data, null, String.class);
    }

    /**
     * 快速上传文件
     * @param localUri 本地uri
     * @param dentry 目录信息
     * @param expireDays 过期时间
     * @param session 应用标识
     * @return 目录对象
     * @throws DaoException
     */
    public final Dentry quickUpload(String localUri, Dentry dentry, int expireDays, UUID session)
            throws DaoException {
        // Only the string is checked here; the file is opened by the hashing call that follows.
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }

        // The file content is hashed and the hash alone is sent, so the server can match existing
        // content without the bytes being uploaded; quickUploadByMd5 rejects an empty hash.
        String md5Val = Md5.getFileMD5(new File(localUri));

        return quickUploadByMd5(md5Val, dentry, expireDays, session);
    }

    public final Dentry quickUpload(byte[] fileBytes, Dentry dentry, int expireDays, UUID session) throws DaoException {
        if (fileBytes == null) {
            throw new DaoException(1000, "bytes为空");
        }

        // The bytes are written to a single fixed file named tempUpload under the SD-card path so
        // that they can be hashed like a local file.
        String localUri = FileUtils.getSDPath().getAbsolutePath() + File.separator + "tempUpload";
        File file = new File(localUri);
        Utils.getFileFromBytes(fileBytes, localUri);

        String md5Val = Md5.getFileMD5(file);

        Dentry result = quickUploadByMd5(md5Val, dentry, expireDays, session);
        // The temporary file is removed once quickUploadByMd5 has returned its result.
        if (file.exists()) {
            file.delete();
        }
        return result;

    }

    /**
     * Core of all quick uploads: it posts the Dentry JSON extended with an md5 field and an
     * optional expire_days field, and returns the Dentry the server sends back.
     */
    public final Dentry quickUploadByMd5(String md5Val, Dentry dentry, int expireDays, UUID session)
            throws DaoException {
        if (TextUtils.isEmpty(md5Val)) {
            throw new DaoException(1000, "md5为空");
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        // Same serialize-and-splice approach as create: the trailing '}' of the Jackson output is
        // replaced by the extra fields.
        ObjectMapper mapper = new ObjectMapper();
        String reqData = null;
        try {
            reqData = mapper.writeValueAsString(dentry);
        } catch (JsonProcessingException e) {
            Log.e(TAG, e.getMessage());
        }

        StringBuffer data = new StringBuffer(reqData);
        // 去掉末尾的"}"，追加md5等字段
        data.delete(reqData.length() - 1, reqData.length());
        // Zero counts as a valid expiry here. Example: hash <h> and expireDays 3 give
        // ...,"md5":"<h>","expire_days":3}, while -1 gives ...,"md5":"<h>"} with no expiry field.
        if (expireDays >= 0) {
            data.append(",\"md5\":\"" + md5Val + "\",\"expire_days\":" + expireDays + "}");
        } else {
            data.append(",\"md5\":\"" + md5Val + "\"}");
        }

        reqData = data.toString();
        // Posted to /dentries/actions/quick?session=<uuid>.
        String uri = "/actions/quick" + URI_SESSION + session;
        return post(this.getResourceUri() + uri, reqData, null, Dentry.class);
    }

    /**
     * 上传文件
     */
    private void upload(String localUri, Map<String, Object> params, Context context, UUID session,
            IDataProcessListener listener, boolean isUploadBytes) throws DaoException {
        // The session is not checked here; every public caller rejects a null session first. The
        // params map becomes the request properties, and ContentDataProcessor wraps the context.
        String uri = "${ContentBaseUrl}upload" + "?session=" + session;
        DataProcessOptions dataProcessOptions = new DataProcessOptions.Builder().dataProcessor(
                new ContentDataProcessor(context)).requestPropertyHashMap(params).build();
        DataTransfer.getInstance().upFile(uri, localUri, listener, dataProcessOptions, isUploadBytes);
    }

    /**
     * Like the basic private upload, but it attaches an ExtraUploadParam carrying maxUploadLength
     * and maxConnectTime through extraForDataProcess; readTime is not set.
     */
    private void upload(String localUri, Map<String, Object> params, Context context, UUID session,
            IDataProcessListener listener, boolean isUploadBytes, int maxUploadLength, int maxConnectTime)
            throws DaoException {
        String uri = "${ContentBaseUrl}upload" + "?session=" + session;
        ExtraUploadParam extraUploadParam = new ExtraUploadParam();
        extraUploadParam.maxConnectTime = maxConnectTime;
        extraUploadParam.maxUploadLength = maxUploadLength;
        DataProcessOptions dataProcessOptions = new DataProcessOptions.Builder().extraForDataProcess(extraUploadParam)
                .dataProcessor(new ContentDataProcessor(context)).requestPropertyHashMap(params).build();
        DataTransfer.getInstance().upFile(uri, localUri, listener, dataProcessOptions, isUploadBytes);
    }

    /**
     * Adds readTime to the same ExtraUploadParam, so this overload sets all three transfer limits.
     */
    private void upload(String localUri, Map<String, Object> params, Context context, UUID session,
            IDataProcessListener listener, boolean isUploadBytes, int maxUploadLength, int maxConnectTime, int readTime)
            throws DaoException {
        String uri = "${ContentBaseUrl}upload" + "?session=" + session;
        ExtraUploadParam extraUploadParam = new ExtraUploadParam();
        extraUploadParam.maxConnectTime = maxConnectTime;
        extraUploadParam.maxUploadLength = maxUploadLength;
        extraUploadParam.readTime = readTime;
        DataProcessOptions dataProcessOptions = new DataProcessOptions.Builder().extraForDataProcess(extraUploadParam)
                .dataProcessor(new ContentDataProcessor(context)).requestPropertyHashMap(params).build();
        DataTransfer.getInstance().upFile(uri, localUri, listener, dataProcessOptions, isUploadBytes);
    }

    /**
     * 上传文件
     * @param localUri 本地uri
     * @param dentry 目录对象
     * @param extendUploadData 扩展参数
     * @param context 上下文
     * @param session 应用标识
     * @param listener 监听
     * @throws DaoException
     */
    public final void upload(String localUri, Dentry dentry, ExtendUploadData extendUploadData, Context context,
            UUID session, IDataProcessListener listener) throws DaoException {
        // Checks run localUri, dentry, session, context, listener; extendUploadData is not checked
        // before it is flattened.
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (context == null) {
            throw new DaoException(1000, "context为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }
        // Dentry fields go in first and ExtendUploadData second, so when both have the same key
        // the extend value replaces the dentry value.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(Utils.toMap(dentry));
        params.putAll(Utils.toMap(extendUploadData));
        // False tells DataTransfer that localUri is an ordinary file path rather than a temp file
        // made from bytes.
        upload(localUri, params, context, session, listener, false);
    }

    /**
     * Same checks and parameter merge as the basic file upload, with the three limits forwarded to
     * the readTime overload.
     */
    public final void upload(String localUri, Dentry dentry, ExtendUploadData extendUploadData, Context context,
            UUID session, IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int readTime)
            throws DaoException {
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (context == null) {
            throw new DaoException(1000, "context为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(Utils.toMap(dentry));
        params.putAll(Utils.toMap(extendUploadData));
        upload(localUri, params, context, session, listener, false, maxUploadLength, maxConnectTime, readTime);
    }

    public final void upload(byte[] fileBytes, Dentry dentry, ExtendUploadData extendUploadData, Context context,
            UUID session, IDataProcessListener listener) throws DaoException {
        if (fileBytes == null) {
            throw new DaoException(1000, "bytes为空");
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (context == null) {
            throw new DaoException(1000, "context为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }
        // The temp name comes from the dentry name; for example, "report.pdf" gives <SD
        // path>/report.pdf.tmp. This method hands the file to DataTransfer by path and does not
        // delete it.
        String localUri = FileUtils.getSDPath().getAbsolutePath() + File.separator + dentry.getName() + ".tmp";
        Utils.getFileFromBytes(fileBytes, localUri);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(Utils.toMap(dentry));
        params.putAll(Utils.toMap(extendUploadData));
        // True marks the upload as coming from bytes so that DataTransfer can treat the temp file
        // differently from a caller's own file.
        upload(localUri, params, context, session, listener, true);
    }

    /**
     * Byte-array variant without readTime; it forwards only maxUploadLength and maxConnectTime to
     * the two-limit private overload.
     */
    public final void upload(byte[] fileBytes, Dentry dentry, ExtendUploadData extendUploadData, Context context,
            UUID session, IDataProcessListener listener, int maxUploadLength, int maxConnectTime) throws DaoException {
        if (fileBytes == null) {
            throw new DaoException(1000, "bytes为空");
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (context == null) {
            throw new DaoException(1000, "context为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }
        String localUri = FileUtils.getSDPath().getAbsolutePath() + File.separator + dentry.getName() + ".tmp";
        Utils.getFileFromBytes(fileBytes, localUri);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(Utils.toMap(dentry));
        params.putAll(Utils.toMap(extendUploadData));
        upload(localUri, params, context, session, listener, true, maxUploadLength, maxConnectTime);
    }

    /**
     * Byte-array variant that forwards all three limits, including readTime.
     */
    public final void upload(byte[] fileBytes, Dentry dentry, ExtendUploadData extendUploadData, Context context,
            UUID session, IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int readTime)
            throws DaoException {
        if (fileBytes == null) {
            throw new DaoException(1000, "bytes为空");
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (context == null) {
            throw new DaoException(1000, "context为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }
        String localUri = FileUtils.getSDPath().getAbsolutePath() + File.separator + dentry.getName() + ".tmp";
        Utils.getFileFromBytes(fileBytes, localUri);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.putAll(Utils.toMap(dentry));
        params.putAll(Utils.toMap(extendUploadData));
        upload(localUri, params, context, session, listener, true, maxUploadLength, maxConnectTime, readTime);
    }

    /**
     * 下载文件
     * @param localUri 本地uri
     * @param dentry 目录对象
     * @param size 文件大小
     * @param attachment 是否使用attachment返回
     * @param session 应用标识
     * @param listener 监听
     * @throws DaoException
     */
    public final void download(String localUri, Dentry dentry, int size, boolean attachment, UUID session,
            IDataProcessListener listener) throws DaoException {
        // Empty name and ext strings are treated as absent by the full overload, so neither
        // parameter is added.
        download(localUri, dentry, size, attachment, session, listener, "", "");
    }

    /**
     * Builds a download URL from the dentry id or path plus optional parameters and hands it to
     * DataTransfer, which writes the file to localUri and reports through the listener.
     */
    public final void download(String localUri, Dentry dentry, int size, boolean attachment, UUID session,
            IDataProcessListener listener, String name, String ext) throws DaoException {
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }

        // The dedicated download base is used only when GlobalHttpConfig has a non-null, non-empty
        // ContentDownBaseUrl; otherwise the main ContentBaseUrl is used.
        String to = "${ContentDownBaseUrl}download?";
        Object value =  GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        // 如果没有配置下载地址，使用主地址
        if (value == null || TextUtils.isEmpty(value.toString())) {
            to = "${ContentBaseUrl}download?";
        }

        UUID dentryId = dentry.getDentryId();
        String dentryPath = dentry.getPath();
        // The id wins when both are set, and the path is used only when the id is null.
        if (dentryId != null) {
            to = to + "dentryId=" + dentryId;
        } else if (!TextUtils.isEmpty(dentryPath)) {
            to = to + "path=" + dentryPath;
        } else {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }

        // Unlike most calls, the session is optional here and is left out when null.
        if (session != null) {
            to = to + "&session=" + session;
        }

        if (size > 0) {
            to = to + "&size=" + size;
        }
        // name is sent only together with attachment=true, while ext is independent. Example: an
        // id, size 120, attachment true and name "a" give
        // download?dentryId=<id>&size=120&attachment=true&name=a.
        if (attachment) {
            to = to + "&attachment=true";

            if (!TextUtils.isEmpty(name)) {
                to = to + "&name=" + name;
            }
        }
        if (!TextUtils.isEmpty(ext)) {
            to = to + "&ext=" + ext;
        }

        DataTransfer.getInstance().downFile(to, localUri, listener);
    }

    /**
     * @param localUri 下载地址
     * @param path 目录路径
     * @param size 文件大小
     * @param attachment 是否使用attachment返回
     * @param session 应用标识
     * @param listener 监听
     * @throws DaoException
     */
    public final void resource(String localUri, String path, int size, boolean attachment, UUID session,
            IDataProcessListener listener) throws DaoException {
        // Delegates with empty name and ext, which the full overload then omits.
        resource(localUri, path, size, attachment, session, listener, "", "");
    }


    public final void resource(String localUri, String path, int size, boolean attachment, UUID session,
            IDataProcessListener listener, String name, String ext) throws DaoException {
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }
        if (TextUtils.isEmpty(path)) {
            throw new DaoException(1000, "path为空");
        }
        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }

        // The session, when present, becomes a path segment before "static", not a query
        // parameter, and the path is appended directly after "static", so it is expected to start
        // with '/'.
        String to = "${ContentBaseUrl}";
        if (session != null) {
            to = to + session + "/";
        }
        to = to + "static" + path;

        // No query exists yet at this point, so size, when given, opens the query with '?'.
        if (size > 0) {
            to = to + "?size=" + size;
        }

        if (attachment) {
            // attachment opens the query only when size did not, keeping exactly one '?' in the
            // URL.
            if (size <= 0) {
                to = to + "?attachment=true";
            } else {
                to = to + "&attachment=true";
            }

            if (!TextUtils.isEmpty(name)) {
                to = to + "&name=" + name;
            }
        }

        if (!TextUtils.isEmpty(ext)) {
            // ext takes '?' only when neither size nor attachment added a parameter. Example: size
            // 0, attachment false and ext "png" give static/a.png?ext=png.
            to = to + (size <= 0 && !attachment ? "?" : "&") + "ext=" + ext;
        }

        DataTransfer.getInstance().downFile(to, localUri, listener);
    }

    /**
     * 获取当前分块上传信息
     * @param dentry 目录对象
     * @param chunks 块信息
     * @param session 应用标识
     * @return 分块上传信息
     * @throws DaoException
     */
    public final Map<String, Object> uploadStats(Dentry dentry, int chunks, UUID session) throws DaoException {
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        // The name is required because the stats lookup identifies the pending upload by its
        // location plus its file name.
        String dentryName = dentry.getName();
        if (TextUtils.isEmpty(dentryName)) {
            throw new DaoException(1000, "name为空");
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        String url = "";
        // parentId wins over path; chunks is passed through as given, with no range check.
        if (dentry.getParentId() != null) {
            url = "${ContentBaseUrl}upload/actions/stats" + "?session=" + session + "&parentId=" + dentry.getParentId()
                    + "&name=" + dentryName + "&chunks=" + chunks;
        } else if (!TextUtils.isEmpty(dentry.getPath())) {
            url = "${ContentBaseUrl}upload/actions/stats" + "?session=" + session + "&path=" + dentry.getPath()
                    + "&name=" + dentryName + "&chunks=" + chunks;
        } else {
            throw new DaoException(1000, "parentId和path二选一,不可全为空");
        }
        return get(url, null, Map.class);
    }

    /**
     * 多目录打包（同步打包）
     * 不再推荐使用
     *
     * @param dentry 父级目录对象
     * @param filePath 如果覆盖上传，并且dentry中没有dentryId，用此字段传入要覆盖的文件路径（带文件名）
     * @param dentryIds 打包目录列表
     * @param paths 打包路径列表
     * @param expireDays 到期自动删除时间 单位天
     * @param rename 是否自动重命名
     * @param session 应用标识
     * @return 目录对象
     * @throws DaoException
     */
    @Deprecated
    public final Dentry pack(Dentry dentry, String filePath, Map<UUID,String> dentryIds, Map<String,String> paths, int expireDays, boolean rename, UUID session)
            throws DaoException {
        // Delegates with isCoverZip false, so the deprecated short form always packs into a new
        // file.
        return pack(dentry, filePath, dentryIds, paths, expireDays, rename, session, false);
    }

    /**
     * 多目录打包（同步打包）
     * 不再推荐使用
     *
     * @param isCoverZip 是否覆盖上传
     * @throws DaoException
     */
    @Deprecated
    public final Dentry pack(Dentry dentry, String filePath, Map<UUID,String> dentryIds, Map<String,String> paths, int expireDays, boolean rename, UUID session, boolean isCoverZip)
            throws DaoException {
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        // Starts from every field of the dentry and then removes keys, so that exactly one way of
        // locating the target is sent.
        Map<String, Object> data = Utils.toMap(dentry);
        // 覆盖上传
        if (isCoverZip) {
            if (dentry.getDentryId() != null) {
                data.remove("parent_id");
                data.remove("path");
                data.remove("name");
            } else if (TextUtils.isEmpty(filePath)) {
                throw new DaoException(1000, "覆盖上传时，dentryId和filePath二选一 ,不可全为空");
            } else {
                data.remove("parent_id");
                data.remove("path");
                data.remove("name");
                data.put("file_path", filePath);
            }
        } else {
            // 生成新文件
            data.remove("dentry_id");
            if (!TextUtils.isEmpty(dentry.getPath())) {
                data.remove("parent_id");
            } else if (dentry.getParentId() != null) {
                data.remove("path");
            } else {
                throw new DaoException(1000, "parentId和path二选一,不可全为空");
            }
        }

        // The packed items come from the dentryIds map or, only if it is null, from the paths map;
        // one of the two is required.
        if (dentryIds != null) {
            data.put("dentry_ids", dentryIds);
        } else if (paths != null) {
            data.put("paths", paths);
        } else {
            throw new DaoException(1000, "dentry_ids和paths二选一，不可全为空");
        }

        // Only a positive expiry is sent; 0 or below leaves the key out, unlike quickUploadByMd5,
        // which also accepts 0.
        if (expireDays > 0) {
            data.put("expire_days", expireDays);
        }
        String uri = "/actions/pack" + "?session=" + session;
        // With rename set, the URL asks the server for uuid renaming on name clashes.
        if (rename) {
            uri = uri + "&rename=uuid";
        }

        // The synchronous pack returns the resulting Dentry directly from the POST.
        return post(this.getResourceUri() + uri, data, null, Dentry.class);
    }

    /**
     * 多目录打包（异步打包）
     *
     * @param dentry 父级目录对象
     * @param filePath 如果覆盖上传，并且dentry中没有dentryId，用此字段传入要覆盖的文件路径（带文件名）
     * @param dentryIds 打包目录列表
     * @param paths 打包路径列表
     * @param expireDays 到期自动删除时间 单位天
     * @param rename 是否自动重命名
     * @param session 应用标识
     * @param isCoverZip 是否覆盖上传
     * @return 目录对象
     * @throws DaoException
     */
    public final Dentry asynPack(Dentry dentry, String filePath, Map<UUID,String> dentryIds, Map<String,String> paths, int expireDays, boolean rename, UUID session, boolean isCoverZip)
            throws DaoException {
        // The checks and body rules match the deprecated pack exactly; only the action path
        // differs.
        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }
        if (session == null) {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        Map<String, Object> data = Utils.toMap(dentry);
        // 覆盖上传
        if (isCoverZip) {
            if (dentry.getDentryId() != null) {
                data.remove("parent_id");
                data.remove("path");
                data.remove("name");
            } else if (TextUtils.isEmpty(filePath)) {
                throw new DaoException(1000, "覆盖上传时，dentryId和filePath二选一 ,不可全为空");
            } else {
                data.remove("parent_id");
                data.remove("path");
                data.remove("name");
                data.put("file_path", filePath);
            }
        } else {
            // 生成新文件
            data.remove("dentry_id");
            if (!TextUtils.isEmpty(dentry.getPath())) {
                data.remove("parent_id");
            } else if (dentry.getParentId() != null) {
                data.remove("path");
            } else {
                throw new DaoException(1000, "parentId和path二选一,不可全为空");
            }
        }

        if (dentryIds != null) {
            data.put("dentry_ids", dentryIds);
        } else if (paths != null) {
            data.put("paths", paths);
        } else {
            throw new DaoException(1000, "dentry_ids和paths二选一，不可全为空");
        }

        if (expireDays > 0) {
            data.put("expire_days", expireDays);
        }
        // The asynpack action returns a Dentry at once, while the synchronous pack uses the pack
        // path.
        String uri = "/actions/asynpack" + "?session=" + session;
        if (rename) {
            uri = uri + "&rename=uuid";
        }

        return post(this.getResourceUri() + uri, data, null, Dentry.class);
    }
}
