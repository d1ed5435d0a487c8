/*
 * Reflection wrappers that log a warning through Logger and return null instead of throwing when a
 * class, an instance, a method or a call fails. getMethod feeds invoke: it returns a public
 * method, inherited ones included, or else the first declared method found up the superclass
 * chain, made accessible.
 */
package com.nd.smartcan.commons.util.language;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具：找不到类或方法时返回 null
 */
public final class ReflectHelper {

    private static final String TAG = "ReflectHelper";

    private ReflectHelper() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            Logger.w(TAG, "getClass " + className + " " + e);
            return null;
        }
    }

    public static Object getClassInstance(Class<?> cls) {
        try {
            return cls.newInstance();
        } catch (Throwable e) {
            Logger.w(TAG, "getClassInstance " + cls + " " + e);
            return null;
        }
    }

    /**
     * 按名字和参数类型找方法：先找公开方法（含继承的），再逐级找声明的方法
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            // Only superclasses are walked, not interfaces. setAccessible lets invoke reach
            // private and protected methods found here.
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(name, parameterTypes);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException ignored) {
                    // 继续在父类中找
                }
            }
            return null;
        }
    }

    /**
     * 调用方法；静态方法时 receiver 被忽略
     * @return 方法的返回值，调用失败时为 null
     */
    public static Object invoke(Method method, Object receiver, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            // For an InvocationTargetException the log shows the method's own exception rather
            // than the reflection wrapper. Void methods also return null, so null alone does not
            // mean the call failed.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Logger.w(TAG, "invoke " + method.getName() + " " + cause);
            return null;
        }
    }

    /**
     * @return 父类第 index 个泛型参数的类型，取不到时为 Object.class
     */
    public static Class<?> getSuperClassGenericType(Class<?> clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        // For class Foo extends Base<String, List<Integer>>, index 0 gives String.class, but index
        // 1 gives Object.class because List<Integer> is a ParameterizedType, not a Class.
        if (index < 0 || index >= params.length || !(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class<?>) params[index];
    }
}
