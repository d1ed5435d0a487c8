/*
 * Runs one forum network request off the UI thread. The operation is chosen by the task code given
 * at construction, and its inputs come from positional string arguments. doInBackground first
 * checks connectivity and returns an error bean without touching any service when offline.
 * Otherwise each case calls a forum post, thread, comment or interaction service and returns that
 * result. A DaoException is turned into an error object through CommunityUtils.getErrorBean
 * instead. Sending a post or comment first uploads every local image in order, building a
 * comma-separated id list and a JSON addition that maps each id to its extension and size.
 */
package com.nd.schoollife.ui.post.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumPostService;
import com.nd.android.forum.service.IForumThreadService;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.ForumUploadCom;
import com.nd.schoollife.R;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.constant.RequestConst;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance serves exactly one operation, fixed by its task code; an unknown code, or
 * arguments that fail a case's length check, makes doInBackground return null.
 */
public class PostProcessTask extends BaseHttpAsyncTask {

	/**
	 * Task codes selecting the branch of doInBackground; the listed values run from 2 to 24 with
	 * no repeats.
	 */
	public static final int TASKCODE_SEND_POST = 3;
	public static final int TASKCODE_GET_COMMENT_LIST = 4;
	public static final int TASKCODE_GET_COMMENT_DETAIL = 5;
	public static final int TASKCODE_DO_PRAISE = 6;
	public static final int TASKCODE_CANCEL_PRAISE = 7;
	public static final int TASKCODE_DELETE_POST = 8;
	public static final int TASKCODE_DELETE_REPLY = 9;
	public static final int TASKCODE_GET_PRAISE_LIST = 10;
	public static final int TASKCODE_DELETE_COMMENT = 11;
	public static final int TASKCODE_SEND_COMMENT = 12;
	public static final int TASKCODE_SEND_REPLY = 13;
	public static final int TASKCODE_GET_POST_LIST_FROM_TEAM = 14;
	public static final int TASKCODE_GET_POST_LIST_FROM_COMMUNITY = 15;
	public static final int TASKCODE_GET_REPLY_LIST = 16;
	public static final int TASKCODE_GET_HOTPOST_IN＿COMMUNITY = 17;
	public static final int TASKCODE_TOP_POST = 18;
	public static final int TASKCODE_CANCEL_TOP_POST = 19;
	public static final int TASKCODE_REPORT_TOP_POST = 20;
	public static final int TASKCODE_GET_THREAD_COMMENT_LIST = 21;
	public static final int TASKCODE_GET_POSTDETAIL_PRAISE_LIST = 22;
	//推荐
	public static final int TASKCODE_RECOMMAND_POST = 23;
	//取消推荐
	public static final int TASKCODE_CANCEL_RECOMMAND_POST = 24;

	/**
	 * Also reached by fall-through when the community post list code is given a number of
	 * arguments other than three.
	 */
	public static final int TASKCODE_GET_POST_DETAIL = 2;
    /**
     * Both services are fetched once when the task is created and shared by every case that uses
     * them; some cases instead fetch a service from the factory at call time.
     */
    private IForumPostService mPostService = ForumServiceFactory.INSTANCE.getForumPostService();
    private IForumThreadService mThreadService = ForumServiceFactory.INSTANCE.getForumThreadService();

	/**
	 * The taskCode passed here selects which operation doInBackground performs.
	 */
	public PostProcessTask(Context ctx, int taskCode, CallStyle callStyle,
						   AsyncTaskCallback callback) {
		super(ctx, taskCode, callStyle, callback);
	}

