/*
 * Null-tolerant helpers for collections and arrays: emptiness checks that treat null as empty,
 * array-to-list copies that return an empty list for null or empty input, and conversions from
 * lists or Object arrays to typed arrays. The Object-array conversions pick a conversion per
 * element by its runtime type.
 */
package com.nd.smartcan.commons.util.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
		public static <T> boolean isEmpty(Collection<T> collection)      
	    {  
	        return collection == null || collection.size() == 0;  
	    }  
		
		/** 
		 * 是否为空或者元素个数为0 
		 */  
		public static boolean isEmpty(int[] collection)      
		{  
			return collection == null || collection.length == 0;  
		}  
		
		/** 
		 * 是否为空或者元素个数为0 
		 */  
		public static boolean isEmpty(long[] collection)      
    	{  
			return collection == null || collection.length == 0;  
    	}
		
		/** 
		 * 是否为空或者元素个数为0 
		 */  
		public static boolean isEmpty(byte[] collection)      
    	{  
			return collection == null || collection.length == 0;  
    	}
		
		/** 
		 * 是否为空或者元素个数为0 
		 */  
		public static boolean isEmpty(char[] collection)      
    	{  
			return collection == null || collection.length == 0;  
    	}
		
		/** 
		 * 是否为空或者元素个数为0 
		 * @param <T>
		 */  
		public static <T> boolean isEmpty(T[] collection)      
    	{  
			return collection == null || collection.length == 0;  
    	}
		
		/** 
		 * 数组转换列表，容错null 
		 * @param <T>
		 * @param array 
		 * @return  
		 */  
		public static <T> List<T> arrayToList(T[] array)    
		{  
			// A new ArrayList is returned every time, so callers may modify it. Null elements
			// inside the array are copied as null.
			List<T> list = new ArrayList<T>();  
			if(array != null && array.length != 0)  
			{  
				for (T unit : array) {		// Java5 新特性：foreach 循环  
		                list.add(unit);  
		            }  
		        }  
		        return list;  
		    }	
		
		
		public static List<Integer> intArrayToList(int[] array){
			// Each int is autoboxed into an Integer, so {3, 5} gives [3, 5]; null or empty input
			// gives an empty list.
			List<Integer> list = new ArrayList<Integer>();  
			if(array != null && array.length != 0)  
			{  
				for (int unit : array) { // Java5 新特性：foreach 循环  
					list.add(unit);  
		        }  
		    }  
		    return list;  
		}
		
		public static List<Long> longArrayToList(long[] array){
			List<Long> list = new ArrayList<Long>();  
			if(array != null && array.length != 0)  
			{  
				for (long unit : array) { // Java5 新特性：foreach 循环  
					list.add(unit);  
		        }  
		    }  
		    return list;  
		}
		
		public static List<Double> doubleArrayToList(double[] array) {
			List<Double> list = new ArrayList<Double>();  
			if(array != null && array.length != 0)  
			{  
				for (double unit : array) { // Java5 新特性：foreach 循环  
					list.add(unit);  
		        }  
		    }  
		    return list; 
		}
		
		  
		
		/** 
		 * 列表转换数组，容错null, 
		 * 注意：
		 * 1、由于类型擦除，传入一个类型相同的参数数组 
		 * T[] t = new T[0]; 
		 * @param <T>
		 * @param list 
		 * @param contents 
		 * @return  
		 */  
		public static <T> T[] listToArray(List<T> list, T[] contents)  
		{  
			// Without contents there is no element type to build the result from, so null is
			// returned even when list has items.
			if(contents == null)  
			{  
				return null;  
			}  
			  
		        if(list == null || list.size() == 0)  
		        {  
		        	// Uses the component type of contents to create a zero-length array of the
		        	// right runtime type. For example, passing new String[0] yields an empty
		        	// String[] rather than an Object[].
		        	T[] ts = (T[]) java.lang.reflect.Array.newInstance(contents.getClass()// 先取得数组类型的Class,再取其元素类型的Class
		        			.getComponentType(),0);  
		            return ts;  
		        }  
		        else  
		        {  
		            // List.toArray fills contents if it is large enough, otherwise it allocates a
		            // new array of the same runtime type.
		            return list.toArray(contents);  
		        }  
		    }  	
		
		/**
		 * 将输入的Object类型数组，转换为long数组
		 * @param objs
		 * @return
		 */
		public static long[] objectArrayToLongArray(Object[] objs) {
			// Each element is converted by its runtime type. Double and Float are truncated toward
			// zero, so 2.9 becomes 2, and elements of any other type, including null, leave 0 in
			// their slot.
			long[] longValues = null;
			if(objs != null && objs.length != 0)  
			{
				longValues = new long[objs.length];
				 for (int i = 0; i < objs.length; i++) {
					 Object object = objs[i];
					 if(object instanceof Long) {
						 longValues[i] = ((Long)object).longValue();
					 }
					 else if(object instanceof Double) {
						 longValues[i] = ((Double)object).longValue();
					 }
					 else if(object instanceof Float) {
						 longValues[i] = ((Float)object).longValue();
					 }
					 else if(object instanceof String) {
						 // Long.parseLong throws NumberFormatException for a string that is not a
						 // plain integer, such as "2.5", which ends the whole conversion.
						 longValues[i] = Long.parseLong((String)object);
					 }
					 else if(object instanceof Integer) {
						 longValues[i] = ((Integer)object).intValue();
					 }
				} 
				
			}
			else {
				// Null or empty input yields a new zero-length array rather than null.
				longValues = new long[0];
			}
			return longValues;
		}
		
		/**
		 * 将输入的Object类型数组，转换为int数组
		 * @param objs
		 * @return
		 */
		public static int[] objectArrayToIntArray(Object[] objs) {
			int[] intValues = null;
			if(objs != null && objs.length != 0)  
			{
				intValues = new int[objs.length];
				 for (int i = 0; i < objs.length; i++) {
					 Object object = objs[i];
					 if(object instanceof Long) {
						 // intValue keeps only the low 32 bits of a Long, so 4294967297L becomes
						 // 1.
						 intValues[i] = ((Long)object).intValue();
					 }
					 else if(object instanceof Integer) {
						 intValues[i] = ((Integer)object).intValue();
					 }
					 else if(object instanceof Double) {
						 // Doubles outside the int range clamp to Integer.MAX_VALUE or
						 // Integer.MIN_VALUE, and NaN becomes 0.
						 intValues[i] = ((Double)object).intValue();
					 }
					 else if(object instanceof Float) {
						 intValues[i] = ((Float)object).intValue();
					 }
					 else if(object instanceof String) {
						 // Integer.parseInt throws NumberFormatException for non-integer text or
						 // values outside the int range, which ends the conversion.
						 intValues[i] = Integer.parseInt((String)object);
					 }
				} 
				
			}
			else {
				intValues = new int[0];
			}
			return intValues;
		}
}
