/*
 * Provides a single-instance facade for special-concern contacts. Each call goes through
 * _IMManager.instance.getMyFriends() and returns its result as is, so errors and null results come
 * from that friends module. Methods with "Local" in the name read the local store only, which may
 * differ from the server. The others may make HTTP calls that throw DaoException.
 */
package nd.sdp.android.im.sdk.im.concern;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk._IMManager;

public enum ConcernManager {

	INSTANCE;

	/**
	 * HTTP无异常抛出，则代表特定关注处理成功。
	 * @param uri 需要添加特别关注的uri
	 * @return 返回关注对象
	 */
	public Concern addConcern(String uri) throws DaoException {
		// Returns the friends module's result unchanged; an exception here means the add did not
		// go through.
		return _IMManager.instance.getMyFriends().addConcern(uri);
	}
	
	/**
	 * 
	 * 移除一个特别关注对象.HTTP无异常抛出，则代表成功。
	 * @param uri
	 * @throws DaoException
	 */
	public boolean removeConcern(String uri) throws DaoException {
		return _IMManager.instance.getMyFriends().removeConcern(uri);
	}
	
	/**
	 * 查询本地所有关注，注意：本地关注可能和服务器关注不一致。
	 * @return
	 */
	public List<Concern> getAllConcernLocal() {
		return _IMManager.instance.getMyFriends().getAllConcernLocal();
	}
	
	/**
	 * Reads local data only, so it can return null for a concern that exists on the server but has
	 * not been stored locally yet.
	 */
	public Concern getConcernLocal(String muri) {
		return _IMManager.instance.getMyFriends().getConcernLocal(muri);
	}
	
	/**
	 * 设置指定的关注是否震动..
	 * @param uri
	 * @param shake
	 * @return
	 */
	public Concern setConcernShake(String uri,int shake) {
		return _IMManager.instance.getMyFriends().setConcernShake(uri, shake);
	}
	
	
	public Concern setConcernRingPath(String uri,String ringPath) {
		return _IMManager.instance.getMyFriends().setConcernRingPath(uri, ringPath);
	}
	
	
	/**
	 * Unlike getConcernLocal, this may go to the server and can throw DaoException.
	 */
	public Concern getConcern(String muri) throws DaoException{
		return _IMManager.instance.getMyFriends().getConcern(muri);
	}
	
	/**
	 * Observers are kept by the friends module; pair every add with removeConcernObserver.
	 */
	public void addConcernObserver(IConcernObserver iConcernObserver) {
		_IMManager.instance.getMyFriends().addConcernObserver(iConcernObserver);
	}
	
	public void removeConcernObserver(IConcernObserver iConcernObserver) {
		_IMManager.instance.getMyFriends().removeConcernObserver(iConcernObserver);
	}
	
	/**
	 * Null or empty input returns false without a lookup. Otherwise the answer depends only on
	 * whether the local store has the uri, with no server check.
	 */
	public boolean isMyConcern(String puri) {
		if(!TextUtils.isEmpty(puri)) {
			Concern concern = getConcernLocal(puri);
			return concern != null;
		}
		return false;
	}
}
