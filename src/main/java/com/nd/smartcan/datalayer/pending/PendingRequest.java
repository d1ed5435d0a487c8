/*
 * Stores outgoing HTTP requests in local SQLite tables when they cannot be sent, and resends them
 * later from a worker thread. The master table holds one row per pending API: its ns and name, a
 * related cache API, and a needLogin flag. That row's seq is the pendingType that detail rows
 * point to, and each detail row keeps key, ref, url, method and the posted fields. sendRequest
 * tries the client once and, on failure or when login is required but absent, calls
 * savePendingRequest. That method upserts the master row, writes the detail row and calls
 * notifyJob, whose worker runs sendPendingJob to replay, mark and purge detail rows.
 */
package com.nd.smartcan.datalayer.pending;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本类可以将一些动态数据（一般用于POST/PUT/DELETE方式）提交的http服务缓存至本地数据库，等网络正常（或用户登录完成）再重新提交
 */
public class PendingRequest {

    private static final String kMasterTable = "pendingRequest_mstr";
    private static final String kDetailTable = "pendingRequest_det";
    /**
     * Fetched lazily from DbManager by getDb; every read and write in this class goes through that
     * accessor.
     */
    private SQLiteDatabase mDb;
    private boolean mNeedLogin;
    private Api mPendingApi;
    private Api mRelateCacheApi;
    /**
     * Default ref used by sendRequest, allPendingJob, listPendingJobPage and total; listPendingJob
     * overwrites it whenever it is given a non-null reference.
     */
    private String mReferenceType;
    /**
     * When false, saving a key that already exists for this API rewrites the existing detail rows
     * instead of adding another one.
     */
    private boolean mDuplicate = true;
    static PendingRequest mDaemonInstance;

    /**
     * Lazily creates one shared instance with double-checked locking. It has no API set, so until
     * setApi is called only methods that do not read mPendingApi, such as sendPendingJob, can be
     * used on it.
     */
    public static PendingRequest daemonInstance(){
        if (mDaemonInstance == null){
            synchronized (PendingRequest.class) {
                if (mDaemonInstance == null){
                    mDaemonInstance = new PendingRequest();
                }
            }
        }

        return mDaemonInstance;
    }

    public static PendingRequest initWithApi(Api api){
        return initWithApi(api, true);
    }

    public static PendingRequest initWithApi(Api api, String referenceType){
        return initWithApi(api, referenceType, true);
    }

    /**
     * Builds an instance with no reference, no login requirement and no related cache API; the
     * two-argument overloads pass duplicate as true.
     */
    public static PendingRequest initWithApi(Api api, boolean duplicate)
    {
        PendingRequest obj = new PendingRequest();
        obj.setApi(api);
        obj.setReferenceType(null);
        obj.setNeedLogin(false);
        obj.setRelateCacheApi(null);
        obj.setAllowDuplicate(duplicate);
        return obj;
    }

    public static PendingRequest initWithApi(Api api, String referenceType, boolean duplicate)
    {
        PendingRequest obj = new PendingRequest();
        obj.setApi(api);
        obj.setReferenceType(referenceType);
        obj.setNeedLogin(false);
        obj.setRelateCacheApi(null);
        obj.setAllowDuplicate(duplicate);
        return obj;
    }

    private SQLiteDatabase getDb(){
        if (mDb == null){
            mDb = DbManager.instance().getDb();
        }
        return mDb;
    }

    /**
     * 重复的key不重复记录
     */
    public boolean existPendingRequestKey(String key)
    {
        boolean result = false;
        // Without a master row for this API the type is 0, and the key is reported absent without
        // querying the detail table. A null key is passed as the text "null", which is also how
        // savePendingRequest stores it.
        int pendingType = getPendingType();
        if (pendingType > 0){
            StringBuffer sql = new StringBuffer();
            sql.append("select count(*) from " + kDetailTable + " where pendingType = " + pendingType + " and key=?");
            try {
                Cursor c = getDb().rawQuery(sql.toString(), new String[]{String.valueOf(key)});
                if (c != null){
                    if (c.moveToFirst()){
                        if (c.getInt(0) > 0) {
                            c.close();
                            return true;
                        }
                    }
                    c.close();
                }
            }catch(Exception e){
                // Query errors are logged and the method answers false.
                Logger.w(getClass(),e.getMessage() + "");
            }
        }
        return result;
    }

