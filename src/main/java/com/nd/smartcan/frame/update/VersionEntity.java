/*
 * Jackson model of the version-check reply, with code, msg and a nested VersionInfo. Unknown keys
 * are ignored, so extra server fields do not break parsing.
 */
package com.nd.smartcan.frame.update;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 版本检查的应答：{"code":"0","msg":"...","data":{版本信息}}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionEntity {

    /**
     * code is a string, not a number, matching the quoted value in the reply. Any field missing
     * from the JSON stays null.
     */
    private String code;
    private String msg;
    private VersionInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VersionInfo getData() {
        return data;
    }

    public void setData(VersionInfo data) {
        this.data = data;
    }
}
