/*
 * Models the stored file data behind a Dentry, mapped from snake_case JSON by Jackson with unknown
 * properties ignored and nulls omitted on output. Dentry reaches this object's id through
 * getINodeId.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * 文件实体（内容服务中一份文件数据）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class INode implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("inode_id")
    private UUID iNodeId;
    /**
     * Plain text digest. Md5.getFileMD5 yields a 32-character lowercase hex string for a local
     * file.
     */
    @JsonProperty("md5")
    private String md5;
    /**
     * Primitive long, so it is always written and reads 0 when the JSON has no size.
     */
    @JsonProperty("size")
    private long size;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("ext")
    private String ext;
    /**
     * Free-form metadata. Its values must be serializable for Java serialization of the INode to
     * succeed.
     */
    @JsonProperty("meta")
    private Map<String, Object> meta;
    @JsonProperty("links")
    private int links;
    @JsonProperty("ip")
    private String ip;
    /**
     * Boxed, so an absent timestamp stays null and is left out on output.
     */
    @JsonProperty("create_at")
    private Long createAt;

    public UUID getINodeId() {
        return iNodeId;
    }

    public void setINodeId(UUID iNodeId) {
        this.iNodeId = iNodeId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Accessor names such as getMIME and getIP differ from the field names, but the field
     * annotations set the JSON names.
     */
    public String getMIME() {
        return mime;
    }

    public void setMIME(String mime) {
        this.mime = mime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public Long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        this.createAt = createAt;
    }
}
