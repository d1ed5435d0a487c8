/*
 * Feeds one list view with rows of one of three kinds, chosen by mType: reposts, comments or users
 * who liked a post. Callers fill the matching list through the add, update and delete methods and
 * then refresh the view. getView binds each row through ViewHolder and processData. When the
 * chosen list is null or empty, one placeholder row shows a spinner until stopProgress is called,
 * then an empty-state image. Avatar clicks go through one shared listener that reads the user id
 * stored in each avatar's tag.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发列表,评论列表；赞用户列表的adapter
 */
public class ThreeTypeAdapter extends BaseAdapter
{
	public List<MicroblogInterActionExt> mUserList;
	public List<MicroblogCommentExt> mReplyList;
	public List<MicroblogInfoExt> mRetweetList;

	/**
	 * Every count, item and view method switches on this value, so it must be set before the
	 * adapter is attached; it also picks which of the three lists is shown.
	 */
	public ListViewDataType mType;

	/**
	 * Starts true, so an empty list shows a loading spinner until stopProgress turns it into the
	 * empty-state image.
	 */
	private boolean mIsProgress = true;
	private Context mContext;
	private LayoutInflater mInflater;

	public ThreeTypeAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so getView can draw the spinner or the empty-state
		// image in it.
		if (isAdapterContentEmpty()) {
			return 1;
		}
		switch (mType) {
		case RETWEET:
			return mRetweetList.size();
		case LIKE:
			return mUserList.size();
		case COMMENT:
			return mReplyList.size();
		default:
			break;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the placeholder row and for a position past the end of the chosen list,
		// rather than throwing.
		if (isAdapterContentEmpty()) {
			return null;
		}
		switch (mType) {
		case RETWEET:
			return mRetweetList.size() > position ? mRetweetList.get(position)
					: null;
		case LIKE:
			return mUserList.size() > position ? mUserList.get(position) : null;
		case COMMENT:
			return mReplyList.size() > position ? mReplyList.get(position)
					: null;
		default:
			break;
		}
		return null;
	}

	/** 获取列表数据个数，空列表返回0 */
	public int getListSize() {
		if (isAdapterContentEmpty()) {
			return 0;
		}
		switch (mType) {
			case RETWEET:
				return mRetweetList.size();
			case LIKE:
				return mUserList.size();
			case COMMENT:
				return mReplyList.size();
			default:
				break;
		}
		return 0;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.weibo_comment_list_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The last row gets the bottom-of-card background and every other row the middle one, so
		// the list reads as one card.
		if (getCount() == position + 1) {
			convertView.setBackgroundResource(R.drawable.weibo_card_down_selected_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.weibo_card_mid_selected_bg);
		}
		if (isAdapterContentEmpty()) {
			if (mIsProgress) {
				holder.showProgress();
			} else {
				int resId = 0;
				switch (mType) {
					case RETWEET:
						resId = R.drawable.weibo_void_retweet;
						break;
					case LIKE:
						resId = R.drawable.weibo_void_like;
						break;
					case COMMENT:
						resId = R.drawable.weibo_void_reply;
						break;
					default:
						break;
				}
				// resId stays 0 only if mType matched no case; then the row keeps whatever state
				// the recycled view had.
				if (resId > 0) {
					holder.showVoidImage(resId);
				}
			}
		} else {
			// showContent first makes every content view visible, so a recycled view left in
			// placeholder state, or hidden by a like row, is restored before processData hides
			// what this row type does not use.
			holder.showContent();
			processData(position, holder);
		}

		return convertView;
	}

	/** 列表内容是否为空 */
	public boolean isAdapterContentEmpty() {
		switch (mType) {
			case RETWEET:
				return (mRetweetList == null || mRetweetList.isEmpty());
			case LIKE:
				return (mUserList == null || mUserList.isEmpty());
			case COMMENT:
				return (mReplyList==null || mReplyList.isEmpty());
			default:
				return true;
		}
	}

