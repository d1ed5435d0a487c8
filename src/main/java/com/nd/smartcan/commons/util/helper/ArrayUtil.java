package com.nd.smartcan.commons.util.helper;

import java.lang.reflect.Array;

/**
 * 数组帮助类【目前是简单实现，如果想使用一些类似list提供的便捷API 可以转换成List 或 linkedList进行操作】
 *
 */
public class ArrayUtil {

    /**
     * Merges multiple arrays of objects into a single new array.
     *
     * @param <T> the array type
     * @param arrays The arrays to be merged
     * @return A new array containing the elements from each input array, ordered
     * from first to last
     */
    public static <T> T[] merge(T[]... arrays) {
        // need to determine the new size of the result array first
        int size = 0;
        // A null element array throws NullPointerException here; an empty varargs call gives a
        // zero-length result.
        for (T[] array : arrays) {
            // The int sum can overflow when the total length passes Integer.MAX_VALUE, which makes
            // the later allocation fail.
            size += array.length;
        }
        // copy each array into the result array
        int offset = 0;
        // result array uses the element type of the varargs array
        @SuppressWarnings("unchecked")
        T[] merged = (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), size);
        // Inputs are copied in argument order, so for merge(a, b) with lengths 2 and 3, b starts
        // at offset 2.
        for (T[] array : arrays) {
            System.arraycopy(array, 0, merged, offset, array.length);
            offset += array.length;
        }
        return merged;
    }

    /**
     * Merges multiple arrays of primitive data type into a single new array.
     *
     * @param arrays The arrays to be merged
     * @return A new array containing the elements from each input array, ordered
     * from first to last
     */
    public static byte[] merge(byte[]... arrays) {
        // need to determine the new size of the result array first
        int size = 0;
        for (byte[] array : arrays) {
            size += array.length;
        }
        // copy each array into the result array
        int offset = 0;
        // This is always a fresh array, even when only one input is given.
        byte[] merged = new byte[size];
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, merged, offset, array.length);
            offset += array.length;
        }
        return merged;
    }
}
