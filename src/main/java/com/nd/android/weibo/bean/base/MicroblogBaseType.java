/*
 * Common base for the microblog beans: it makes them Serializable, tells Jackson to skip unknown
 * JSON fields, and carries one untyped extra object.
 */
package com.nd.android.weibo.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MicroblogBaseType implements Serializable {
    private static final long serialVersionUID = 5607117804420986093L;

    /**
     * Any object a caller attaches; Java serialization of the bean fails if this object is not
     * Serializable.
     */
    private Object mExtObject;

    public Object getExtObject() {
        return mExtObject;
    }

    public void setExtObject(Object extObject) {
        this.mExtObject = extObject;
    }

}
