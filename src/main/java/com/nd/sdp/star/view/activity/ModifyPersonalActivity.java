/*
 * Lets the user edit one profile text field, either the nickname or the signature, and send the
 * change to the server. afterCreate reads the edit type and an optional UserInfo parcel from the
 * Intent, then sets the title and the input height. It then attaches a CommonInputLimitTextWatcher
 * whose callback enables or disables the title bar's right button after each edit. That button's
 * enabled state is also the submit guard: doCommit only acts while it is enabled, disables it, and
 * posts a patch command. On success the callback returns the updated UserInfo to the caller
 * through setResult and finishes.
 */
package com.nd.sdp.star.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.UserInfoResult;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.userInterface.EditTextChangeCallback;
import com.nd.sdp.star.view.widget.CommonInputLimitTextWatcher;
import com.nd.sdp.star.view.widget.EmojiEditText;

import java.util.regex.Pattern;

/**
 * 修改个人资料Activity
 * 可以修改内容为昵称、签名、重要事件等字段，通过Intent.putExtra参数传进来
 */

public class ModifyPersonalActivity extends BaseActivity {

    /**
     * The type codes are consecutive, so TYPE_IMPORTANT_EVENT is 0x101 + 1 = 0x102. Any type other
     * than TYPE_NICKNAME is handled like a signature by getIntentData, isOverInputLimit and
     * doCommit, but initData sets no title or height for it.
     */
    public static final int TYPE_NICKNAME = 0x100; //修改昵称
    public static final int TYPE_SIGNATURE = 0x101; //修改签名
    public static final int TYPE_IMPORTANT_EVENT = TYPE_SIGNATURE + 1; //修改重要事件

    /**
     * Extra key a caller uses to pick the edit type; when the extra is absent, the type falls back
     * to TYPE_NICKNAME.
     */
    public static final String TYPE_KEY = "activity_type";
    public static final String CONTENT_KEY = "content";
    /**
     * These limits are compared against StarAppUtils.getInputCharacterCount, not String.length,
     * both in isOverInputLimit and in the watcher built in initEvent.
     */
    private final int mNicknameMaxLength = 8; //昵称输入字节长度限制
    private final int mSignatureMaxLength = 16;//签名输入字节长度限制

    private UserInfo mUserInfo;
    private int mType = TYPE_NICKNAME;
    private TitleView mTitleView;
    private EmojiEditText mEtInput;
    /**
     * Stays null when the Intent carries no KEY_USER_INFO, in which case the input starts empty.
     */
    private String mCurContent;//当前已经设置的内容
    private TextView mTvInputLength;
    private CommonInputLimitTextWatcher mTextWatcher;
    private Activity mActivity;
    private boolean mIsRequest = false; //是否正在请求

