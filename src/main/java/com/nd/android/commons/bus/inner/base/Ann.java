/*
 * Wraps an annotation and, when it can, reads the member-name-to-value map straight from the
 * annotation proxy's invocation handler by reflection. Subclasses check hackSuccess before relying
 * on getElement, and may call cleanup to drop the map once values are read.
 */
package com.nd.android.commons.bus.inner.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * 注解的包装：能直接读到注解代理中的成员值表时，按名字取值（不经过注解方法调用）
 */
public abstract class Ann<T extends Annotation> {

    protected final T ann;
    private Map<?, ?> mMemberValues;

    protected Ann(T ann) {
        this.ann = ann;
        try {
            // Any failure here leaves the map null instead of throwing. Examples are an annotation
            // that is not a proxy, or a handler with no memberValues field.
            InvocationHandler handler = Proxy.getInvocationHandler(ann);
            Field field = handler.getClass().getDeclaredField("memberValues");
            field.setAccessible(true);
            Object values = field.get(handler);
            if (values instanceof Map) {
                mMemberValues = (Map<?, ?>) values;
            }
        } catch (Throwable e) {
            mMemberValues = null;
        }
    }

    /**
     * @return 是否读到了成员值表
     */
    protected boolean hackSuccess() {
        return mMemberValues != null;
    }

    /**
     * @return 成员 name 的值
     */
    protected Object getElement(String name) {
        return mMemberValues == null ? null : mMemberValues.get(name);
    }

    /**
     * 不再需要成员值表
     */
    protected void cleanup() {
        mMemberValues = null;
    }
}
