/*
 * Stores concern entries (uri, shake, ring path, conversation id) with the ORM from ContactDbUtil.
 * Reads return all rows, one row by uri, or a page ordered by uri. Writes either upsert, insert
 * only when the uri is absent, or replace the whole table. clearAndSave and saveOnNotExist both
 * call get(String) first, so a bulk replace keeps each stored row's shake and ringPath.
 * DbExceptions are logged and swallowed, and the method then returns null, an empty list or
 * nothing.
 */
package nd.sdp.android.im.contact.friend.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 关注表操作类
 */
public class ConcernDbOperator {

    public final static String TABLE_CONCERN  = "concern";

    public final static String COLUMN_URI  = "uri";

    public final static String COLUMN_SHAKE  = "shake";

    public final static String COLUMN_RING_PATH  = "ring_path";

    public final static String COLUMN_CONVERSATIONID  = "conversationId";


    private Context mContext;

    public ConcernDbOperator(Context context){
        // Keeps the application context rather than the caller's, so a long-lived operator does
        // not hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * 获取所有关注数据
     * @return 数据列表
     */
    public List<Concern> getAll(){
        List<Concern> result = null;
        try {
            result = ContactDbUtil.createDbUtil(mContext).findAll(Concern.class);
        } catch (DbException e) {
            LogUtils.e("change Friend note error",e);
            // On error an empty list replaces the result; a successful call returns whatever
            // findAll returned.
            result = new ArrayList<>();
        }
        return result;
    }


    /**
     * 根据uri获取
     * @param uri
     * @return
     */
    public Concern get(String uri) {
        // A null or empty uri returns null without touching the database.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        final Selector querySelector = Selector.from(Concern.class);
        querySelector.where(ConcernDbOperator.COLUMN_URI, "=", uri);
        Concern result = null ;

        try {
            // The lookup is by id using the uri, and any Exception, not only DbException, ends in
            // a null result.
            result = ContactDbUtil.createDbUtil(mContext).findById(Concern.class, uri);

        } catch (Exception e) {
            LogUtils.e("get concern error", e);
        }
        return result;
    }


    /**
     * 保存到当前表
     * @param concerns 需保存的concern 对象
     */
    public void save(List<Concern> concerns) {
        if(concerns ==null || concerns.isEmpty()){
            return;
        }


        try {
            ContactDbUtil.createDbUtil(mContext).saveOrUpdateAll(concerns);
        } catch (DbException e) {
            LogUtils.e("save concern fail", e);
        }
    }

    /**
     * 原子性更新覆盖数据库中的
     * @param concerns 新数据
     */
    public void clearAndSave(List<Concern> concerns){
        if(concerns ==null || concerns.isEmpty()){
            return;
        }
        // Copies the stored shake and ringPath into each incoming concern that has a row with the
        // same uri. For example, a stored shake=true is kept even if the new object carries false.
        // The caller's objects are modified in place.
        for(Concern concern: concerns){
            Concern temp = get(concern.uri);
            if(temp != null){
                concern.shake = temp.shake;
                concern.ringPath = temp.ringPath;
            }
        }

        try {
            // Rewrites the whole Concern table with the list, so uris absent from it are no longer
            // stored.
            ContactDbUtil.createDbUtil(mContext).deleteAndInsert(Concern.class, concerns);
        } catch (DbException e) {
            LogUtils.e("save concern fail", e);
        }
    }

    /**
     * 不存在时保存
     * @param concern 新的
     */
    public void saveOnNotExist(Concern concern){
        if(concern ==null ){
            return;
        }
        try {
            // get returns null both when no row exists and when the lookup fails, and in either
            // case the save goes ahead.
            Concern temp = get(concern.uri);
            if(temp == null){
                ContactDbUtil.createDbUtil(mContext).saveOrUpdate(concern);
            }
        } catch (DbException e) {
            LogUtils.e("save concern fail", e);
        }
    }

    /**
     * 替换掉以前的
     * @param concern 新的
     */
    public void replace(Concern concern) {
        if (concern == null) {
            return;
        }
        try {
            // An unconditional upsert, so unlike clearAndSave it overwrites any stored shake and
            // ringPath with the values in the new object.
            ContactDbUtil.createDbUtil(mContext).saveOrUpdate(concern);
        } catch (DbException e) {
            LogUtils.e("save concern fail", e);
        }
    }


    /**
     * 从数据库删除
     * @param uri uri
     */
    public void delete(final String uri) {

        if(TextUtils.isEmpty(uri)){
            return;
        }
        try {
            ContactDbUtil.createDbUtil(mContext).deleteById(Concern.class, uri);
        } catch (DbException e) {
            LogUtils.e("deleteAll concern item fail", e);
        }
    }

    /**
     * 根据offset 和limit 获取conconrn
     * @param offset 从多少开始
     * @param limit 数量
     * @return 结果
     */
    public List<Concern> get(int offset,int limit){
        List<Concern> result = null;

        final Selector querySelector = Selector.from(Concern.class);


        // Ordering by uri keeps pages consistent between calls. Offset and limit are applied as
        // given, with no check for zero or negative values.
        querySelector.orderBy(ConcernDbOperator.COLUMN_URI);
        querySelector.offset(offset);
        querySelector.limit(limit);
        DbUtils dbUtils = null;
        try {
            dbUtils = ContactDbUtil.createDbUtil(mContext);
            result = dbUtils.findAll(querySelector);

        } catch (DbException e) {
            LogUtils.e("get concern error", e);
        }
        return result;
    }

    /**
     * 删除所有数据
     */
    public void deleteAll(){
        try {
            ContactDbUtil.createDbUtil(mContext).deleteAll(Concern.class);
        } catch (DbException e) {
            LogUtils.e("deleteAll concern item fail", e);
        }
    }
}
