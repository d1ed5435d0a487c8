/*
 * Keeps a local database copy of the blacklist in step with the server. addBlackList and
 * removeBlackList call BlacklistDaoManager first and change the database only when that call
 * returns true. onAddBlacklist and onRemoveBlacklist change only the database. initBlackList pages
 * in the full list and replaces the table, and synBlackList applies incremental changes from a
 * version and returns the new version. The database operator is created on first use and shared by
 * all methods.
 */
package nd.sdp.android.im.contact.friend.module;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.db.BlackListDbOperator;
import nd.sdp.android.im.contact.friend.http.BlacklistDaoManager;
import nd.sdp.android.im.contact.friend.model.BlackListSyn;
import nd.sdp.android.im.contact.friend.model.BlackListSynResult;
import nd.sdp.android.im.contact.friend.model.BlackListUser;
import nd.sdp.android.im.contact.friend.model.ResultGetBlackList;
import nd.sdp.android.im.core.IMSDKGlobalVariable;

public class BlackListModule
{
	private BlackListDbOperator mOper;

	/**
	 * Created on the first call with the context from IMSDKGlobalVariable, then reused.
	 */
	private BlackListDbOperator getDbOperator()
	{
		if (mOper == null) {
			mOper = FriendFactory.getBlackListDbOperator(IMSDKGlobalVariable.getContext());
		}
		return mOper;
	}

	/***
	 * 将下用户加入黑名单数据库列表
	 * @param uri 用户id
	 * @return
	 */
	public boolean onAddBlacklist(String uri)
	{
		// Null and the current user's own uid are rejected, and an entry already present is not
		// saved twice. Both cases return false.
		if(uri != null && !uri.equals(String.valueOf(IMSDKGlobalVariable.getCurrentUid()))){
			if(!isInBlackList(uri)){
				// 保存黑名单数据库
				getDbOperator().save(uri);
				return true;
			}
		}
		return false;
	}

	/**
	 * 将用户从黑名单中删除
	 * @param uri 用户id
	 * @return
	 */
	public boolean onRemoveBlacklist(String uri)
	{
		if(isInBlackList(uri)){
			getDbOperator().delete(uri);
			return true;
		}
		return false;
	}

	/***
	 * 将下用户加入黑名单数据库列表
	 * @param uri 用户id
	 * @return
	 * @throws DaoException 
	 */
	public boolean addBlackList(String uri) throws DaoException
	{
		// The server call runs first. A DaoException from it propagates and leaves the database
		// unchanged.
		if (BlacklistDaoManager.add(uri)) {
			// 保存黑名单数据库
			getDbOperator().save(uri);
			return true;
		}
		return false;
	}

	/**
	 * 将用户从黑名单中删除
	 * @param uri 用户id
	 * @return
	 * @throws DaoException 
	 */
	public boolean removeBlackList(String uri) throws DaoException
	{
		if (BlacklistDaoManager.delete(uri)) {
			getDbOperator().delete(uri);
			return true;
		}
		return false;
	}
	
	public List<String> getBlackListByPage(int start, int size){
		return getDbOperator().get(start, size);
	}

	/***
	 * 初始化加载黑名单数据
	 * 
	 * @return
	 */
	public boolean initBlackList()
	{
		List<String> list = new ArrayList<String>();
		// Pages of up to 500 are requested until a page comes back short or without a list. For
		// example, 1200 entries are read at offsets 0, 500 and 1000, and the last page holds 200.
		int count = 500;//一次最大500条数据
		int offset = 0;//偏移量
		try
		{
			while (true)
			{
				ResultGetBlackList result = BlacklistDaoManager.list(offset, count);
				List<String> temp = result.getBlackList();
				if(temp == null){
					break;
				}else {
					list.addAll(temp);
					if (temp.size() < count){
						break;
					}else{
						offset += count;
					}
				}
			}
			
			// 保存黑名单数据库
			BlackListDbOperator oper = getDbOperator();
			// 清空数据库
			oper.deleteAll();
			if (list.size() > 0)
				// 保存黑名单数据库
				oper.saveList(list);

			return true;
		} catch (DaoException e)
		{
			// A DaoException thrown while paging arrives here before deleteAll runs, so the stored
			// rows stay and the method returns false.
			e.printStackTrace();
		}
		return false;
	}

	/***
	 * 同步黑名单
	 * @param version
	 * @return
	 * @throws Exception
	 */
	public long synBlackList(long version)
			throws Exception
	{
		// Up to 100 changes are requested per round from the current version.
		long count = 100;
		
        BlackListSynResult result;
		do{
			result = BlacklistDaoManager.getBlackListSyn(version, count);
	        List<BlackListSyn> syns = result.blackListSyns;
	        int size = syns.size();
			for (int i = 0; i < size; i++)
			{
				// 变更标识;1表示新增，2表示修改，3表示删除
				BlackListSyn s = syns.get(i);
				// 黑名单用户
				BlackListUser info = s.info;
				// Add (1) and modify (2) both save the uri. Other action values are ignored.
				switch (s.action)
				{
					case 1:
						// 保存平台黑名单到db
						getDbOperator().save(info.uri);
						break;
					case 2:
						getDbOperator().save(info.uri);
						break;
					case 3:
						// 删除平台黑名单到db
						getDbOperator().delete(info.uri);
						break;
				}
			}
			
			// 没有同步节点更新，则直接退出
			if(size == 0){
				break;
			}
			
			// The rev of the last item becomes the next request's version and the return value. An
			// empty page returns the version passed in.
			long temp = syns.get(size - 1).rev;
			
			// 更换新的同步版本号
			version = temp;
		}while (result.end != 1);
		return version;
	}

	public boolean isInBlackList(String uri){
		return getDbOperator().isExist(uri);
	}
}
