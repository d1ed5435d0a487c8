/*
 * Stores do-not-disturb records in the default IM database through the ORM DbUtils, one row per
 * conversation id. Each operation opens the default database itself and reports failure through
 * its return value instead of throwing.
 */
package nd.sdp.android.im.core.policy.noDisturb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;

/**
 * 会话免打扰数据库操作类（不包括内存部分和网络部分）
 */
public class NoDisturbDbOperator {

    /**
     * 保存或者更新一条数据
     * @param pDetail 实体数据
     * @return  true if success 操作是否成功
     */
    public static boolean saveOrUpdate(NoDisturbDetail pDetail){
        // False is returned for a null detail, an unavailable database, or a DbException, which is
        // printed and swallowed.
        boolean success = false;
        if (pDetail != null) {
            DbUtils db = IMDbUtils.createDefaultIM();
            if (db != null) {
                try {
                    db.saveOrUpdate(pDetail);
                    success = true;

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 通过ConversationId 删除一条免打扰数据
     * @param pConversationId 会话id
     * @return  true if success 删除是否成功
     */
    public static boolean delete(String pConversationId){
        boolean success = false;
        if (!TextUtils.isEmpty(pConversationId)){
            DbUtils db = IMDbUtils.createDefaultIM();
            if (db != null)  {
                try {
                    // Deletes by the primary key, which is the conversation id column of
                    // NoDisturbDetail.
                    db.deleteById(NoDisturbDetail.class,pConversationId);
                    success = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 获取所有免打扰数据
     * @return 所有免打扰数据
     */
    public static List<NoDisturbDetail> getAll(){
        DbUtils db = IMDbUtils.createDefaultIM();
        List<NoDisturbDetail> all = new ArrayList<>();
        if (db != null){
            try {
                // Only rows whose flag equals 1 are selected, so records stored with the flag off
                // are left out.
                Selector selector = Selector.from(NoDisturbDetail.class).
                        where(NoDisturbDetail.COLUMN_IS_NO_DISTURB, "=", 1);
                List<NoDisturbDetail> detailList = db.findAll(selector);
                // The result is never null: a null query result, a missing database and a
                // DbException all yield an empty list.
                if (detailList == null) {
                    return new ArrayList<>();
                }
                return detailList;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }else {
            return all;
        }

        return all;
    }
}