	@Override
	protected Object doInBackground(String... arg) {
		Object resultObj = null;
		// Connectivity is checked before any argument is parsed, so an offline call never reaches
		// a service and always yields the "network_not_connection" error.
		if (!NetWorkUtils.judgeNetWorkStatus(mCtx)) {
            SquareErrorBean sError = new SquareErrorBean();
			sError.setErrorCode("network_not_connection");
            sError.setMsg(mCtx.getString(R.string.forum_network_error));
			resultObj = sError;
		} else {
			// Only the send-comment and send-post cases use this parser, to turn a JSON array of
			// local image paths into a list.
			Gson gson = new Gson();
			switch (mCode) {
				case TASKCODE_GET_POST_LIST_FROM_COMMUNITY:
					// Expects exactly three arguments: an id, a long cursor and an int page size;
					// with any other count the case does not break and runs the post detail
					// request on arg[0].
					if (arg != null && arg.length == 3) {
						String id = arg[0];
						long maxActive = Long.parseLong(arg[1]);
						int size = Integer.parseInt(arg[2]);
						try {
							ForumPostServiceExt service = new ForumPostServiceExt();
							resultObj = service.getForumPostList(id,
									maxActive, size);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
						break;
					}
					// other argument counts fall through to the post detail request
				case TASKCODE_GET_POST_DETAIL:
					// Only arg[0] is read as the post id; the remaining flags sent to
					// getPostDetail are fixed here rather than taken from the caller.
					if (arg != null && arg.length >= 1) {
						try {
                            ForumPostServiceExt service = new ForumPostServiceExt();
                            resultObj = service.getPostDetail(true, false, arg[0], false, false);

						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case TASKCODE_GET_COMMENT_LIST:
					try {
						// Needs exactly three arguments (id, long cursor, int size); otherwise the
						// result stays null.
						if (arg != null && arg.length == 3) {
							ForumPostServiceExt service = new ForumPostServiceExt();
							resultObj = service.getPostThread(arg[0],
									Long.parseLong(arg[1]),
									Integer.parseInt(arg[2]), false, false);
						}
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_GET_COMMENT_DETAIL:
					// Needs exactly two arguments; Boolean.parseBoolean yields true only for
					// "true" in any letter case, so any other text passes false.
					if (arg != null && arg.length == 2) {
						try {
							ForumPostServiceExt service = new ForumPostServiceExt();
							resultObj = service.getThreadDetail(arg[0],
									Boolean.parseBoolean(arg[1]), false);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case TASKCODE_GET_REPLY_LIST:
					try {
						// Unlike the other list cases there is no argument length check; arg[0] to
						// arg[2] are read directly.
						ForumPostServiceExt service = new ForumPostServiceExt();
						List<CommentInfoBean> list = service.getThreadCommentList(arg[0],
								Long.parseLong(arg[1]),
								Integer.parseInt(arg[2]), false);
						// A null list is replaced with an empty one so the bean always carries a
						// list and the loop below runs safely.
						if (list == null) {
							list = new ArrayList<CommentInfoBean>();
						}

						ThreadInfoBean threadInfo = new ThreadInfoBean();
						threadInfo.setCommentList(list);


						// Collects the uids of comments whose author info is not yet loaded; every
						// uid is followed by a comma, so uids 7 and 9 give "7,9,".
						StringBuilder strBuilder = new StringBuilder();
						for (CommentInfoBean commentInfoBean : list) {
							if(!PostUtils.isAllreadyGetUserInfo(commentInfoBean.getUser())){
								strBuilder.append(commentInfoBean.getComment().getUid() + ",");
							}
						}
						threadInfo.setUnGetUserInfouidsUids(strBuilder.toString());
						resultObj = threadInfo;
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_SEND_COMMENT:
					try {
                        // Arguments: arg[0] post id, arg[1] text, arg[2] JSON array of image paths
                        // (null or the text "null" when there are none), arg[4] section id; arg[3]
                        // is not read here.
                        ForumThreadParam threadParam = new ForumThreadParam();
                        StringBuilder imgsString = new StringBuilder();
                        JSONObject attrObject = new JSONObject();
                        // The literal string "null" is treated the same as a missing image list.
                        if (arg[2] != null && !arg[2].equals("null")) {
                            ArrayList<String> strUrl = gson.fromJson(arg[2], new TypeToken<ArrayList<String>>() {}.getType());
                            ForumUploadCom upImage = new ForumUploadCom();
                            JSONObject attrSizeObject = new JSONObject();
                            for (int i = 0; i < strUrl.size(); i++) {
                                String imgPath = strUrl.get(i);
                                // Images are uploaded one at a time; the first failed or invalid
                                // upload returns an error at once and no thread is created.
                                ForumImageInfo imagInfo = upImage.uploadImage(imgPath);
                                if (imagInfo == null || !imagInfo.isValid()) {
                                    // 这里上传图片失败
                                    SquareErrorBean sError = new SquareErrorBean();
                                    sError.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
                                    return sError;
                                }else{
                                    try {
                                        // Only paths recognised as GIF are tagged "gif"; every
                                        // other image is tagged "jpg".
                                        if(PostUtils.isGifPicture(imgPath)){
                                            imagInfo.setExt("gif");
                                        }else{
                                            imagInfo.setExt("jpg");
                                        }
                                        // The addition maps each image id to its extension, and
                                        // per-image width and height are gathered under
                                        // "imageSize" keyed by the same id.
                                        attrObject.put(imagInfo.getId(), imagInfo.getExt());
                                        JSONObject sizeObject = new JSONObject();
                                        sizeObject.put("width", imagInfo.getWidth());
                                        sizeObject.put("height", imagInfo.getHeight());
                                        attrSizeObject.put(imagInfo.getId(), sizeObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A comma is placed only between ids, so uploaded ids a and b
                                // produce "a,b".
                                imgsString.append(imagInfo.getId());
                                if (i < strUrl.size() - 1) {
                                    imgsString.append(",");
                                }
                            }
                            try {
                                attrObject.put("imageSize", attrSizeObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            threadParam.setImageList(imgsString.toString());
                        }

                        threadParam.setContent(arg[1]);
                        threadParam.setPostId(arg[0]);
                        try {
                            // The section id is added to the addition whether or not images were
                            // sent.
                            attrObject.put("sectionId", arg[4]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        threadParam.setAddition(attrObject.toString());
                        threadParam.setCategory("TEXT");

                        // The comment is stored as a thread of the post, which is why deleting a
                        // comment later calls deleteThread.
                        ForumThreadInfo forumThreadInfo = mThreadService.createThread(threadParam);
                        ThreadInfoBean threadInfo = new ThreadInfoBean();
                        threadInfo.setThreadInfo(forumThreadInfo);
                        // The author is resolved from the local user cache by the uid the server
                        // returned.
                        threadInfo.setUser(UserCache.getUserById(forumThreadInfo.getUid()));
                        // Image info is rebuilt from the server's returned image list and addition
                        // rather than from the upload results above.
                        String imgsStr = forumThreadInfo.getImageList();
                        if(!TextUtils.isEmpty(imgsStr)){
                            JSONObject jsonObject = null;
                            String addtion = forumThreadInfo.getAddition();
                            if(!TextUtils.isEmpty(addtion)){
                                try {
                                    jsonObject = new JSONObject(addtion);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Each id is looked up in the addition JSON; optString gives an empty
                            // extension for an id with no entry, e.g. list "a,b" with addition
                            // {"a":"gif"} yields extensions "gif" and "".
                            String[] imgsArray = imgsStr.split(",");
                            List<ForumImageInfo> imagInfoListTemp = new ArrayList<>();
                            for(String img : imgsArray){
                                ForumImageInfo imag = new ForumImageInfo();
                                imag.setId(img);
                                if(jsonObject != null){
                                    imag.setExt(jsonObject.optString(img));
                                }
                                imagInfoListTemp.add(imag);
                            }
                            threadInfo.setImageInfoList(imagInfoListTemp);
                        }
                        resultObj = threadInfo;
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}

					break;
				case TASKCODE_SEND_REPLY:
					try {
						// Arguments: arg[0] thread id, arg[1] text, arg[2] thread author uid,
						// arg[3] parent object id, arg[4] forum category, arg[5] forum id, arg[6]
						// parent author uid; both uids must parse as long.
						CmtIrtPostComment comment = new CmtIrtPostComment();
						comment.setParentObjectType("OBJECT");
						comment.setParentObjectId(arg[3]);
						comment.setParentObjectUid(Long.parseLong(arg[6]));
						comment.setContent(arg[1]);
						comment.setObjectId(arg[0]);
						comment.setObjectUid(Long.parseLong(arg[2]));
						comment.setForumCategory(arg[4]);
						comment.setObjectType("THREAD");
						comment.setBizType("FORUM");
						comment.setForumId(arg[5]);
						resultObj = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_SEND_POST:
					// Arguments: arg[0] numeric scope code, arg[1] forum id, arg[2] text, arg[3]
					// JSON array of image paths.
					StringBuilder imgsString = new StringBuilder();
					JSONObject attrObject = new JSONObject();
					// Images are uploaded whenever the path list at arg[3] is present, whether or
					// not the text content at arg[2] is empty.
					if (!(arg[3] == null)) {
                        // Gson parses the JSON text "null" to null, which the check below treats
                        // like an empty list.
                        ArrayList<String> strUrl = gson.fromJson(arg[3], new TypeToken<ArrayList<String>>() {}.getType());
						if (strUrl != null && strUrl.size() > 0) {
							JSONObject attrSizeObject = new JSONObject();
                            ForumUploadCom upImage = new ForumUploadCom();
							for (int i = 0; i < strUrl.size(); i++) {
								String strPathString = strUrl.get(i);
								try {
									// Here an upload may also throw DaoException; it is caught per
									// image and returned immediately, so no post is created.
									ForumImageInfo forumImageInfo = upImage.uploadImage(strPathString);
									if (forumImageInfo == null || !forumImageInfo.isValid()) {
										// 这里上传图片失败
										SquareErrorBean sError = new SquareErrorBean();
										sError.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
										return sError;
									}else{
										try {

                                            if (PostUtils.isGifPicture(strPathString)) {
                                                forumImageInfo.setExt("gif");
                                            } else {
                                                forumImageInfo.setExt("jpg");
                                            }
                                            attrObject.put(forumImageInfo.getId(), forumImageInfo.getExt());
                                            JSONObject sizeObject = new JSONObject();
                                            sizeObject.put("width", forumImageInfo.getWidth());
											sizeObject.put("height", forumImageInfo.getHeight());
											attrSizeObject.put(forumImageInfo.getId(), sizeObject);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									// Produces the same comma-separated format as the comment
									// case, with no trailing comma.
									if (i == 0)
										imgsString.append(forumImageInfo.getId());
									else {
										imgsString
												.append(",").append(forumImageInfo.getId());
									}
								} catch (DaoException e) {
									resultObj = CommunityUtils.getErrorBean(e);
									return resultObj;
								}
							}
							try {
								attrObject.put("imageSize", attrSizeObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// When the post service is null nothing is sent and the result stays null.
					if (mPostService != null) {
						RequestConst.ScopeType type;

						if (Integer.parseInt(arg[0]) == 16) {
							type = RequestConst.ScopeType.COMMUNITY;
						}else{
							type =  RequestConst.ScopeType.TEAM;
						}

                        // With no images the image list is "" and the addition is "{}"; the title
                        // always comes from a default string resource.
                        ForumPostParam postParam  = new ForumPostParam();
                        postParam.setForumId(arg[1]);
                        postParam.setContent(arg[2]);
                        postParam.setImageList(imgsString.toString());
                        postParam.setTitle(mCtx.getString(R.string.forum_default_post_title));
                        postParam.setAddition(attrObject.toString());

						try {
							resultObj = mPostService.createPost(postParam);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}
					break;

				case TASKCODE_DO_PRAISE:
					try {
						// Arguments: arg[0] object id, arg[1] object owner uid (must parse as
						// long), arg[2] forum category.
						long objectUdi = Long.parseLong(arg[1]);
						CmtIrtPostInterAction interAction = new CmtIrtPostInterAction();
						interAction.setObjectUid(objectUdi);
						//关联板块
						interAction.setForumCategory(arg[2]);
						//objectId
						interAction.setObjectId(arg[0]);
						//objectType固定为OBJECT
						interAction.setObjectType("OBJECT");
						//bizType固定为FORUM
						interAction.setBizType("FORUM");

						try {
							// The praise event is fired only after praiseObject returns; if it
							// throws, the error object is returned and no event is sent.
							resultObj = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(interAction);
							ForumComponent.triggerPraisePostEvent(arg[0], objectUdi);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
						// Returning here means a successful or failed praise never reaches the
						// cancel case below. Any other exception is printed and the result stays
						// null.
						return resultObj;

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case TASKCODE_CANCEL_PRAISE:
					try {
						// The cancel request runs before arg[1] is parsed, and the cancel event is
						// fired only if the request did not throw.
						resultObj = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("FORUM",
								"OBJECT", arg[0]);
						//传入object_id和objectUdi
						long objectUdi = Long.parseLong(arg[1]);
						ForumComponent.triggerCancelPraisePostEvent(arg[0], objectUdi);
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_DELETE_POST:
					// Top, recommend, cancel-recommend, cancel-top and delete all require exactly
					// one argument, the post id; any other count leaves the result null.
					if (arg != null && arg.length == 1) {
						try {
							resultObj = mPostService
									.deletePost(arg[0]);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}

					break;
				case TASKCODE_DELETE_COMMENT :
					try {

						// Comments are threads in this code, so the thread service deletes them by
						// thread id.
						resultObj = ForumServiceFactory.INSTANCE.getForumThreadService().deleteThread(arg[0]);
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_DELETE_REPLY:
					try {
                        // Returns directly from both paths, so this case needs no break.
                        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment(arg[0]);
					} catch (DaoException e) {
						return CommunityUtils.getErrorBean(e);
					}
				case TASKCODE_GET_PRAISE_LIST:
					try {
						// Arguments: id, long cursor and int size, read without a length check.
						ForumPostServiceExt service = new ForumPostServiceExt();
						resultObj = service.getPraiseUserList(arg[0],
								Long.parseLong(arg[1]),
								Integer.parseInt(arg[2]));

					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				//获取点赞列表，用于话题下面，传入threadId,
				case TASKCODE_GET_POSTDETAIL_PRAISE_LIST:

					try {
						ForumPostServiceExt service = new ForumPostServiceExt();
						// Only arg[0], the thread id, comes from the caller; the remaining three
						// values are fixed here.
						resultObj = service.getPraiseUser(arg[0],
								Long.MAX_VALUE,
								0, false);

					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_TOP_POST:
					if (arg != null && arg.length == 1) {
						try {
							resultObj = mPostService
									.topPost(arg[0]);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}

					break;
				case TASKCODE_RECOMMAND_POST:
					if (arg != null && arg.length == 1) {
						try {
							resultObj = mPostService
									.recommandPost(arg[0]);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}

					break;
				case TASKCODE_CANCEL_RECOMMAND_POST :
					if (arg != null && arg.length == 1) {
						try {
							resultObj = mPostService
									.cancelRecommandPost(arg[0]);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case TASKCODE_CANCEL_TOP_POST:
					if (arg != null && arg.length == 1) {
						try {
							resultObj = mPostService
									.cancelTopPost(arg[0]);
						} catch (DaoException e) {
							resultObj = CommunityUtils.getErrorBean(e);
						}
					}

					break;
				case TASKCODE_REPORT_TOP_POST:
					// The report type and description are fixed here; only the post id comes from
					// arg[0].
					ForumReportParam param = new ForumReportParam();
					param.setPostId(arg[0]);
					param.setType(4);
					param.setDesc(mCtx.getString(R.string.forum_violence_info));

					try {
						resultObj = ForumServiceFactory.INSTANCE.getForumPostService().reportPost(param);
					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_GET_THREAD_COMMENT_LIST :
					//暂不支持传入偏移

					try {
                        ForumPostServiceExt service = new ForumPostServiceExt();
						// Only arg[0] is read; the service call takes no paging values.
						resultObj = service.getThreadComment(arg[0]);


					} catch (DaoException e) {
						resultObj = CommunityUtils.getErrorBean(e);
					}
					break;
				default:
					// Unknown task codes do nothing and return null.
					break;
			}
		}
		// Most cases break to here; the image-upload failures, praise and delete-reply cases
		// return early.
		return resultObj;
	}

}
