/*
 * Models one entry in a content service, a directory or a file, which Jackson maps to and from
 * JSON using the snake_case names on its fields. Unknown JSON properties are ignored, and null
 * fields are left out on output. DentryBuilder fills one new instance field by field. The transfer
 * and query methods have no logic of their own: each creates a fresh DentryDao, hands it the entry
 * and its arguments, and lets any DaoException propagate.
 */
package com.nd.smartcan.content.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.dao.DentryDao;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 内容服务的目录项（目录或文件）；上传、下载、列表由 {@link DentryDao} 完成
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Dentry implements Serializable {

    /**
     * Fixed, so Java-serialized entries stay readable after recompiling as long as the fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ids are read from UUID text, and a malformed id makes Jackson reject the whole entry.
     */
    @JsonProperty("dentry_id")
    private UUID dentryId;
    @JsonProperty("service_id")
    private UUID serviceId;
    @JsonProperty("parent_id")
    private UUID parentId;
    @JsonProperty("path")
    private String path;
    /**
     * Primitive fields such as type, scope, hits and flag are never null, so NON_NULL still writes
     * them, as 0 when unset.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("name")
    private String name;
    @JsonProperty("other_name")
    private String otherName;
    /**
     * Raw map for free-form data. For Java serialization to succeed, its contents must themselves
     * be serializable.
     */
    @JsonProperty("info")
    private Map info;
    @JsonProperty("scope")
    private int scope;
    /**
     * Boxed Long fields stay null when the JSON lacks them and are then omitted on output, unlike
     * the int fields.
     */
    @JsonProperty("uid")
    private Long uid;
    @JsonProperty("hits")
    private int hits;
    @JsonProperty("create_at")
    private Long createAt;
    @JsonProperty("update_at")
    private Long updateAt;
    @JsonProperty("expire_at")
    private Long expireAt;
    @JsonProperty("flag")
    private int flag;
    /**
     * Nested file object under "inode". It is null for entries without one, and getINodeId handles
     * that case.
     */
    @JsonProperty("inode")
    private INode iNode;

    public Dentry() {
    }

    /**
     * 构造 Dentry
     */
    public static final class DentryBuilder {

        /**
         * One instance per builder: build returns this same object every time, so a setter called
         * after build still changes the returned Dentry.
         */
        private final Dentry mDentry = new Dentry();

        public DentryBuilder setDentryId(UUID dentryId) {
            mDentry.dentryId = dentryId;
            return this;
        }

        public DentryBuilder setParentId(UUID parentId) {
            mDentry.parentId = parentId;
            return this;
        }

        public DentryBuilder setPath(String path) {
            mDentry.path = path;
            return this;
        }

        public DentryBuilder setName(String name) {
            mDentry.name = name;
            return this;
        }

        public DentryBuilder setOtherName(String otherName) {
            mDentry.otherName = otherName;
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mDentry.scope = scope;
            return this;
        }

        public DentryBuilder setInfo(Map info) {
            mDentry.info = info;
            return this;
        }

        /**
         * Fields the builder cannot set, such as type and serviceId, keep their default values.
         */
        public Dentry build() {
            return mDentry;
        }
    }

    /**
     * 上传文件到本目录项的位置
     */
    public void upload(String localUri, ExtendUploadData extendUploadData, Context context, UUID session,
            IDataProcessListener listener) throws DaoException {
        // Passes this entry to DentryDao as the upload target.
        new DentryDao().upload(localUri, this, extendUploadData, context, session, listener);
    }

    /**
     * 分块上传文件（指定块大小、连接和读取超时）
     */
    public void upload(String localUri, ExtendUploadData extendUploadData, Context context, UUID session,
            IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int readTime) throws DaoException {
        // The three limits are passed to DentryDao unchanged.
        new DentryDao().upload(localUri, this, extendUploadData, context, session, listener, maxUploadLength,
                maxConnectTime, readTime);
    }

    /**
     * 下载文件
     */
    public static void download(String localUri, Dentry dentry, int size, boolean attachment, UUID session,
            IDataProcessListener listener) throws DaoException {
        // Static, unlike upload, so the entry to fetch is an argument. size and attachment pass
        // through unchanged.
        new DentryDao().download(localUri, dentry, size, attachment, session, listener);
    }

    /**
     * 列出子目录项
     */
    public static DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session)
            throws DaoException {
        // Returns whatever DentryList DentryDao produces for this parent entry, filter, limit and
        // order.
        return new DentryDao().list(dentry, filter, limit, orderBy, session);
    }

    /**
     * 按 id 或路径批量获取
     */
    public static DentryList multiGet(List<UUID> dentryIds, List<String> paths, String orderBy, UUID session)
            throws DaoException {
        // Both lists are forwarded as given, along with orderBy and session.
        return new DentryDao().multiGet(dentryIds, paths, orderBy, session);
    }

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public UUID getParentId() {
        return parentId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public Map getInfo() {
        return info;
    }

    public void setInfo(Map info) {
        this.info = info;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }

    public Long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Long expireAt) {
        this.expireAt = expireAt;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public INode getINode() {
        return iNode;
    }

    public void setINode(INode iNode) {
        this.iNode = iNode;
    }

    /**
     * @return 文件实体的 id，没有文件实体时为 null
     */
    @JsonIgnore
    public UUID getINodeId() {
        // @JsonIgnore keeps this derived value out of the JSON output, since the id is already
        // inside the nested inode object.
        return iNode == null ? null : iNode.getINodeId();
    }
}
