/*
 * Drives an organization tree screen with RxJava, doing each request on an io thread and answering
 * the view on the main thread. loadOrgTree resolves the organization and builds the top level,
 * addSubData fetches one node's children when it is expanded, and searchOrg queries users. mDatas
 * holds every row built so far, and cache maps node ids to OrgNode so a row can be expanded later.
 * A successful sync from the shared OrgSyner cancels running loads, and onRelease unregisters from
 * it.
 */
package com.nd.android.mycontact.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.TreeBean;
import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.android.mycontact.presenter.IOrgTreePresenter;
import com.nd.android.mycontact.thread.OrgSyner;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgTreePresenter implements IOrgTreePresenter{
	
	/**
	 * Shared instance; both constructors register the observer on it, and only onRelease removes
	 * it again.
	 */
	private OrgSyner mOrgSyner;
	private IView mView;
	private TreeNodeBinder<TreeBean> mNodeBinder;
	/**
	 * Stays null until loadOrgTree resolves it on the io thread, which is what searchOrg checks
	 * before searching.
	 */
	private Organization organization;
	private String mOrgName;
	/**
	 * -1 means the signed-in user's own organization, with counts from getUserAmountForDao; any
	 * other id builds an Organization from mOrgId and mOrgName and counts with getUserAmount.
	 */
	private long mOrgId;
	/**
	 * The view receives this same list instance every time; a reload clears and refills it in
	 * place, and expansions append to it.
	 */
	private List<TreeBean> mDatas = new ArrayList<TreeBean>();
	/**
	 * Holds organization rows only, never users; addSubData looks up the tapped node here.
	 */
	private Map<Long, OrgNode> cache = new HashMap<Long, OrgNode>();
	/**
	 * A finished load waiting to be applied: written on the io thread and read in onLoadSuccess,
	 * both under this presenter's monitor, then reset to null.
	 */
	private List<TreeBean> mPendingDatas;
	private Map<Long, OrgNode> mPendingCache;
	private OrgSyner.OnOrgSynObserver mOrgSynObserver = new OrgSyner.OnOrgSynObserver(){

        @Override
        public void onSynEnd(boolean isSuc) {
           // A finished sync makes running loads stale, so they are cancelled before the view is
           // told; after a failed sync they keep running.
           if(isSuc){
               if(mLoadOrgSubscribe != null){
                   mLoadOrgSubscribe.unsubscribe();
               }
               if(mLoadSubNodeSubcribe != null){
                   mLoadSubNodeSubcribe.unsubscribe();
               }
           }
            mView.onSynOrg(isSuc);
        }

        @Override
        public void onSynErr(Exception err) {
            mView.onError(err);
        }};

	public OrgTreePresenter(IView view){
		mView = view;
		mOrgSyner = OrgSyner.getInstance();
		mNodeBinder = new TreeNodeBinder<TreeBean>();
		mOrgSyner.registerOnOrgSynObserver(mOrgSynObserver);
		// -1 selects whole-organization mode for loading and user counts.
		mOrgId = -1L;
	}
	public OrgTreePresenter(IView view, long orgId, String orgName){
		mView = view;
		mOrgSyner = OrgSyner.getInstance();
		mNodeBinder = new TreeNodeBinder<TreeBean>();
		mOrgSyner.registerOnOrgSynObserver(mOrgSynObserver);
		mOrgId = orgId;
		mOrgName = orgName;
	}
	/**
	 * Tries getUser() first and falls back to getUserInfo() when that throws or yields null;
	 * errors are only logged, so if both fail organization stays null, loadOrgData throws, and the
	 * view gets onLoadTreeFaild.
	 */
	private void getOrganization(){
		if(organization == null){
			try {
				organization = UCManager.getInstance()
						.getCurrentUser().getUser().getOrganization();
			}catch (Exception e){
				e.printStackTrace();
				if(e.getMessage() != null){
					Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUser()" +
							".getOrganization() error:" + e.getMessage());
				}
				else{
					Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUser()" +
							".getOrganization() error:null");
				}
			}

			if(organization == null) {
				try {
					organization = UCManager.getInstance()
							.getCurrentUser().getUserInfo().getOrganization();
				}catch (Exception e){
					e.printStackTrace();
					if(e.getMessage() != null){
						Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUserInfo()" +
								".getOrganization() error:" + e.getMessage());
					}
					else{
						Logger.w(OrgTreePresenter.class, "UCManager.getInstance().getCurrentUser().getUserInfo()" +
								".getOrganization() error:null");
					}
				}
			}
		}
	}

	/**
	 * Builds the Organization only on the first call; later calls keep the first id and name.
	 */
	private void getOrganization(long orgId, String orgName){
		if(organization == null){
			organization = new Organization();
			organization.setOrgId(orgId);
			organization.setOrgName(orgName);
		}
	}

	/**
	 * Adds an organization row with its user count and records the OrgNode in cache so the row can
	 * be expanded; a null node adds nothing and returns null.
	 */
	private TreeBean addData(OrgNode orgNode,long count){
		TreeBean treeBean = null;
		if(orgNode == null){
			return null;
		}

		long pId = orgNode.getParentId();

		treeBean = new TreeBean(orgNode.getNodeId(), pId, orgNode.getNodeName());
		treeBean.setCount(count);
		mDatas.add(treeBean);
		cache.put(orgNode.getNodeId(), orgNode);
		return treeBean;
	}

	/**
	 * Adds a user row as a leaf under pOrgNodeId with the User as its payload; it is not cached,
	 * so addSubData finds no OrgNode for it.
	 */
	private TreeBean addData(User user, long pOrgNodeId){
		TreeBean treeBean = null;
		if(user == null){
			return null;
		}

		treeBean = new TreeBean(user.getUid(), pOrgNodeId, user.getNickName());
		treeBean.setObjData(user);
		mDatas.add(treeBean);
		return treeBean;
	}

	private Subscription mLoadOrgSubscribe;
	/**
	 * Builds fresh data and cache on each load; they replace mDatas and cache on the main thread.
	 * A null sub-node list would throw in the loop below, and the exception is reported as a load
	 * failure.
	 */
	private boolean loadOrgData() throws Exception{
		List<TreeBean> datas = new ArrayList<TreeBean>();
		Map<Long, OrgNode> nodes = new HashMap<Long, OrgNode>();
		List<OrgNode> subNodeList = organization.getSubOrgNodes(-1, 0);
		if(subNodeList != null)
		{
			OrgTreeUserSortUtil.sortOrgNodeInNormal(subNodeList);
		}
        for (int i = 0; i < subNodeList.size(); i++) {
			OrgNode orgNode = subNodeList.get(i);
            long userAmount = 0;
            try {
                if(mOrgId == -1L){
                    userAmount = orgNode.getUserAmountForDao();
                } else {
                    userAmount = orgNode.getUserAmount();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 在获取所有人员数据时，若人数接口(getUserAmountForDao)调用异常，替换为树接口
                userAmount = orgNode.getUserAmount();
            }
			TreeBean treeBean = new TreeBean(orgNode.getNodeId(), orgNode.getParentId(), orgNode.getNodeName());
			treeBean.setCount(userAmount);
			datas.add(treeBean);
			nodes.put(orgNode.getNodeId(), orgNode);
		}

		List<User> userList = organization.getUsers(-1, 0);

		if(userList != null)
		{
			OrgTreeUserSortUtil.sortOrgTreeUserInNormal(userList);
		}

		// Top-level users hang under the first sorted node's parent id, e.g. 100 if that node's
		// parentId is 100; with an empty node list they get 0.
		long pOrgId = 0L;
		if (subNodeList != null && subNodeList.size() > 0) {
			pOrgId = subNodeList.get(0).getParentId();
		}
		if (userList != null) {
			for (User user : userList) {
				if (user != null) {
					TreeBean treeBean = new TreeBean(user.getUid(), pOrgId, user.getNickName());
					treeBean.setObjData(user);
					datas.add(treeBean);
				}
			}
		}
		// An empty node list is only logged; the load still succeeds with whatever users were
		// found.
		if (subNodeList == null || subNodeList.isEmpty()) {
			String logMsg = "getSubOrgNodes: orgname=%s, orgId=%d org data is empty!";
			// The placeholders are filled only when the organization has a name; otherwise the
			// template is logged as written.
			if (!TextUtils.isEmpty(organization.getOrgName())) {
				logMsg = String.format(logMsg, organization.getOrgName(), organization.getOrgId());
			}
			Logger.e(OrgTreePresenter.class, logMsg);
			Log.e(OrgTreePresenter.class.getSimpleName(), logMsg);
		}

		// Both results are published together so onLoadSuccess never pairs new rows with an old
		// cache.
		synchronized (this) {
			mPendingDatas = datas;
			mPendingCache = nodes;
		}
		return true;
	}
	@Override
	public void onRelease() {
		mOrgSyner.unregisterOnOrgSynObserver(mOrgSynObserver);
		if(mSearchSubscribe != null)
			mSearchSubscribe.unsubscribe();
		if(mLoadOrgSubscribe != null)
			mLoadOrgSubscribe.unsubscribe();
		if(mLoadSubNodeSubcribe != null)
			mLoadSubNodeSubcribe.unsubscribe();
		mDatas.clear();
		cache.clear();
	}

	@Override
	public void loadOrgTree() {
		mLoadOrgSubscribe = Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				loadOrgInBackground(subscriber);
			}

			public void loadOrgInBackground(Subscriber<? super Boolean> subscriber) {
				boolean isSuc = false;
				try {
					if(mOrgId == -1L){
						getOrganization();
					}
					else{
						getOrganization(mOrgId, mOrgName);
					}
					// loadOrgData returns true or throws, so the view gets either onLoadTreeSucs
					// or onLoadTreeFaild.
					isSuc = loadOrgData();
					subscriber.onNext(isSuc);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}finally{
					subscriber.onCompleted();
				}
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<Boolean>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				mView.onLoadTreeFaild();
			}

			@Override
			public void onNext(Boolean isSuc) {
				onLoadSuccess(isSuc);
			}

			public void onLoadSuccess(Boolean isLoadSuc) {
				// Same monitor as loadOrgData, so the pending pair is swapped in whole; with
				// nothing pending the view gets the current rows unchanged.
				synchronized (OrgTreePresenter.this) {
					if (mPendingDatas != null) {
						mDatas.clear();
						mDatas.addAll(mPendingDatas);
						cache.clear();
						cache.putAll(mPendingCache);
						mPendingDatas = null;
						mPendingCache = null;
					}
				}
				mView.onLoadTreeSucs(mNodeBinder, mDatas);
			};
		});;
	}

	@Override
	public void synOrgTree() {
		// Returns at once; the outcome arrives later through mOrgSynObserver.
		mOrgSyner.synOrg(false);
	}

	@Override
	public void cancelSearch() {
		if(mSearchSubscribe != null){
			// A cancelled search reports nothing to the view, not even dismissSearchProgress.
			mSearchSubscribe.unsubscribe();
			mSearchSubscribe = null;
		}
	}

	private Subscription mSearchSubscribe;
	@Override
	public void searchOrg(String text, int num, int page, boolean isAdd) {
		if(organization == null){
			// 组织树正在初始化，请等一会再搜索
			mView.toast(R.string.tree_init_not_finish_text);
			return;
		}
		
		// This one object is filled on the io thread and handed to the view by both onNext and
		// onError, so the view always gets the request fields back.
		final SearchParam searchParam = new SearchParam();
		searchParam.text = text;
		searchParam.num = num;
		searchParam.page = page;
		searchParam.isAdd = isAdd;
		
		// Only the latest search may report: the previous one is cancelled first.
		if(mSearchSubscribe != null){
			mSearchSubscribe.unsubscribe();
			mSearchSubscribe = null;
		}
		mSearchSubscribe = Observable.create(new Observable.OnSubscribe<SearchParam>() {

			@Override
			public void call(Subscriber<? super SearchParam> subscriber) {
				searchInBackground(subscriber);
			}

			public void searchInBackground(Subscriber<? super  SearchParam> subscriber) {

				// Empty text skips the query and still reports the param, so clearing the box
				// yields onSearchFinish with a null mList.
				searchParam.mList = null;
				if (!TextUtils.isEmpty(searchParam.text)){
					try {
						searchParam.mList = organization
								.searchUsers(searchParam.text, searchParam.num, searchParam.page);

						if(searchParam.mList != null){
							Log.e("searchParam", "searchParam.mList" + searchParam.mList.size() + " searchParam.num " + searchParam.num + " searchParam.page " + searchParam.page);
						}
						else{
							Log.e("searchParam", "searchParam.mList is empty" + " searchParam.num " + searchParam.num + " searchParam.page " + searchParam.page);
						}
						
						if(searchParam.mList != null){
							OrgTreeUserSortUtil.sortOrgTreeUserInSearch(searchParam.mList);
						}
					} catch (DaoException e) {
						e.printStackTrace();
						if (!TextUtils.isEmpty(e.getMessage()))
							Logger.e(OrgTreePresenter.class, "searchOrg:" + e.getMessage());
						else
							Logger.e(OrgTreePresenter.class, "searchOrg: not error message!");
						// Only DaoException is sent as an error, which the view sees as
						// onSearchFinish plus a network error toast; other exceptions are
						// swallowed and the param is reported with whatever mList holds.
						subscriber.onError(e);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				subscriber.onNext(searchParam);
				subscriber.onCompleted();
		}

		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<SearchParam>() {

			@Override
			public void onCompleted() {
				mView.dismissSearchProgress();
			}

			@Override
			public void onError(Throwable err) {
				mView.onSearchFinish(searchParam);
				mView.toast(R.string.tree_network_error);
			}

			@Override
			public void onNext(SearchParam searchParam) {
				onSearch(searchParam);
			}
			
			public void onSearch(SearchParam searchParam){
				mView.onSearchFinish(searchParam);
			}});

	}

	private Subscription mLoadSubNodeSubcribe;

	@Override
	public void addSubData(final Node node, int pos) {
		// For an id not in cache orgNode is null, the background fetch throws into the generic
		// catch, and the view only gets dismissProgress.
		final OrgNode orgNode = cache.get(node.getId());
		// Expanding another node cancels the previous expansion, so only the latest node's
		// children are applied.
		if(mLoadSubNodeSubcribe != null){
			mLoadSubNodeSubcribe.unsubscribe();
		}
		mLoadSubNodeSubcribe = Observable.create(new Observable.OnSubscribe<LoadSubNodeParam>() {

			@Override
			public void call(Subscriber<? super LoadSubNodeParam> subscriber) {
				loadSubNodesInBackground(subscriber);
			}

			public void loadSubNodesInBackground(Subscriber<? super LoadSubNodeParam> subscriber) {
				try {
					LoadSubNodeParam loadSubParam = new LoadSubNodeParam();
					loadSubParam.orgNodes = orgNode.getSubOrgNodes(-1, 0);
					if(loadSubParam.orgNodes != null)
					{
						OrgTreeUserSortUtil.sortOrgNodeInNormal(loadSubParam.orgNodes);
					}

					loadSubParam.users = orgNode.getUsers(-1, 0);
					if(loadSubParam.users != null)
					{
						OrgTreeUserSortUtil.sortOrgTreeUserInNormal(loadSubParam.users);
					}

					subscriber.onNext(loadSubParam);
				} catch (DaoException e) {
					e.printStackTrace();
					if (!TextUtils.isEmpty(e.getMessage()))
						Logger.e(OrgTreePresenter.class, "getSubNodes:" + e.getMessage());
					else
						Logger.e(OrgTreePresenter.class, "getSubNodes: not error message!");
					Log.e("OrgTreeView", "Method addSubData:" + e.getMessage());
					// The view sees this as a network error toast plus dismissProgress.
					subscriber.onError(e);

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					subscriber.onCompleted();
				}

			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<LoadSubNodeParam>() {

			@Override
			public void onCompleted() {
				mView.dismissProgress();
                // Cleared so the sync observer and onRelease skip a finished request.
                mLoadSubNodeSubcribe = null;
			}

			@Override
			public void onError(Throwable err) {
				mView.toast(R.string.tree_network_error);
				mView.dismissProgress();
			}

			@Override
			public void onNext(LoadSubNodeParam loadSubParam) {
				onSubNodeLoaded(loadSubParam);
			}

			public void onSubNodeLoaded(LoadSubNodeParam loadSubParam){
				onLoadSubNode(node, loadSubParam);
			}
			
		});
	}

	/**
	 * Appends each child through addData and attaches it under node in the binder, organizations
	 * before users, with counts by the same rule and fallback as loadOrgData.
	 */
	private void onLoadSubNode(Node node, LoadSubNodeParam loadSubParam) {
		if (loadSubParam != null) {
			List<OrgNode> orgBackList = loadSubParam.orgNodes;
			List<User> userBackList = loadSubParam.users;
			TreeBean subTreeBean = null;
			if (orgBackList != null){
				for (int i = 0; i < orgBackList.size(); i++) {
					OrgNode child = orgBackList.get(i);
					long userAmount = 0;

					try {
						if(mOrgId == -1L){
							userAmount = child.getUserAmountForDao();
						} else {
							userAmount = child.getUserAmount();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// 在获取所有人员数据时，若人数接口(getUserAmountForDao)调用异常，替换为树接口
						userAmount = child.getUserAmount();
					}

					subTreeBean = addData(child, userAmount);

					mNodeBinder.addNode(node, subTreeBean);
				}
			}
			if (userBackList != null){
				for (int i = 0; i < userBackList.size(); i++) {

					User user = userBackList.get(i);
					// Users are parented to the expanded node's own id.
					subTreeBean = addData(user, node.getId());

					mNodeBinder.addNode(node, subTreeBean);
				}
			}

			// Example: 0 organizations and 2 users gives true; null or empty lists on both sides
			// give false, and the view is called either way.
			boolean isDataChage = false;
			if ((orgBackList != null && orgBackList.size() > 0)
					|| (userBackList != null && userBackList.size() > 0)) {
				isDataChage = true;
			}
			mView.onExpandOrgNode(isDataChage, mNodeBinder, node);
		}
	}

	/**
	 * Carries one expansion's fetched children from the io thread to onLoadSubNode; either list
	 * may be null.
	 */
	private static class LoadSubNodeParam {
		public List<OrgNode> orgNodes;
		public List<User> users;
	}
}
