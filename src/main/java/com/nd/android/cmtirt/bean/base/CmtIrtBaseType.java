/*
 * Serializable Jackson base for the response beans: unknown JSON fields are skipped, and callers
 * can attach one untyped extra object.
 */
package com.nd.android.cmtirt.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtBaseType implements Serializable {

    private static final long serialVersionUID = 5607117804420986093L;

    private Object mExtObject;

    public Object getExtObject() {
        return mExtObject;
    }

    public void setExtObject(Object extObject) {
        this.mExtObject = extObject;
    }
}
