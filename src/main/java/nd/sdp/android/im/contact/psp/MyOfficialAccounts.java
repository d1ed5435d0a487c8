/*
 * Keeps the current user's subscribed official accounts in step between the server and the local
 * table, as a single enum instance. Every call goes through one operator made when the instance is
 * first touched, so the SDK's global context and current URI must be set by then.
 * initMyOfficialAccounts runs loadSubscribeList off the main thread; it replaces the local table
 * with the server list, syncs the matching conversations and reports a loading status to
 * OAObserverManager. The subscribe, unsubscribe and collect calls hit the server first and change
 * the table or notify observers only when it returns a detail.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspSubInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.observer.IMSysMsgListener;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.IMCommonInterface;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum MyOfficialAccounts {
	
	INSTANCE;
	
	//每页查询的订阅号个数
	public static final int PAGE_SIZE = 100;
	
	/**
	 * Built once in the constructor and never replaced, so a later change of the current URI does
	 * not reach this instance.
	 */
	private OfficialAccountOperator mOper;
	/**
	 * Set to the uid passed to initMyOfficialAccounts when it is above 0, and stays 0 until then.
	 */
	private long                    currentUID = 0;

	private MyOfficialAccounts() {
		mOper = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
	}
	
    /**
     * 初始化自己订阅的订阅号
     */
	public void initMyOfficialAccounts(final long uid) {
        // Work runs on the IO scheduler, and an error reports a loading failure; a uid of 0 or
        // below does nothing and leaves currentUID unchanged.
        Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> pSubscriber) {
                if(uid>0){
		    		currentUID = uid;
		    		
		            //注册系统消息监听器
		            IMSysMsgListener.getInstance().regIMSysMsgObserver();
		    		
		    		//从后台加载自己订阅的订阅号
		    		loadSubscribeList();
		    	}
            }
        });
        // observeOn moves the subscriber callbacks, including the 10022 report in onError, onto
        // the Android main thread.
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The body emits neither onNext nor onCompleted, so only a thrown error reaches this
        // subscriber.
        observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // 10022: 加载失败
                OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
            }

            @Override
            public void onNext(Void pVoid) {
            }
        });
	}
    
    /**
     * 从后台加载订阅号
     */
    private void loadSubscribeList() {
		// A null result, a null item list or a ResourceException reports 10022; only a full pass reports 10021.
		try {
			// 查询我订阅的订阅号
			ResultGetPspSubInfoList result =  mOper.getSubOfficialAccountList();
			if(result == null || result.getItems() == null) {
				// 10022: 加载失败
				OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
			} else {
				// The local table is wiped before the new rows are written, so a failure partway
				// through leaves it only partly filled.
				List<OfficialAccountDetail> listTotal = result.getItems();
				// 清空表中所有记录
				mOper.dbDeleteAllOfficialAccount();

				int size = listTotal.size();
				// Null entries are skipped, so the table can end with fewer rows than the server
				// list.
				for(int i=0; i<size; ++i) {
					OfficialAccountDetail info = listTotal.get(i);
					if(info != null) {
						//更新表中数据
						mOper.dbSaveOrUpdateOfficialAccountInfo(info);
					}
				}
				
		    	//同步会话
		    	syncPspConversation(listTotal);
		    	
				// 10021: 加载成功
				OAObserverManager.getInstance().notifyOALoadingStatusChanged(10021);
			}
		} catch(ResourceException e) {
			// Only ResourceException is caught here. Any other exception leaves this method and,
			// when called from initMyOfficialAccounts, reaches its onError.
			OAObserverManager.getInstance().notifyOALoadingStatusChanged(10022);
			IMErrorLogger.log(getClass(), "loadSubscribeList exception", e);
		}
	}

	/**
	 * The server is called first, and if it throws, nothing local changes. A non-null detail is
	 * stored and announced as subscribed; a null one is returned as is, with nothing stored and no
	 * notice.
	 */
	public OfficialAccountDetail subscribeOfficialAccount(long pspid) throws ResourceException {
    	OfficialAccountDetail detail = mOper.subscribeOfficialAccount(pspid);
		if(detail != null) {
			mOper.dbSaveOrUpdateOfficialAccountInfo(detail);

			OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
		}
		return detail;
	}
	
	/**
	 * On a non-null detail, the local row for pspid is deleted, observers are told, and the
	 * no-disturb setting of the detail's conversation is reset, in that order.
	 */
	public OfficialAccountDetail unsubscribeOfficialAccount(long pspid) throws ResourceException {
    	OfficialAccountDetail detail = mOper.unsubscribeOfficialAccount(pspid);
		if(detail != null) {
			mOper.dbDeleteOfficialAccountInfo(pspid);

			OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
			
			//重置免打扰设置
			IMCommonInterface.resetNoDisturb(detail.getConv_id());
		}
		return detail;
	}
	
	/**
	 * Same flow as subscribeOfficialAccount: a collected account is stored and reported through
	 * the subscribed notification.
	 */
	public OfficialAccountDetail collectOfficialAccount(long pspid) throws ResourceException {
    	OfficialAccountDetail detail = mOper.collectOfficialAccount(pspid);
		if(detail != null) {
			mOper.dbSaveOrUpdateOfficialAccountInfo(detail);
			OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
		}
		return detail;
	}
	
	/**
	 * Only sends the unsubscribed notice. Unlike unsubscribeOfficialAccount, it leaves the local
	 * row and the no-disturb setting as they are.
	 */
	public OfficialAccountDetail cancelCollectOfficialAccount(long pspid) throws ResourceException {
    	OfficialAccountDetail detail = mOper.cancelCollectOfficialAccount(pspid);
		if(detail != null) {
			OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
		}
		return detail;
	}
	
	/**
	 * 分页查询数据库中的订阅号
	 */
	public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType oatype, int currentPage, int pageSize) {
		// A null result from the table becomes an empty list, so this method never returns null.
		List<OfficialAccountDetail> list = mOper.dbGetMyOfficialAccount(oatype, currentPage, pageSize);
		if(list == null) {
			list = new ArrayList<OfficialAccountDetail>();
		}
		
		return list;
	}
	
	/**
	 * 根据关键字查找公共服务号
	 * @param keyword  {@link String} 搜索关键字
	 * @param currentPage 分页的页数
	 * @param pageSize    分页中页的个数
	 * @return 查询到的订阅号列表
	 * @throws ResourceException 
	 */
	public ResultGetPspInfoList searchPublicSrvByKeyword(String keyword, int currentPage, int pageSize) throws ResourceException {
		return mOper.searchOfficialAccount(keyword, currentPage, pageSize);
	}
	
	/**
	 * 获取推荐的公共账号
	 */
	public ResultGetRecommendPspList getRecommendPspList(int currentPage, int pageSize) throws ResourceException{
	    // Each item's follow flag is set from the local table: a stored item becomes FOLLOWED and
	    // a missing one UN_FOLLOWED, but a stored row of type ENT (any case) keeps the server's
	    // flag. For items 1 (stored, type ent), 2 (stored, other type) and 3 (not stored): item 1
	    // is untouched, 2 becomes FOLLOWED and 3 UN_FOLLOWED. The list is edited in place and the
	    // same object is returned.
	    final ResultGetRecommendPspList recommendPspList = mOper.getRecommendPspList(currentPage,pageSize);
	    if(recommendPspList!=null
	    		&&recommendPspList.getItems()!=null
	    		&&recommendPspList.getItems().size()>0){
	    	List<OfficialAccountDetail> items = recommendPspList.getItems();
	    	
	        for(OfficialAccountDetail item : items){
	            OfficialAccountDetail dbInfo = getOfficialAccount(item.getPsp_id());
            
	            //数据库中已有的ENT类型不设置关注状态
            	if(dbInfo!=null&&"ENT".equalsIgnoreCase(dbInfo.getType())){
					continue;
				} 
            
	            if(dbInfo!=null){
	                item.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
	            }else{
	                item.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
	            }
	        }
	    }
	    return  recommendPspList;
	}

	/**
	 * 根据关键字查找本地公共服务号
	 * @param keyword  {@link String} 搜索关键字
	 * @param currentPage 分页的页数
	 * @param pageSize    分页中页的个数
	 * @return 查询到的订阅号列表
	 */
	public List<OfficialAccountDetail> searchLocalOfficialAccount(String keyword, int currentPage, int pageSize) {
		return mOper.dbSearchOfficialAccount(keyword, currentPage, pageSize);
	}
	
	/**
	 * 从数据库获取某个订阅号的详细信息
	 */
	public OfficialAccountDetail getOfficialAccount(Long pspid) {
		return mOper.dbGetOfficialAccountInfo(pspid);
	}
	
	/**
	 * 同步订阅号的会话
	 */
	private void syncPspConversation(List<OfficialAccountDetail> listTotal) {
		// A null list falls back to the local table, read with page 0 and size -1. From
		// loadSubscribeList the list is never null, so that fallback is not taken there.
		List<OfficialAccountDetail> list = listTotal;
		if(list == null) {
			list = getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0, -1);
		}

		// Conversation ids are gathered in list order, one per entry, and synced together as
		// PUBLIC_NUMBER conversations.
		ArrayList<String> conversationIdList = new ArrayList<String>();
		for(OfficialAccountDetail detail : list) {
			conversationIdList.add(detail.getConv_id());
		}
		
		IMCommonInterface.syncConversation(conversationIdList, MessageEntity.PUBLIC_NUMBER);
	}
	
	public OfficialAccountDetail dbGetOfficialAccountByConvID(String conversationID){
		return mOper.dbGetOfficialAccountByConvID(conversationID);
	}
}
