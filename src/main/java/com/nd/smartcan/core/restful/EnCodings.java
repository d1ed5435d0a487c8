/*
 * Content-encoding metadata values, with a shared GZIP constant. Equality and hashing use the name
 * only, compared case-insensitively, so "GZIP" and "gzip" are the same key in hash collections.
 */
package com.nd.smartcan.core.restful;

import java.util.Locale;

/**
 * @brief 客户端请求编码类型定义
 */
public class EnCodings extends Metadata
{
    public final static EnCodings GZIP = new EnCodings("gzip", "GZip compression");

    public EnCodings(String name, String description)
    {
        super(name, description);
    }

    @Override
    public final boolean equals(Object object)
    {
        return (object instanceof EnCodings) && this.getName().equalsIgnoreCase(((EnCodings) object).getName());
    }

    @Override
    public final int hashCode()
    {
        String name = this.getName();
        // Lowercasing with Locale.ENGLISH makes hashCode agree with equalsIgnoreCase, and the
        // result does not depend on the device locale.
        return (name == null) ? 0 : name.toLowerCase(Locale.ENGLISH).hashCode();
    }
}
