/*
 * Base for named metadata values that hold a name and a description. Both are fixed at
 * construction, and every subclass must define its own equals and hashCode.
 */
package com.nd.smartcan.core.restful;

/**
 * @brief 内部类，不对用户开放
 */
public abstract class Metadata
{
    // 资源展现类型名称
    private String mName;
    // 展现类型描述
    private String mDescription;

    public Metadata(String name, String description)
    {
        this.mName        = name;
        this.mDescription = description;
    }

    public final String getName()
    {
        return mName;
    }

    public final String getDescription()
    {
        return mDescription;
    }

    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();
}
