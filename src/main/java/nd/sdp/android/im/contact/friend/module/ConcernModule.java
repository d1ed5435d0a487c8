/*
 * Mirrors the concern list between the server, through ConcernDaoManager, and a local
 * ConcernDbOperator table. addConcern, deleteConcern and getConcern do not write the database;
 * callers pair them with saveConcernDbOnNotExist, replaceConcernDb or removeConcernDb. initConcern
 * pages in the whole list and replaces the table. synConcern applies incremental changes from a
 * version and returns the last rev applied.
 */
package nd.sdp.android.im.contact.friend.module;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;

import nd.sdp.android.im.contact.friend.db.ConcernDbOperator;
import nd.sdp.android.im.contact.friend.http.ConcernDaoManager;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.ConcernListResult;
import nd.sdp.android.im.contact.friend.model.ConcernSyn;
import nd.sdp.android.im.contact.friend.model.ConcernSynResult;
import nd.sdp.android.im.core.IMSDKGlobalVariable;

public class ConcernModule {
	
	private static final int PAGE_SIZE = 100;
	private ConcernDbOperator mConcernDbOperator;

	/**
	 * Created on first use with the global context and kept for later calls.
	 */
	private ConcernDbOperator getConcernDbOperator() {
		if (mConcernDbOperator == null) {
			mConcernDbOperator = new ConcernDbOperator(IMSDKGlobalVariable.getContext());
		}
		return mConcernDbOperator;
	}
	
	public Concern addConcern(String uri) throws DaoException {
        return ConcernDaoManager.addConcern(uri);
    }

	public void saveConcernDbOnNotExist(Concern concern) {
		getConcernDbOperator().saveOnNotExist(concern);
	}

	public void replaceConcernDb(Concern concern) {
		getConcernDbOperator().replace(concern);
	}

    /**
     * Returns true whenever the call completes; a failure shows up only as a DaoException from the
     * server call.
     */
    public boolean deleteConcern(String uri) throws DaoException {
        ConcernDaoManager.deleteConcern(uri);
        return true;
    }

	public void removeConcernDb(String uri) {
		getConcernDbOperator().delete(uri);
	}

	private List<Concern> getConcerns(long offset,long size) throws DaoException {
		ConcernListResult res = ConcernDaoManager.getConcern(offset,size);
		return res.concernList;
	}
	
	public void initConcern() throws DaoException {
		long offset = 0;//偏移量
		List<Concern> list = new LinkedList<Concern>();
		// Pages of 100 are read until a page is null, empty or short. For example, 230 concerns
		// are read at offsets 0, 100 and 200, and the last page holds 30.
		while (true){
			List<Concern> temp = getConcerns(offset, PAGE_SIZE);
			if (null == temp || temp.size() == 0){
				break;
			}
			list.addAll(temp);
			if (temp.size() >= PAGE_SIZE) {
				offset += PAGE_SIZE;
			} else {
				break;
			}
		}
		// Runs only after every page has loaded, so a DaoException while paging leaves the stored
		// rows untouched.
		getConcernDbOperator().clearAndSave(list);
	}
	
	public List<Concern> getAllConcernDb(){
		return getConcernDbOperator().getAll();
	}

	public Concern getConcernDb(String uri) {
		return getConcernDbOperator().get(uri);
	}

	/**
	 * Returns the first match from the server, or null when the response or its list is empty.
	 */
	public Concern getConcern(String uri) throws DaoException {
		ConcernListResult res = ConcernDaoManager.getConcern(uri);
		if (res != null && res.concernList != null && res.concernList.size() > 0){
			return res.concernList.get(0);
		}
		return null;
	}
	
	public long synConcern(long version) throws Exception {
		long size = 100;//每次同步100条
		ConcernSynResult res;
		while (true){
			res = ConcernDaoManager.getConcernSyn(version,size);
			List<ConcernSyn> concernSyns =res.concernSyns;
			int len = concernSyns.size();
			for (int i = 0 ; i<len; i++) {
				//变更标识;1表示新增，2表示修改，3表示删除
				ConcernSyn s = concernSyns.get(i);
				//关注对象
				Concern info = s.info;
				switch (s.action){
				// Add uses saveOnNotExist; modify uses replace, so a row that already exists
				// is updated, keeping its local shake and ring path.
				case 1://新增
					//保存平台关注到db
					getConcernDbOperator().saveOnNotExist(info);
					break;
				case 2://修改
					//保存平台关注到db
					Concern old = info == null ? null : getConcernDbOperator().get(info.uri);
					if (old != null) {
						info.shake = old.shake;
						info.ringPath = old.ringPath;
					}
					getConcernDbOperator().replace(info);
					break;
				case 3://删除
					//删除db中的平台关注
					if (info != null) {
						getConcernDbOperator().delete(info.uri);
					}
					break;
				}
			}
			
			//没有同步节点更新，则直接退出
			if(len == 0){
				break;
			}
			
			// The last item's rev becomes the next request's version and the return value. An
			// empty page returns the version passed in.
			long temp = concernSyns.get(len-1).rev;
			version = temp;
			// An end of 1 stops after this page is applied. Any other value fetches the next page
			// from the new version.
			if(res.end == 1){
				break;
			}
		}
		return version;
	}
}
