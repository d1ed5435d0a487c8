/*
 * Implements the official-account operator in two halves: network calls that pass straight through
 * to the shared OfficialAccountHttpCom instance, and local queries and writes on the
 * OfficialAccountDetail table through the database handle PspDbUtil.createDbUtil creates from the
 * SDK's global context. The network methods let ResourceException reach the caller. The database
 * methods catch DbException themselves and report failure by returning null for lookups and false
 * for writes, so callers never see a database exception. Visible-only filtering (_is_visible = 1)
 * applies to the listing and search queries but not to the id, uri or conversation lookups.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.bean.ResultOfficialAccountMenu;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.util.PspDbUtil;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.utils.IMErrorLogger;

/**
 * 官方帐号模块接口实现
 *
 */
public class OfficialAccountOperatorImpl implements OfficialAccountOperator {
	private static final String TAG = "OfficialAccountOperatorImpl";
	private static final int PAGE_SIZE = 100;
	/**
	 * Shared singleton, so every operator instance sends its requests through the same object.
	 */
	private OfficialAccountHttpCom nPspHttpCom = null;
	private String nUri = null;
	
	public OfficialAccountOperatorImpl(Context context, String uri) {
		nPspHttpCom = OfficialAccountHttpCom.getInstance();
		nUri = uri;		
	}

	@Override
	public ResultGetPspSubInfoList getSubOfficialAccountList() throws ResourceException {
		return nPspHttpCom.getSubOfficialAccountList();
	}

	@Override
	public ResultGetPspInfoList searchOfficialAccount(String key, int start, int size)
			throws ResourceException {
		return nPspHttpCom.searchOfficialAccount(key, start, size);
	}

	@Override
	public OfficialAccountDetail subscribeOfficialAccount(long psp_id) throws ResourceException {
		return nPspHttpCom.subscribeOfficialAccount(psp_id);
	}
	
	@Override
	public OfficialAccountDetail unsubscribeOfficialAccount(long psp_id)
			throws ResourceException {
		// Only the server is told; the local row stays until dbDeleteOfficialAccountInfo is
		// called.
		OfficialAccountDetail res = nPspHttpCom.unsubscribeOfficialAccount(psp_id);
		return res;
	}
	
	@Override
	public OfficialAccountDetail collectOfficialAccount(long psp_id) throws ResourceException {
		OfficialAccountDetail res = nPspHttpCom.collectOfficialAccount(psp_id);
		return res;
	}

	@Override
	public OfficialAccountDetail cancelCollectOfficialAccount(long psp_id) throws ResourceException {
		OfficialAccountDetail res = nPspHttpCom.cancelCollectOfficialAccount(psp_id);
		return res;
	}

	@Override
	public ResultGetPspInfoList getOfficialAccountInfos(List<Long> ids)
			throws ResourceException {
		// 尝试从网络获取数据
		return nPspHttpCom.getOfficialAccountInfo(ids);
	}

