package nd.sdp.android.im.contact.friend.http;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.dao.AddConcernDao;
import nd.sdp.android.im.contact.friend.dao.DeletConcernDao;
import nd.sdp.android.im.contact.friend.dao.GetConcernDao;
import nd.sdp.android.im.contact.friend.dao.GetConcernSynDao;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.ConcernListResult;
import nd.sdp.android.im.contact.friend.model.ConcernSynResult;

/**
 * 关注接口控制类
 */
public class ConcernDaoManager {
    /**
     * 个人是否被别人添加过关注
     * @param uri Uri
     * @return 个人是否被别人添加过关注
     * @throws DaoException  Dao接口异常
     */
    public static ConcernListResult getConcern(String uri) throws DaoException {
        GetConcernDao getConcernDao = new GetConcernDao();
        // Queries by a single uri, unlike the offset/limit overload below which pages through the
        // list.
        ConcernListResult concernListResult = getConcernDao.get(uri);

        return concernListResult;
    }
    /**
     * 个人是否被别人添加过关注
     * @param offset 起始下标
     * @param limit  限制数
     * @return 个人是否被别人添加过关注
     * @throws DaoException  异常
     */
    public static ConcernListResult getConcern(long offset, long limit) throws DaoException {
        GetConcernDao getConcernDao = new GetConcernDao();
        ConcernListResult concernListResult = getConcernDao.get(offset, limit);
        return concernListResult;
    }
    /**
     * 关注
     * @param uri Uri
     * @return 关注后的信息
     * @throws DaoException  异常
     */
    public static Concern addConcern(String uri) throws DaoException {
        // The fully qualified name is needed because the parameter named uri is a String, while
        // the body must be the model Uri object.
        nd.sdp.android.im.contact.friend.model.Uri uri_params = new nd.sdp.android.im.contact.friend.model.Uri();
        uri_params.uri = uri;
        AddConcernDao addConcernDao = new AddConcernDao();
        // Returns whatever the server echoes back, which may be null; callers must check for it.
        Concern concernResult = addConcernDao.post(uri_params, null, Concern.class);

        return concernResult;
    }
    /**
     * 取消关注
     * 
     * @param uri Uri
     * @return 是否取消关注
     * @throws DaoException  异常
     * 
     */
    public static boolean deleteConcern(String uri) throws DaoException {
        DeletConcernDao deletConcernDao = new DeletConcernDao(uri);
        deletConcernDao.delete(null);
        // Always true once delete() returns; errors arrive only as DaoException.
        return true;
    }

    /**
     * 获取关注同步信息
     * @param rev revision
     * @param limit 限制数
     * @return 同步信息
     * @throws DaoException  Dao接口异常
     */
   public static ConcernSynResult getConcernSyn(long rev, long limit) throws DaoException {

       GetConcernSynDao getConcernSynDao = new GetConcernSynDao();
       // Pass the last stored revision and keep calling until end == 1 marks the sync as finished.
       ConcernSynResult concernSynResult = getConcernSynDao.get(rev, limit);

       return concernSynResult;
   }
}
