/*
 * Performs community (forum section) operations in the background, picking the operation by the
 * request code fixed at construction. doInBackground returns a network error bean at once when
 * offline. Otherwise each case checks how many string params it got, parses the numeric ones,
 * calls the section or subscribe service, and maps a DaoException to an error bean through
 * CommunityUtils. The optional CommunityTaskCallback is told before execution, on progress and
 * after completion. Exceptions it throws are printed instead of propagated, and it is dropped
 * after onPostExecute.
 */
package com.nd.schoollife.ui.community.task;

import android.content.Context;

import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.ForumUploadCom;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import com.nd.schoollife.R;

public class CommunityTask extends BaseHttpAsyncTask {
	
	/**获取小区详情*/
	public static final int GET_COMMUNITY_INFO = 4097;
	/**获取下一组个人简介内容*/
	public static final int NEXT_COMMUNITY_SIGN = 4098;
	/**提交新个人简介信息*/
	public static final int COMMIT_COMMUNITY_NEW_SIGNS = 4099;
	/**提交新小区简介信息*/
	public static final int COMMIT_COMMUNITY_NEW_INTRO = 4100;
	/**Groups - 获取小区种类信息*/
	public static final int GET_COMMUNITY_CATEGORY = 4101;
	/**创建小区*/
	public static final int COMMIT_COMMUNITY_NEW_COMMUNITY = 4102;
	/**创建小区头像*/
	public static final int COMMIT_COMMUNITY_NEW_AVATAR = 4103;
	/**退出小区*/
	public static final int QUIT_COMMUNITY = 4104;
	/**加入小区*/
	public static final int JOIN_COMMUNITY = 4105;
	/**解散小区*/
	public static final int DISMISS_COMMUNITY = 4106;
	/**搜索小区*/
	public static final int SEARCH_COMMUNITY = 4107;
	/**搜索小区热门搜索*/
	public static final int GET_SEARCH_COMMUNITY_HOT_KEY = 4108;
	/**Groups - 获取小区搜索结果*/
	public static final int GET_COMMUNITY_BY_TAG = 4109;
	/**获取热门小区*/
	public static final int GET_HOT_COMMUNITY = 4110;
	/**获取推荐小区*/
	public static final int GET_RECOMMEND_COMMUNITY = 4111;
	/**关注小区*/
	public static final int FOCUS_FORUM = 4112;
	/**取消关注小区*/
	public static final int UNFOCUS_FORUM = 4113;
	/**Groups - 获取小区搜索结果*/
	public static final int GET_COMMUNITY_BY_CATEGORY = 4114;
	
	/**
	 * Both services come from ForumServiceFactory in every constructor, so each case can use them
	 * without a null check.
	 */
	private IForumSectionService mForumSectionService;
	private IForumSubscribeService mSubService;
	
	/**
	 * Only the last two constructors set this; in the other two it stays null and every hook below
	 * skips it.
	 */
	private CommunityTaskCallback mCommunityTaskCallback;
	
	public CommunityTask(Context ctx, int code, CallStyle callStyle,
			AsyncTaskCallback cb) {
		super(ctx, code, callStyle, cb);
		this.mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		this.mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}
	
	public CommunityTask(Context ctx, IProcessView4Task ipv, int code,
			CallStyle callStyle, AsyncTaskCallback cb) {
		super(ctx, ipv, code, callStyle, cb);
		
		this.mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		this.mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}

	public CommunityTask(Context ctx, int code, CallStyle callStyle,
			AsyncTaskCallback cb, CommunityTaskCallback communityTaskCallback) {
		super(ctx, code, callStyle, cb);
		
		this.mCommunityTaskCallback = communityTaskCallback;
		this.mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		this.mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}

	public CommunityTask(Context ctx, int code, CallStyle callStyle, 
			CommunityTaskCallback communityTaskCallback) {
		// Hands no AsyncTaskCallback to the base class, so communityTaskCallback is the only
		// callback this task itself holds.
		super(ctx, code, callStyle, null);
		
		this.mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		this.mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
		this.mCommunityTaskCallback = communityTaskCallback;
	}
	