	@Override
	public ResultOfficialAccountMenu getOfficialAccountMenu(Long psp_id)
			throws ResourceException {
		ResultOfficialAccountMenu menu =  nPspHttpCom.getOfficialAccountMenu(psp_id);
		// The menu is serialised to JSON only to write it to the log; a serialisation failure is
		// logged and the fetched menu is still returned.
		ObjectMapper mapper = new ObjectMapper();
		try {
			String str = mapper.writeValueAsString(menu);
			Log.i("PspDebug", "menu:" + str);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
		return menu;
	}

	@Override
	public OfficialAccountDetail dbGetOfficialAccountInfo(long psp_id) {
		OfficialAccountDetail detail;
		try {
			Selector selector = Selector.from(OfficialAccountDetail.class);
			// Takes the first matching row; the result is null both when no row has this id and
			// when the query throws.
			selector.where("_psp_id", "=", psp_id);

			// A new database handle is requested from PspDbUtil on each call rather than kept in a
			// field.
			detail = (OfficialAccountDetail) PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
			
		} catch (DbException e) {
			Log.d(TAG,"get group from database by conversation id failed!");
			e.printStackTrace();
			detail = null;
		}
		return detail;
	}
	
	@Override
	public List<OfficialAccountDetail> dbGetMyOfficialAccount(
			OfficialAccountType type, int start, int size) {
		List<OfficialAccountDetail> list;
		try {
			Selector selector = Selector.from(OfficialAccountDetail.class);
			// Only rows marked visible are listed; the type filter is added unless the caller asks
			// for OfficialAccountAll.
			selector.where("_is_visible", "=", 1);
			if(type != OfficialAccountType.OfficialAccountAll) {
				selector.and(WhereBuilder.b("_type", "=", type.getValue()));
			}
			selector.offset(start);
			// The offset is always applied, but ALL (-1) as size drops the limit, e.g. start 0
			// with size ALL returns every visible row of the type.
			if(size != ALL) {
				selector.limit(size);
			}
			list = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
			IMErrorLogger.log(getClass(), "dbGetMyOfficialAccount exception", e);
			list = null;
		}

		return list;
	}

	@Override
	public boolean dbModOfficialAccountInfo(OfficialAccountDetail info) {
		// Null input returns false without touching the database; true means saveOrUpdate finished
		// without a DbException.
		boolean res = false;
		if (info != null) {
			try {
				PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(info);
				res = true;
			} catch (DbException e) {
				Log.d(TAG,"save or update group member to database failed!");
				e.printStackTrace();
			}
		}
		return res;
	}
	
	@Override
	public boolean dbSaveOrUpdateOfficialAccountInfo(OfficialAccountDetail info) {
		boolean res = false;
		if (info != null) {
			try {
				// Same as dbModOfficialAccountInfo except that an extra string argument is passed
				// to saveOrUpdate.
				PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(info, "official_account_detail");
				res = true;
			} catch (DbException e) {
				Log.d(TAG,"save or update group member to database failed!");
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public boolean dbDeleteOfficialAccountInfo(long psp_id) {
		boolean res = false;
		// Ids of zero or below are rejected with false and nothing is deleted.
		if (psp_id > 0) {
			// 记录调用栈，便于排查是谁触发了删除
			StringBuilder sb = new StringBuilder("");
			// The exception is never thrown; it only captures the current call stack, which is
			// logged as a warning before each delete.
			Exception ex = new Exception("dbDeleteOfficialAccountInfo");
			StackTraceElement[]  trace = ex.getStackTrace();
			for (int i=0; i < trace.length; i++)
				sb.append(" " + trace[i] + "\n");	
			Log.w("PspDebug3", "who invoke me\n" + sb.toString());
			try {
				// Removes every row with this id; true does not say whether any row existed.
				PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
						.delete(OfficialAccountDetail.class, WhereBuilder.b("_psp_id", "=", psp_id));
				res = true;
			} catch (DbException e) {
				Log.d(TAG,"delete group member within database failed!");
				e.printStackTrace();
			}
		}
		return res;
	}
	
	@Override
	public boolean dbDeleteAllOfficialAccount() {
		boolean res = false;
		try {
			// Clears the whole table, including rows that are not marked visible.
			PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(OfficialAccountDetail.class);
			res = true;
		} catch (DbException e) {
			Log.d(TAG,"delete group member within database failed!");
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public boolean isDbOfficialAccountSubscribed(long psp_id) {
		boolean res = false;
		try {
			Selector selector = Selector.from(OfficialAccountDetail.class);
			selector.where("_psp_id", "=", psp_id);

			OfficialAccountDetail psp = (OfficialAccountDetail) PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext())
					.findFirst(selector);
			// Any stored row counts, visible or not, and a DbException is treated as not
			// subscribed.
			if(psp != null) {
				res = true;
			}
		} catch (DbException e) {
			Log.d(TAG,"get group from database by conversation id failed!");
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public List<OfficialAccountDetail> dbSearchOfficialAccount(
			String key, int start, int size) {
		List<OfficialAccountDetail> list;
		try {
			Selector selector = Selector.from(OfficialAccountDetail.class);
			selector.where(WhereBuilder.b("_is_visible", "=", 1));
			// The key is wrapped as %key% and matched against name, spelling and spelling index,
			// so key ab finds any row containing ab in one of them; a null key becomes the literal
			// text %null%, and % or _ in the key act as wildcards.
			WhereBuilder whereBuilder = WhereBuilder.b("_psp_name", "like", "%" + key + "%")
										.or("_spell", "like", "%" + key + "%")
										.or("_spell_idx", "like", "%" + key + "%");
			selector.and(whereBuilder);
			selector.offset(start);
			// Unlike dbGetMyOfficialAccount, the limit is applied whatever size is passed.
			selector.limit(size);
			Log.i("PspDebug", selector.toString());
			list = PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findAll(selector);
		} catch (DbException e) {
			Log.d(TAG,"get group from database by conversation id failed!");
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	@Override
	public OfficialAccountDetail dbGetOfficialAccountByUri(String uri) {
		OfficialAccountDetail info;
		// An empty or null uri returns null without querying.
		if(TextUtils.isEmpty(uri)) {
			info = null;
		} else {
			try {
				Selector selector = Selector.from(OfficialAccountDetail.class);
				selector.where("_uri", "=", uri);

				info = (OfficialAccountDetail) PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
			} catch (DbException e) {
				Log.d(TAG,"get group from database by conversation id failed!");
				e.printStackTrace();
				info = null;
			}
		}

		return info;
	}
	
	@Override
	public OfficialAccountDetail dbGetOfficialAccountByConvID(String conv_id) {
		OfficialAccountDetail info;
		// An empty or null conversation id returns null without querying.
		if(TextUtils.isEmpty(conv_id)) {
			info = null;
		} else {
			try {
				Selector selector = Selector.from(OfficialAccountDetail.class);
				selector.where("_conv_id", "=", conv_id);

				info = (OfficialAccountDetail) PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).findFirst(selector);
			} catch (DbException e) {
				Log.d(TAG,"get group from database by conversation id failed!");
				e.printStackTrace();
				info = null;
			}
		}
		return info;
	}
	
	@Override
	public OfficialAccountFollowInfo getOfficialAccountFollowInfo(long pspID)
			throws ResourceException {
		// Like the other network methods, this one writes nothing to the local table; results
		// reach the database only through the db methods.
		return nPspHttpCom.getOfficialAccountFollowInfo(pspID);
	}

	@Override
	public ResultGetRecommendPspList getRecommendPspList(int start, int size)
			throws ResourceException {
		return nPspHttpCom.getRecommendPspList(start, size);
	}

}
