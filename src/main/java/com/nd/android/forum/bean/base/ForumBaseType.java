/*
 * Serves as the serializable, Jackson-mapped base of the forum beans, ignoring unknown JSON
 * properties and carrying one untyped extra object.
 */
package com.nd.android.forum.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 论坛SDK业务对象基本类.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumBaseType implements Serializable {
	
    /**
	 * 序列化UID.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
    /**
     * Must hold a Serializable value, or Java serialization of the bean fails.
     */
    private Object mExtObject;

    /**
     * @return the extObject
     */
    public Object getExtObject() {
        return mExtObject;
    }

    /**
     * @param extObject
     *            the extObject to set
     */
    public void setExtObject(Object extObject) {
        this.mExtObject = extObject;
    }

}