    @Override
    protected Object doInBackground(String... params) {
    	Object result = null;
    	
    	// 判断是否有网络连接
		if (!NetWorkUtils.judgeNetWorkStatus(mCtx)) {
			SquareErrorBean errorBean = new SquareErrorBean();
			errorBean.setErrorCode("network_not_connection");
			errorBean.setMsg(mCtx.getString(R.string.forum_network_error));
			
			result = errorBean;
			return result;
		}
    	
    	switch (mCode) {
    	case GET_COMMUNITY_INFO:  // 获取小区详情
    		// params[0] = 小区ID
    		if (params.length == 1) {
    			try {
					result = mForumSectionService.getSectionInfo(params[0]);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
    		}
    		break;
    	case NEXT_COMMUNITY_SIGN: // 获取下一组标签
    		if(params.length ==2){
    			try {
    				// A non-numeric argument is only printed, so the caller gets null; for example
    				// ("1","x") returns null, not an error bean.
    				result = mForumSectionService.getTagList(Integer.parseInt(params[0]), Integer.parseInt(params[1]), true);
    			} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
    		}
    		break;
    	case COMMIT_COMMUNITY_NEW_SIGNS:  // 提交新标签
    		// params[0] = 小区ID
    		// params[1] = 标签内容
    		if (params.length == 2) {
    			// Only the tag list is set on a fresh ForumSectionParam before editSection is
    			// called with params[0].
    			ForumSectionParam sectionParam = new ForumSectionParam();
    			sectionParam.setTagList(params[1]);
    			try {
					result = mForumSectionService.editSection(params[0], sectionParam);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
    		}
    		break;
    	case COMMIT_COMMUNITY_NEW_INTRO:
    		// params[0] = 小区ID
    		// params[1] = 简介内容
    		if (params.length == 2) {
    			ForumSectionParam sectionParam = new ForumSectionParam();
    			sectionParam.setIntro(params[1]);
    			try {
					result = mForumSectionService.editSection(params[0], sectionParam);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
    		}
    		break;
    	case GET_COMMUNITY_CATEGORY:
    		try {
				// Takes no params and calls a freshly fetched section service rather than the
				// field, always with the fixed arguments 0, 20 and false.
				result = ForumServiceFactory.INSTANCE.getForumSectionService().getCategoryList(0, 20, false);
			} catch (DaoException e) {
				result = CommunityUtils.getErrorBean(e);
			}
    		break;
    	case COMMIT_COMMUNITY_NEW_COMMUNITY:
    		// params[0] = 小区头像
    		// params[1] = 小区名称
    		// params[2] = 小区种类
    		// params[3] = 标签内容
    		// params[4] = 小区简介
    		// params[5] = 是否需要验证
    		if (params.length == 6) {
    			
    			ForumUploadCom uploadCom = new ForumUploadCom();
    			ForumImageInfo forumImageInfo;
				try {
					// The image is uploaded before the section is created. If the upload returns
					// null, the image id stays unset and creation still goes ahead. A non-numeric
					// params[5] throws NumberFormatException, which this catch does not handle.
					forumImageInfo = uploadCom.uploadImage(params[0]);
					
					ForumSectionParam sectionParam = new ForumSectionParam();
					if (forumImageInfo != null) {
						sectionParam.setImageId(forumImageInfo.getId());
					}
					sectionParam.setName(params[1]);
					sectionParam.setCategory(params[2]);
					sectionParam.setTagList(params[3]);
					sectionParam.setIntro(params[4]);
					sectionParam.setCheck(Integer.parseInt(params[5]));
					result = mForumSectionService.createSection(sectionParam);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
    		}
    		break;
    	case COMMIT_COMMUNITY_NEW_AVATAR:  // 创建小区头像
    		// params[0] = 小区ID
    		// params[1] = 头像本地地址
    		ForumUploadCom uploadCom = new ForumUploadCom();
			
			try {
				ForumImageInfo forumImageInfo = uploadCom.uploadImage(params[1]);
				ForumSectionParam sectionParam = new ForumSectionParam();
				// editSection runs only when the upload returned a non-null, valid image.
				// Otherwise the result is an error bean carrying the FORUM_REQUIRE_ARGUMENT
				// message and no error code.
				if(forumImageInfo!=null&&forumImageInfo.isValid()){
					sectionParam.setImageId(forumImageInfo.getId());
					result = mForumSectionService.editSection(params[0], sectionParam);	
				}else{
        			SquareErrorBean errorBean = new SquareErrorBean();
        			errorBean.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
        			result = errorBean;
        		}
			} catch (DaoException e) {
				result = CommunityUtils.getErrorBean(e);
			}
    		
    		break;
    		
    	case QUIT_COMMUNITY:  // 退出小区
    		// params[0] = 小区ID
    		if (params.length == 1) {
    			try {
					// Only the id is parsed and no service is called, so this case returns null
					// whether parsing succeeds or fails.
					Integer.parseInt(params[0]);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    		}
    		break;
    	case DISMISS_COMMUNITY:  // 解散小区
    		// params[0] = 小区ID
    		if (params.length == 1) {
    			try {
					// As with QUIT_COMMUNITY, only the id is parsed and the result stays null.
					Integer.parseInt(params[0]);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    		}
    		break;
    	case SEARCH_COMMUNITY:  // 搜索小区
    		// params[0] = 搜索内容
    		// params[1] = 第几页
    		// params[2] = 每页个数
    		if (params.length == 3) {
    			String keyWord = params[0];
    			// A failed parse keeps whatever was parsed before it. For example ("kw","2","x")
    			// gives page 2 and pageSize 0, and the search still runs with those values.
    			int page = 0;
    			int pageSize = 0;
    			try {
    				page = Integer.parseInt(params[1]);
    				pageSize = Integer.parseInt(params[2]);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			try {
    				// The keyword goes in the second argument with null first, the reverse of
    				// GET_COMMUNITY_BY_TAG.
    				result = mForumSectionService.searchSectionList(null, keyWord, page, pageSize, true);
    			} catch (DaoException e) {
    				result = CommunityUtils.getErrorBean(e);
    			}
    		}
    		break;
    	case GET_SEARCH_COMMUNITY_HOT_KEY:
    		// params[0] = 第几页
    		// params[1] = 每页几个
    		if(params.length == 2) {
    			int page = 0;
    			int pageSize = 0;
    			try {
    				page = Integer.parseInt(params[0]);
    				pageSize = Integer.parseInt(params[1]);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			try {
    				// Unlike NEXT_COMMUNITY_SIGN, a parse failure here still calls getTagList,
    				// with 0 for any value that failed.
    				result = mForumSectionService.getTagList(page, pageSize, true);
    			} catch (DaoException e) {
    				result = CommunityUtils.getErrorBean(e);
    			}
    		}
    		break;
    	
    	case GET_COMMUNITY_BY_TAG:
    		// params[0] = 搜索内容
    		// params[1] = 第几页
    		// params[2] = 每页个数
    		if (params.length == 3) {
    			String name = "";
    			int page = 0;
    			int pageSize = 0;
    			try {
    				name = params[0];
					page = Integer.parseInt(params[1]);
					pageSize = Integer.parseInt(params[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			try {
    				// The text goes in the first argument with null second. The assignment to name
    				// cannot throw, so only the two parses can fail.
    				result = mForumSectionService.searchSectionList(name, null, page, pageSize, true);
    			} catch (DaoException e) {
    				result = CommunityUtils.getErrorBean(e);
    			}
    		}
    		break;
    	case GET_HOT_COMMUNITY:
    		// params[0] = 第几页
    		// params[1] = 每页几个
    		if(params.length == 2) {
    			// These defaults are -1 rather than the 0 used by the other paging cases, so a
    			// failed parse sends -1 to getHotSectionList.
    			int page = -1;
    			int pageSize = -1;
    			try {
    				page = Integer.parseInt(params[0]);
    				pageSize = Integer.parseInt(params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			try {
    				result = mForumSectionService.getHotSectionList(page, pageSize, true);
				} catch (DaoException e) {
					result = CommunityUtils.getErrorBean(e);
				}
    		}
    		break;
    	case GET_RECOMMEND_COMMUNITY:
    		// params[0] = 第几页
    		// params[1] = 每页几个
    		if(params.length == 2) {
    			try {
    				// Both numbers are parsed but not used, and no service is called, so the
    				// result is null.
    				Integer.parseInt(params[0]);
    				Integer.parseInt(params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		break;
    	case FOCUS_FORUM:
    		try {
				// params[0] is read without a length check; an empty array throws
				// ArrayIndexOutOfBoundsException, which the DaoException catch does not handle.
				result = mSubService.followSection(params[0]);
			} catch (DaoException e) {
				result = CommunityUtils.getErrorBean(e);
			}
    		break;
    	case UNFOCUS_FORUM:
    		try {
				// Same input rule as FOCUS_FORUM, with the unfollow call.
				result = mSubService.unFollowSection(params[0]);
			} catch (DaoException e) {
				result = CommunityUtils.getErrorBean(e);
			}
    		break;
    	case GET_COMMUNITY_BY_CATEGORY:
    		try {
				// params[0] is the category and params[1], params[2] must be numeric. A
				// NumberFormatException from either parse is not caught here.
				result = mForumSectionService.getSectionListByCategoryId(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]), true);
			} catch (DaoException e) {
				result = CommunityUtils.getErrorBean(e);
			}
    		break;
    	// Reached by JOIN_COMMUNITY and by any unknown code, both returning null.
    	default:
    		break;
    	}
    	
    	return result;
    }
    
	@Override
    protected void onProgressUpdate(Object... values) {
    	super.onProgressUpdate(values);
    	// Forwards progress only when the values array is non-null and a callback is set; an
    	// exception from the callback is printed and swallowed.
    	if(values != null) {
			try {
				if(mCommunityTaskCallback != null) {
					mCommunityTaskCallback.onProcessingExecute(values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
	@Override
	protected void onPreExecute() {
		// The base class runs first, then the callback's pre-execute hook.
		super.onPreExecute();
		
		try {
			if(mCommunityTaskCallback != null) {
				mCommunityTaskCallback.onProcessPreExecute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onPostExecute(Object result) {
    	// The base class handles the result first. The finally block clears the callback even when
    	// it throws, so it is notified at most once from here and later progress updates no longer
    	// reach it.
    	super.onPostExecute(result);
    	try {
			if(mCommunityTaskCallback != null) {
				mCommunityTaskCallback.onProcessingPostExecute(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mCommunityTaskCallback = null;
		}
    }
    
    /**
     * The hooks fire in order: onProcessPreExecute before the work, onProcessingExecute for each
     * progress update, and onProcessingPostExecute with the result or error bean from
     * doInBackground.
     */
    public interface CommunityTaskCallback {
    	public void onProcessPreExecute();
    	public void onProcessingExecute(Object... values);
    	public void onProcessingPostExecute(Object result);
    }
}
