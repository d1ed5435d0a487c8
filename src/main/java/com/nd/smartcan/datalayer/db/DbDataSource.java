/*
 * Runs a stored SQL query against SQLite as a paged data source. Placeholders are filled from the
 * bind parameters, a count query gives the total, and a LIMIT/OFFSET query gives each page.
 * retrieveData, nextPageWithCompletion and retrieveDataAsync share the same steps: advance mPage,
 * count the rows, fetch the page, fill page metadata on mResult and add it to the accumulated
 * results.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbDataSource extends DataSourceBase {

    private static final String TAG = "DbDataSource";

    /**
     * The database defaults to DbManager's, and the two-argument constructor replaces it.
     */
    private SQLiteDatabase mDb = DbManager.instance().getDb();
    private String mSql;
    private String mKeyField = "key";

    public DbDataSource(String sql)
    {
        mSql = sql;
    }

    public DbDataSource(String sql,SQLiteDatabase database){
        mDb = database;
        mSql = sql;
    }

    public void setKeyField(String field)
    {
        mKeyField = field;
    }

    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete completion) {
        // The page is advanced before querying, so the fetched page and the recorded page number
        // agree.
        mPage++;
        int currentPage = mPage;//存储当前page
        int currentPageSize = mPageSize;//存储当前pageSize
        int total = getTotalCount();
        mResult = nextPage(mPage);
        mResult.setTotal(total);
        mResult.setPage(currentPage);
        mResult.setPageSize(currentPageSize);
        mResult.setHasNextSource(false);//db 没有下一个数据源了
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        // Example: page size 3, page 1, total 7 gives 7 > (1+1)*3 = 6, so more rows are reported;
        // a total of 6 gives false.
        if (total>(currentPage+1) * currentPageSize)
            mResult.setCanLoadMoreInCurrentDs(true);
        else
            mResult.setCanLoadMoreInCurrentDs(false);
        addToAllResult(mResult);
        // The completion runs synchronously on the caller's thread, after the result has been
        // stored.
        if (completion != null)
            completion.completion(this);
    }

    @Override
    public boolean hasRefreshResult() {
        return false;
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        return null;
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        mPage++;
        int currentPage = mPage;//存储当前page
        int currentPageSize = mPageSize;//存储当前pageSize
        int total = getTotalCount();
        mResult = nextPage(mPage);
        mResult.setTotal(total);
        mResult.setPage(currentPage);
        mResult.setPageSize(currentPageSize);
        mResult.setHasNextSource(false);//db 没有下一个数据源了
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        if (total>(currentPage+1) * currentPageSize)
            mResult.setCanLoadMoreInCurrentDs(true);
        else
            mResult.setCanLoadMoreInCurrentDs(false);
        addToAllResult(mResult);
        return mResult;
    }

    @Override
    public void retrieveDataAsync(final IDataSourceRetrieveListener listener, boolean forceRequest) {
        mPage++;
        // Page and size are captured before the thread starts, so they fix the metadata; the query
        // inside the thread reads mPage when it runs.
        final int currentPage = mPage;//存储当前page
        final int currentPageSize = mPageSize;//存储当前pageSize
        Thread thread = new Thread()
        {
          @Override
            public void run() {
              int total = getTotalCount();
              mResult = nextPage(mPage);
              mResult.setTotal(total);
              mResult.setPage(currentPage);
              mResult.setPageSize(currentPageSize);
              mResult.setHasNextSource(false);//db 没有下一个数据源了
              mResult.setAlias(mAlias);
              mResult.setActionField(mActionField);
              if (total>(currentPage+1) * currentPageSize)
                  mResult.setCanLoadMoreInCurrentDs(true);
              else
                  mResult.setCanLoadMoreInCurrentDs(false);

              addToAllResult(mResult);
              // Both listener calls run on the worker thread, the retrieve callback before done.
              listener.onCacheDataRetrieve(DbDataSource.this, mResult, false, null);
              listener.done(DbDataSource.this);
          }
        };
        thread.start();
    }

    @Override
    public void nextPageAsync(IDataSourceRetrieveListener listener) {

    }

    @Override
    public boolean haveNextPage() {
        // Paging is signalled through canLoadMoreInCurrentDs on the result instead.
        return false; //sql 中可以实现 limit
    }

    /**
     * Each bind key is replaced textually everywhere in the SQL by its value: numbers via
     * toString, strings as they are, maps and lists as JSON. Other types, or a failed conversion,
     * give an empty string. Keys are applied in map iteration order, so a key that is part of
     * another key can change the result. A null map returns the source unchanged.
     */
    static public String replaceArgument(Map<String,Object> bindParam,String src){
        if (null == bindParam)
            return src;

        Set<String> set = bindParam.keySet();
        Iterator<String> keys = set.iterator();
        String sql = src;
        while (keys.hasNext()) {
            String key = keys.next();
            String repStr = "";
            Object value = bindParam.get(key);
            if (value instanceof Number)
                repStr = ((Number) value).toString();
            else if (value instanceof String)
                repStr = ((String) value);
            else if (value instanceof Map){
                try {
                    repStr = JsonUtils.map2jsonStr((Map) value);
                } catch (Exception e) {
                    Logger.w(DbDataSource.class, "convert bind map value to string failed for " + key);
                }
            }
            else if (value instanceof List){
                try {
                    repStr = JsonUtils.list2jsonStr((List)value);
                }catch (Exception e){
                    Logger.w(DbDataSource.class, "convert bind list value to string failed for " + key);
                }
            }

            else
                Logger.w(DbDataSource.class, "unsupport bind value type for " + key + " :");

            // Single quotes are doubled for SQL literals; for example O'Neil becomes O''Neil.
            sql = sql.replace(key, repStr.replace("'", "''"));
        }

        // Resolves <delif:a=b clause/> tags. When a equals b ignoring case, the tag becomes " 1=1
        // "; otherwise it becomes the clause. For example, with :id bound to 5, "<delif::id=
        // id=:id/>" becomes "<delif:5= id=5/>" and then "id=5". With :id bound to "", it becomes
        // "<delif:= id=/>" and then " 1=1 ". Tags without "=" are left untouched.
        String regEx = "<delif:([^ \\/]*) +([^\\/]*)\\/>";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(sql);
        while (m.find()){
            String srcStr = m.group();
            String delif = m.group(1);
            String wc = m.group(2);
            int index = delif.indexOf("=");
            if (-1 != index){
                String left = delif.substring(0, index);
                String right = delif.substring(index + 1);
                if (left.equalsIgnoreCase(right)){
                    sql = sql.replace(srcStr, " 1=1 ");
                }
                else{
                    sql = sql.replace(srcStr, wc);
                }
            }
        }

        Logger.d(DbDataSource.class, "after replace:" + sql);

        return sql;
    }

    protected ListMapResult nextPage(int page)
    {
        String sql = replaceArgument(mBindParam, mSql);

        // Example: page size 3 and page 2 give " limit 3 offset 6"; a page size of 0 or less
        // returns every row.
        if (mPageSize > 0)
            sql += String.format(" limit %1$d offset %2$d", mPageSize, mPageSize*page);
        Log.d("frame",sql);
        Cursor result = mDb.rawQuery(sql,null);
      // The cursor is not closed here; it is handed to makeListResult.
      return SdkManager.sharedManager().DataSourceFactory().makeListResult(result);
    }

    /**
     * Builds the count query by keeping the text from the first whitespace-surrounded "from"
     * (case-insensitive) up to the last lowercase "order by", then prefixing "select count(*) ".
     * For example, "select a from t where x=1 order by a" becomes "select count(*)  from t where
     * x=1 ". The count is 0 when the cursor is null or has no rows.
     */
    private int getTotalCount()
    {
          String sql = replaceArgument(mBindParam, mSql);
          //替换掉select 和order by部分
            Matcher fromMatcher = Pattern.compile("\\sfrom\\s", Pattern.CASE_INSENSITIVE).matcher(sql);
            int start = fromMatcher.find() ? fromMatcher.start() : -1;
            int end = sql.lastIndexOf("order by");
            String countSql;
            if(end==-1)
                countSql = sql.substring(start);
            else
                countSql = sql.substring(start,end);
            countSql = "select count(*) "+countSql;

            int count = 0;
            Cursor result = mDb.rawQuery(countSql, null);
            if(result != null) {
                if (result.moveToNext())
                    count = result.getInt(0);

                result.close();
            }
          return count;
    }
}