	/**
	 * Each branch sets uid and name from its own item type, and the shared tail then loads the
	 * avatar and sets the name. Every view state is reset here, because recycled rows keep the
	 * clickability, visibility and layout params of the last row they showed.
	 */
	private void processData(int position, ViewHolder mHolder) {
		long uid = 0;
		String name = "";
		Object obj = getItem(position);

		if (obj instanceof MicroblogInfoExt) {
			MicroblogInfoExt minfo = (MicroblogInfoExt) obj;
			uid = minfo.getUser().getUid();
			name = minfo.getUser().getNickname();

			mHolder.time.setText(WeiboUtil.format2HumanTime(mContext,
					minfo.getLTimestamp()));

			mHolder.content.setText(minfo.getContentSS());
			mHolder.content
					.setMovementMethod(ProTextView.LocalLinkMovementMethod
							.getInstance());
			mHolder.commentMe.setVisibility(View.GONE);
		}

		if (obj instanceof MicroblogCommentExt) {
			final MicroblogCommentExt c = (MicroblogCommentExt) obj;
			uid = c.getUser().getUid();
			name = c.getUser().getNickname();
			// Reset on every bind, so only a comment whose send failed can make this area
			// clickable.
			mHolder.clickRepost.setClickable(false);
			mHolder.commentMe.setVisibility(View.GONE);
			PostParam postParam = c.getPostParam();
			// 成功
			if (c.getCmtId() > 0) {
				mHolder.time.setText(WeiboUtil.format2HumanTime(mContext,
						c.getLTimestamp()));
				mHolder.commentMe.setVisibility(View.VISIBLE);
				mHolder.commentMe.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mContext instanceof MicroblogDetailActivity) {
							((MicroblogDetailActivity) mContext)
									.selectComment(c);
						}
					}
				});
			} else {
				// 发送中
				if (!postParam.isFailToSend()) {
					mHolder.time.setText(mContext.getResources().getString(
							R.string.weibo_is_posing_tweet));
				} else {
					// 发送失败
					mHolder.time.setText(mContext.getResources().getString(
							R.string.weibo_click_to_repost));
					mHolder.clickRepost.setClickable(true);
					mHolder.clickRepost.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retries only when the network check passes. The row then
									// shows the sending text again and resends the comment's
									// stored post parameters.
									if (NetWorkUtils
											.judgeNetWorkStatus(mContext)) {
										mHolder.time.setText(mContext
												.getResources()
												.getString(
														R.string.weibo_is_posing_tweet));
										WeiboActivityUtils
												.startPostService(mContext,
														c.getPostParam());
									}else{
										Toast.makeText(mContext, R.string.weibo_net_warn_no_network, Toast.LENGTH_SHORT)
										.show();
									}
								}
							});
				}
			}
			mHolder.content.setText(c.getContentSS());
			mHolder.content
					.setMovementMethod(ProTextView.LocalLinkMovementMethod
							.getInstance());
		}

		// Repost and comment rows pin the name to the top, next to the avatar. Like rows center it
		// vertically, because they have no time or content line below it.
		if ((obj instanceof MicroblogInfoExt)
				|| (obj instanceof MicroblogCommentExt)) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
			mHolder.name.setLayoutParams(param);
		}

		if (obj instanceof MicroblogInterActionExt) {
			MicroblogInterActionExt puser = (MicroblogInterActionExt) obj;
			uid = puser.getUser().getUid();
			name = puser.getUser().getNickname();

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_VERTICAL);
			param.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
			mHolder.name.setLayoutParams(param);
			mHolder.time.setVisibility(View.GONE);
			mHolder.content.setVisibility(View.GONE);
			mHolder.commentMe.setVisibility(View.GONE);
		}

		ContentServiceAvatarManager.displayAvatar(uid, mHolder.avatar);
		// Created once and shared by every row. It reads the user id from the clicked avatar's tag
		// instead of holding one per row.
		if (mClickAvatar == null) {
			mClickAvatar = new AvatarClickListener();
		}

		// Reuses the tag already on a recycled avatar and just overwrites its uid. This keeps the
		// click handler in step with the row being shown.
		AvatarTag at = null;
		Object oat = mHolder.avatar.getTag();
		if (oat != null && oat instanceof AvatarTag) {
			at = (AvatarTag) oat;
		} else {
			at = new AvatarTag();
		}
		at.uid = uid;
		mHolder.avatar.setTag(at);
		mHolder.avatar.setOnClickListener(mClickAvatar);

		mHolder.name.setText(name);
	}

	/**
	 * Caches the child views of one inflated row. The three show methods switch a row between
	 * content, empty-state image and spinner.
	 */
	private static class ViewHolder {
		LinearLayout clickRepost;
		ImageView avatar;
		TextView name;
		ProTextView content;
		TextView time;
		ImageView voidImage;
		ImageButton commentMe;
		ProgressBar progress;

		public ViewHolder(View convertView) {
			clickRepost = (LinearLayout) convertView.findViewById(R.id.click_repost);
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			name = (TextView) convertView.findViewById(R.id.name);
			content = (ProTextView) convertView.findViewById(R.id.content);
			time = (TextView) convertView.findViewById(R.id.time);
			commentMe = (ImageButton) convertView.findViewById(R.id.comment_me);
			voidImage = (ImageView) convertView.findViewById(R.id.void_img);
			progress = (ProgressBar) convertView.findViewById(R.id.progress);
		}

		public void showVoidImage(int resId) {
			avatar.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			commentMe.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			voidImage.setVisibility(View.VISIBLE);
			voidImage.setImageResource(resId);
		}

		public void showContent() {
			avatar.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			content.setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			commentMe.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			voidImage.setVisibility(View.GONE);
		}

		public void showProgress() {
			avatar.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
			commentMe.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			voidImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Called once loading ends, so an empty list shows its empty-state image instead of the
	 * spinner from then on.
	 */
	public void stopProgress() {
		this.mIsProgress = false;
		notifyDataSetChanged();
	}

	/**
	 * 删除某条评论或者转发
	 * 
	 * @param cmtId
	 * @param type
	 */
	public void deleteItem(String cmtId, ListViewDataType type) {
		switch (type) {
		case COMMENT:
			if (mReplyList == null || mReplyList.isEmpty()) {
				return;
			}
			for (MicroblogCommentExt commentExt : mReplyList) {
				if (commentExt.getId().equals(cmtId)) {
					mReplyList.remove(commentExt);
					return;
				}
			}
			break;
		case RETWEET:
			if (mRetweetList == null || mRetweetList.isEmpty()) {
				return;
			}
			for (MicroblogInfoExt repost : mRetweetList) {
				if (repost.getId().equals(cmtId)) {
					mRetweetList.remove(repost);
					return;
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * New reposts go to the front, so the newest shows first.
	 */
	public void addRetweet(MicroblogInfoExt repost) {
		if (mRetweetList == null) {
			mRetweetList = new ArrayList<MicroblogInfoExt>();
		}
		mRetweetList.add(0, repost);
	}

	/**
	 * When no list exists yet, the passed list itself becomes the adapter's list, so later adds
	 * also change the caller's list.
	 */
	public void addRetweetList(List<MicroblogInfoExt> cs) {
		if (mRetweetList == null) {
			mRetweetList = cs;
		} else {
			mRetweetList.addAll(cs);
		}
	}

	/**
	 * New comments, such as a local one still being sent, go to the top of the list.
	 */
	public void addComment(MicroblogCommentExt comment) {
		if (mReplyList == null) {
			mReplyList = new ArrayList<MicroblogCommentExt>();
		}
		mReplyList.add(0, comment);
	}

	public void addCommentList(List<MicroblogCommentExt> cs) {
		if (mReplyList == null) {
			mReplyList = cs;
		} else {
			mReplyList.addAll(cs);
		}
	}

	/**
	 * 发送评论成功更新id
	 * 
	 * @param comment
	 *            评论
	 * @param localPostId
	 *            本地post id
	 */
	public void setSendCommentSuccess(MicroblogCommentExt comment,
			long localPostId) {
		if (mReplyList == null || mReplyList.isEmpty()) {
			return;
		}
		for (int i = 0; i < mReplyList.size(); i++) {
			MicroblogCommentExt c = mReplyList.get(i);
			if (c.getCmtId() != 0) {
				continue;
			}
			if (c.getPostParam().getLocalCreateAt() == localPostId) {
				mReplyList.remove(i);
				mReplyList.add(i, comment);
				return;
			}
		}
	}

	/**
	 * 评论失败
	 * 
	 * @param localPostId
	 *            本地post id
	 */
	public void setSendCommentFail(long localPostId) {
		if (mReplyList == null || mReplyList.isEmpty()) {
			return;
		}
		for (MicroblogCommentExt c : mReplyList) {
			if (c.getCmtId() != 0) {
				continue;
			}
			if (c.getPostParam().getLocalCreateAt() == localPostId) {
				c.getPostParam().setIsFailToSend(true);
				break;
			}
		}
	}

	/**
	 * Skips a user whose uid is already in the list, so repeated likes never add duplicate rows.
	 */
	public void addPraiseUser(MicroblogInterActionExt praisor) {
		if (mUserList == null) {
			mUserList = new ArrayList<MicroblogInterActionExt>();
		}
		if (!isItemExist(mUserList, praisor.getUid()))
			mUserList.add(0, praisor);
	}

	/**
	 * When no list exists yet, the incoming list is taken as it is, without the duplicate check;
	 * later batches are filtered by uid.
	 */
	public void addPraiseUserList(List<MicroblogInterActionExt> ps) {
		if (mUserList == null) {
			mUserList = ps;
		} else {
			for (MicroblogInterActionExt puser : ps) {
				if (!isItemExist(mUserList, puser.getUid()))
					mUserList.add(puser);
			}
		}
	}

	/**
	 * Linear scan comparing the item's own uid, not its nested user's uid.
	 */
	public static boolean isItemExist(List<MicroblogInterActionExt> items,
			long uid) {
		if (items == null || items.isEmpty()) {
			return false;
		}
		int size = items.size();
		for (int i = 0; i < size; i++) {
			MicroblogInterActionExt item = items.get(i);
			if (item.getUid() == uid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 修改赞人列表
	 * 
	 * @param isPraise
	 *            赞还是取消
	 * @param myUid
	 *            赞人id
	 */
	public void modifyPraiseUser(boolean isPraise, long myUid,
			MicroblogInterActionExt puser) {
		if (!isPraise) {
			if (mUserList == null) {
				return;
			}
			for (MicroblogInterActionExt praiseor : mUserList) {
				if (praiseor.getUser().getUid() == myUid) {
					mUserList.remove(praiseor);
					break;
				}
			}
		} else {
			if (mUserList == null) {
				mUserList = new ArrayList<MicroblogInterActionExt>();
			}
			if (!isItemExist(mUserList, puser.getUid()))
				mUserList.add(0, puser);
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新转发,转发是增量更新,每次请求转发列表会把新增的所有转发下载下来，不可以全部都增加进去防止数据重复
	 * 
	 * @param repost
	 *            最新转发
	 * @return true增加了一条转发数据，false为已经存在本地不做增加
	 */
	public boolean updateRetweet(MicroblogInfoExt repost) {
		// mSize is taken before the list may be created, so a null list goes to the creating
		// branch and returns true at the end.
		int mSize = 0;
		if (mRetweetList == null) {
			mSize = 0;
		} else {
			mSize = mRetweetList.size();
		}
		if (mRetweetList == null) {
			mRetweetList = new ArrayList<MicroblogInfoExt>();
			mRetweetList.add(repost);
		} else {
			if (mSize == 0) {
				mRetweetList.add(repost);
				return true;
			} else {
				// Scans the whole list, so a repost with the same mid anywhere returns false. The
				// new one goes right after the last entry newer than it. Example: timestamps 30,
				// 20, 10 and a new 15 give index 2, so the list becomes 30, 20, 15, 10.
				int index = 0;
				for (int i = 0; i < mSize; i++) {
					MicroblogInfoExt r = mRetweetList.get(i);
					if (r.getMid() == repost.getMid()) {
						return false;
					}
					if (r.getLTimestamp() > repost.getLTimestamp()) {
						index = i + 1;
					}
					// Inserting on the last pass, not after the loop, makes sure the duplicate
					// check has covered every element first.
					if (i == mSize - 1) {
						mRetweetList.add(index, repost);
						return true;
					}
				}
			}
		}
		return true;
	}

	public enum ListViewDataType {
		COMMENT, LIKE, RETWEET
	}

	private AvatarClickListener mClickAvatar;

	/**
	 * Opens the home page of the user whose id is stored in the clicked avatar's AvatarTag. Views
	 * without such a tag are ignored.
	 */
	class AvatarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Object oat = v.getTag();
			if (oat != null && oat instanceof AvatarTag) {
				long uid = ((AvatarTag) oat).uid;
				WeiboActivityUtils.toMicroblogHomePageActivity(mContext, uid);
			}
		}
	}

	/**
	 * Holder set as the avatar's tag; its uid is overwritten each time the row is bound.
	 */
	private static class AvatarTag {
		long uid;
	}
}
