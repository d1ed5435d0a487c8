/*
 * Turns responses from the forum service and the comment/interaction service into the app's post,
 * thread, comment and praise beans, and keeps per-user caches of post lists. The fetch methods
 * call ForumServiceFactory or CmtIrtServiceFactory, then join the results by id. Post lists go
 * through transformForumPostList, which attaches authors, counters and parsed images; the hot list
 * also gets a heat score. getPostThread gathers thread ids and unresolved user ids into
 * comma-separated strings, which callers can later pass to getThreadComment. The cache methods
 * store and read PostInfoBean rows tagged with the current uid and one of the list types "all",
 * "hot" or "subscribe". The class holds no instance state; only the constants are shared.
 */
package com.nd.schoollife.bussiness.service;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotInfo;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.CommentInfoBeanList;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.bussiness.dao.PostInfoBeanOrmDao;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumPostServiceExt {
	/**
	 * Passed as the last flag to most service calls. getHotPostList, getPraiseUser and both
	 * getObjectCommentList calls pass a literal true there instead.
	 */
	public static final boolean IS_DEBUG = false;
	/**
	 * BIZ_TYPE and OBJECT are the business type and object type that identify forum posts in every
	 * comment, counter and interaction call below.
	 */
	public static final String BIZ_TYPE = "FORUM";
	public static final String OBJECT = "OBJECT";
	public static final String COMMENT = "COMMENT";
	public static final String THREAD = "THREAD";
	
	
	/**
	 * 获取话题下的所有贴子
	 * @param forumId
	 * @param maxActive
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getForumPostList(String forumId, long maxActive, int size) throws DaoException{
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getSectionPostList(forumId, maxActive, size, IS_DEBUG);
		return transformForumPostList(list, true);
	}
	
	
	/**
	 * Fetches a page of hot object ids, loads those posts, then copies each hot entry's score onto
	 * the matching post as its heat. A null hot list gives null, while an empty one gives an empty
	 * list object. For example, hot items [A score 5, B score 3] and loaded posts [B, A] give B
	 * heat 3 and A heat 5. The order follows what getPostDetailList returns. A post with no
	 * matching hot entry keeps whatever heat PostInfoBean starts with.
	 */
	public PostInfoBeanList getHotPostList(int page, int size) throws DaoException{
		
		CmtIrtHotList hotList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getHotObjectList(BIZ_TYPE,OBJECT, 0, page, size, true);
		if(hotList == null){
			return null;
		}
		
		List<String> idList = new ArrayList<String>();
		List<CmtIrtHotInfo> items = hotList.getItems();
		if(items != null)
			for(CmtIrtHotInfo info : items){
				idList.add(info.getObjectId());
			}
		if(idList.isEmpty()){
			return new PostInfoBeanList(); 
		}
		
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(idList);
		PostInfoBeanList postInfoBeanList = transformForumPostList(list, true);
		// The list inside the result may be null when transformForumPostList returned early
		// without calling setList, which is why it is checked here.
		List<PostInfoBean> postList = postInfoBeanList.getList();
		if(postList != null)
			for(PostInfoBean bean : postList){
				// This linear scan is made for every post, so the cost grows with posts times hot
				// items. The break keeps the first hot entry whose id matches.
				for(CmtIrtHotInfo info : items){
					if(bean.getPostId().equals(info.getObjectId())){
						bean.setHeat(info.getScore());
						break;
					}
				}
			}
		
		return postInfoBeanList;
	}
	
	
	/**
	 * 获取我的订阅的话题列表
	 * @param maxActive
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getSubscribePostList(long maxActive, int size) throws DaoException{
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getMyRssPostList(maxActive, size, IS_DEBUG);
		return transformForumPostList(list, true);
	}
	
	/**
	 * 我发表的帖子列表
	 * @param page
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getMySendPostList(int page, int size) throws DaoException{
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getMyPostList(page, size, IS_DEBUG);
		return transformForumPostList(list, true);
	}
	
	/**
	 * 我参与的话题的帖子列表
	 * @param page
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getMyJoinPostList(int page, int size) throws DaoException{
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getMyThreadJoinPostList(page, size, IS_DEBUG);
		return transformForumPostList(list, true);
	}
	
	/**
	 * 获取同城市下的帖子列表
	 * @param cityCode
	 * @param forumId
	 * @param maxActive
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBeanList getCityPostList(String cityCode, String forumId, long maxActive, int size) throws DaoException{
		ForumPostList list = ForumServiceFactory.INSTANCE.getForumPostService().getCityPostList(cityCode, forumId, maxActive, size, IS_DEBUG);
		return transformForumPostList(list, true);
	}
	

	/**
	 * Each praise interaction is wrapped with its user from UserCache.getUserById. A null response
	 * or a null item list gives an empty PraiseUserList with no list set.
	 */
	public PraiseUserList getPraiseUserList(String id, long maxId, int size) throws DaoException{
		CmtIrtInterActionList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList(BIZ_TYPE,OBJECT, id, maxId, size, IS_DEBUG);
		PraiseUserList praiseUserListist =  new PraiseUserList();
		if(list == null)
			return praiseUserListist;
		
		List<CmtIrtInterAction> interList = list.getItems();
		if(interList == null)
			return praiseUserListist;
		
		List<PraiseUser> userList = new ArrayList<PraiseUser>();
		for(CmtIrtInterAction action : interList){
			PraiseUser user = new PraiseUser();
			user.setInterAction(action);
			user.setUser(UserCache.getUserById(action.getUid()));
			userList.add(user);
		}
		
		praiseUserListist.setList(userList);
		return praiseUserListist;
	}

	
	/**
	 * 从ForumPostList转换为PostInfoBeanList
	 * @param list
	 * @param isNeedUser 是否需要获取发帖用户信息
	 * @return
	 */
	public PostInfoBeanList transformForumPostList(ForumPostList list, boolean isNeedUser) throws DaoException{
		PostInfoBeanList postInfoBeanList = new PostInfoBeanList();
		if(list == null)
			return postInfoBeanList;
		
		List<ForumPostInfo> items = list.getItems();
		if(items == null || items.isEmpty())
			return postInfoBeanList;
		
		List<String> idList = new ArrayList<String>();
		// uidList[i] belongs to items.get(i). Duplicate uids are kept and passed to the batch
		// lookup as they are.
		long[] uidList = new long[items.size()];
		for(int i=0; i< items.size(); i++){
			ForumPostInfo forumPostInfoTmp = items.get(i);
			uidList[i] = forumPostInfoTmp.getUid();
			idList.add(forumPostInfoTmp.getId());
		}
		
		List<User> userList = null;
		if(isNeedUser){
			userList = User.getUserInfoDetailCacheList(uidList);
			if(userList == null){
				return postInfoBeanList;
			}
		}
		
		if(idList.isEmpty()){
			return postInfoBeanList;
		}
		
		CmtIrtObjectCounterList objectCounterList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList(BIZ_TYPE, OBJECT, idList);
		if(objectCounterList == null){
			return postInfoBeanList;
		}
		
		List<CmtIrtObjectCounter> counterList = objectCounterList.getItems();
		if(counterList == null){
			return postInfoBeanList;
		}
		
		List<PostInfoBean> postList = new ArrayList<PostInfoBean>();
		for(int i=0; i< items.size(); i++){
			PostInfoBean postInfoTmp = new PostInfoBean();
			ForumPostInfo forumPostInfoTmp = items.get(i);
			postInfoTmp.setMainPost(forumPostInfoTmp);

			// If the batch lookup has no user with this uid, the bean is left without a user, not
			// dropped.
			if(isNeedUser){
				for(User user : userList){
					if(forumPostInfoTmp.getUid() == user.getUid()){
						postInfoTmp.setUser(user);
						break;
					}
				}
			}
			
			for(CmtIrtObjectCounter counter : counterList){
				if(forumPostInfoTmp.getId().equals(counter.getId())){
					postInfoTmp.setCounter(counter);
					break;
				}
			}
			
			// The image list is a comma-separated set of image ids, and each one is resolved
			// against the post's addition string. Entries that parse to null or are not valid are
			// dropped. For example, "a,b" where b is invalid gives a list holding only a.
			if(!TextUtils.isEmpty(forumPostInfoTmp.getImageList())){
				String[] imageArray = forumPostInfoTmp.getImageList().split(",");
				if(imageArray == null)
					continue;
				ArrayList<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
				String addition = forumPostInfoTmp.getAddition();
				
				for(String uuid : imageArray){
					ForumImageInfo imageInfoTmp = ForumImageInfo.parseAdditionToImage(uuid, addition);
					if(imageInfoTmp != null && imageInfoTmp.isValid()){
						imageInfoList.add(imageInfoTmp);
					}
				}
				
				postInfoTmp.setImageList(imageInfoList);
			}

			postList.add(postInfoTmp);
		}
		
		postInfoBeanList.setList(postList);
		
		return postInfoBeanList;
	}
	
	
	
	/**
	 * 获取帖子详情
	 * @param isNeedForumInfo
	 * @param isNeedPraiseUser
	 * @param postId
	 * @param isNeedObjectCounter
	 * @param isNeedPostUser
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean getPostDetail(boolean isNeedForumInfo, boolean isNeedPraiseUser,
			String postId, boolean isNeedObjectCounter,boolean isNeedPostUser) throws DaoException{
		// A missing post makes getPostExtroInfo return null, and the method then returns an empty
		// bean instead of null. The counter is fetched only when the post exists.
		ForumPostInfo post =  ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(postId);
		PostInfoBean bean =  getPostExtroInfo(post, isNeedForumInfo, isNeedPraiseUser, isNeedPostUser);
		if(bean == null)
			bean = new PostInfoBean();
		else{
			if(isNeedObjectCounter){
				// When isNeedPraiseUser is also set, this replaces the counter that
				// getPostExtroInfo copied from the praise lookup.
				CmtIrtObjectCounter counter =  CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounter(BIZ_TYPE,OBJECT, postId);
				bean.setCounter(counter);
			}
		}
		
		return bean;
	}
	
	
	/**
	 * 根据post信息获取其他的信息,包括点赞信息及用户
	 * @param post
	 * @param isNeedForumInfo
	 * @param isNeedPraiseUser
	 * @param isNeedPostUser
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean getPostExtroInfo(ForumPostInfo post, boolean isNeedForumInfo, boolean isNeedPraiseUser, boolean isNeedPostUser) throws DaoException {
		// Builds a bean for an already loaded post. The optional praise and section data each cost
		// one more service call.
		if(post == null)
			return null;
		
		PostInfoBean bean = new PostInfoBean();
		// With isNeedPostUser false, the bean still gets a non-null user: the cached user if there
		// is one, otherwise a bare User that only has its uid set.
		if(isNeedPostUser)
			bean.setUser(UserCache.getUserById(post.getUid()));
		else{
			User user = new User();
			user.setUid(post.getUid());
			User _usr = UserCache.getUserFromCache(post.getUid());
			if(_usr != null)
				user = _usr;
			
			bean.setUser(user);
		}
		
		bean.setMainPost(post);
		
		
		if(!TextUtils.isEmpty(post.getImageList())){
			String addition = post.getAddition();
			ArrayList<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
			String[] imageArray = post.getImageList().split(",");
			
			if(imageArray != null){
				for(String imageId : imageArray){
					ForumImageInfo imageInfo = ForumImageInfo.parseAdditionToImage(imageId, addition);
					if(imageInfo != null && imageInfo.isValid())
						imageInfoList.add(imageInfo);
				}
			}
			
			bean.setImageList(imageInfoList);
		}
		
		if(isNeedPraiseUser){
			// Starting from Long.MAX_VALUE asks for the first page of at most 10 praisers.
			// IS_DEBUG is false, so getPraiseUser resolves them from the cache only.
			PostInfoBean tmp = getPraiseUser(post.getId(), Long.MAX_VALUE, 10, IS_DEBUG);
			bean.setPraiseUserList(tmp.getPraiseUserList());
			bean.setCounter(tmp.getCounter());
		}
		
		if(isNeedForumInfo){
			// The section comes from the post's forum summary id. With no summary the section is
			// left unset.
			ForumSectionSummary summary = post.getForumSummary();
			if(summary != null){
				ForumSectionInfo section = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(summary.getId());
				bean.setForumSection(section);
			}
		}
		
		return bean;
	}
	
	
	/**
	 * 获取帖子的赞
	 * @param id
	 * @param maxId
	 * @param size
	 * @param isNeedUser	打点赞信息时,是否需要完整的用户信息
	 * @return
	 * @throws DaoException
	 */
	public PostInfoBean getPraiseUser(String id, long maxId, int size, boolean isNeedUser) throws DaoException{
		// The result bean is used only as a carrier, holding the praise user list and the counter.
		// Both stay unset when the response is null.
		CmtIrtInterActionList interList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList(BIZ_TYPE, OBJECT, id, maxId, size,true, "is_praised");
		List<User> userList = new ArrayList<User>();
		
		PostInfoBean bean = new PostInfoBean();
		if(interList != null){
			List<CmtIrtInterAction> list = interList.getItems();
			if(list != null)
			for(CmtIrtInterAction action : list){
				// The isNeedUser parameter decides between getUserById and a cache-only lookup. On
				// a cache miss, a User holding only the uid is added, so the list has one entry
				// per interaction.
				if(isNeedUser){
					userList.add(UserCache.getUserById(action.getUid()));
				}else{
					User userInfo = null;
					User _usr = UserCache.getUserFromCache(action.getUid());
					
					if(_usr != null)
						userInfo = _usr;
					else{
						userInfo = new User();
						userInfo.setUid(action.getUid());
					}
					userList.add(userInfo);
				}
			}
			
			// The counter's praise value is overwritten with the list's total count, so it matches
			// the praise list that was just returned.
			CmtIrtObjectCounter counter = interList.getObjectCounter();
			if(counter != null){
				counter.setPraise(interList.getCount());
			}
			
			bean.setPraiseUserList(userList);
			bean.setCounter(counter);	
		}
		
		return bean;
	}
	
	
	
	/**
	 * 获取帖子返回列表
	 * @param postId
	 * @param maxThread
	 * @param size
	 * @param isNeedComment
	 * @param isNeedUser 1、需要直接去个人网络获取 2、只从UserCache中获取
	 * @return
	 */
	public ThreadInfoList getPostThread(String postId, long maxThread, int size, boolean isNeedComment, boolean isNeedUser) throws DaoException{
		// Each thread gets a bean with its images. If isNeedComment is set, one batch call then
		// fetches comments for every thread in the page. Users missing from the cache are not
		// fetched. Their uids are gathered into needNetUids for the caller to resolve.
		ForumThreadList list = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(postId, maxThread, size, IS_DEBUG);
		ThreadInfoList threadList = new ThreadInfoList();
		if(list == null)
			return threadList;
		
		List<ForumThreadInfo> forumThreadInfoList = list.getItems();
		if(forumThreadInfoList == null)
			return threadList;
		
		List<ThreadInfoBean> beanList = new ArrayList<ThreadInfoBean>();
		List<String> objectIds = new ArrayList<String>();
		StringBuilder uids = new StringBuilder();
		StringBuilder threadIds = new StringBuilder();
		for(ForumThreadInfo info : forumThreadInfoList){
			ThreadInfoBean bean = new ThreadInfoBean();
			bean.setThreadInfo(info);
			
			if(isNeedUser)
				bean.setUser(UserCache.getUserById(info.getUid()));
			else{
				User user = UserCache.getUserFromCache(info.getUid());
				if(user != null)
					bean.setUser(user);
				else
					uids.append(info.getUid()+",");
			}
			
			beanList.add(bean);
			objectIds.add(info.getId());
			// This builds "t1,t2," for threads t1 and t2. getThreadComment splits that string back
			// into the list of ids.
			threadIds.append(info.getId()+",");
			
			if(!TextUtils.isEmpty(info.getImageList())){
				String object = info.getAddition();
				String[] imageArray = info.getImageList().split(",");
				if(imageArray != null){
					List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
					
					for(String image : imageArray){
						ForumImageInfo imageInfo = ForumImageInfo.parseAdditionToImage(image, object);
						if(imageInfo != null && imageInfo.isValid())
							imageInfoList.add(imageInfo);
					}
					
					bean.setImageInfoList(imageInfoList);
				}
			}
		}
		
		threadList.setThreadIds(threadIds.toString());
		
		if(isNeedComment && !objectIds.isEmpty()){
			// The returned map is keyed by thread id. A thread with no entry keeps no comment
			// count or list.
			Map<String, CmtIrtCommentList> map = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentList(BIZ_TYPE, objectIds, 2, true);
			
			for(ThreadInfoBean bean : beanList){
				CmtIrtCommentList cmtIrtCommentList = map.get(bean.getThreadId());
				if(cmtIrtCommentList == null)
					continue;
				
				bean.setCommentCount(cmtIrtCommentList.getCount());
				List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();
				if(forumCommentList == null)
					continue;
				
				List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();
				for(CmtIrtComment cmtIrtComment : forumCommentList){
					CommentInfoBean commentInfoBean = new CommentInfoBean();
					commentInfoBean.setComment(cmtIrtComment);
					if(isNeedUser)
						commentInfoBean.setUser(UserCache.getUserById(cmtIrtComment.getUid()));
					else{
						User user = UserCache.getUserFromCache(cmtIrtComment.getUid());
						if(user != null)
							commentInfoBean.setUser(user);
						else
							uids.append(cmtIrtComment.getUid()+",");
					}
					commentList.add(commentInfoBean);
				}
				bean.setCommentList(commentList);
			}
		}
		
		threadList.setNeedNetUids(uids.toString());
		threadList.setThreadPost(beanList);
		
		return threadList;
	}
	
	
	
	/**
	 * 获取返回列表的评论
	 * @param threadIds
	 * @return
	 * @throws DaoException
	 */
	public Map<String,CommentInfoBeanList> getThreadComment(String threadIds) throws DaoException{
		// A null or empty id string gives null, not an empty map.
		if(TextUtils.isEmpty(threadIds))
			return null;
		
		// String.split drops trailing empty strings, so "t1,t2," gives ["t1", "t2"].
		String[] tmpIds = threadIds.split(",");
		List<String> objectIds = new ArrayList<String>();
		for(String id : tmpIds){
			objectIds.add(id);
		}
		
		Map<String, CmtIrtCommentList> map = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentList(BIZ_TYPE, objectIds, 2, true);
		if(map == null)
			return null;
		
		Map<String,CommentInfoBeanList> result = new HashMap<String, CommentInfoBeanList>();
		// Ids whose comment list or items are null are left out of the result map. Callers should
		// expect fewer keys than the ids they sent.
		for(String id : map.keySet()){
			CommentInfoBeanList list = new CommentInfoBeanList();
			CmtIrtCommentList cmtIrtCommentList = map.get(id);
			if(cmtIrtCommentList == null)
				continue;
			
			list.setCount(cmtIrtCommentList.getCount());
			List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();
			if(forumCommentList == null)
				continue;
			
			List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();
			for(CmtIrtComment cmtIrtComment : forumCommentList){
				CommentInfoBean commentInfoBean = new CommentInfoBean();
				commentInfoBean.setComment(cmtIrtComment);
				// Comment authors come from the cache only. A miss leaves the user null.
				commentInfoBean.setUser(UserCache.getUserFromCache(cmtIrtComment.getUid()));;
				commentList.add(commentInfoBean);
			}
			
			list.setItems(commentList);
			result.put(id, list);
		}
		
		return result;
	}
	
	
	/**
	 * 获取帖子返回详情
	 * @param threadId
	 * @param isNeedForumInfo
	 * @param isNeedUserInfo
	 * @return
	 * @throws DaoException
	 */
	public ThreadInfoBean getThreadDetail(String threadId, boolean isNeedForumInfo, boolean isNeedUserInfo) throws DaoException{
		// Loads one thread by id and can attach its author, its forum section and its parsed
		// images.
		if(TextUtils.isEmpty(threadId))
			return null;
		
		List<String> idList = new ArrayList<String>();
		idList.add(threadId);
		ForumThreadList forumThreadList = ForumServiceFactory.INSTANCE.getForumThreadService().getThreadList(idList);
		
		List<ForumThreadInfo> list = forumThreadList.getItems();
		if(list == null || list.isEmpty())
			return null;
		
		ThreadInfoBean infoBean = new ThreadInfoBean();
		// The service is asked for one id. If it returns several threads, each one overwrites the
		// same bean, so the last one wins.
		for(ForumThreadInfo tmpInfo : list){
			infoBean.setThreadInfo(tmpInfo);
			
			if(isNeedUserInfo)
				infoBean.setUser(UserCache.getUserById(tmpInfo.getUid()));
			else
				infoBean.setUser(UserCache.getUserFromCache(tmpInfo.getUid()));
			
			String addition = tmpInfo.getAddition();
			if(!TextUtils.isEmpty(addition)){
				// The section id is read first from the addition JSON's "sectionId". If that is
				// empty, it comes from the parent post's forum summary, which costs an extra post
				// detail call.
				if(isNeedForumInfo){
					try {
						JSONObject object=new JSONObject(addition);
						String id = object.optString("sectionId");
						if(!TextUtils.isEmpty(id))
							infoBean.setSection(ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(id));
						else{
							ForumPostInfo info = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(tmpInfo.getPostId());
							if(info != null && info.getForumSummary() != null)
								infoBean.setSection(ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(info.getForumSummary().getId()));
						}
					} catch (JSONException e) {
						// A parse failure leaves the section unset. The method still goes on to
						// parse images from the same addition string.
						e.printStackTrace();
					}
				}
			}else{
				// With no addition string, the parent post is the only way to find the section.
				if(isNeedForumInfo){
					ForumPostInfo info = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(tmpInfo.getPostId());
					if(info != null && info.getForumSummary() != null)
						infoBean.setSection(ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(info.getForumSummary().getId()));
				}
			}
			
			if(!TextUtils.isEmpty(tmpInfo.getImageList())){
				String[] imageArray = tmpInfo.getImageList().split(",");
				if(imageArray != null){
					List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
					
					for(String s : imageArray){
						// Here the addition string is used again, as the source of the image
						// metadata.
						ForumImageInfo info = ForumImageInfo.parseAdditionToImage(s, addition);
						if(info != null && info.isValid())
							imageInfoList.add(info);
					}
					
					infoBean.setImageInfoList(imageInfoList);
				}
			}
		}
		
		return infoBean;
	}
	
	
	
	
	/**
	 * 根据帖子id获取帖子返回的评论列表
	 * @param threadId
	 * @param maxId
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public List<CommentInfoBean> getThreadCommentList(String threadId, long maxId, int size, boolean isNeedUser) throws DaoException{
		// Returns an empty list when there are no comments.
		CmtIrtCommentList cmtIrtCommentList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList(BIZ_TYPE, threadId, maxId, size, IS_DEBUG);
		List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();
		List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();;
		if(forumCommentList == null || forumCommentList.isEmpty())
			return commentList;
		
		for(CmtIrtComment forumComment :forumCommentList){
			CommentInfoBean commentBean = new CommentInfoBean();
			commentBean.setComment(forumComment);
			
			if(isNeedUser)
				commentBean.setUser(UserCache.getUserById(forumComment.getUid()));
			else{
				// A cache miss leaves the comment's user null. This differs from getPostExtroInfo,
				// which substitutes a bare User holding only the uid.
				User user = UserCache.getUserFromCache(forumComment.getUid());
				if(user != null)
					commentBean.setUser(user);
			}
			
			commentList.add(commentBean);
		}
		
		return commentList;
	}
	
	
	
	/**
	 * Reads the cached "all" list for this uid. Like the hot and subscribe readers, it never
	 * returns null.
	 */
	public PostInfoBeanList getCacheAllPostList(long uid){
		PostInfoBeanList list = new PostInfoBeanList();
		list.setList(getCachePostList(uid, "all"));
		
		return list;
	}
	
	/**
	 * 获取缓存的热门贴子列表
	 * @return
	 */
	public PostInfoBeanList getCacheHotPostList(long uid){
		PostInfoBeanList list = new PostInfoBeanList();
		list.setList(getCachePostList(uid, "hot"));
		
		return list;
	}
	
	/**
	 * 获取缓存的我订阅的贴子列表
	 * @return
	 */
	public PostInfoBeanList getCacheSubscribePostList(long uid){
		PostInfoBeanList list = new PostInfoBeanList();
		list.setList(getCachePostList(uid, "subscribe"));
		
		return list;
	}
	
	/**
	 * 获取当前用户的缓存数据
	 * @param uid				用户ID
	 * @param postType			贴子类型(全部,订阅,热点)
	 * @return
	 */
	private List<PostInfoBean> getCachePostList(long uid, String postType){
		// Rows are selected by the "current_uid" and "post_type" columns. Any exception is logged
		// and gives an empty list, so callers always get a non-null list.
		List<PostInfoBean> list;
		try {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("current_uid",uid);
			param.put("post_type", postType);
			
			list = PostInfoBeanOrmDao.dao.query(param);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<PostInfoBean>();
		}
		return list;
	}
	
	
	
	/**
	 * 保存所有贴子列表至缓存中
	 * @param list
	 */
	public void saveAllPostList(PostInfoBeanList list, long uid){
		saveCacheData(list, uid, "all");
	}
	
	/**
	 * 保存热门贴子列表
	 * @param list
	 */
	public void saveHotPostList(PostInfoBeanList list, long uid){
		saveCacheData(list, uid, "hot");
	}
	
	/**
	 * 保存订阅贴子列表
	 * @param list
	 */
	public void saveSubscribePostList(PostInfoBeanList list, long uid){
		saveCacheData(list, uid, "subscribe");
	}
	
	
	/**
	 * 存缓存
	 * @param list			贴子列表
	 * @param uid			用户id
	 * @param postType		列表类型(全部, 热门, 订阅)
	 */
	private void saveCacheData(PostInfoBeanList list, long uid, String postType){
		// A null or empty list returns early, before anything is cleared, so the previously cached
		// rows for this type stay in place.
		if(list == null)
			return;
		
		List<PostInfoBean> data = list.getList();
		if(data == null || data.isEmpty())
			return;
		
		// The old rows of the same type are removed before the insert, so the cache holds only the
		// latest list. A postType other than the three known tags clears nothing, and new rows are
		// added alongside the old ones.
		if("hot".equals(postType)){
			clearHotPostList(uid);
		}else if("subscribe".equals(postType)){
			clearSubscribePostList(uid);
		}else if("all".equals(postType)){
			clearAllPostList(uid);
		}

		// Inserts run one at a time inside a single try. A failure part way through leaves only
		// the rows inserted so far, because the old rows were already cleared.
		try {
			for(int i=0; i<data.size(); i++){
				PostInfoBean bean = data.get(i);
				if(bean != null){
					// Each row is stamped with the owner uid and the type, which are the same keys
					// getCachePostList filters on.
					bean.setCurrentUid(String.valueOf(uid));
					bean.setPostType(postType);
					PostInfoBeanOrmDao.dao.insert(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 清除当前用户下缓存的所有贴子数据
	 * @param uid
	 */
	public void clearAllPostList(long uid){
		// The tag passed here must match the one used by saveCacheData and getCachePostList.
		// Otherwise the rows for that type are never removed.
		PostInfoBeanOrmDao.clearCurrentUserCacheData(uid, "all");
	}
	
	/**
	 * 清除当前用户下缓存的热门贴子数据
	 * @param uid
	 */
	public void clearHotPostList(long uid){
		PostInfoBeanOrmDao.clearCurrentUserCacheData(uid, "hot");
	}
	
	/**
	 * 清除当前用户下缓存的订阅贴子数据
	 * @param uid
	 */
	public void clearSubscribePostList(long uid){
		PostInfoBeanOrmDao.clearCurrentUserCacheData(uid, "subscribe");
	}
}
