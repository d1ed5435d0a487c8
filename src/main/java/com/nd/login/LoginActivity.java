/*
 * A sample login screen that wires password login, SSO login, logout and user-info buttons to the
 * account manager singleton. A successful password login fetches the user's profile on a
 * background thread, then returns to the UI thread to either open the community square and finish,
 * or show a notice and stay. Login, logout and get-info share one enabled state through
 * setButtonEnable: each disables all three before its request and re-enables them in its
 * callbacks. onCreate must call setContentView before initView, because initView looks views up by
 * id.
 */
package com.nd.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.login.command.GetUserInfoCmd;
import com.nd.login.command.LogoutCmd;
import com.nd.schoollife.common.utils.JsonToMap;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.command.CommandCallback;

import lib.dependency.nd.com.forumui.R;

/**
 * 样例首页
 *
 */
public class LoginActivity extends Activity {

    /**
     * Log tag for every Log.i call in this activity.
     */
    private static final String TAG = "MainActivity";

    private EditText mUserName;

    private EditText mPassword;

    /**
     * These three buttons are always toggled together by setButtonEnable; the SSO button is not
     * among them and stays enabled.
     */
    Button mLogin;

    Button mLogout;

    Button mGetInfo;

    /**
     * Shows the fetched uid, user name and nickname; cleared after a cancelled or failed login, a
     * failed SSO login, an SSO logoff and a successful logout.
     */
    private TextView mUserinfoTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_login_activity);
        initView();
        // Runs the JSON-to-map helper once for each creation of the activity.
        test();
    }

    public void test(){
        JsonToMap.jsonToMap();
    }




    /**
     * Disabling all three buttons while a request is pending keeps a second login, logout or info
     * request from starting before the first one answers.
     */
    private void setButtonEnable(boolean enable){
        mLogin.setEnabled(enable);
        mLogout.setEnabled(enable);
        mGetInfo.setEnabled(enable);
    }

    /**
     * Each listener reads its fields only when clicked, so mUserinfoTV being assigned last is
     * enough for the handlers that clear it.
     */
    private void initView() {
        mUserName = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);

        // 登录按钮
        mLogin = (Button) findViewById(R.id.login);
        mLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonEnable(false);
                // The credentials are read from the two fields at click time, so later edits do
                // not affect a request already in flight.
                UCManager.getInstance().login(mUserName.getText().toString(), mPassword.getText().toString(), new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser user) {
                        Log.i(TAG, getString(R.string.forum_login_login_success));
                        Toast.makeText(LoginActivity.this, "login", Toast.LENGTH_SHORT).show();
                        // getUserInfo is a blocking call that can throw AccountException, so it
                        // runs on its own thread; views are touched only inside runOnUiThread,
                        // because Android requires that.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final User userInfo = UCManager.getInstance().getCurrentUser().getUserInfo();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            setButtonEnable(true);
                                            // A null profile still counts as a logged-in session,
                                            // but the screen stays open and shows the "without
                                            // user info" notice.
                                            if(userInfo==null){
                                                Toast.makeText(LoginActivity.this, getString(R.string.forum_login_login_success_without_userinfo), Toast.LENGTH_LONG).show();
                                            }else {
                                                Toast.makeText(LoginActivity.this, getString(R.string.forum_login_login_success), Toast.LENGTH_LONG).show();
                                                startActivity(new Intent(LoginActivity.this, CommunitySquareActivity.class));
                                                // finish removes the login screen from the back
                                                // stack, so going back from the community square
                                                // does not return here.
                                                finish();
                                            }
                                        }
                                    });

                                } catch (AccountException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            setButtonEnable(true);
                                            Toast.makeText(LoginActivity.this, getString(R.string.forum_login_login_success_without_userinfo), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    }
                    @Override
                    public void onCanceled() {
                        Log.i(TAG, getString(R.string.forum_login_cancel_login));
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_cancel_login), Toast.LENGTH_LONG).show();
                        // Clears any user info left from an earlier session so that a cancelled
                        // login does not appear to be signed in.
                        mUserinfoTV.setText("");
                        setButtonEnable(true);
                    }

                    @Override
                    public void onFailed(AccountException e) {
                        Log.i(TAG, getString(R.string.forum_login_login_fail));
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_login_fail), Toast.LENGTH_LONG).show();
                        mUserinfoTV.setText("");
                        setButtonEnable(true);
                    }
                });
            }
        });


        // SSO登录按钮
        Button ssologin = (Button) findViewById(R.id.ssologin);
        ssologin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // None of these SSO callbacks change the button state, and a cancelled SSO login
                // does nothing at all.
                UCManager.getInstance().startSSOLogin(LoginActivity.this, new ILoginCallback() {
					
					@Override
					public void onLoginSuccess(CurrentUser user) {
						Log.i(TAG, getString(R.string.forum_login_login_success));
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_login_success), Toast.LENGTH_LONG).show();
						
					}
					
					@Override
					public void onLoginFail(String message) {
						 // A failed SSO login shows the cancel-login message, not the failure
						 // message used by password login.
						 Log.i(TAG, getString(R.string.forum_login_cancel_login));
	                     Toast.makeText(LoginActivity.this, getString(R.string.forum_login_cancel_login), Toast.LENGTH_LONG).show();
	                     mUserinfoTV.setText("");
					}
					
					@Override
					public void onLoginCancel() {						
					}
					
					@Override
					public void onLogoff() {
						 Log.i(TAG, getString(R.string.forum_login_exit_success));
	                     Toast.makeText(LoginActivity.this, getString(R.string.forum_login_exit_success), Toast.LENGTH_LONG).show();
	                     mUserinfoTV.setText("");
					}
				});
            }
        });

        // 登出按钮
        mLogout = (Button) findViewById(R.id.logout);
        mLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonEnable(false);
                // The activity is passed to the command as the context that the account manager's
                // logout receives.
                new LogoutCmd(LoginActivity.this).post(new CommandCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i(TAG, getString(R.string.forum_login_logout_success));
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_logout_success), Toast.LENGTH_LONG).show();
                        mUserinfoTV.setText("");
                        // After a logout, the password is cleared but the user name is kept, ready
                        // for the next login.
                        mPassword.setText("");
                        setButtonEnable(true);
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.i(TAG, getString(R.string.forum_login_logout_fail));
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_logout_fail), Toast.LENGTH_LONG).show();
                        setButtonEnable(true);
                    }
                });
            }
        });

        // 取得用户信息
        mGetInfo = (Button) findViewById(R.id.getinfo);
        mGetInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getUserInfo();
            }
        });

        // Looked up last; it must be set before any callback that writes to it, and a user click
        // is the earliest that can happen.
        mUserinfoTV = (TextView) findViewById(R.id.userinfo);
    }

    /**
     * Only posts the request when a current user exists, because GetUserInfoCmd dereferences that
     * user without a check; otherwise it shows a prompt to log in and leaves the buttons enabled.
     */
    private void getUserInfo(){
        if(UCManager.getInstance().getCurrentUser()!=null){
            setButtonEnable(false);
            new GetUserInfoCmd().post(new CommandCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    // A null profile gets the same "check network" message as a failed request.
                    if(user!=null){
                        mUserinfoTV.setText(getString(R.string.forum_login_userid)
                                + user.getUid() + "\n" + getString(R.string.forum_login_username)
                                + user.getUserName() + "\n"
                                + getString(R.string.forum_login_user_nickname)
                                + user.getNickName() + "\n");
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_get_userinfo_and_account) + user.getUserName(),
                                Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(LoginActivity.this, getString(R.string.forum_login_get_userinfo_fail_please_check_network), Toast.LENGTH_LONG).show();
                    }
                    setButtonEnable(true);
                }

                @Override
                public void onFail(Exception e) {
                    Toast.makeText(LoginActivity.this, getString(R.string.forum_login_get_userinfo_fail_please_check_network), Toast.LENGTH_LONG).show();
                    setButtonEnable(true);
                }
            });
        }else{
            Toast.makeText(this, getString(R.string.forum_login_login_first), Toast.LENGTH_LONG).show();
        }
    }

}
