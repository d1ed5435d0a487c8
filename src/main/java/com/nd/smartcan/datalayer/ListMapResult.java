package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.smartcan.commons.util.database.DbHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.tools.PojoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListMapResult implements IDataResult {

	/**
	 * Shared with the caller when it was passed to the list constructor; every read goes through
	 * this list.
	 */
	protected List<IDataObject> mAllItems;
	protected Map<Integer, IDataObject> mAllItemIndex;
	protected Map<String, String> mAlias;
	protected Map<String, String> mActionField;
	
	/**
	 * Cursor position; -1 means before the first item, the same meaning as a fresh Cursor.
	 */
	protected int mPointer;
	/**
	 * A page of -1 means no data was read yet, and canLoadMore then answers true.
	 */
	protected int mPage = -1;
	protected int mPageSize = 20;
	protected int mTotal = 0;
	protected boolean mHasNextSource = false;
	
	/**
	 * 表示指定的数据源（DS）的数据是否可以加载更多数据
	 */
	private boolean mCanLoadMoreInCurrentDs = false;
	
	protected Map<String, Object> mGlobal;
	
	protected String mJsConvertFile = null;
	protected Object mJsContext = null;
	
	public ListMapResult() {
		mAllItems = new ArrayList<IDataObject>();
		mPointer = -1;
	}
	
	/**
	 * Copy the content of the cursor into the result set
	 * @param cursor
	 */
	public ListMapResult(Cursor cursor) {
		mAllItems = new ArrayList<IDataObject>();
		
		// Reads from the cursor's current position to its end; the cursor is neither reset nor
		// closed here.
		while (cursor.moveToNext()) {
			Map<String, Object> row = DbHelper.getResultDictionary(cursor);
			mAllItems.add(new MapObject(row));
		}

		mPointer = -1;
	}
	
	/**
	 * Use the input list directly. This means no copy is made. 
	 * @param list
	 */
	public ListMapResult(List<IDataObject> list) {
		mAllItems = list;
		mPointer = -1;
	}
	
	/**
	 * The isRawMap flag is never read; it only tells this constructor apart from the
	 * List<IDataObject> one. Each map is wrapped, not copied.
	 */
	public ListMapResult(List<Map<String, Object>> list, boolean isRawMap) {
		mAllItems = new ArrayList<IDataObject>();
		
		for (Map<String, Object> theMap: list) {
			MapObject theObj = new MapObject(theMap);
			mAllItems.add(theObj);
		}
		mPointer = -1;
	}
	
	@Override
	/**
	 * Set the data source paging information
	 */
	public final void setPage(int page) {
		mPage = page;
	}

	@Override
	/**
	 * Get the page id of this result
	 */
	public final int getPage() {
		return mPage;
	}

	@Override
	public final void setPageSize(int pagesize) {
		mPageSize = pagesize;
	}

	@Override
	public void setTotal(int total) {
		mTotal = total;
	}

	@Override
	public int total() {
		return mTotal;
	}

	@Override
	/**
	 * Set alias
	 */
	public void setAlias(Map<String, String> alias) {
		mAlias = alias;
	}

	@Override
	/**
	 * Get alias for this result
	 */
	public Map<String, String> alias() {
		return mAlias;
	}

	@Override
	/**
	 * Set fieldname that are used as id in actions
	 */
	public void setActionField(Map<String, String> actionField) {
		mActionField = actionField;
	}

	@Override
	/**
	 * Get fieldnames used as id in actions. Used to generate uri in actions.
	 */
	public Map<String, String> actionField() {
		return mActionField;
	}

	@Override
	/**
	 * Get Item with index, or null if the index is out of range.
	 */
	public IDataObject itemAtIndex(int index) {
		List<IDataObject> items = allItems();
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	/**
	 * Add an item into the result.
	 */
	public void addItem(IDataObject object) {
		mAllItems.add(object);
	}
	
	/**
	 * Append all items of the list to this result.
	 * @param result
	 */
	@Override
	public void addResult(List<IDataObject> result) {
		mAllItems.addAll(result);
	}

	@Override
	/**
	 * Get all items in the result (not datasource).
	 */
	public List<IDataObject> allItems() {
		return mAllItems;
	}

	@Override
	/**
	 * Count all items.
	 */
	public int count() {
		return mAllItems.size();
	}

	@Override
	public boolean next() {
		// Stops at the last item; for 3 items the pointer goes -1, 0, 1, 2 and the fourth call
		// returns false.
		if (mPointer + 1 < mAllItems.size()) {
			mPointer ++;
			return true;
		} else 
			return false;
	}

	/**
	 * Check whether the index pointer is at begin.
	 */
    @Override
    public boolean isPointerAtBegin() {
    	return mPointer == -1 ? true : false;
    }
    
    /**
     * Correct the index pointer to 0 if it is -1
     */
    @Override
    public void fixPointer() {
    	if (mPointer == -1) 
    		mPointer = 0;
    }
    
    @Override
    public void moveTo(int index) {
    	// The index is clamped into range; on an empty list it ends up as 0, not -1.
    	if (index >= count()) index = count() - 1;
    	if (index < 0) index = 0;
    	
    	mPointer = index;
    }
    
	@Override
	public String rawData() {
		return "";
	}

	@Override
	public Map<String, Object> resultDictionary() {
		// Does not check for -1, so calling this before next() or fixPointer() on a non-empty list
		// throws IndexOutOfBoundsException.
		if (mPointer < mAllItems.size() && mAllItems.size() > 0) {
			IDataObject data = mAllItems.get(mPointer);
			if (data != null)
				return data.resultMap();
			else
				return null;
		} else
			return null;
	}

	@Override
	public String nameForField(String field) {
		return "";
	}

	@Override
	public Object objectForField(String field) {
		// Return the object in the datamodel of result.
		field = getField(field);
		// Same -1 rule as resultDictionary; the field name is first mapped through the alias.
		return mPointer >= mAllItems.size() ? null : mAllItems.get(mPointer).get(field) == null ? null : mAllItems.get(mPointer).get(field);
	}

	@Override
	public String stringForField(String field, String defaultValue) {
		Object val = objectForField(field);
		
		if (val == null)
			return defaultValue;
		else
			return val.toString();
	}
	
	@Override
	public String i18nStringForField(String field, String defaultValue) {
		return this.stringForField(field, defaultValue);
	}

	@Override
	public int intForField(String field, int defaultValue) {
		Object val = objectForField(field);
		
		// Empty strings fall back to the default, but any other text that is not a number makes
		// valueOf throw NumberFormatException.
		if (val == null || val.equals(""))
			return defaultValue;
		else
			return Integer.valueOf(val.toString()).intValue();
	}

	@Override
	public long longForField(String field, long defaultValue) {
		Object val = objectForField(field);
		
		if (val == null || val.equals(""))
			return defaultValue;
		else
			return Long.valueOf(val.toString()).longValue();
	}

	/**
	 * Not supported yet.
	 */
	@Override
	public IActionInterface actionForField(String field, Object controller) {
		return null;
	}

	@Override
	public boolean canLoadMore() {
    	// if we have next ds that means we can fetch a new result from the new
    	// datasource
    	if (this.hasNextSource()) {
    		return true;
    	} else {
    		// if this is from a modified result set which is changed in datalayer
    		// do not allow to load more unless the ds set it explicitly
    		// because that means we have no way to tell if we can load more data from this datasource.
    		if (mPageSize == 0) {
    			return false;
    		} else if (mPage == -1) {
                // in this case, it means this DS or at least one of the previous 
                // DS never read any data from the backend
                // We cannot judge if more data exists, so fake a true value here.
                return true;
    		} else {
    			// Otherwise, use the flag set for the current datasource
    			return this.canLoadMoreInCurrentDs();
    		}
    	}
	}
	
	@Override
	public boolean hasNextSource() {
		return mHasNextSource;
	}

	@Override
	public void setHasNextSource(boolean flag) {
		mHasNextSource = flag;
	}
	
	@Override
	public void setCanLoadMoreInCurrentDs(boolean flag) {
		 mCanLoadMoreInCurrentDs = flag;
	}

	@Override
	public boolean canLoadMoreInCurrentDs() {
		return mCanLoadMoreInCurrentDs;
	}
	
	/**
	 * Get fieldname based on the alias
	 * @param field
	 * @return
	 */
	protected String getField(String field) {
		if (mAlias != null) {
			String alias = mAlias.get(field);
			// An aliased name replaces the requested field; a field with no alias is used as
			// given.
			if (alias != null) return alias;
		}
		
		return field;
	}

	/**
	 * Make a datasource with the current pointer of the result.
	 * @return
	 */
	protected ListMapDataSource makeDataSourceWithCurrentRecord() {
		return makeDataSourceWithIndex(mPointer);
	}
	
	/**
	 * Make a datasource with a given id position. 
	 * @param index
	 * @return
	 */
	protected ListMapDataSource makeDataSourceWithIndex(int index) {
		// Indexes out of range give null here, which is logged and returned as a null data source.
		IDataObject record = itemAtIndex(index);
		if (record == null) {
			Logger.e(getClass(), "No valid record to make datasource");
			return null;
		}
		
		List<IDataObject> res = new ArrayList<IDataObject>();
		res.add(record);
		ListMapDataSource source = new ListMapDataSource(res);
		source.setJsConvertorFile(mJsConvertFile);
		
		if (mJsContext != null)
			source.setJsContext(mJsContext);
		
		// Fills the new data source's result straight away, so it is ready without a separate
		// retrieve call.
		source.nextPageWithCompletion(null);
		return source;
	}
	
	/**
	 * Make a datalayer object with current pointer
	 * @param name
	 * @return
	 */
	@Override
	public DataLayerBase makeDataLayerWithCurrentRecord(String name) {
		return makeDataLayerWithIndex(name, mPointer);
	}
	
	/**
	 * Make a datalayer object with a given existing record id
	 * @param name
	 * @param index
	 * @return
	 */
	@Override
	public DataLayerBase makeDataLayerWithIndex(String name, int index) {
		// ds may be null for a bad index, and the null is still registered under name.
		ListMapDataSource ds = makeDataSourceWithIndex(index);
		
		DataLayerBase dl = new DataLayerBase();
		dl.addDataSource(name, ds);
		return dl;
	}
	
	@Override
	public void setJsConvertFile(String jsfile) {
		mJsConvertFile = jsfile;
	}
	
	@Override
	public void setJsContext(Object context) {
		mJsContext = context;
	}
	
	public Map<String, Object> model() {
		fixPointer();
		// On an empty result itemAtIndex returns null, so this throws NullPointerException;
		// getPojo checks for null instead.
		return itemAtIndex(mPointer).resultMap();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getPojo(Class<T> pojoClass) {
		fixPointer();
		IDataObject item = itemAtIndex(mPointer);
		if (item == null)
			return null;
		
		Map<String, Object> mapResult = item.resultMap();
		// Asking for String gives the current record as JSON text rather than a POJO.
		if(pojoClass != null && pojoClass.getName().equals(STRING_TYPE)){
			JSONObject jsonRet = new JSONObject(mapResult);
			return (T) jsonRet.toString();
		}
		
		Object obj = PojoConverter.map2pojo(mapResult, pojoClass);
		if (obj == null) return null;
		return (T) obj;
	}

	private static final String STRING_TYPE = "java.lang.String";
	
	/* (non-Javadoc)
	 * @see com.nd.smartcan.datalayer.interfaces.IDataResult#setGlobal(java.util.Map)
	 */
	@Override
	public void setGlobal(Map<String, Object> global) {
		mGlobal = global;
	}

	/* (non-Javadoc)
	 * @see com.nd.smartcan.datalayer.interfaces.IDataResult#getGlobal()
	 */
	@Override
	public Map<String, Object> getGlobal() {
		return mGlobal;
	}
}
