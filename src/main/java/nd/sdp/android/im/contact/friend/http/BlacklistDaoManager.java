/*
 * Wraps the blacklist endpoints as static calls that each build a fresh DAO, send one request and
 * hand the server's answer back, letting any DaoException reach the caller. Adding posts a
 * BlackListUser and checks the echoed uri, deleting and listing pass the uri or paging values to
 * their DAOs, and the sync call fetches changes after a given revision.
 */
package nd.sdp.android.im.contact.friend.http;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.contact.friend.dao.BlackListAddDao;
import nd.sdp.android.im.contact.friend.dao.BlackListDao;
import nd.sdp.android.im.contact.friend.dao.BlackListDeleteDao;
import nd.sdp.android.im.contact.friend.dao.GetBlackListSynDao;
import nd.sdp.android.im.contact.friend.model.BlackListSynResult;
import nd.sdp.android.im.contact.friend.model.BlackListUser;
import nd.sdp.android.im.contact.friend.model.ResultGetBlackList;

/**
 * 黑名单接口控制类
 */
public class BlacklistDaoManager {

    /**
     * 添加黑名单
     * @param uri 用户ID
     * @return 是否添加成功
     * @throws DaoException Dao接口异常
     */
   public static boolean add(String uri) throws DaoException {
       BlackListUser blackListUser = new BlackListUser();
       blackListUser.uri = uri;
       BlackListAddDao blackListAddDao = new BlackListAddDao();
       blackListUser = blackListAddDao.post(blackListUser, null, BlackListUser.class);

       // Success means a body came back whose uri equals the one sent; a null body or a different
       // uri gives false, and a null uri throws here once a body is returned.
       return null != blackListUser && uri.equals(blackListUser.uri);
   }
   /**
    * 删除黑名单
    * @param uri 用户ID
    * @return 是否删除成功
    * @throws DaoException  Dao接口异常
    */
   public static boolean delete(String uri) throws DaoException {
       BlackListDeleteDao blackListDeleteDao = new BlackListDeleteDao(uri);
       blackListDeleteDao.delete(null);
       // Always true once delete returns; a failed request shows up only as the DaoException
       // thrown by the DAO.
       return true;
   }

    /**
     * 获取黑名单列表
     * @param start 起始下标
     * @param size 需要的大小
     * @return 黑名单信息集合
     * @throws DaoException  Dao接口异常
     */
   public static ResultGetBlackList list(int start, int size) throws DaoException {
       Map<String, Object> param = new HashMap<String, Object>();
       // Paging values are sent as strings, e.g. start 0 and size 20 become "0" and "20".
       param.put("start", String.valueOf(start));
       param.put("size", String.valueOf(size));
       BlackListDao blackListDao = new BlackListDao();
       ResultGetBlackList rgbls = blackListDao.get(param);

       return rgbls;
   }

    /**
     * 获取黑名单同步信息
     * @param rev revision
     * @param limit 限制数
     * @return 同步信息
     * @throws DaoException  Dao接口异常
     */
   public static BlackListSynResult getBlackListSyn(long rev, long limit) throws DaoException {

       GetBlackListSynDao getBlackListSynDao = new GetBlackListSynDao();
       BlackListSynResult blackListSynResult = getBlackListSynDao.get(rev, limit);

       return blackListSynResult;
   }

}
