/*
 * Screen for writing a comment on a microblog. It reads the draft, the origin flag and the target
 * ids from the intent, then builds the header, editor, emoji panel and @ helper. A word counter
 * updates as the user types. The header's right button runs SendCommentTask, which checks the
 * length in the background. A valid comment is then returned to the caller as a PostParam or
 * handed to the post service, and the screen closes. The emoji panel and the soft keyboard take
 * turns: showing one hides the other.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.filter.CustomCommentFilter;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;

import utils.ContentUtils;
import utils.text.AtInputHelper;

public class MicroblogCommentActivity extends HeaderActivity {
	/**
	 * Request code for the @ chooser; onActivityResult matches it to insert the chosen users.
	 */
	private static final int REQUEST_AT_FRIEND = 103;

	/**
	 * 140 is the limit shown and checked on the raw text; 255 is checked only after normalization.
	 */
	private static final int MAX_SIZE_OF_COMMENT = 140;
	private static final int MAX_POST_SIZE_OF_COMMENT = 255;

	private EmotionView mSmileyView;
	private EmotionEditText mEdtContent;
	private TextView mTvWordLength;
	private CheckBox mComposeMore;
	private String mContent;
	private String mMicroblogId;
	private long mMicroblogOwnerId;
	private AtInputHelper mWbAtView;

	/**是否从微博详情页输入评论*/
	private boolean mIsFromDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_tweet_compose);
		Intent intent = getIntent();
		mContent = intent.getStringExtra("comment");
		mIsFromDetail = intent.getBooleanExtra("isFromOutside", false);
		mMicroblogId = intent.getStringExtra("tweet_id");
		// Defaults to 0 when the extra is absent.
		mMicroblogOwnerId = intent.getLongExtra("ownerid", 0);
		// Order matters: initEvent registers listeners on mEdtContent and mSmileyView, which
		// initComponent creates.
		initComponent();
		initEvent();
		initData();
	}

	private void initComponent() {
		initHeadComponent(R.id.stub_tweet_header);
		setRightButtonBackground(R.drawable.weibo_xy_btn_ensure_bg);
		setHeadTitle(R.string.weibo_post_new_comment);
		setRightButtonVisibility(View.VISIBLE);
		mEdtContent = (EmotionEditText) findViewById(R.id.content);
		mEdtContent.addTextChangedListener(new CommentTextWatcher());
		CustomCommentFilter customCommentFilter = new CustomCommentFilter(this, mEdtContent.getTextSize());
		// setFilters replaces any filters the view already had with only this one.
		mEdtContent.setFilters(new InputFilter[] { customCommentFilter });
		mTvWordLength = (TextView) findViewById(R.id.word_length);
		findViewById(R.id.photo).setVisibility(View.GONE);
		mComposeMore = (CheckBox) findViewById(R.id.composeMore);
		mComposeMore.setText(R.string.weibo_compose_more_retweet);
		// 表情部分
		mSmileyView = (EmotionView) findViewById(R.id.commentSmileyView);
		// The send callback is empty, so the panel sends nothing itself.
		mSmileyView.init(6, new IEmotionEventV2() {
			@Override
			public void onEmotionSend(String code, int emotionType, int type, long userId) {
			}
		}, mEdtContent);

		mWbAtView = new AtInputHelper(this, mEdtContent);
		// 焦点强制交给内容输入框进行编辑
		mEdtContent.requestFocus();
	}

	@Override
	protected void initEvent() {
		mEdtContent.setOnClickListener(this);
		findViewById(R.id.at).setOnClickListener(this);
		findViewById(R.id.smiley).setOnClickListener(this);
		findViewById(R.id.topic).setOnClickListener(this);
		findViewById(R.id.scroll_view).setOnTouchListener(new WeiboUtil.ShowInputTouchListener(this, mEdtContent, mSmileyView));
	}

	private void initData() {
		// An empty draft shows the hint and a full 140 counter. A draft is loaded, its @ spans are
		// rebuilt, the cursor moves to the end and its length is counted.
		if (TextUtils.isEmpty(mContent)) {
			mEdtContent.setHint(getResources().getString(R.string.weibo_input_comment_content));
			mTvWordLength.setText(String.valueOf(MAX_SIZE_OF_COMMENT));
		} else {
			mEdtContent.setText(mContent);
			AtInputHelper.applyAtSpans(this, mEdtContent.getEditableText(), (int) mEdtContent.getTextSize());
			mEdtContent.setSelection(mContent.length());
			WeiboUtil.judgeLengthIsOutOfRang(this, mContent, MAX_SIZE_OF_COMMENT, Color.BLACK, Color.RED,
					R.string.weibo_words_limit, mTvWordLength);
		}
		// Only a warning; the user can still type, and sending checks the network again.
		if (!NetWorkUtils.judgeNetWorkStatus(this)) {
			ToastUtils.display(this, R.string.weibo_net_warn_no_network);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is shown unless the emoji panel is open, because the two alternate.
		if (mSmileyView == null || mSmileyView.getVisibility() != View.VISIBLE) {
			InputMethodUtils.showSoftInputMethod(this, mEdtContent);
		}
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 还原多言
        mContent = mEdtContent.getText().toString();
        mEdtContent.setText(WeiboUtil.resolveSmiley(mContent, (int) mEdtContent.getTextSize()));
        AtInputHelper.applyAtSpans(this, mEdtContent.getEditableText(), (int) mEdtContent.getTextSize());
        // 焦点强制交给内容输入框进行编辑
        mEdtContent.requestFocus();
    }

    private class CommentTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The counter is recomputed after every edit, turning red past 140.
			WeiboUtil.judgeLengthIsOutOfRang(MicroblogCommentActivity.this, s.toString(), MAX_SIZE_OF_COMMENT, Color.BLACK, Color.RED, R.string.weibo_words_limit,
					mTvWordLength);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	@Override
	public void onClick(View v) {
		// super handles the header's back and right buttons.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.at) {
			WeiboActivityUtils.startAtChooseActivityForResult(this, REQUEST_AT_FRIEND);
		} else if (id == R.id.content) {
			// 隐藏表情
			mSmileyView.setVisibility(View.GONE);
		} else if (id == R.id.smiley) {// 显示表情框
			// Toggle: showing the panel collapses the keyboard, and hiding it brings the keyboard
			// back.
			if (mSmileyView.getVisibility() == View.GONE) {
				mSmileyView.setVisibility(View.VISIBLE);
				InputMethodUtils.collapseSoftInputMethod(this, mEdtContent.getWindowToken());
			} else {
				mSmileyView.setVisibility(View.GONE);
				InputMethodUtils.showSoftInputMethod(this, mEdtContent);
			}
		} else if (id == R.id.topic) {
			WeiboActivityUtils.toSelectTopicActivity(this);
		}
	}

	/**
	 * Kept so repeated taps on send do not start a second task while one runs.
	 */
	private SendCommentTask sendTask;

	@Override
	protected void handleBackButtonClick() {
		InputMethodUtils.hideSoftInput(this, mEdtContent);
		this.finish();
	}

	@Override
	protected void handleRightButtonClick() {
		InputMethodUtils.hideSoftInput(this, mEdtContent);
		// Example: a double tap starts one task; the second tap sees RUNNING and is ignored.
		if (sendTask == null || sendTask.getStatus() != AsyncTask.Status.RUNNING) {
			sendTask = new SendCommentTask(this, R.string.weibo_wait);
			WbAsyncTask.executeOnExecutor(sendTask, new Void[0]);
		}

	}

	private class SendCommentTask extends WbAsyncTask<Void, Void, Integer> {

		private String content;

        public SendCommentTask(Context context, int messageResid) {
            super(context, messageResid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
			// The text is read here on the UI thread so doInBackground never touches the view.
			content = mEdtContent.getEditableText().toString();
		}

        @Override
        protected Integer doInBackground(Void... params) {
            return validateContent(params);
        }

        /**
         * Returns 0 when valid, 1 for empty or whitespace-only text, 2 when the raw count exceeds
         * 140, and 3 when the normalized text exceeds 255. Example: "   " trims to empty and gives
         * 1.
         */
        protected Integer validateContent(Void... params) {
            float[] strLength = WeiboUtil.getWordCount(content, false);
            Integer resultVul;
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                resultVul = 1; // 1.评论内容为空
            } else if (strLength[0] > MAX_SIZE_OF_COMMENT) {
                resultVul = 2; // 2.超过140字
            } else {
                // content is replaced by its normalized form, which is what gets sent or written
                // back for code 3.
                content = ContentUtils.normalizeContent(content);
                resultVul = WeiboUtil.getWordCount(content, false)[0] > MAX_POST_SIZE_OF_COMMENT ? 3 : 0;
                // 3.超过255字
            }
            return resultVul;
        }


		@Override
		protected void onPostExecute(Integer result) {
			onResult(result);
		}

        protected void onResult(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 0) {
                sendComment();
            } else {
                showResultToast(integer);
            }
        }

        protected void sendComment() {
            PostParam postParam = new PostParam();
			postParam.setPostType(2);
			postParam.setContent(content);
			postParam.setMicroblogId(mMicroblogId);
			postParam.setMicroblogUserId(mMicroblogOwnerId);
			postParam.setLocalCreateAt(System.currentTimeMillis());
            postParam.setIsComposeMore(mComposeMore.isChecked());
            boolean isNetWorkOk = NetWorkUtils.judgeNetWorkStatus(mContext);
            // 微博详情发评论不走发送服务，结果交回详情页
			if (mIsFromDetail) {
				postParam.setIsNeedCommentBroadcast(true);
				Intent intent = new Intent();
				intent.putExtra("postParam", postParam);
                intent.putExtra("can_send", isNetWorkOk);
                setResult(RESULT_OK, intent);
			} else {
                // Without a network it returns before finish(), so the typed comment stays on
                // screen.
                if (!isNetWorkOk) {
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                    return;
                }
				postParam.setIsNeedCommentBroadcast(false);
				WeiboActivityUtils.startPostService(mContext, postParam);
			}
			// Reached in both successful branches, closing the screen once the comment has been
			// returned or handed off.
			MicroblogCommentActivity.this.finish();
		}

        protected void showResultToast(int result) {
            switch (result) {
            case 1:
                ToastUtils.display(mContext, R.string.weibo_comment_content_not_null);
                break;
            case 2:
                ToastUtils.display(mContext, String.format(getResources().getString(R.string.weibo_content_max), MAX_SIZE_OF_COMMENT));
                break;
            // Writes the normalized text back and rebuilds its @ spans, reusing the 140-word
            // message.
            case 3:
                ToastUtils.display(mContext, String.format(getResources().getString(R.string.weibo_content_max), MAX_SIZE_OF_COMMENT));
                mEdtContent.setText(content);
                AtInputHelper.applyAtSpans(MicroblogCommentActivity.this, mEdtContent.getEditableText(), (int) mEdtContent.getTextSize());
                break;
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser changes nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == REQUEST_AT_FRIEND && data != null) {
			WeiboUtil.receiveAtUser(this, data, mEdtContent);
		} else if (requestCode == 260 && data != null) {
					String topic = data.getStringExtra("content");
					// The chosen topic is inserted at the cursor, not appended.
					mEdtContent.getText().insert(mEdtContent.getSelectionStart(), topic);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the @ helper's images before the activity is torn down.
		mWbAtView.recycleAtImages();
		super.onDestroy();
	}

	/**
	 * Unlike the smiley button, this only shows the panel and leaves the keyboard as it is.
	 */
	public void showSimplyPopWindow() {
		if (mSmileyView.getVisibility() == View.GONE) {
			mSmileyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding the panel on pause lets onResume show the keyboard again.
		if (mSmileyView != null && mSmileyView.getVisibility() == View.VISIBLE)
		{
			mSmileyView.setVisibility(View.GONE);
		}
	}
}
