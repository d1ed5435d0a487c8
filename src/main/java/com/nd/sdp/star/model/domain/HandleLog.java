/*
 * Local ORMLite record of handling a third-party event. Each row is keyed by a string id and keeps
 * the user, type, serial number, text, an outcome flag and the creation time.
 */
package com.nd.sdp.star.model.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Date;

/**
 * 第三方事件(抽奖/评选)的处理记录, 失败后补偿
 */
@DatabaseTable
public class HandleLog {
    /**
     * String primary key, so each id can belong to only one row.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private long uid;

    @DatabaseField
    private String type;

    @DatabaseField
    private String serialNumber;

    @DatabaseField
    private String desc;

    /**
     * status is a boolean outcome flag and is stored as given.
     */
    @DatabaseField
    private boolean status;

    @DatabaseField
    private Date createTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * serialNumber is the only field with a getter; ORMLite reads the other fields back directly.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
