/*
 * Screen for editing a community's introduction. It opens with the current text, limits input to
 * 140, and on commit checks the network and the measured length. It then submits the new text with
 * the community id through a background task. A successful reply closes the screen with a result
 * code, and a failed one shows an error toast; both outcomes are logged with the time since commit
 * began.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;

import com.nd.schoollife.R;

public class AlterCommunityIntroActivity extends BaseSchoollifeActivity {
	/**
	 * Equals 1 and hides the inherited Activity.RESULT_OK, so a caller must compare against this
	 * class's constant.
	 */
	public static final int RESULT_OK = 1;
	String communityId = null;

	private IntroClickListener alterCommunityIntroClickListener = null; // 简介更改
	PasteLengthLimiter ownOnTextContextMenuItem =null; //编辑框黏贴监听

	/**
	 * Set when commit starts and passed to the log on both outcomes, so the logged time covers the
	 * checks and the request.
	 */
	private long beginTime = 0L;

	@Override
	protected View initHeadView(Context context) {
		View headView = LayoutInflater.from(context).inflate(R.layout.forum_common_head, null);
		TextView headTitle = (TextView) headView.findViewById(R.id.tv_common_head_title);
		headTitle.setText(R.string.forum_alter_community_intro);
		return headView;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_intro);
		Intent intent = getIntent();
		// 原简介
		String communityIntro = intent.getStringExtra("COMMUNITY_INTRO");
		communityId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		EditText etCommunityIntro = (EditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		etCommunityIntro.setText(communityIntro);
		// Puts the cursor after the existing text; this needs the COMMUNITY_INTRO extra to be
		// present, since length() is called on it.
		etCommunityIntro.setSelection(communityIntro.length());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		alterCommunityIntroClickListener = new IntroClickListener();
		ownOnTextContextMenuItem = new PasteLengthLimiter();
	}

	@Override
	protected void initEvent() {
		Button commonBack = (Button) findViewById(R.id.btn_common_head_back);
		commonBack.setOnClickListener(alterCommunityIntroClickListener);
		Button btnCommitIntro = (Button) findViewById(R.id.btn_alter_community_info_intro_commit);
		btnCommitIntro.setOnClickListener(alterCommunityIntroClickListener);

		ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		// Checks typed text against the 140 limit as it changes; commit measures the text again on
		// its own.
		eetCommunityIntro.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(AlterCommunityIntroActivity.this, 140, eetCommunityIntro));
	}

	/**
	 * 检测版块简介是否合法
	 */
	private void commit() {
		beginTime = System.currentTimeMillis();

		if (!NetWorkUtils.judgeNetWorkStatus(AlterCommunityIntroActivity.this)) {
			ToastUtil.showShortToast(AlterCommunityIntroActivity.this, getString(R.string.forum_network_error));
			return;
		}

		ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.et_alter_community_intro_new_community_intro);
		String strCommunityIntro = etCommunityIntro.getText().toString();
		// Element 0 of the returned array is the length checked against the 140 limit.
		float[] fLengthCommunityIntroArry = PostUtils.getWordLength(strCommunityIntro, false, 140);

		// An over-long text switches the box to the error drawable and stops. A valid text resets
		// the background to white, so an earlier error mark clears.
		if (fLengthCommunityIntroArry[0] > 140) {
			etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
			Toast lengthTip = Toast.makeText(AlterCommunityIntroActivity.this, getString(R.string.forum_community_intro_length_must_less_140), Toast.LENGTH_LONG);
			lengthTip.show();
			return;
		} else {
			etCommunityIntro.setBackgroundColor(Color.WHITE);
		}

		onCommitTask(strCommunityIntro);
	}

	/**
	 * 提交修改的版块简介
	 */
	private void onCommitTask(String strCommunityIntro) {
		CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
			@Override
			public void onProcessingPostExecute(Object result) {
				dismissSubmitingDialog();
				// Any reply other than a ForumSectionInfo, including null, counts as failure, and
				// the reply is handed to the error toast helper.
				if (null != result && result instanceof ForumSectionInfo) {
					setResult(RESULT_OK);
					ToastUtil.showShortToast(AlterCommunityIntroActivity.this, R.string.forum_commit_sucs);
					AlterCommunityIntroActivity.this.finish();

					CustomLogUtils.writeLogToFile("更改版块简介", beginTime, true);
				} else {
					CustomLogUtils.writeLogToFile("更改版块简介", beginTime, false);
					CommunityUtils.showErrorShortToast(AlterCommunityIntroActivity.this, result, getString(R.string.forum_commit_faild));
				}
			}

			@Override
			public void onProcessingExecute(Object... progress) {
			}

			@Override
			public void onProcessPreExecute() {
				showSubmitingDialog("", "");
			}
		};
		CommunityTask task = new CommunityTask(AlterCommunityIntroActivity.this, 4100, CallStyle.CALL_STYLE_SUBMIT, callback);
		// Params are passed in the order community id, then text.
		String[] params = new String[] { String.valueOf(communityId), strCommunityIntro };
		task.execute(params);
	}


	/**
	 * 按钮点击监听
	 */
	private class IntroClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Back closes without setting a result; the commit button runs the checks and then the
			// submission.
			if (id == R.id.btn_common_head_back) {
				// 返回
				AlterCommunityIntroActivity.this.finish();
			} else if (id == R.id.btn_alter_community_info_intro_commit) {
				// 提交修改
				commit();
			}
		}
	}
	
	/**
	 * 改写输入长度限制，使黏帖支持截断
	 */
	private class PasteLengthLimiter implements ExEditText.OnTextContextMenuItem{
		@Override
		public void onTextContextMenuItem(int id,View v) {
			ClipboardManager clip = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
			switch(id){
				
				case android.R.id.paste://黏贴时
					ExEditText eet = (ExEditText )v;
					// Room left under the 140 limit; for example, 130 characters already typed
					// leaves 10.
					int cut  = 140 - eet.getText().length();//计算编辑框还可输入长度
					int length = clip.getText().length();//计算粘帖的数据长度
					// On overflow the clipboard itself is rewritten to a shortened prefix, or
					// emptied when no room is left, so the shortened text also stays there for
					// later pastes.
					if(length > cut){
						Toast t = Toast.makeText(AlterCommunityIntroActivity.this, AlterCommunityIntroActivity.this.getString(R.string.forum_community_intro_over_tip),Toast.LENGTH_LONG);
						t.show();
						if( cut > 0 ){//设置编辑框内容
							CharSequence setData = clip.getText().toString().subSequence(0, cut-1 );
							clip.setText(setData);
						}else
							clip.setText("");
					}
					break;
				default:
			}
		}
	}
}
