/*
 * Lets the user change a community's tags (at most five) and submit them. initData seeds the
 * selected list from intent extras, initEvent wires the buttons and grids and starts the first
 * page load, and the two grids share selTags: the lower grid toggles tags from the fetched
 * communityTags page, while the upper grid shows and removes current selections. Two background
 * CommunityTask calls do the work, one paging through available tags and one submitting the
 * comma-joined names. The isUpdateGommunitySigns and isCommiting flags let only one of each
 * request run at a time; each callback clears its flag when the request finishes.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectingGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.community.task.CommunityTask.CommunityTaskCallback;
import com.nd.schoollife.ui.team.view.ExtCheckButton;

import java.util.List;

public class AlterCommunitySignActivity extends BaseSchoollifeActivity {
	/**
	 * Result code sent back on a successful submit; it hides the framework's Activity.RESULT_OK,
	 * so the calling screen must compare against this value, 1.
	 */
	public static final int RESULT_OK = 1;
	/**
	 * Page size sent with each tag request and used by the paging arithmetic in
	 * onNextCoummintySignTask.
	 */
	public static final int MAX_PAGE_NUM = 12;
	final static int MAX_SEL_NUM = 5; // 用户选择的标签不能超过这个数目
	/**
	 * Tags the user has chosen; shared by both grids' adapters and joined into the submit request.
	 */
	private CommunityTagList selTags = null;
	/**
	 * Tags on the currently loaded page, in grid order, so a grid position maps straight to an
	 * index here.
	 */
	private CommunityTagList communityTags = null;
	private GridView gvCommunitySigns;
	private ButtonClickListener alterCommunitySignOnClickListener = null;
	private ProgressBar pbLoading;
	
	private boolean isUpdateGommunitySigns;
	private boolean isCommiting; // 是否正在提交更新标签
	
	/**
	 * Next page to request; it is advanced when a request is sent, not when its reply arrives.
	 */
	private int mCurrentPage = 0;
	String communityId;
	/**
	 * Total tag count from the last successful page reply; it stays 0 until the first reply
	 * arrives.
	 */
	private int mTagNum;
	
	/**
	 * Start time passed to the log writer, reset on each next-page or commit click so each log
	 * entry measures its own request.
	 */
	private long beginTime = 0;
	
	/**
	 * 初始化头部数据，子类需要重写
	 */
	@Override
	protected View initHeadView(Context mCtx) {
		// The first timing starts here, so the initial page load is measured from header creation.
		beginTime = System.currentTimeMillis();
		LayoutInflater inflater = LayoutInflater.from(mCtx);
		View commonHeadView = inflater.inflate(R.layout.forum_common_head,
				null);
		((TextView) commonHeadView.findViewById(R.id.tv_common_head_title))
				.setText(getString(R.string.forum_alter_community_tags));
		return commonHeadView;
	}

	/**
	 * 加载内容布局，子类需要重写
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_sign);
		GridView gvSelItem = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this,
				selTags, false));
		pbLoading = (ProgressBar) findViewById(R.id.pb_alter_community_sign_load_community_sign);
		gvCommunitySigns = (GridView) findViewById(R.id.gv_alter_community_sign_community_signs);
	}

	/**
	 * 初始化数据，子类需要重写
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

		selTags = new CommunityTagList();
		communityTags = new CommunityTagList();
		Intent intent = getIntent();
		communityId = intent
				.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		// Reads extras tagname0 to tagname4 in order and stops at the first one that is missing or
		// "none", so a gap ends the list.
		for (int i = 0; i < MAX_SEL_NUM; ++i) {
			String name = intent.getStringExtra("tagname" + i);
			if (name == null) {
				break;
			} else if (name.equals("none")) {
				break;
			}
			String id = "";
			try {
				// getStringExtra returns null when the key is absent, so a tag can have a name but
				// a null id.
				id = intent.getStringExtra("tagid" + i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ForumTagInfo tag = new ForumTagInfo();
			tag.setId(id);
			tag.setName(name);
			selTags.addTagInfo(tag);
		}
		alterCommunitySignOnClickListener = new ButtonClickListener();
		isUpdateGommunitySigns = false;
		isCommiting = false;

	}

	/**
	 * 加载事件，子类需要重写
	 */
	@Override
	protected void initEvent() {

		Button btnBack = (Button) findViewById(R.id.btn_common_head_back);
		btnBack.setOnClickListener(alterCommunitySignOnClickListener);
		Button btnNextCommunitySigns = (Button) findViewById(R.id.btn_alter_community_sign_next_community_signs);
		btnNextCommunitySigns
				.setOnClickListener(alterCommunitySignOnClickListener);
		Button btnCommit = (Button) findViewById(R.id.btn_alter_community_sign_commit);
		btnCommit.setOnClickListener(alterCommunitySignOnClickListener);
		GridView gvSelSign = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		gvSelSign
				.setOnItemLongClickListener(new SelSignItemLongClickListener());
		gvSelSign.setOnItemClickListener(new SelSignItemClickListener());
		gvCommunitySigns
				.setOnItemClickListener(new CommunitySignItemClickListener());
		// Starts loading the first page as soon as the listeners are in place.
		nextCommunitySigns();
	}

	// 刷新当前已选标签界面
	private void updateCurSelSignCrid() {
		GridView gvSelItem = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		// Builds a new adapter rather than refreshing the old one, so the grid always reflects the
		// current contents of selTags.
		gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this,
				selTags, false));
	}

	// 取消一个选择标签
	private void uncheckCommunitySign(ForumTagInfo tag) {
		// The tag's index in communityTags is used as the grid child position; a tag that is not
		// on the current page is left alone.
		int find = communityTags.findTagInfo(tag);
		if (find >= 0) {
			ExtCheckButton btn = (ExtCheckButton) (gvCommunitySigns
					.getChildAt(find));
			btn.setCheck(false);
		}
	}

	// 提交用户选择完的团队标签
	private void commit() {
		// With no network the user only sees a toast and no request is sent.
		if (!NetWorkUtils.judgeNetWorkStatus(this)) {
			ToastUtil.showShortToast(this,
					getString(R.string.forum_network_error));
		} else {
			onCommitTask();
		}

	}

	/**
	 * 提交 处理
	 */
	private void onCommitTask() {
		// Ignores repeat taps while a submit is still pending.
		if(isCommiting)
			return;
		
		isCommiting = true;
		CommunityTaskCallback callback = new CommunityTaskCallback() {
			@Override
			public void onProcessingExecute(Object... values) {
			}
			
			@Override
			public void onProcessPreExecute() {
				showSubmitingDialog("", "");
			}

			@Override
			public void onProcessingPostExecute(Object result) {

				dismissSubmitingDialog();
				// Only a ForumSectionInfo reply counts as success; null or any other type is shown
				// as an error.
				if (result == null || !(result instanceof ForumSectionInfo)) {
					CommunityUtils.showErrorShortToast(
							AlterCommunitySignActivity.this, result,
							getString(R.string.forum_commit_faild));
					CustomLogUtils.writeLogToFile("\u66f4\u6539\u7248\u5757\u6807\u7b7e", beginTime, false);
				} else {
					setResult(RESULT_OK);
					ToastUtil.showShortToast(
							AlterCommunitySignActivity.this,
							R.string.forum_commit_sucs);
					// The screen closes only on success; after a failure it stays open so the user
					// can try again.
					AlterCommunitySignActivity.this.finish();
					CustomLogUtils.writeLogToFile("\u66f4\u6539\u7248\u5757\u6807\u7b7e", beginTime, true);
				}
				// Cleared on both paths, so a failed submit does not block later attempts.
				isCommiting = false;	
			}
		};

		CommunityTask task = new CommunityTask(this,
				4099,
				CallStyle.CALL_STYLE_SUBMIT, callback);
		
		// Joins the selected names with commas and no trailing comma, for example "a", "b", "c"
		// become "a,b,c"; with nothing selected an empty string is sent.
		String strTags = "";
		int size = selTags.size();
		if (size != 0) {
			for (int i = 0; i <= size - 1; ++i) {
				if (i == size - 1)
					strTags = strTags + selTags.getTagInfoByIndex(i).getName();
				else
					strTags = strTags + selTags.getTagInfoByIndex(i).getName()
							+ ",";
			}
		}
		task.execute(String.valueOf(communityId), strTags);

	}

	// 弹出操作选择菜单
	private void popSelSignMenu(final int arg2) {

		
		String content = mCtx.getString(R.string.forum_create_community_confirm_delete_tag)+ "\""+ this.selTags.getTagInfoByIndex(arg2).getName()+ "\"?";
		
		showConfirmDialog(mCtx.getString(R.string.forum_operator), content,
				mCtx.getString(R.string.forum_confirm), mCtx.getString(R.string.forum_cancel),
				new View.OnClickListener() {
					public void onClick(View v) {
						// Reads the tag before removeByIndex, because removing it first would
						// shift the list and uncheck the wrong tag.
						uncheckCommunitySign(selTags
								.getTagInfoByIndex(arg2));
						selTags.removeByIndex(arg2);
						updateCurSelSignCrid();
						dismissConfirmDialog();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						dismissConfirmDialog();
					}
				});
		

		
	}

	/**
	 * 加载更多
	 */
	public void nextCommunitySigns() {
		onNextCoummintySignTask();
	}
	
	/**
	 * 下一页任务
	 */
	private void onNextCoummintySignTask() {
		// Ignores the request while a page load is still pending, so repeated taps cannot start
		// overlapping loads.
		if(isUpdateGommunitySigns)
			return;
		
		isUpdateGommunitySigns = true;
		pbLoading.setVisibility(View.VISIBLE);
		gvCommunitySigns.setVisibility(View.GONE);
		
		CommunityTaskCallback callback = new CommunityTaskCallback() {
			@Override
			public void onProcessingExecute(Object... values) {
			}

			@Override
			public void onProcessPreExecute() {
			}

			@Override
			public void onProcessingPostExecute(Object result) {

				if (result == null || !(result instanceof ForumTagList)) {
                    // Shows the error toast only if the activity is still marked as running,
                    // because the reply can arrive after the user has left.
                    if (SchoolLifeGlobal.getInstance().isActivityRunning(AlterCommunitySignActivity.class.getSimpleName())) {
                        CommunityUtils.showErrorShortToast(mCtx, result, mCtx.getString(R.string.forum_loading_faild));
                    }
					CustomLogUtils.writeLogToFile("\u83b7\u53d6\u7248\u5757\u6807\u7b7e ", beginTime, false);
				} else {
					ForumTagList signs = (ForumTagList) result;
					mTagNum = signs.getCount();
					List<ForumTagInfo> tagInfos = signs.getItems();
					// Replaces the page contents, so only the newest page is shown; the new
					// adapter is given selTags so already chosen tags appear checked.
					communityTags.setTagInfo(tagInfos);
					gvCommunitySigns
							.setAdapter(new CommunityTagSelectingGridviewAdapter(
									AlterCommunitySignActivity.this, selTags,
									communityTags));
					gvCommunitySigns.setVisibility(View.VISIBLE);
					CustomLogUtils.writeLogToFile("\u83b7\u53d6\u7248\u5757\u6807\u7b7e ", beginTime, true);
				}
				pbLoading.setVisibility(View.GONE);
				// Cleared on failure as well, so the next-page button works again after an error.
				isUpdateGommunitySigns = false;  // 更新完之后才置false
			}
		};

		CommunityTask task = new CommunityTask(this,
				4098,
				CallStyle.CALL_STYLE_REFLASH, callback);
		// Wraps back to page 0 once the pages reach the total: with mTagNum 30 the requests go
		// page 0, 1, 2, then 3*12=36 is not below 30 so page 0 again. On the first call mTagNum is
		// 0, so page 0 is requested.
		if ((mCurrentPage * MAX_PAGE_NUM) < mTagNum) {

			task.execute(String.valueOf(mCurrentPage),
					String.valueOf(MAX_PAGE_NUM));
			mCurrentPage++;

		} else {
			mCurrentPage = 0;
			task.execute(String.valueOf(mCurrentPage),
					String.valueOf(MAX_PAGE_NUM));
			mCurrentPage++;
		}
		
	}

	// 内部类，已选择标签事件监听
	private class SelSignItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			popSelSignMenu(arg2);
		}

	}

	// 内部类，已选择标签长按事件监听
	private class SelSignItemLongClickListener implements
			OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			popSelSignMenu(arg2);
			// Returning true consumes the long press, so no click event is also delivered for the
			// same touch.
			return true;
		}

	}

	// 内部类，标签列表事件监听
	private class CommunitySignItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			ExtCheckButton btn = (ExtCheckButton) arg1;
			// Checking a new tag is refused once five are selected; unchecking is always allowed.
			if (!btn.getCheck() && selTags.size() >= MAX_SEL_NUM) {
				Toast.makeText(
						getApplicationContext(),
						R.string.forum_create_team_team_sign_must_less_5,
						Toast.LENGTH_SHORT).show();
			} else {
				// Flips the button first, then adds or removes the tag at that grid position to
				// match its new state.
				btn.setCheck(!btn.getCheck() ? true : false);
				if (btn.getCheck()) {
					ForumTagInfo tagInfo = communityTags
							.getTagInfoByIndex(arg2);
					selTags.addTagInfo(tagInfo);
				} else {
					ForumTagInfo tagInfo = communityTags
							.getTagInfoByIndex(arg2);
					selTags.remove(tagInfo);
				}
				updateCurSelSignCrid();
			}
		}

	}

	// 内部类，按钮事件监听
	private class ButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			int id = arg0.getId();
			if (id == R.id.btn_alter_community_sign_next_community_signs) {
				// Restarts the timer so the log entry covers only this request.
				beginTime = System.currentTimeMillis();
				nextCommunitySigns();
			} else if (id == R.id.btn_alter_community_sign_commit) {
				beginTime = System.currentTimeMillis();
				commit();

			} else if (id == R.id.btn_common_head_back) {
				finish();
			}
		}

	}

}
