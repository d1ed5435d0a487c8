/*
 * Supplies shared state and default behaviour for data sources. This covers paging fields, the
 * latest page in mResult, a running total of all pages in mAllResult, alias and action-field maps,
 * script-conversion settings and bound arguments. Subclasses feed each fetched page through
 * addToAllResult, which copies its items and metadata into the running total. bindData rewrites
 * ${name} placeholders inside the raw definition map in place.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DataSourceBase implements IDataSource {

	/**
	 * -1 means no page has been loaded, and reset restores it.
	 */
	protected int mPage = -1;
	protected int mPageSize = 100; // default page size
	protected IDataResult mResult;
	protected boolean mHasNextSource = false;
	protected int mLastPageCondition;
	protected Object mJsContext = null;
	protected IDataResult mAllResult;
	protected String mJsConvertFile = null;
	protected boolean mHaveNextPage;

	protected Map<String, String> mAlias;
	protected Map<String, String> mActionField;
	protected Map<String, Object> mRawDefine;

	@Override
	public int getLastPageCondition() {
		return mLastPageCondition;
	}

	@Override
	public void setLastPageCondition(int lastPageCondition) {
		mLastPageCondition = lastPageCondition;
	}

	@Override
	public void setPageSize(int pagesize) {
		mPageSize = pagesize;
	}

	@Override
	public int getPageSize() {
		return mPageSize;
	}

	@Override
	public int getPage() {
		return mPage;
	}

	@Override
	public void setAlias(Map<String, String> alias) {
		mAlias = alias;
	}

	@Override
	public void setActionField(Map<String, String> actionField) {
		mActionField = actionField;
	}

	@Override
	public synchronized IDataResult result() {
		// Once any page has been accumulated, the accumulated result takes precedence over every
		// other source.
		if (mAllResult != null)
			return mAllResult;

		if (mListMapResult != null) {
			mListMapResult.setJsConvertFile(mJsConvertFile);

			if (mJsContext != null) {
				mListMapResult.setJsContext(mJsContext);
			}

			return mListMapResult;
		}

		return allResult();
	}

	@Override
	public IDataResult allResult() {
		// Returns a new empty result when nothing has been accumulated, without storing it.
		return mAllResult == null ? new ListMapResult() : mAllResult;
	}

	/**
	 * Needs both mResult and mAllResult to be non-null. Each row is wrapped once, and that same
	 * object is added to both.
	 */
	public void addResult(List<Map<String, Object>> res) {
		for (Map<String, Object> theMap : res) {
			MapObject theObj = new MapObject(theMap);
			mResult.addItem(theObj);
			mAllResult.addItem(theObj);
		}
	}

	@Override
	public void addToAllResult(IDataResult iDataResult) {
		if (mAllResult == null) {
			try {
				// The running total is created reflectively as the same class as the first page it
				// receives, which needs an accessible no-argument constructor. If that fails, only
				// a warning is logged.
				mAllResult = iDataResult.getClass().newInstance();
			} catch (InstantiationException e) {
				Logger.w(getClass(), "" + e.getMessage());
			} catch (IllegalAccessException e) {
				Logger.w(getClass(), "" + e.getMessage());
			}
		}

		mAllResult.addResult(iDataResult.allItems());
		// Each page overwrites the total, page number and flags, so they describe the latest page
		// while the items keep accumulating.
		mAllResult.setTotal(iDataResult.total());
		mAllResult.setPage(iDataResult.getPage());
		mAllResult.setPageSize(mPageSize);
		mAllResult.setHasNextSource(iDataResult.hasNextSource());
		mAllResult.setCanLoadMoreInCurrentDs(iDataResult
				.canLoadMoreInCurrentDs());
		mAllResult.setAlias(mAlias);
		mAllResult.setActionField(mActionField);
		mAllResult.setJsConvertFile(mJsConvertFile);
		mAllResult.setGlobal(iDataResult.getGlobal());

		if (mJsContext != null) {
			mAllResult.setJsContext(mJsContext);
		}
	}

	protected void clearAllResult() {
		mAllResult = null;
	}

	protected Map<String, Object> mBindParam;

	@Override
	public void bindArgument(String param, Object value) {
		if (mBindParam == null) {
			mBindParam = new HashMap<String, Object>();
		}

		// Keys are stored as placeholders: binding "id" stores the value under "${id}".
		mBindParam.put(String.format("${%1$s}", param), value);
	}

	@Override
	public boolean hasRefreshResult() {
		return false;
	}

	@Override
	public void useRefreshResult() {

	}

	@Override
	public boolean cacheExpire() {
		return false;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void reset() {
		mPage = -1;
		mResult = null;
		mAllResult = null;
	}

	@Override
	public void setJsConvertorFile(String jsfile) {
		mJsConvertFile = jsfile;
	}

	@Override
	public void setJsContext(Object context) {
		mJsContext = context;
	}

	@Override
	public String getJsConvertorFile() {
		return mJsConvertFile;
	}

	@Override
	public Object getJsContext() {
		return mJsContext;
	}

	private IDataResult mListMapResult;

	@Override
	public void bindData(Map<String, String> data, String... keys) {
		if (keys == null || data == null)
			return;

		String regEx = "\\$\\{(\\w+)\\}";
		Pattern p = Pattern.compile(regEx); // 编译正则表达式

		for (String key : keys) {
			// split takes a regex, so the dot is escaped to split on literal dots.
			String[] keys1 = key.split("\\.");
			// Walks mRawDefine along the dotted path and keeps the map that holds the last segment
			// in parent. A missing segment or a non-map value stops the walk with raw left null.
			Object raw = mRawDefine;
			Map<String, Object> parent = null;
			for (String string : keys1) {
				if (raw == null) {
					break;
				}

				if (raw instanceof Map) {
					Map<String, Object> temp = (Map<String, Object>) raw;
					parent = temp;
					raw = temp.get(string);
				} else {
					raw = null;
				}
			}

			// Example: key "api.url" holding "/users/${id}", with data id=7, becomes "/users/7".
			// Placeholders with no value in data stay as they are.
			if (raw instanceof String) {
				Matcher m = p.matcher((String) raw);
				while (m.find()) {
					String toReplaceString = m.group(1);
					String value = data.get(m.group(1));

					if (value != null) {
						raw = ((String) raw).replace("${" + toReplaceString + "}",
								value);
					}
				}
				// The substituted string is written back into the raw definition, so later reads
				// see the replaced text instead of the placeholder.
				parent.put(keys1[keys1.length - 1], raw);
			}
		}
	}

	@Override
	public void setRawDefine(Map<String, Object> ds) {
		mRawDefine = ds;
	}

	@Override
	public void applyParam(Map<String, Object> param) {
		if (param != null) {
			Set<String> keys = param.keySet();
			for (String key : keys) {
				// Each entry goes through bindArgument, so a subclass override of it also applies
				// here.
				bindArgument(key, param.get(key));
			}
		}
	}
}
