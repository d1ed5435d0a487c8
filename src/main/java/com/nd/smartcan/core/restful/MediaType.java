/*
 * Media-type metadata values, with constants for plain JSON and the vendor JSON type. Equality and
 * hashing use the name only, ignoring case, so a type built from "APPLICATION/JSON" equals
 * APPLICATION_JSON.
 */
package com.nd.smartcan.core.restful;

import java.util.Locale;

/**
 * @brief 资源展现类型定义类
 */
public class MediaType extends Metadata
{
    public static final MediaType APPLICATION_JSON = new MediaType("application/json",
                                                                   "JavaScript Object Notation document");
    public static final MediaType APPLICATION_ND_JSON = new MediaType("application/dev.nd+json",
                                                                      "ND JavaScript Object Notation document");

    public MediaType(String name, String description)
    {
        super(name, description);
    }

    @Override
    public final boolean equals(Object object)
    {
        // The instanceof check means a MediaType never equals an EnCodings that has the same name.
        return (object instanceof MediaType) && this.getName().equalsIgnoreCase(((MediaType) object).getName());
    }

    @Override
    public final int hashCode()
    {
        String name = this.getName();
        // Lowercasing with Locale.ENGLISH keeps hashCode consistent with the case-insensitive
        // equals.
        return (name == null) ? 0 : name.toLowerCase(Locale.ENGLISH).hashCode();
    }

}
