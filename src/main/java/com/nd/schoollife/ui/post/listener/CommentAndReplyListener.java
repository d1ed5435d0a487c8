/*
 * Click handler that opens the comment input for the bean attached as the clicked view's tag.
 * onClick takes the target uid, display name, target id, parent id and a thread value from a
 * PostInfoBean, ThreadInfoBean or CommentInfoBean. It passes them with the configured comment type
 * to showCommentView, then focuses the edit text and raises the input method. A row that reuses
 * one listener calls setPosition and setParentView before clicks, and setPositionListener to learn
 * which row was clicked.
 */
package com.nd.schoollife.ui.post.listener;

import android.view.View;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.square.listener.PositionListener;

/**
 * Description :帖子评论监听器(实现OnClickListener)
 */
public class CommentAndReplyListener implements View.OnClickListener {
    
    private InputContentViewManager.COMMENT_TYPE mType ;                          //监听器类型
    
    private PositionListener mListener ;                                          //位置监听器
    
    private int mPosition ;                                                                                                 //Item位置
    
    private View mParentView ;                                                                                              //Item父级视图
    
    //发送跟贴评论监听器的管理类
    private InputContentViewManager mInputContentManager;

    public CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE type ,
            InputContentViewManager inputContentManager) {
        mType = type ;
        mInputContentManager = inputContentManager;
    }
    
    public void setPositionListener(PositionListener listener) {
        mListener = listener ;
    }
    
    public void setPosition(int position) {
        mPosition = position ;
    }
    
    public void setParentView(View view) {
        mParentView = view ;
    }
    
    @Override
    public void onClick(View v) {
        Object tag = v.getTag() ;
        
        // Without a tag or an input manager the click does nothing.
        if ((null != tag) && (null != mInputContentManager)) {
            // These defaults, 0 and empty strings, are what showCommentView receives for any field
            // the tag's type does not supply, and for every field when the tag is some other type.
            long editTextStr = 0L ;                                 //被评论用户的uid
            String editName = "" ;                                  //该评论的用户名
            String toID = "" ;                                      //评论目标ID
            String parentId = "";
            long threadId = 0L;
            if (v.getTag() instanceof PostInfoBean) {
                final PostInfoBean pif = (PostInfoBean) v.getTag() ;
                // A post that fails isValidObject leaves every value at its default, and no forum
                // id is set on the manager.
                if ((null != pif) && pif.isValidObject()) {
                    if (pif.getUser() != null) {
                        editTextStr = pif.getUser().getUid();
                    }

                    toID = pif.getMainPost().getId();

                    mInputContentManager.setForumId(pif.getMainPost().getForumSummary().getId());
                }
            } else if (v.getTag() instanceof ThreadInfoBean) {
                ThreadInfoBean cif = (ThreadInfoBean) v.getTag();
                // The parent id and thread value are filled only when the thread has a user, while
                // the target id is always taken from getThreadId().
                if (null != cif.getUser()) {
                    parentId = cif.getThreadInfo().getPostId();
                    threadId = cif.getThreadInfo().getUid();
                }
                toID = cif.getThreadId();
                
            } else if (v.getTag() instanceof CommentInfoBean) {
                CommentInfoBean rif = (CommentInfoBean) v.getTag();
                CmtIrtComment comment = rif.getComment();
                if (null != rif.getUser()) {
                    editTextStr = rif.getUser().getUid();
                    editName = UserHelper.getUserDisplayName(rif.getUser());
                }
                if (null != comment) {
                    toID = comment.getObjectId(); 
                    threadId = comment.getObjectUid();
                    parentId = comment.getParentObjectId();
                }
            }
            mInputContentManager.showCommentView(this.mType, editTextStr, editName, toID, parentId, threadId);

            // The position callback runs only when both a listener and a parent view were set;
            // mPosition is 0 if setPosition was never called.
            if (null != mListener &&  null != mParentView) {
                mListener.onPositionListener(mPosition, mParentView);
            }

            // Focus is requested before the input method is shown so the keyboard opens on the
            // comment field.
            mInputContentManager.getEditText().requestFocus();
            mInputContentManager.showInputMethod();
        }
    }

}