    /**
     * 接收文本变化的回调
     */
    private EditTextChangeCallback mEditTextChangeCallback = new EditTextChangeCallback() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is only re-evaluated when the control-character pattern check returns
            // false; a true result skips the button update for this pass.
            if (!ValidateUtil.checkAndRemove(s, Pattern.compile("[\\x00-\\x1f\\x7f-\\xff]+"))) {
                // For nicknames, a true result from the whitespace check also leaves the button
                // unchanged. So the button is only re-evaluated on passes where neither check
                // reported true.
                if (mType == TYPE_NICKNAME && ValidateUtil.checkAndRemove(s, Pattern.compile("\\s+"))) {
                    //当为输入昵称时，处理空白字符
                } else {
                    // Empty text, or text past the type's limit, disables the confirm button,
                    // which also blocks doCommit. For example, a nickname counting 9 exceeds 8 and
                    // disables it.
                    if (TextUtils.isEmpty(s) || isOverInputLimit(s.toString())) {
                        mTitleView.getRightView().setEnabled(false);
                    } else {
                        mTitleView.getRightView().setEnabled(true);
                    }
                }
            }
        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_modify_personal_activity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the type must be read before initData and initEvent branch on it, and the
        // views must be found before either of them uses them.
        mActivity = this;
        getIntentData();
        initView();
        initData();
        initEvent();
    }

    /**
     * 从上一个Activity获取数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            mType = intent.getIntExtra(TYPE_KEY, TYPE_NICKNAME);
            // KEY_USER_INFO is also the key under which doCommit returns the updated object, so
            // the caller reads and writes the same extra.
            if (intent.getExtras() != null && intent.getExtras().containsKey("KEY_USER_INFO")) {
                mUserInfo = intent.getExtras().getParcelable("KEY_USER_INFO");
                if (TYPE_NICKNAME == mType) {
                    mCurContent = mUserInfo.getNickname();
                } else {
                    mCurContent = mUserInfo.getSignature();
                }
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTitleView = (TitleView) findViewById(R.id.view_title);
        mEtInput = (EmojiEditText) findViewById(R.id.etInput);
        mTvInputLength = (TextView) findViewById(R.id.tvInputLength);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        int nickNameHeight = this.getResources().getDimensionPixelSize(R.dimen.dip_size_70);
        int signatureHeight = this.getResources().getDimensionPixelSize(R.dimen.dip_size_100);
        // Only the nickname and signature types get a title and a height; other types keep the
        // layout defaults.
        switch (mType) {
            case TYPE_NICKNAME:
                mTitleView.getCenterView().setText(R.string.modify_nickname);
                mEtInput.getLayoutParams().height = nickNameHeight;
                break;
            case TYPE_SIGNATURE:
                mTitleView.getCenterView().setText(R.string.personal_data_signature);
                mEtInput.getLayoutParams().height = signatureHeight;
                mEtInput.setHint(R.string.sign_default);
                break;
            default:
                break;
        }
    }

    protected void initEvent() {
        mTitleView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);//关闭时设置为RESULT_CANCELED
                finish();
            }
        });
        mTitleView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommit();
            }
        });

        // The watcher limit follows the same nickname/signature split as isOverInputLimit, so both
        // agree on when the text is too long.
        if (mType == TYPE_NICKNAME) {
            mTextWatcher = new CommonInputLimitTextWatcher(mActivity, mNicknameMaxLength, mEtInput);
        } else {
            mTextWatcher = new CommonInputLimitTextWatcher(mActivity, mSignatureMaxLength, mEtInput);
        }
        mTextWatcher.setTextChangeCallback(mEditTextChangeCallback);
        mTextWatcher.setCanInputContinue(true);
        mTextWatcher.setLengthTipTextView(mTvInputLength);
        mTextWatcher.setBeyondIsNormalLength(false);
        mEtInput.addTextChangedListener(mTextWatcher);
        // The text is set after the watcher is attached, so the initial content runs through
        // afterTextChanged and sets the confirm button state; the cursor is then moved to the end.
        mEtInput.setText(mCurContent);
        mEtInput.setSelection(mEtInput.getText().length());
    }

    /**
     * 是否超出了输入限制
     *
     * @param text 要判断的字符串
     * @return false：没超出，true：超出
     */
    private boolean isOverInputLimit(String text) {
        boolean inputStatus;
        // Empty text is never reported as over the limit; the caller checks emptiness separately.
        if (TextUtils.isEmpty(text)) {
            inputStatus = false;
        } else {
            int count = StarAppUtils.getInputCharacterCount(text);
            if (mType == TYPE_NICKNAME) {
                inputStatus = count > mNicknameMaxLength;
            } else {
                inputStatus = count > mSignatureMaxLength;
            }

        }
        return inputStatus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
        mTextWatcher = null;
        mCurContent = null;
    }

    /**
     * 提交请求
     */
    private void doCommit() {

        // The enabled state works as a single-submit guard. It is cleared at once, so repeated
        // taps do nothing until a callback re-enables it.
        if (mTitleView.getRightView().isEnabled()) {
            mTitleView.getRightView().setEnabled(false);
            // A fresh UserInfo carries only the changed field as the patch. Meanwhile mUserInfo,
            // if present, is updated locally so it can serve as a fallback result.
            UserInfo userInfo = new UserInfo();
            if (mType == TYPE_NICKNAME) {
                userInfo.addPatchNickName(mEtInput.getText().toString());
                if(mUserInfo != null){
                    mUserInfo.setNickname(mEtInput.getText().toString());
                }
            } else {
                userInfo.addPatchSign(mEtInput.getText().toString());
                if(mUserInfo != null){
                    mUserInfo.setSignature(mEtInput.getText().toString());
                }
            }
            postCommand(MeInfoCmd.patchUserInfo(userInfo), new CmdCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult userInfoResult) {
                    mTitleView.getRightView().setEnabled(true);
                    if (!ModifyPersonalActivity.this.isFinishing()) {
                        // The server's returned user info is preferred, with the locally edited
                        // copy as fallback. If both are null, the activity stays open with the
                        // button re-enabled.
                        UserInfo infoToPass = userInfoResult.getUserInfo();
                        if (infoToPass == null) {
                            infoToPass = mUserInfo;
                        }
                        if (infoToPass != null) {
                            Intent i = new Intent();
                            i.putExtra("KEY_USER_INFO", infoToPass);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                }

                @Override
                public void onFail(Exception exception) {
                    mTitleView.getRightView().setEnabled(true);
                    // The failure toast is skipped once the activity is finishing.
                    if (!ModifyPersonalActivity.this.isFinishing()) {
                        Toast.makeText(ModifyPersonalActivity.this, getString(R.string.setting_user_info_err), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
