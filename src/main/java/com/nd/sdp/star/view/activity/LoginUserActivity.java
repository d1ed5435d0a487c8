/*
 * Login screen that fills in the saved account and password and, as the account is typed, shows
 * the avatar of a matching locally stored user. It also shrinks the avatar while the soft keyboard
 * is visible. doLogin checks the input, disables the button and posts the login command. On
 * success it saves the account, clears the saved password and opens MainTabActivity; on failure it
 * enables the button again and clears the login status. The forgot-password and register screens
 * receive the typed number, and the two image buttons only show a toast.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.service.MeInfoService;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.SharepreferenceUtils;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LoginUserActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "LoginUserActivity";

	private TextView login_forget_password;
    private TextView login_register;
	private EditText editNumber;
    private EditText editPassword;
    private Button btnLogin;
    private ImageButton login_qq;
    private ImageButton login_weibo;

    private ImageView imageView;

    /**
     * Locally stored users; initComponentValue makes it non-null, so the null check in the watcher
     * only matters before that runs.
     */
    private List<UserInfo> mlistUser;

    private TextWatcher accountListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strAccount = s.toString();
            if (mlistUser != null) {
                for (UserInfo userInfo : mlistUser) {
                    // An exact match on the whole text, with the first match winning; any
                    // non-empty list without a match falls back to the default portrait.
                    if (userInfo.getUsername().equals(strAccount)) {
                        ImageLoader.getInstance().displayImage(userInfo.getPicture(), imageView,
                                ImageLoaderUtils.getCircleDisplayOptions());
                        return;
                    }
                }
                // 没有匹配的已登录账号时使用默认头像
                loadDefaultPortrait();
            }
        }
    };

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_user);
        bindHideSoftInputOnRootClick();
		login_forget_password = (TextView)findViewById(R.id.login_forget_password);
        login_register = (TextView)findViewById(R.id.login_register);
		editNumber = (EditText)findViewById(R.id.login_mobile);
		editPassword = (EditText)findViewById(R.id.login_password);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		login_qq = (ImageButton)findViewById(R.id.login_qq);
		login_weibo = (ImageButton)findViewById(R.id.login_weibo);
        imageView = (ImageView)findViewById(R.id.imageView);

        // Must run before initEvent, because the watcher reads mlistUser.
        initComponentValue();
        initEvent();
	}

    private void initComponentValue() {
        // A null result becomes an empty list, so every typed account then gets the default
        // portrait.
        mlistUser = new MeInfoService().getAllUserInfo();
        if (mlistUser == null) {
            mlistUser = new ArrayList<>();
        }
    }

    private void initEvent() {
        editNumber.addTextChangedListener(accountListener);
    }

	@Override
    protected void afterCreate(Bundle savedInstanceState) {
		bindAllListen();
        // Runs after the watcher was attached in onBasicCreate, so filling in the saved account
        // also picks its stored avatar.
        editNumber.setText(SharepreferenceUtils.getLoginInfo(this, "KEY_LOGIN_MOBILE"));
        // After a successful login the saved password is overwritten with an empty string, so this
        // usually fills in nothing.
        editPassword.setText(SharepreferenceUtils.getLoginInfo(this, "KEY_LOGIN_PASSWORD"));
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen always makes login available again.
        btnLogin.setEnabled(true);
    }

    private void bindAllListen(){
		login_forget_password.setOnClickListener(new View.OnClickListener(){
            @Override
			public void onClick(View v) {
				doForgetPassword();
			}
		});
        login_register.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                doRegister();
            }
        });

		btnLogin.setOnClickListener(new View.OnClickListener(){
            @Override
			public void onClick(View view) {
                doLogin();
			}
		});
        
        login_qq.setOnClickListener(this);
        login_weibo.setOnClickListener(this);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The last reported state; the local variable of the same name is compared
                    // with it, so onKeyBoardVisible runs only on a change and not on every layout
                    // pass.
                    private boolean visible = false;// 键盘可见
                    @Override
                    public void onGlobalLayout() {
                        boolean visible = isSoftInputVisible();
                        if (visible != this.visible) {
                            this.visible = visible;
                            onKeyBoardVisible(visible);
                        }
                    }
                });
	}

    private void onKeyBoardVisible(boolean visible) {
        // The cast requires the avatar's parent to give it margin-based layout params.
        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // With the keyboard shown, the avatar is 56dp with top and bottom margins of 24 and 16dp;
        // when it is hidden, the avatar returns to 88dp with margins of 88 and 60dp.
        if (visible) {
            mlp.height = DisplayUtil.dip2px(this, 56);
            mlp.width = DisplayUtil.dip2px(this, 56);
            mlp.topMargin = DisplayUtil.dip2px(this, 24);
            mlp.bottomMargin = DisplayUtil.dip2px(this, 16);
        } else {
            mlp.height = DisplayUtil.dip2px(this, 88);
            mlp.width = DisplayUtil.dip2px(this, 88);
            mlp.topMargin = DisplayUtil.dip2px(this, 88);
            mlp.bottomMargin = DisplayUtil.dip2px(this, 60);
        }
        // Setting the params again makes the new size and margins take effect.
        imageView.setLayoutParams(mlp);
    }

	private void doLogin(){
		final String number = editNumber.getText().toString();
        final String password = editPassword.getText().toString();

        // The empty check comes first, so the invalid-account toast appears only for non-empty
        // input.
        if (number.length() == 0 || password.length() == 0) {
            Toast.makeText(getApplicationContext(), R.string.login_phone_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StarAppUtils.isValidAccount(number)) {
            Toast.makeText(getApplicationContext(), R.string.login_login_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks repeat submissions; both callbacks enable the button again.
        btnLogin.setEnabled(false);
        hideSoftInput();
        postCommand(UCCmd.login(number, password), new CommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.d(TAG, "login on Success");
                btnLogin.setEnabled(true);
                SharepreferenceUtils.setLoginInfo(LoginUserActivity.this, "KEY_LOGIN_MOBILE", number);
                // Only the account is kept; the password field starts empty next time.
                SharepreferenceUtils.setLoginInfo(LoginUserActivity.this, "KEY_LOGIN_PASSWORD", "");
                Intent intent = new Intent();
                intent.setClass(LoginUserActivity.this, MainTabActivity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onFail(Exception e) {
                Log.d(TAG, "login on Failed");
                btnLogin.setEnabled(true);
                showToast(e, R.string.login_phone_password_error);
                // 清除登录状态
                postCommand(UCCmd.clearLoginStatus(), new CommandCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            }
        });

	}

	private void doForgetPassword(){
		Intent intent = new Intent();
		intent.setClass(LoginUserActivity.this, ResetPasswordActivity.class);
		// The typed text, which may be empty, is passed under "phoneNumber".
		intent.putExtra("phoneNumber", editNumber.getText().toString());
		startActivity(intent);
	}

    private void doRegister(){
        Intent intent = new Intent();
        intent.setClass(LoginUserActivity.this, RegUserActivity.class);
        intent.putExtra("phoneNumber", editNumber.getText().toString());
        startActivity(intent);
    }

	@Override
	public void onClick(View v) {
		// Receives clicks only from the two image buttons registered in bindAllListen.
		ToastUtil.showToast(this, "正在开发。。。");		
	}

    /**
     * 加载默认头像
     */
    private void loadDefaultPortrait() {
        try {
            String imageUrl = "drawable://2130838066";
            ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageLoaderUtils.getCircleDisplayOptions());
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        }
    }
}
