/*
 * Removes duplicates from a list in place, using a caller-supplied DataDuplicate test instead of
 * equals, and keeps either the first or the last copy of each.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import com.nd.schoollife.common.utils.ui.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionDataUtil {
     
    public static final String TAG = CollectionDataUtil.class.getSimpleName();

	private CollectionDataUtil(){};
	
    /**
     * 泛型去重处理
     * @param isOrderAsc 为true时保留前面的对象，删除后面重复的对象；为false时保留后面的对象
     * @return 去重后的集合
     */
    public static <E> List<E> removeDuplicate(List<E> list , boolean isOrderAsc , DataDuplicate<E> duplicate ) {
    	
    	// Without a comparer the list is returned unchanged after an error log.
    	if(duplicate == null){
    		//初始化不规范，使用调试来发现吧
    		LogUtil.e(TAG, "removeDuplicate is fail! DataDuplicate<T> must not be  null! ");
    	}else{
    		if(isOrderAsc){
    		    // For each i, scans j from the end down to i+1 and removes each match of i; going
    		    // downward means a removal never shifts an index still to be checked. For example,
    		    // [A, B, A2] with A2 matching A becomes [A, B].
    		    for (int i = 0; i < list.size() - 1; i++) {
    		        for (int j = list.size() - 1; j > i; j--) {
    		            if (duplicate.isDataDuplicate(list.get(j), list.get(i))) {
    		                list.remove(j);
    		            }
    		        }
    		    }
    		}else{//倒序后去重，再恢复原顺序
    			
    			// Reverses into a copy, keeps first copies there, then writes the result back
    			// reversed. For example, [A, B, A2] becomes [A2, B, A], then [A2, B], then [B,
    			// A2], so the later copy survives and the order is kept.
    			int lsize = list.size();
        		
        		List<E> tempList = new ArrayList<E>();
        		tempList.addAll(list);
        		
        		int x = 0;
        		Iterator<E> iterator = list.iterator();
        		while(iterator.hasNext()){
        			E s = iterator.next();
        			tempList.set(lsize - (x+1) , s);
        			x++;
        		}
        		tempList = removeDuplicate(tempList, true, duplicate);
        		
        		//foreach循环是不能删除容器中的任何元素的。
        		x = 0;
        		// The same list object is refilled and returned, so it must be modifiable.
        		list.clear();
        		list.addAll(tempList);
        		lsize = tempList.size();
        		iterator = tempList.iterator();
        		while(iterator.hasNext()){
        			E s = iterator.next();
        			list.set(lsize - (x+1) , s);
        			x++;
        		}
        		
    		}
    	}

        return list;
    }
    
    /**
     * 由使用者判断两条数据是否重复。
     */
    public static interface DataDuplicate<E>{
    	public boolean isDataDuplicate(E data1 , E data2);
    }
    
}