    /**
     * Returns the master seq for this API's ns and name, or 0 when there is no such row or the
     * query fails; callers treat 0 as no type.
     */
    private int getPendingType(){
        StringBuffer sql = new StringBuffer();
        sql.append("select seq from " + kMasterTable + " where api_ns=? and api_name=?");
        String[] args = new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name)};
        int result = 0;
        try {
            Cursor c = getDb().rawQuery(sql.toString(), args);
            if (c != null){
                if (c.moveToFirst()){
                    result = c.getInt(0);
                }
                c.close();
            }
        }catch(Exception e){
            Logger.w(getClass(),e.getMessage() + "");
        }

        return result;
    }

    /**
     * Makes sure this API has a master row and returns its seq, or 0 on failure. An existing row
     * gets its needLogin flag and related cache API refreshed from the current settings. Otherwise
     * a row is inserted and max(seq) is read back as the new row's seq.
     */
    private int createPendingTypeIfNotExist(IHttpClientInterface client){
        int result = 0;
        // Stored as 0 or 1 so that sendPendingJob can select master rows with needLogin in (0) or
        // in (0,1).
        int needLogin = 0;
        if (isNeedLogin()){
            needLogin = 1;
        }

        if (client != null)
            client.getFinalUrl();
        Api relateApi = getRelateCacheApi();
        // With no related cache API set, an empty Api supplies the cp_api columns.
        if (relateApi == null){
            relateApi = new Api();
        }

        String[] apiArgs = new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name)};
        StringBuffer sql = new StringBuffer("select seq from " + kMasterTable + " where api_ns=? and api_name=?");
       try {
            Cursor c = getDb().rawQuery(sql.toString(), apiArgs);
            if (c != null && c.moveToFirst()){
                result = c.getInt(0);
                c.close();
                sql = new StringBuffer("update " + kMasterTable + " set needLogin=" + needLogin + ",cp_api_ns=?,cp_api_name=? where seq=" + result);
                getDb().execSQL(sql.toString(), new Object[]{String.valueOf(relateApi.ns), String.valueOf(relateApi.name)});
            }else{
                sql = new StringBuffer("insert into " + kMasterTable + "(api_ns,api_name,cp_api_ns,cp_api_name,needLogin) values (?,?,?,?," + needLogin + ")");
                getDb().execSQL(sql.toString(), new Object[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name),
                        String.valueOf(relateApi.ns), String.valueOf(relateApi.name)});
                try {
                    sql = new StringBuffer("select max(seq) from " + kMasterTable);
                    Cursor c1 = getDb().rawQuery(sql.toString(), null);
                    if (c1 != null){
                        if (c1.moveToFirst()){
                            result = c1.getInt(0);
                        }
                        c1.close();
                    }
                }catch (Exception e){
                    Logger.w(getClass(),e.getMessage() + "");
                }

            }
       }catch(Exception e){
           Logger.w(getClass(),e.getMessage() + "");
       }

        return result;
    }

    /**
     * 发送一次请求,并将网络错误的请求保存至本地,以备再次重发.
     */
    public boolean sendRequest(IHttpClientInterface client, String key){

        return sendRequest(client, key, getReferenceType());
    }

    /**
     * Returns true only when the request was sent without error; after a success the related cache
     * API is expired so its next read refetches. If login is required and no member is logged in,
     * the request is stored without being sent. A failed send is stored as well, and both of these
     * cases return false.
     */
    public boolean sendRequest(IHttpClientInterface client, String key, String ref){
        boolean result = false;
        if (isNeedLogin() == true && MemberWrapper.instance().isLogin() == false)
        {
            savePendingRequest(client, key, ref);
        }else{
            client.sendRequest();
            if (client.isError()){
               savePendingRequest(client, key, ref);
            }else{
                setCacheProxyExpire();
                result = true;
            }
        }

        return result;
    }

    /**
     * 对缓存过期进行设置，使之强制更新缓存。
     */
    public void setCacheProxyExpire(){
        setCacheProxyExpire(getRelateCacheApi());
    }

    public void setCacheProxyExpire(Api api)
    {
        CacheProxyDb.instance().setExpireForApi(api);
    }

    /**
     * The master row is created or refreshed first, so pendingType is valid for both the detail
     * row and the key check. With duplicates disallowed, saving key "a" twice leaves one detail
     * row holding the second call's url, method and fields; with duplicates allowed there are two
     * rows. Every save ends with notifyJob, which starts the resend worker, and write errors from
     * execSQL are not caught here.
     */
    public void savePendingRequest(IHttpClientInterface client, String key, String ref){
        int pendingType = createPendingTypeIfNotExist(client);
        String method;
        String postFields;
        String finalUrl;
        String sql;
        Object[] args;
        boolean exist = existPendingRequestKey(key);
        method = client.getMethodString();
        postFields = client.getPostFields();
        finalUrl = client.getFinalUrl();
        // The update matches every detail row with this key, so rows added earlier while
        // duplicates were allowed are all overwritten.
        if (exist == true && allowDuplicate() == false){
            sql = "update " + kDetailTable +" set fields=?,ref=?,method=?,url=? where " +
                    "pendingType=" + pendingType + " and key=?";
            args = new Object[]{String.valueOf(postFields), String.valueOf(ref), String.valueOf(method),
                    String.valueOf(finalUrl), String.valueOf(key)};
        }else{
            sql = "insert into " + kDetailTable + "(pendingType,key,ref,url,method,fields) " +
                    "values (" + pendingType + ",?,?,?,?,?)";
            args = new Object[]{String.valueOf(key), String.valueOf(ref), String.valueOf(finalUrl),
                    String.valueOf(method), String.valueOf(postFields)};
        }
        getDb().execSQL(sql, args);
        notifyJob();
    }

    /**
     * 可以通过seq删除指定的任务
     */
    public void deletePendingByInnerSeq(int seq){
        // seq here is the detail table's own seq, not the pendingType.
        String sql = "delete from " + kDetailTable + " where seq=" + seq;
        getDb().execSQL(sql);
    }

    /**
     * Removes only the detail rows with this key under this API's type.
     */
    public void deletePendingByKey(String key){
        int pendingType = getPendingType();
        String sql = "delete from " + kDetailTable + " where pendingType=" + pendingType + " and key=?";
        getDb().execSQL(sql, new Object[]{String.valueOf(key)});
    }

    public void deletePendingByReference(String ref){
        int pendingType = getPendingType();
        String sql = "delete from " + kDetailTable + " where pendingType=" + pendingType + " and ref=?";
        getDb().execSQL(sql, new Object[]{String.valueOf(ref)});
    }

    /**
     * Detail rows are removed first, then the master row itself, so the next save for this API
     * creates a new type.
     */
    public void deleteAllPendingJob(){
        int pendingType = getPendingType();
        String sql = "delete from " + kDetailTable + " where pendingType=" + pendingType;
        getDb().execSQL(sql);
        sql = "delete from " + kMasterTable + " where seq=" + pendingType;
        getDb().execSQL(sql);
    }

    /**
     * Page size 0 disables paging, so every row for the current reference is returned.
     */
    public List<Map<String, Object>> allPendingJob(){

        return listPendingJob(getReferenceType(), 0, 0);
    }

    public List<Map<String, Object>> allPendingJob(String reference){

        return listPendingJob(reference, 0, 0);
    }

    public List<Map<String, Object>> listPendingJobPage(int page, int pageSize){

        return listPendingJob(getReferenceType(), page, pageSize);
    }

    /**
     * Returns only the stored fields of each detail row, parsed from JSON into a map, newest first
     * by detail seq; the other columns are not included.
     */
    private List<Map<String, Object>> listPendingJob(String reference, int page, int pageSize)
    {
        // A non-null reference, even an empty one, becomes the instance's reference, so it also
        // affects later total() and sendRequest calls.
        if (reference != null){
            setReferenceType(reference);
        }
        String pageAttach = "";
        String whereCondition = "";
        // An empty or null reference adds no ref filter, which lists every row of this API.
        if (StringUtils.isEmpty(reference) == false){
            whereCondition = " and ref=? ";
        }

        // Pages start at 0: page 2 with pageSize 20 gives limit 20 offset 40.
        if (pageSize > 0){
            pageAttach = " limit " + pageSize + " offset  " + page*pageSize;
        }

        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        String sql = "select * from "+ kMasterTable + "," + kDetailTable +" where pendingType=" + kMasterTable + ".seq and api_ns=? and api_name=? " + whereCondition + " order by " + kDetailTable + ".seq desc " + pageAttach;
        // 参数顺序与 SQL 中的占位符一致，ref 条件仅在有值时附加
        String[] args = whereCondition.length() == 0
                ? new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name)}
                : new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name), reference};
        try {
            Cursor c = getDb().rawQuery(sql, args);
            if (c != null){
                if (c.moveToFirst()){
                    do{
                        String fields = c.getString(c.getColumnIndex("fields"));
                        Json2Std std = new Json2Std(fields);
                        result.add(std.getResultMap());
                    }while(c.moveToNext());
                }
                c.close();
            }
        }catch(Exception e){
            Logger.w(getClass(),e.getMessage() + "");
        }

        return result;
    }

    /**
     * Counts the joined rows using the same API and ref filter as listPendingJob, with the current
     * reference; a query error leaves 0.
     */
    public int total()
    {
        String whereCondition = "";
        int total = 0;
        if (getReferenceType() != null && getReferenceType().equals("") == false)
            whereCondition = " and ref=? ";
        String sql = "select count(*) from "+ kMasterTable + "," + kDetailTable +" where pendingType=" + kMasterTable + ".seq and api_ns=? and api_name=? " + whereCondition;
        String[] args = whereCondition.length() == 0
                ? new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name)}
                : new String[]{String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name), getReferenceType()};
        try {
            Cursor c = getDb().rawQuery(sql, args);
            if (c != null){
                if (c.moveToFirst()){
                    total = c.getInt(0);
                }
                c.close();
            }
        }catch(Exception e){
            Logger.w(getClass(),e.getMessage() + "");
        }

        return total;
    }

    public interface HttpComplete{
        public void completion(HttpWrapper wrapper);
    }

    /**
     * Starts a worker named sendPendingJob, flagged as needing network and as quitting when
     * finished, whose job calls sendPendingJob. The interval value 3600 is passed through
     * unchanged. The map arriving as callResult.obj is forwarded, but sendPendingJob does not read
     * it.
     */
    public void notifyJob(){
        final Map<String, Object> param = new HashMap<String, Object>();
        WorkerThread workThread = WorkerThread.workerWithName("sendPendingJob");
        ICallbackable cb= new ICallbackable() {
            @Override
            public Object handleCallBack(Message callContext, Message callResult) {
                Map<String, Object> param = (Map<String, Object>)callResult.obj;
                sendPendingJob(param);
                return null;
            }
        };

        workThread.setJobEntry(new ActionCallBack(cb, null));
        workThread.setNeedNetwork(true);
        workThread.setQuitOnFinished(true);
        workThread.setTimeInterval(3600);
        workThread.setDefaultParam(param);
        workThread.startThread();
    }

    /**
     * Replays every stored request whose master row is allowed for the current login state,
     * whichever API this instance was built with. Each detail row is resent with its stored url,
     * method and fields. A success marks the row deleted and expires that master row's related
     * cache API, while a failure leaves the row for the next run. Returns true when no rows marked
     * deleted remain after the purge, so failed sends do not affect the result.
     */
    public boolean sendPendingJob(Map<String, Object> callBackParam){
        //1.先逐个遍历一下所有的pending job type.
        String memberWhereClause = "0";

        // Logged-in members also get the rows that need login: needLogin in (0,1) instead of (0).
        if (MemberWrapper.instance().isLogin())
            memberWhereClause = "0,1";

        Logger.i(getClass(),"b0");
        String sql = "select * from " + kMasterTable + " where needLogin in (" + memberWhereClause + ") ";

        try {
            Logger.i(getClass(),"bb0:" + sql);
            Cursor c = getDb().rawQuery(sql, null);
            if (c != null){
                // One Api object is reused, with its ns and name overwritten from each master
                // row's cp_api columns.
                Api theApi = new Api();
                if (c.moveToFirst()){
                    do {
                        c.getString(c.getColumnIndex("api_name"));
                        int masterPendingType = c.getInt(c.getColumnIndex("seq"));
                        theApi.ns = c.getString(c.getColumnIndex("cp_api_ns"));
                        theApi.name = c.getString(c.getColumnIndex("cp_api_name"));
                        String listSql = "select * from " + kDetailTable + " where pendingType=" + masterPendingType;
                        try {
                            Cursor c1 = getDb().rawQuery(listSql.toString(), null);
                            if (c1 != null){
                                if (c1.moveToFirst()){
                                    do {
                                        int innerSeq = c1.getInt(c1.getColumnIndex("seq"));
                                        String postFields = c1.getString(c1.getColumnIndex("fields"));
                                        String method = c1.getString(c1.getColumnIndex("method"));
                                        String finalUrl = c1.getString(c1.getColumnIndex("url"));
                                        HttpWrapper httpClient = new HttpWrapper(finalUrl);
                                        httpClient.setMethod(method);
                                        httpClient.addPostJsonMap(postFields);
                                        httpClient.sendRequest();
                                        if (httpClient.isError() == false){
                                            // Sent rows are only marked here; the purge after the
                                            // loops removes them.
                                            String updsql = "update " + kDetailTable + " set deleted=1 where seq=" + innerSeq;
                                            getDb().execSQL(updsql);
                                            setCacheProxyExpire(theApi);
                                        }

                                    } while (c1.moveToNext());
                                }else{
                                    //没有详细数据了，就将主记录删除
                                    String delsql = "delete from " + kMasterTable + " where seq=" + masterPendingType;
                                    getDb().execSQL(delsql);
                                }
                                c1.close();
                            }
                        }catch(Exception e){
                            // An error in one master row's details is logged, and the loop moves
                            // on to the next master row.
                            Logger.w(getClass(),e.getMessage() + "");
                        }
                    }while(c.moveToNext());
                }
                c.close();
            }
        }catch(Exception e){
            Logger.w(getClass(),e.getMessage() + "");
        }

        //删除已发送的请求.
        sql = "delete from " + kDetailTable + " where deleted=1";
        // This purge is outside any try, so its errors reach the caller.
        getDb().execSQL(sql);
        //检查已发送的请求是否都已删除.
        sql = "select count(*) from " + kDetailTable +" where deleted=1";
        try {
            Cursor c1 = getDb().rawQuery(sql.toString(), null);
            if (c1 != null){
                // A count of 0 returns true; any remaining count or a query error returns false.
                if (c1.moveToFirst()) {
                    int totalJobCnt = c1.getInt(0);
                    if (totalJobCnt == 0) {
                        c1.close();
                        return true;
                    }
                }
                c1.close();
            }
        }catch (Exception e){
            Logger.w(getClass(),e.getMessage() + "");
        }

        return false;
    }

    public Api getApi() {
        return mPendingApi;
    }

    public void setApi(Api pendingApi) {
        mPendingApi = pendingApi;
    }

    public String getReferenceType() {
        return mReferenceType;
    }

    public void setReferenceType(String referenceType) {
        mReferenceType = referenceType;
    }

    /**
     * The API whose cache is expired after a successful send; it is stored in the master row's
     * cp_api columns.
     */
    public void setRelateCacheApi(Api relateCacheApi){
        mRelateCacheApi = relateCacheApi;
    }

    public Api getRelateCacheApi(){
        return mRelateCacheApi;
    }

    public boolean isNeedLogin() {
        return mNeedLogin;
    }

    /**
     * When true, sendRequest stores requests instead of sending them while no member is logged in,
     * and the master row is replayed only for logged-in members.
     */
    public void setNeedLogin(boolean mNeedLogin) {
        this.mNeedLogin = mNeedLogin;
    }

    public void setAllowDuplicate(boolean duplicate){
        mDuplicate = duplicate;
    }

    private boolean allowDuplicate(){
        return mDuplicate;
    }
}
