/*
 * Keeps a local store of blocked identifiers, one BlackList row per string, through the ORM
 * utility from ContactDbUtil. Each method gets a fresh DbUtils from the stored context and runs
 * one save, count, paged query or delete. Any DbException is logged and not rethrown, so callers
 * see a failure only as a false, a null or no change.
 */
package nd.sdp.android.im.contact.friend.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.utils.LogUtils;

/**
 * 黑名单数据库操作类
 */
public class BlackListDbOperator {

    public final static String TABLE_BLACK_LIST  = "black_list";

    /**
     * Column that isExist filters on; it holds the string given to save or saveList.
     */
    public final static String COLUMN_FID  = "_fid";


    /**
     * Stored as passed in, unlike ConcernDbOperator, which keeps the application context; every
     * call hands it to ContactDbUtil.
     */
    private Context mContext;

    public BlackListDbOperator(Context context){
        mContext = context;
    }


    /**
     * 保存黑名单
     * @param fid uri
     */
    public void save(String fid){

        BlackList blackList = new BlackList();
        blackList.setfId(fid);
        try {
            ContactDbUtil.createDbUtil(mContext).saveOrUpdate(blackList);
        } catch (DbException e) {
            LogUtils.e("save blacklist fail", e);
        }
    }

    /**
     * 保存黑名单列表
     * @param blackLists blackLists
     */
    public void saveList(List<String> blackLists){
        // Null or empty input returns before a DbUtils is created, so nothing is written.
        if(blackLists == null || blackLists.size() == 0){
            return;
        }
        List<BlackList> data = new ArrayList<>();
        for(String fid : blackLists){
            data.add(convertFid2BlackList(fid));
        }
        try {
            // All converted rows go through one saveOrUpdateAll call rather than a save per item.
            ContactDbUtil.createDbUtil(mContext).saveOrUpdateAll(data);
        } catch (DbException e) {
            LogUtils.e("save blacklist fail", e);
        }


    }

    /**
     * 判断uri是否存在于黑名单中
     * @param uri uri
     * @return 存在是true
     */
    public boolean isExist(String uri){

        final Selector selector = Selector.from(BlackList.class);
        selector.where(BlackListDbOperator.COLUMN_FID, "=", uri);
        try {
            // Any count above zero yields true; on DbException control falls through to false, so
            // a failed lookup reads the same as "not in the list".
            return ContactDbUtil.createDbUtil(mContext).count(selector, null) > 0 ;
        } catch (DbException e) {
            LogUtils.e("isExist blacklist fail", e);

        }
        return false;
    }

    /**
     * 获取黑名单列表
     * @param offset 从多少开始
     * @param limit 数量
     * @return 结果
     */
    public List<String> get(int offset,int limit){
        final Selector querySelector = Selector.from(BlackList.class);

        // A non-positive offset or limit leaves that clause off. For example, get(0, 0) asks for
        // every row, while get(20, 10) skips 20 rows and returns up to 10.
        if (offset > 0) {
            querySelector.offset(offset);
        }

        if (limit > 0) {
            querySelector.limit(limit);
        }


        try {
            List<BlackList> blackLists = ContactDbUtil.createDbUtil(mContext).findAll(querySelector);
            // An empty or null query result returns null rather than an empty list, the same as on
            // error, so callers must null-check.
            if(blackLists!=null&&blackLists.size()>0){
                List<String> result = new ArrayList<>(blackLists.size());
                for(BlackList black : blackLists){
                    result.add(black.getfId());
                }
                return result;
            }
        } catch (DbException e) {
            LogUtils.e("get blacklist fail", e);

        }

        return null;
    }

    private BlackList convertFid2BlackList(String fid){
        BlackList black = new BlackList();
        black.setfId(fid);
        return black;
    }

    /**
     * 删除某一个
     * @param uid uri
     */
    public void delete(String uid){
        try {
            // The given string is passed as the id to deleteById.
            ContactDbUtil.createDbUtil(mContext).deleteById(BlackList.class, uid);
        } catch (DbException e) {
            LogUtils.e("deleteAll blacklist item fail", e);
        }
    }

    /**
     * 删除所有
     */
    public void deleteAll(){
        try {
            ContactDbUtil.createDbUtil(mContext).deleteAll(BlackList.class);
        } catch (DbException e) {
            LogUtils.e("deleteAll blacklist item fail", e);
        }
    }
}
