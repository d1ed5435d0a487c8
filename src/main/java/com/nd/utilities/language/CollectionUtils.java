package com.nd.utilities.language;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collection操作工具类
 */
public class CollectionUtils {
    /*==============================================================================================
     * Empty Util
     *==============================================================================================*/

    /**
     * 判断Collection是否为空
     * @param collection Collection
     * @return true-空,false-非空
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return (collection == null || collection.size() == 0);
    }

    /**
     * 判断int[]是否为空
     * @param collection int[]
     * @return true-空,false-非空
     */
    public static boolean isEmpty(int[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断long[]是否为空
     * @param collection long[]
     * @return true-空,false-非空
     */
    public static boolean isEmpty(long[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断byte[]是否为空
     * @param collection byte[]
     * @return true-空,false-非空
     */
    public static boolean isEmpty(byte[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断char[]是否为空
     * @param collection char[]
     * @return true-空,false-非空
     */
    public static boolean isEmpty(char[] collection) {
        return (collection == null || collection.length == 0);
    }

    /**
     * 判断array是否为空
     * @param collection array
     * @return true-空,false-非空
     */
    public static <T> boolean isEmpty(T[] collection) {
        return collection == null || collection.length == 0;
    }

    /**
     * 判断Collection是否不为空
     * @param collection Collection
     * @return true-非空，false-空
     */
    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return (collection != null && collection.size() > 0);
    }

    /**
     * 判断int[]是否不为空
     * @param collection int[]
     * @return true-非空,false-空
     */
    public static boolean isNotEmpty(int[] collection) {
        return (collection != null && collection.length > 0);
    }

    /**
     * 判断long[]是否不为空
     * @param collection long[]
     * @return true-非空,false-空
     */
    public static boolean isNotEmpty(long[] collection) {
        return (collection != null && collection.length > 0);
    }

    /**
     * 判断byte[]是否不为空
     * @param collection byte[]
     * @return true-非空,false-空
     */
    public static boolean isNotEmpty(byte[] collection) {
        return (collection != null && collection.length > 0);
    }

    /**
     * 判断char[]是否不为空
     * @param collection char[]
     * @return true-非空,false-空
     */
    public static boolean isNotEmpty(char[] collection) {
        return (collection != null && collection.length > 0);
    }

    /**
     * 判断array是否不为空
     * @param collection array
     * @return true-非空,false-空
     */
    public static <T> boolean isNotEmpty(T[] collection) {
        return collection != null && collection.length > 0;
    }

	/*==============================================================================================
     * Array Util
	 *==============================================================================================*/

    /**
     * 泛型数组转成List
     * @param array Object[]
     * @return List<Object>
     */
    public static <T> List<T> arrayToList(T[] array) {
        List<T> returnList = new ArrayList<T>();
		if (array == null || array.length == 0) {
			return returnList;
		}
        for (T u : array) {
            returnList.add(u);
        }
        return returnList;
    }

    /**
     * int[]数组转成List
     * @param array int[]
     * @return List<Integer>
     */
    public static List<Integer> intArrayToList(int[] array) {
        List<Integer> returnList = new ArrayList<Integer>();
		if (array == null || array.length == 0) {
			return returnList;
		}
        for (int u : array) {
            returnList.add(u);
        }
        return returnList;
    }

    /**
     * long[]数组转成List
     * @param array long[]
     * @return List<Long>
     */
    public static List<Long> longArrayToList(long[] array) {
        List<Long> returnList = new ArrayList<Long>();
		if (array == null || array.length == 0) {
			return returnList;
		}
        for (long u : array) {
            returnList.add(u);
        }
        return returnList;
    }

    /**
     * double[]数组转成List
     * @param array double[]
     * @return List<Double>
     */
    public static List<Double> doubleArrayToList(double[] array) {
        List<Double> returnList = new ArrayList<Double>();
		if (array == null || array.length == 0) {
			return returnList;
		}
        for (double u : array) {
            returnList.add(u);
        }
        return returnList;
    }

    /**
     * List转成数组
     * @param list List<Object>
     * @param t Object[]
     * @return Object[]
     * @see <pre><b>实例说明</b> 如下，将list转成数组</pre>
     * <pre>
	 *   Object[] result = CollectionUtils.listToArray(list, new Object[0]);
	 *   </pre>
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] listToArray(List<T> list, T[] t) {
		// The empty result is built from t's component type, so t must not be null even when the
		// list is empty, and a fresh zero-length array is returned rather than t.
		if (list == null || list.size() == 0) {
			return (T[]) Array.newInstance(t.getClass().getComponentType(), 0);
		}
        // When t is large enough it is filled and returned, otherwise a new array is allocated.
        return list.toArray(t);
    }

    /**
     * Object[] --> long[]
     * @param objs 被转数据
     * @return long[] 转后数据
     */
    public static long[] objectArrayToLongArray(Object[] objs) {
        if (objs == null || objs.length == 0) {
            return new long[0];
        }
        long[] longValues = new long[objs.length];
        for (int i = 0; i < objs.length; i++) {
            // Elements of any other type, including null, stay 0; Double values are truncated
            // toward zero, so 2.9 becomes 2.
            if (objs[i] instanceof Long) {
                longValues[i] = (Long) objs[i];
            } else if (objs[i] instanceof Double) {
                longValues[i] = ((Double) objs[i]).longValue();
            } else if (objs[i] instanceof String) {
                // A non-numeric string throws NumberFormatException out of this method, unlike
                // objecToLong.
                longValues[i] = Long.parseLong((String) objs[i]);
            } else if (objs[i] instanceof Integer) {
                longValues[i] = (Integer) objs[i];
            }
        }

        return longValues;
    }

    /**
     * Object[] --> int[]
     * @param objs 被转数据
     * @return int[] 转后数据
     */
    public static int[] objectArrayToIntArray(Object[] objs) {
        if (objs == null || objs.length == 0) {
            return new int[0];
        }

        int[] intValues = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            // Long values wider than int keep only the low 32 bits, so 4294967297L becomes 1;
            // Double values outside the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
            if (objs[i] instanceof Long) {
                intValues[i] = ((Long) objs[i]).intValue();
            } else if (objs[i] instanceof Integer) {
                intValues[i] = (Integer) objs[i];
            } else if (objs[i] instanceof Double) {
                intValues[i] = ((Double) objs[i]).intValue();
            } else if (objs[i] instanceof String) {
                // Parsing failure is not caught here and aborts the whole conversion.
                intValues[i] = Integer.parseInt((String) objs[i]);
            }
        }
        return intValues;
    }

    /**
     * Object --> Int
     * @param obj 被转数据
     * @return int 转后数据
     */
    public static int objecToInt(Object obj) {
        int ret = 0;
        if (obj == null) {
            return ret;
        }
        // A bad string is logged and 0 is returned, so 0 cannot tell an error from a real zero.
        // Unsupported types also give 0 without a log.
        try {
            if (obj instanceof Long) {
                ret = ((Long) obj).intValue();
            } else if (obj instanceof Integer) {
                ret = (Integer) obj;
            } else if (obj instanceof Double) {
                ret = ((Double) obj).intValue();
            } else if (obj instanceof String) {
                ret = Integer.parseInt((String) obj);
            }
        } catch (Exception e){
            Log.e("CollectionUtils","wrong int: "+obj);
        }
        return ret;
    }

    /**
     * Object --> Long
     * @param obj 被转数据
     * @return long 转后数据
     */
    public static long objecToLong(Object obj) {
        long ret = 0;
        if (obj == null) {
            return ret;
        }
        // Same rules as objecToInt with a long result: parse errors are logged and yield 0.
        try {
            if (obj instanceof Long) {
                ret = (Long) obj;
            } else if (obj instanceof Integer) {
                ret = (Integer) obj;
            } else if (obj instanceof Double) {
                ret = ((Double) obj).longValue();
            } else if (obj instanceof String) {
                ret = Long.parseLong((String) obj);
            }
        } catch (Exception e){
            Log.e("CollectionUtils","wrong long: "+obj);
        }
        return ret;
    }

    /**
     * Generate a sorted list without changing the input list.
     * @param things Thing to order.
     * @param comparator How to compare each thing.
     * @param <T> Type of thing being compared.
     * @return A sorted list.
     */
    public static <T> List<T> sort(Iterable<? extends T> things, Comparator<? super T> comparator) {
        // The input is copied first, so the caller's iterable is never reordered; a null input
        // yields an empty list.
        List<T> sorted = toMutableList(things);
        Collections.sort(sorted, comparator);
        return sorted;
    }

    /**
     * Sorts by natural order through the raw Comparable type; elements that cannot compare with
     * each other throw ClassCastException.
     */
    public static <T extends Comparable> List<T> sort(Iterable<T> things) {
        List<T> sorted = toMutableList(things);
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Always returns a new ArrayList the caller may modify, empty for null input.
     */
    static private <T> List<T> toMutableList(Iterable<? extends T> things) {
        if (things == null) {
            return new ArrayList<T>(0);
        }
        List<T> mutable = new ArrayList<T>();
        for (T thing : things) {
            mutable.add(thing);
        }
        return mutable;
    }

    /**
     * Add all things of t2 to t1
     * @param t1 collection
     * @param t2 things to add
     */
    public static <T> Collection<T> addAll(Collection<T> t1, Iterable<? extends T> t2) {
        // Neither argument may be null. t1 itself is changed and returned, so calls can be
        // chained.
        for (T t : t2) {
            t1.add(t);
        }
        return t1;
    }

    /**
     * Add all things of t2 to t1
     * @param t1 collection
     * @param t2 things to add
     */
    public static <T> Collection<T> addAll(Collection<T> t1, T... t2) {
        // A null varargs array throws; an explicit null element is added as null.
        for (T t : t2) {
            t1.add(t);
        }
        return t1;
    }
}
