package com.nd.schoollife.ui.square.task;

import android.content.Context;

import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.bussiness.service.MessageCenterService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import com.nd.schoollife.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SquareDataTask extends BaseHttpAsyncTask {

    //**************************************************************************************************
	/**
	 * 广场所有相关接口
	 */
	//**************************************************************************************************
	public final static int GET_SUBSCRIBE_OFFLINE_DATA  = 512;
	public final static int GET_SUBSCRIBE_ONLINE_DATA   = 513;//我关注的版块列表
	public final static int GET_HOT_ONLINE_DATA 		= 514;//热门版块
	public final static int GET_MYSEND_ONLINE_DATA   	= 515; //我发的版块列表
	public final static int GET_MYJOIN_ONLINE_DATA 		= 516;//我参与的版块列表
	public final static int GET_CITY_ONLINE_DATA 		= 517;//同城版块列表
	public final static int GET_FORUM_POST_ONLINE_DATA 	= 518;//个人发帖列表

	public final static int GET_SQUARE_ALL_DATA 		 = 1280;
	public final static int GET_SQUARE_ALL_DATA_OFF_LINE = 1281;

	public final static int GET_SEARCH_POST	 			 = 768;
	public final static int GET_SEARCH_TEAM 		     = 770;
	public final static int GET_SEARCH_COMMUNITY 		 = 771;
	public final static int GET_SEARCH_COMPLEX 			 = 772;
	public final static int GET_SEARCH_COMPLEX_WITHOUT_COMMUNITY 	= 773;// 复合搜索接口, 排除社区版块搜索

	public final static int GET_CACHE_SUBSCRIBE_DATA     = 6357009; //获得"关注"数据
    public final static int GET_CACHE_HOT_DATA           = 6357010; //获得“校园热点”数据
    public final static int GET_CACHE_ALL_DATA           = 6357011; // 获取"校友圈"数据

    public final static int GET_MESSAGE_REPLY		     = 1538; //获得回复我的人列表
    public final static int GET_MESSAGE_AT			     = 1536; //获得@我的人列表
    public final static int GET_MESSAGE_REPLY_POST	     = 1539; //获得我相关的帖子列表
    public final static int GET_MESSAGE_LIKE			 = 1540; //获得赞我的人列表
    public final static int GET_MESSAGE_NUM		         = 1542; //获得消息数

    public final static int DELETE_SCOPE_DATA		     = 1543; //删除缓存

    public final static int GET_USER_LIST     		     = 6356999;   //获取用户列表
	public SquareDataTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback cb) {
		super(ctx, code, callStyle, cb);
		
	}

	public SquareDataTask(Context ctx, IProcessView4Task v, int code, CallStyle callStyle, AsyncTaskCallback cb) {
		super(ctx, v, code, callStyle, cb);
	}
	
	@Override
	protected Object doInBackground(String... params) {
		
		Object result = null;
		if((mCode==GET_CACHE_HOT_DATA||mCode==GET_CACHE_SUBSCRIBE_DATA || mCode==GET_CACHE_ALL_DATA)||NetWorkUtils.judgeNetWorkStatus(mCtx)){
			
			switch (mCode) {

			case GET_SUBSCRIBE_OFFLINE_DATA:{//512
				if(params.length==1){
				}
			}
				break;
			case GET_SUBSCRIBE_ONLINE_DATA :{//我关注的版块列表513
				if(params.length==2){
					int pageSize = Integer.parseInt(params[0]);
					long gt = Long.parseLong(params[1]);
					try {
						result = new ForumPostServiceExt().getSubscribePostList(gt,  pageSize);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
				}
			}
				break;
			case GET_HOT_ONLINE_DATA :{//热门版块514
				if(params.length==2){
					int pageSize = Integer.parseInt(params[0]);
					int pageIndex = Integer.parseInt(params[1]);
					try {
						result = new ForumPostServiceExt().getHotPostList(pageIndex,  pageSize);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
				}
			}
				break;
			case GET_MYSEND_ONLINE_DATA :{//我发的版块列表515
				if(params.length==2){
					int pageSize = Integer.parseInt(params[0]);
					int pageIndex = Integer.parseInt(params[1]);
					try {
						result = new ForumPostServiceExt().getMySendPostList(pageIndex,  pageSize);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
				}
			}
				break;
		case GET_MYJOIN_ONLINE_DATA:
				{
					if(params.length==2){
						int pageSize = Integer.parseInt(params[0]);
						int pageIndex = Integer.parseInt(params[1]);
						try {
							result = new ForumPostServiceExt().getMyJoinPostList(pageIndex, pageSize);
						} catch (DaoException e) {
							result = CommunityUtils.getErrorBean(e);
						}
					}
				}
				break;
			
			case GET_CITY_ONLINE_DATA :{//同城版块列表517
				if(params.length==4){
					String cityCode = params[0];
                    String cityName = params[1];
					int pageSize = Integer.parseInt(params[2]);
					long gt = Long.parseLong(params[3]);
					try {
						result = new ForumPostServiceExt().getCityPostList(cityCode, cityName, gt, pageSize);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
				}
			}
				break;
			case GET_FORUM_POST_ONLINE_DATA :{//个人发帖列表518
				if(params!=null&&params.length == 3){
					String uid = params[0];
					long gt = Long.parseLong(params[2]);
					int pageSize = Integer.parseInt(params[1]);
					try {
						result = new ForumPostServiceExt().getForumPostList(uid, gt, pageSize);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
				}
			}
				break;

			case GET_SEARCH_POST :{//768
				if(params.length==3){
				}
			}
				break;
			case GET_SEARCH_TEAM:{//770
				if(params.length==3){
				}
			}
				break;
			case GET_SEARCH_COMMUNITY :{//771
				if(params.length==3){
				}
			}
				break;
			case GET_SEARCH_COMPLEX:{//772
				if(params.length==5){
				}
			}
				break;

			case GET_SEARCH_COMPLEX_WITHOUT_COMMUNITY: {// 773
				if (params.length == 5) {
				}
			}
				break;
				
			case GET_CACHE_HOT_DATA:																					
				result = new ForumPostServiceExt().getCacheHotPostList(GlobalSetting.getUid());		//校园热点
				break;
			case GET_CACHE_SUBSCRIBE_DATA: 																
				result = new ForumPostServiceExt().getCacheSubscribePostList(GlobalSetting.getUid()); 	//关注数据
				break;
				
			case  GET_CACHE_ALL_DATA:																//校友圈
				result = new ForumPostServiceExt().getCacheAllPostList(GlobalSetting.getUid()); 	//校友圈数据
				break;
				
		case GET_MESSAGE_AT :{//，params=maxid,size;
			if(params.length == 2){
				long maxId = Long.parseLong(params[0]);
				int size = Integer.parseInt(params[1]);
				try {
					result = MessageCenterService.INSTANCE.getAtMe(maxId,size);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
			}
		}
			break;
		case GET_MESSAGE_REPLY :{//1538,params=maxid,size;
			if(params.length == 2){
				long maxId = Long.parseLong(params[0]);
				int size = Integer.parseInt(params[1]);
				try {
					result = MessageCenterService.INSTANCE.getReplyMe(maxId,size);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
			}
		}
			break;
		case GET_MESSAGE_REPLY_POST :{//1539,params=maxid,size;
			if(params.length == 2){
				long maxId = Long.parseLong(params[0]);
				int size = Integer.parseInt(params[1]);
				try {
					result = MessageCenterService.INSTANCE.getReplyMeThread(maxId,size);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
			}
		}
			break;
		case GET_MESSAGE_LIKE :{//1540,;
			if(params.length == 2){
				long maxId = Long.parseLong(params[0]);
				int size = Integer.parseInt(params[1]);
				try {
					result = MessageCenterService.INSTANCE.getPraiseMe(maxId,size);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
			}
		}
			break;
			case DELETE_SCOPE_DATA:{//1543,
			if(params.length==2){
			}
		}
			break;
		case GET_USER_LIST: {// 用户列表
		    if(params.length == 1) {
		        result = null;
		        String idString = params[0];
		        String[] idArray = idString.split(",");
		        if(idArray == null) {
		            return result;
		        }
		        
                Set<Long> idSets = new HashSet<Long>();
                for(int i = 0, l = idArray.length; i < l ;  i++) {
                    try {
                        idSets.add(Long.parseLong(idArray[i]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                List<User> userList = new ArrayList<User>();
                for(Long id : idSets) {
                    try {
	                    User getUser = UserCache.getUserById(id);
	                    if(getUser != null) {
	                        userList.add(getUser);
	                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
		        result = userList;
		    }
		}
		    break;
			}
		} else {
			SquareErrorBean errorBean = new SquareErrorBean();
			errorBean.setErrorCode("network_not_connection");
			errorBean.setMsg(mCtx.getString(R.string.forum_network_error));
			result = errorBean;
		}
		return result;
	}

}
