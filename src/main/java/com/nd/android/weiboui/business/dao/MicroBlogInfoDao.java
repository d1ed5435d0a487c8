/*
 * Caches microblog entries in a local ORM table, with each row tagged by the current user id and
 * the list type it was requested for. The first instance in the process drops a legacy table.
 * queryBlogList reads one user and type slice and sorts it by mid, largest first. refreshCacheData
 * replaces a slice with at most 20 entries, and insertNewData copies one entry into every list
 * type except TOPIC.
 */
package com.nd.android.weiboui.business.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableString;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.constant.MicroblogListType;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.weibo.GlobalSetting;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MicroBlogInfoDao extends OrmDao<MicroblogInfoExt, String> {
    public static final String TABLE_NAME = "tb_weibo_info";
    public static final String TABLE_OLD_NAME = "weibo_info";

    /**
     * Static, so the legacy drop is tried once per class load; it is set even when the attempt
     * failed, because deleteOldWeiboTable catches its own exceptions.
     */
    private static volatile boolean hasDeleteOld = false;
    public MicroBlogInfoDao(Context context){
        if(!hasDeleteOld){
            deleteOldWeiboTable(context);
            hasDeleteOld = true;
        }
    }

    /**
     * 用于删除旧版本的表
     * @param context
     */
    private void deleteOldWeiboTable(Context context){
        if(context != null) {
            try {
                // Opens the database file by name, apart from the ORM, and issues DROP only when
                // sqlite_master lists the old table; a null context skips all of this.
                SQLiteDatabase database = context.openOrCreateDatabase("smartcanOrmAutoCreate.db", Context.MODE_PRIVATE, null);
                boolean isExist = tabIsExist(database, TABLE_OLD_NAME);
                if (isExist) {
                    database.execSQL("drop table " + TABLE_OLD_NAME);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断指定数据库中的表是否存在
     * @param db
     * @param tabName
     * @return
     */
    public boolean tabIsExist(SQLiteDatabase db, String tabName){
        // Counts sqlite_master rows of type table with the trimmed name; null arguments, a zero
        // count or any query error give false, and the finally block closes the cursor on every
        // path.
        boolean result = false;
        if(db == null|| tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The author filter is added only for a non-zero queryUid, so 0 means all authors; the list is
     * sorted in place before it is returned.
     */
    public List<MicroblogInfoExt> queryBlogList(long curUid, int requestType, long queryUid) {

        HashMap<String, Object> value = new HashMap<>();
        value.put("weibo_cur_uid", curUid);
        value.put("weibo_request_from", requestType);
        if(queryUid != 0){
            value.put("uid", queryUid);
        }
        List<MicroblogInfoExt> list = query(value);
        sortList(list);
        return list;
    }

    private void sortList(List<MicroblogInfoExt> list){
        if(null != list && list.size() != 0) {
            // Sorts by mid, largest first: mids 5, 9, 7 become 9, 7, 5. A null or empty list is
            // left untouched.
            Collections.sort(list, new Comparator() { //根据微博id大小降序排列列表
                @Override
                public int compare(Object arg0, Object arg1) {
                    MicroblogInfoExt itemA = (MicroblogInfoExt) arg0;
                    MicroblogInfoExt itemB = (MicroblogInfoExt) arg1;
                    return compareMidDescending(itemA, itemB);
                }

                public int compareMidDescending(MicroblogInfoExt itemA, MicroblogInfoExt itemB) {
                    return itemA.getMid() > itemB.getMid() ? -1 : 1;
                }
            });
        }
    }

    public void deleteCache(long curUid, int requestFrom){
        // Only numbers are appended, e.g. curUid 1001 and requestFrom 2 give "delete from
        // tb_weibo_info where weibo_cur_uid = 1001 and weibo_request_from = 2".
        StringBuilder begSb = new StringBuilder();
        begSb.append("delete from ").append(TABLE_NAME).append(" where ");
        begSb.append("weibo_cur_uid").append(" = ").append(curUid).append(" and ");
        begSb.append("weibo_request_from").append(" = ").append(requestFrom);
        executeRaw(begSb.toString());
    }

    public void deleteCache(String weiboId){
        // 转义单引号，避免拼接的SQL被注入
        String safeId = weiboId == null ? null : weiboId.replace("'", "''");
        StringBuilder begSb = new StringBuilder();
        begSb.append("delete from ").append(TABLE_NAME).append(" where ");
        // After quote doubling, an id a'b is written as 'a''b'.
        begSb.append("id").append(" = '").append(safeId).append("'");
        executeRaw(begSb.toString());
    }

    public void refreshCacheData(List<MicroblogInfoExt> list, long uid, int requestType) {
        if (null != list) {
            // A null list leaves the cache as it is, but an empty list still clears the slice.
            // Only the first 20 entries are stored: a 35-item list keeps items 0 to 19.
            deleteCache(uid, requestType);//首先根据请求类型删除本地缓存
            int updateSize = 20;
            int size = Math.min(updateSize, list.size());
            for (int i = 0; i < size; i++) {
                MicroblogInfoExt info = list.get(i);
                //移除spannable相关属性，存放到内存中
                SpannableString[] objArray = WeiboActivityUtils.removeSpannableValue(info);
                try {
                    // The keys are written onto the caller's own object. An insert failure is
                    // printed and skipped, and the restore below still runs because it sits
                    // outside the try.
                    info.setCurUid(uid);
                    info.setRequestFrom(requestType);

                    insert(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //将移除的spannable相关属性，还原回去
                WeiboActivityUtils.restoreSpannableValue(objArray, info);
            }
        }
    }

    public void insertNewData(MicroblogInfoExt microblogInfoExt) {
        //插入到所有普通微博列表
        if (null != microblogInfoExt) {
            // The same object is rewritten and inserted once per non-TOPIC type under the global
            // uid, so afterwards its requestFrom holds the last such type's value.
            for (MicroblogListType type : MicroblogListType.values()) {
                if (type != MicroblogListType.TOPIC) {
                    microblogInfoExt.setRequestFrom(type.typeValue);
                    microblogInfoExt.setCurUid(GlobalSetting.getUid());
                    insert(microblogInfoExt);
                }
            }
        }
    }
}
