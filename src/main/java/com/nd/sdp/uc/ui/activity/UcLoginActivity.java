/*
 * Drives the account login screen: it pre-fills the account and password from the component's
 * properties and saved preferences, checks the input, and adds the configured org to the account
 * before calling UCManager.login. After a successful login it checks the user's realm info in the
 * background to see whether the password is still the initial one. If it is, it opens the
 * modify-password page. Otherwise successLogin loads the org nodes and either opens identity
 * selection or leaves the login page, and then finishes this screen. The screen also offers QQ and
 * WeChat logins and links to register and forgot-password. It hides the logo and bottom rows when
 * the root layout reports a shrink, and it finishes when it receives a local finish broadcast.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.WXClassUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.tencent.stat.StatService;

import java.util.List;
import java.util.Map;

/**
 * Listens for size changes on its own root layout, which findComponents registers through
 * setOnSizeChangedListener.
 */
public class UcLoginActivity extends FragmentActivity implements CustomRelativeLayoutView.OnSizeChangedListener  {
	/**
	 * Any in-process sender that broadcasts this action through LocalBroadcastManager makes this
	 * screen finish; the receiver is set up in initLocalBroadcast.
	 */
	public static final String ACTION_FINISH_ACTIVITY = "com.nd.sdp.uc.ui.activity.action.FINISH_UC_LOGIN_ACTIVITY";
	private static final String TAG = "UcLoginActivity";
	/** 注册请求码 */
	private static final int REQUEST_CODE_REGISTER = 1;
	//登录按钮View
	private Button mBtnLogin;
	//登录账号输入框
	private EditText mCetAccount;
	//登录密码输入框
	private EditText etPsw;
	//AF平台logo View
	private ImageView mIvLogo;
	//删除账号View
	private ImageView mIvDeleteAccount;
	//删除密码View
	private ImageView mIvDeletePsw;
	//忘记密码View
	private TextView mTvForgetPsw;
	//注册View
	private TextView mTvRegister;
	//最外层View
	private CustomRelativeLayoutView mRootLayout;
	//注册和忘记密码容器View
	private RelativeLayout mRegAndForgetLayout;
	/**
	 * Visibility comes only from the open_register_account property in applyExternalProperties.
	 */
	private LinearLayout mRegisterLayout;

	//第三方登录容器View
	private LinearLayout mThirdLoginLayout;
	//qq第三方登录View
	private ImageView mIvQQLogin;
	//微博第三方登录View
	private ImageView mIvWeiboLogin;
	//微信第三方登录View
	private ImageView mIvWeChatLogin;
	//是否开启自动登录
	private boolean mAutoLogin = false;
	//默认账号
	private String mUid = "";
	//登陆中的进度dialog
	private ProgressDialog loginDialog;
	//默认org
	private String mOrg = "";
	//v_org
	private String mVOrg = "";
	/**
	 * Obtained in initComponents; it stays null until then, which is why loginListener null-checks
	 * it.
	 */
	private InputMethodManager mInputMethodManager;
	/* 增量组织配置 */
	private boolean mUseIncrementOrganization = false;
	/* 是否开启游客模式标志 */
	private boolean mOpenGuestMode = false;
    //第三方登录
    private boolean mIsShowThirdLogin;
    //登录界面顶部标题栏
    private UcActivityTitle mTitle;

	/** 登录界面名字 */
	private String PAGE_NAME = getClass().getSimpleName();
	/**
	 * The manager and receiver are kept as fields so onDestroy can unregister the same receiver
	 * instance that initLocalBroadcast registered.
	 */
	private LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogHandler.i(TAG, "UcLoginActivity-------------------onCreate------------------------");
		super.onCreate(savedInstanceState);
		StatService.trackCustomEvent(this, "onCreate", "");
		setContentView(R.layout.uc_component_activity_main);
		// findComponents binds the views and reads the defaults, and it must run first because
		// initComponents uses both.
		findComponents();
		initComponents();
		UcComponentUtils.useDataAnalytics(this);
		initLocalBroadcast();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onPageStart event sent in onResume, using the same PAGE_NAME.
		UcComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd", PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
	}

    //获取登录界面所需默认值
	private void findComponents() {
		// Login defaults come from this component's configured properties; if the component is
		// missing, all defaults keep their field initial values and the password stays empty.
		ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
		String password = "";
		if(component != null) {
			mOrg = component.getProperty("org", "");//获取登录所使用的组织机构org
			mVOrg = component.getProperty("v_org", "");//获取登录所使用的虚拟组织机构v_org
			mUseIncrementOrganization = component.getPropertyBool("use_increment_organization", false);
			Logger.d(TAG, "UseIncrementOrganization = " + mUseIncrementOrganization);
			mOpenGuestMode = component.getPropertyBool("open_guest_mode", false);
			Logger.d(TAG, "OpenGuestMode = " + mOpenGuestMode);
			mUid = component.getProperty("user_name", "");//为账号输入框获取用户名名字
			password = component.getProperty("password", "");//为密码输入框获取密码
			mAutoLogin = component.getPropertyBool("auto_login", true);//获取自动登录标示
		} else {
			Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")\u4e3a\u7a7a");
		}
		// A blank or whitespace-only configured user_name falls back to the last account saved in
		// preferences after a successful login.
		if (TextUtils.isEmpty(mUid) || TextUtils.isEmpty(mUid.trim())) {
			mUid = PreferencesConfig.getInstance(this).getAccount("");
		}
		// Auto-login needs both flags, for example property true and preference true gives true,
		// while property true and preference false gives false; the preference defaults to true
		// when unset.
		mAutoLogin = PreferencesConfig.getInstance(this).isAutoLogin(true) ? mAutoLogin:false;

		mTitle = ((UcActivityTitle) findViewById(R.id.common_title));
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mCetAccount = (EditText) findViewById(R.id.login_account);
		// The cursor is moved to the end so the user can keep typing after the pre-filled account.
		if (!TextUtils.isEmpty(mUid)) {
			mCetAccount.setText(mUid);
			mCetAccount.setSelection(mCetAccount.getText().length());
		}
		etPsw = (EditText) findViewById(R.id.etPsw);
		// The configured password is put in first; initComponents may clear it again through the
		// is_show_password extra.
		etPsw.setText(password);
		mIvLogo = (ImageView) findViewById(R.id.login_img);
		mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
		mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
		mTvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mRootLayout = (CustomRelativeLayoutView) findViewById(R.id.root_layout);
		mRegAndForgetLayout = (RelativeLayout) findViewById(R.id.reg_and_forget_layout);
		mRegisterLayout = (LinearLayout)findViewById(R.id.register_layout);
		mThirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
		mIvQQLogin = (ImageView) findViewById(R.id.iv_login_qq);
		mIvWeiboLogin = (ImageView) findViewById(R.id.iv_login_weibo);
		mIvWeChatLogin = (ImageView) findViewById(R.id.iv_login_wechat);

		// From here the root layout calls onSizeChange whenever its size changes.
		mRootLayout.setOnSizeChangedListener(this);
	}

	private void initComponents() {
		// The title bar is shown only in guest mode; its button callback can close the screen.
		mTitle.setVisibility(mOpenGuestMode ? View.VISIBLE : View.GONE);
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
		mBtnLogin.setOnClickListener(loginListener);
		
		mCetAccount.setTypeface(Typeface.DEFAULT);
		etPsw.setTypeface(Typeface.DEFAULT);
		// Runs after the fields are filled, so configured hints and logo override the layout
		// defaults.
		applyExternalProperties();
		// setDeleteView reads the current text and focus, so it must run after the account and
		// password are set.
		setDeleteView();
		// The logo is sized from the screen width, so the result does not depend on the layout
		// file.
		setLogoView();
		mTvForgetPsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UcLoginActivity.this, UcFindPasswordActivity.class);
				startActivity(intent);
			}
		});
		mTvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UcLoginActivity.this, UcRegisterActivity.class);
				// Started for a result so onActivityResult can close this screen after a
				// registration succeeds.
				startActivityForResult(intent, REQUEST_CODE_REGISTER);
			}
		});
		
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The extra defaults to true; a caller that passes false gets an empty password field even
		// when a password property is configured.
		boolean isShowPassword = getIntent().getBooleanExtra("is_show_password", true);
		if(!isShowPassword) {
			etPsw.setText("");
		}

        // All three icons share one listener, and it tells the platform apart by comparing the
        // clicked view.
        mIvQQLogin.setOnClickListener(thirdLoginListener);
        mIvWeiboLogin.setOnClickListener(thirdLoginListener);
        mIvWeChatLogin.setOnClickListener(thirdLoginListener);
	}

	View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The keyboard is hidden only for the unspecified soft input mode. getCurrentFocus()
			// can be null here, because this path also runs from performClick in onStart.
			if (mInputMethodManager != null && UcLoginActivity.this.getCurrentFocus() != null && UcLoginActivity.this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			    mInputMethodManager.hideSoftInputFromWindow(UcLoginActivity.this.getCurrentFocus().getWindowToken(), 0);
			}
	        // The account is trimmed but the password is not, so leading or trailing spaces in a
	        // password are sent as typed.
	        String uid = mCetAccount.getText().toString().trim();
	        if(TextUtils.isEmpty(uid)) {
	        	GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_name),
						Toast.LENGTH_SHORT);
	        	return;
	        }
	        final String psw = etPsw.getText().toString();
	        if(TextUtils.isEmpty(psw)) {
	        	GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_psw), Toast.LENGTH_SHORT);
	        	return;
	        }

            // The dialog is shown before the org check, so the rejection branch below must dismiss
            // it before returning.
            showDialog();
            String acc = uid;
	        // With mOrg "school": input "alice" has no org, so acc becomes "alice@school". Input
	        // "alice@other" with no mVOrg is rejected with a toast. With mVOrg set, "alice@other"
	        // is sent unchanged.
	        String org = getOrgFormAcc(uid);
	        if(!TextUtils.isEmpty(mOrg)) {
	        	if(TextUtils.isEmpty(org)) {
	        		org = mOrg;
	        		acc += "@"+ org;
	        	} else if(TextUtils.isEmpty(mVOrg) && !TextUtils.equals(org, mOrg)) {
	        		GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_fail_org_no_surport, org), Toast.LENGTH_SHORT);
	        		dismissDialog();
	        		return;
	        	}
	        }
			// The saved account is the account as typed, without the org that may have been added
			// to acc.
			final String account = uid;
			final String orgName = org;

			// The callbacks below always dismiss the progress dialog first, whether login
			// succeeds, fails or is canceled.
			UCManager.getInstance().login(acc, psw,new LoginCallback() {
                // 登录成功回调
                @Override
                public void onSuccess(final CurrentUser user) {
                	dismissDialog();//登录成功
			        GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_success_chs), Toast.LENGTH_SHORT);
			        // Saving the account lets findComponents pre-fill it next time, and setting
			        // auto-login true lets onStart submit it automatically.
			        PreferencesConfig.getInstance(UcLoginActivity.this).setAccount(account);
			        PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(orgName);
			        PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);

					/**
					 * 检查当前用户是否需要修改初始化密码
					 */
					new RequestCommand() {

						@Override
						public Object execute() throws Exception {
							// Runs off the main thread through RequestCommand.post, so the
							// blocking getUserById call does not stall the UI.
							return queryInitializationPassword();
						}
						/**
						 * 查询某用户是否为初始化密码
						 *
						 * @return 是否为初始化密码 true: 是, false:否, 获取失败时为null
						 */
						public Boolean queryInitializationPassword() {
							// null means the check could not be made; the callback treats null the
							// same as false.
							Boolean isInitializPassword = null;

							try {
								long uid = user.getUser().getUid();
								String realm = "uc.sdp.nd";
								boolean isResetPaymentPassword = true;
								// The user is fetched again by uid in the fixed realm "uc.sdp.nd"
								// so that its realm extension info is available.
								User qUser = UCManager.getInstance().getUserById(uid, realm, isResetPaymentPassword);

								Map<String, Object> mapRealmInfo = qUser.getRealmExInfo();
								// A missing map, an empty map or a missing key all leave the
								// result null.
								if (mapRealmInfo != null && mapRealmInfo.size() > 0 && mapRealmInfo.containsKey("uc.sdp.nd.is_initialization_password")) {
									// Boolean.valueOf returns true only for the text "true" in any
									// letter case; any other value, such as "1", gives false.
									isInitializPassword = Boolean.valueOf((String) mapRealmInfo.get("uc.sdp.nd.is_initialization_password"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								LogHandler.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
							}

							return isInitializPassword;
						}
					}.post(new CommandCallback() {
						@Override
						public void onSuccess(Object data) {
							// This call has no null check on data, because
							// queryInitializationPassword itself returns null on errors.
							handleInitPasswordResult((Boolean) data);
						}

						@Override
						public void onFail(Exception e) {
							e.printStackTrace();
							LogHandler.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
							// If the query command fails, the login still goes ahead as if the
							// password were not the initial one.
							successLogin();
						}

						public void handleInitPasswordResult(Boolean result) {
							LogHandler.i(TAG, "是否为初始化密码 : " + result);
							// Only an explicit true sends the user to change the password; null or
							// false finishes the login normally.
							if (null == result || !result) {
								successLogin();
								return;
							}

							// This branch does not call successLogin, so this activity stays open
							// underneath the modify-password page.
							AppFactory.instance().goPage(UcLoginActivity.this, "cmp://com.nd.sdp.uc_component/modify_password?is_initialization_password=true");
						}
					});
                }
				// 登录取消回调
                @Override
                public void onCanceled() {
                	// A canceled login only closes the dialog and shows no message.
                	dismissDialog();
                }
                // 登录失败回调
                @Override
                public void onFailed(final AccountException ex) {
                    dismissDialog();
                	// The failure toast adds the message that UcComponentUtils derives from the
                	// exception to the generic failure text.
                	GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_fail_chs) + UcComponentUtils.getErrorMessage(UcLoginActivity.this, ex), Toast.LENGTH_SHORT);
                }
            });
		}
	};
	private String getOrgFormAcc(String acc) {
		int index = acc.lastIndexOf('@');
		if(index >= 1 && index < acc.length() - 1) {
			return acc.substring(index + 1);
		} else {
			return "";
		}
	}
	private void successLogin() {
		// Used by both the password and third-party logins; it loads the org nodes on a background
		// thread and navigates on the main thread.
		new AsyncTask<Void, Void, List<OrgNode>>() {

			@Override
			protected List<OrgNode> doInBackground(Void... params) {
				return loadOrgNodes(params);
			}

			@Override
			protected void onPostExecute(List<OrgNode> o) {
				onOrgNodesLoaded(o);
			}

			protected List<OrgNode> loadOrgNodes(Void... params) {
				// getNodeItems runs inside doInBackground, so it may block.
				return UcComponentUtils.getNodeItems();
			}

			protected void onOrgNodesLoaded(List<OrgNode> orgNodes) {
				super.onPostExecute(orgNodes);
				// More than one node means the user has several identities to choose from; a null
				// list, an empty list or a single node skips straight past the login page.
				if (orgNodes != null && orgNodes.size() > 1) {
					//跳转到选择身份界面
					UcComponent ucComponent = (UcComponent)AppFactory.instance().getComponent("com.nd.sdp.uc_component");
					if(ucComponent!=null){
					    ucComponent.goPage( UcLoginActivity.this,new PageUri("cmp://com.nd.sdp.uc_component/choose_identity"));
					}
				}else{
					UcComponentUtils.skipLoginPage(UcLoginActivity.this);
				}
				// The screen finishes in both branches, even when the UcComponent lookup returns
				// null and no page is opened.
				UcLoginActivity.this.finish();
			}
		}.execute();
	}
	private void dismissDialog() {
		if(loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	private void showDialog() {
		// The dialog is built once and reused, so repeated login attempts show the same instance.
		if(loginDialog == null) {
			loginDialog = new ProgressDialog(UcLoginActivity.this);
			loginDialog.setMessage(getString(R.string.uc_component_login_login));
		}
		loginDialog.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Auto-login submits through the same path as a manual tap, including the empty-field
		// checks, and it runs on every onStart while both conditions hold.
		if(mAutoLogin && !TextUtils.isEmpty(mUid)) {
			mBtnLogin.performClick();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, before the page-start analytics event.
		UcComponentUtils.resetUser();
		UcComponentUtils.sentDataAnalyticsEvent(this,"onPageStart", PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
	}
	@Override
	protected void onDestroy() {
		// Drops the view and dialog references; the try block keeps a failure here from skipping
		// super.onDestroy.
		try {
			mBtnLogin = null;
			mCetAccount = null;
			etPsw = null;
			mIvLogo = null;
			mIvDeleteAccount = null;
			mIvDeletePsw = null;
			mTvForgetPsw = null;
			mTvRegister = null;
			mRootLayout = null;
			mRegAndForgetLayout = null;
			mRegisterLayout = null;
			mThirdLoginLayout = null;
			mIvQQLogin = null;
			mIvWeiboLogin = null;
			mIvWeChatLogin = null;
			mUid = null;
			loginDialog = null;
			mOrg = null;
			mInputMethodManager = null;
			// The receiver is unregistered only if it was registered, and it is then cleared so it
			// cannot be unregistered twice.
			if (null != mReceiver) {
				mLocalBroadcastManager.unregisterReceiver(mReceiver);
				mReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * 应用外部设置的属性
	 */
	private void applyExternalProperties() {
		// account_hint, psw_hint and logo are cast to String, and the open_* flags are used only
		// when the stored value is a Boolean; any other type leaves that element hidden.
		Map<String, Object> properties = UcComponentUtils.getProperties();
		String accountHint = (String) properties.get("account_hint");
		if (! TextUtils.isEmpty(accountHint)) {
			mCetAccount.setHint(accountHint);
		}
		String pswHint = (String) properties.get("psw_hint");
		if (! TextUtils.isEmpty(pswHint)) {
			etPsw.setHint(pswHint);
		}
		String logo = (String) properties.get("logo");
		if (! TextUtils.isEmpty(logo)) {
			replaceLogo(logo);
		}
		boolean isShowRegister = false;
		Object regObj = properties.get("open_register_account");
		// A String such as "true" fails the instanceof check, so the register row stays hidden.
		if (null != regObj && regObj instanceof Boolean) {
			isShowRegister = (Boolean) regObj;
		}
		if (isShowRegister) {
			mRegisterLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row's space, so the layout around it does not
			// move.
			mRegisterLayout.setVisibility(View.INVISIBLE);
		}
		boolean isShowForgetPsw = false;
		Object fpObj = properties.get("open_forget_password");
		if (null != fpObj && fpObj instanceof Boolean) {
			isShowForgetPsw = (Boolean) fpObj;
		}
		if (isShowForgetPsw) {
			mTvForgetPsw.setVisibility(View.VISIBLE);
		} else {
			mTvForgetPsw.setVisibility(View.INVISIBLE);
		}
        Object tlObj = properties.get("open_third_login");
        if (null != tlObj && tlObj instanceof Boolean) {
            // Kept in a field because onSizeChange reads it to avoid showing the third-party row
            // when it is disabled.
            mIsShowThirdLogin = (Boolean) tlObj;
        }
        if (mIsShowThirdLogin) {
            mThirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            mThirdLoginLayout.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * 根据路径设置logo
	 * @param logoPath
	 */
	private void replaceLogo(String logoPath) {
		// If no drawable is found for the path, the layout's default logo stays.
		BitmapDrawable drawable = ProtocolUtils.getAssertDrawable(this, logoPath);
		if (null != drawable) {
			mIvLogo.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置删除按钮
	 */
	private void setDeleteView() {
		// Sets the starting state; each clear icon shows only when its field has text and focus.
		if (!TextUtils.isEmpty(mCetAccount.getText().toString())
				&& mCetAccount.isFocused()) {
			mIvDeleteAccount.setVisibility(View.VISIBLE);
		} else {
			mIvDeleteAccount.setVisibility(View.INVISIBLE);
		}
		if (! TextUtils.isEmpty(etPsw.getText().toString())
				&& etPsw.isFocused()) {
			mIvDeletePsw.setVisibility(View.VISIBLE);
		} else {
			mIvDeletePsw.setVisibility(View.INVISIBLE);
		}
		// While typing, the icon follows only whether the text is empty, not focus; the focus
		// listeners below hide it when focus leaves.
		mCetAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mIvDeleteAccount.setVisibility(View.INVISIBLE);
				} else {
					mIvDeleteAccount.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		etPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s)) {
					mIvDeletePsw.setVisibility(View.INVISIBLE);
				} else {
					mIvDeletePsw.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		mCetAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The view check ties the listener to this field; losing focus always hides the
				// icon.
				if (v == mCetAccount
						&& hasFocus
						&& ! TextUtils.isEmpty(mCetAccount.getText().toString())) {
					mIvDeleteAccount.setVisibility(View.VISIBLE);
				} else {
					mIvDeleteAccount.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == etPsw
						&& hasFocus
						&& ! TextUtils.isEmpty(etPsw.getText().toString())) {
					mIvDeletePsw.setVisibility(View.VISIBLE);
				} else {
					mIvDeletePsw.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCetAccount.setText("");
				// Clearing the account also clears the saved account, so the next launch does not
				// fill it in again.
				PreferencesConfig.getInstance(UcLoginActivity.this).setAccount("");
			}
		});
		
		mIvDeletePsw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etPsw.setText("");
			}
		});
	}
	
	
	/**
	 * Static, so the highest button bottom seen is shared across instances of this activity and is
	 * kept for the life of the process.
	 */
	static int buttonBottom = 0;
	@Override
	public void onSizeChange(boolean flag, int hi) {
		// Only ever grows, so a later layout where the logo is gone and the button sits higher
		// does not lower the threshold.
		buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());

		// For example, buttonBottom 900 and hi 800 against a screenHeight of 1600 gives 1700 >=
		// 1600, so the logo and bottom rows are hidden while flag is true.
		if(flag && (buttonBottom + hi >= mRootLayout.screenHeight)) {
			mIvLogo.setVisibility(View.GONE);
			mRegAndForgetLayout.setVisibility(View.INVISIBLE);
			mThirdLoginLayout.setVisibility(View.INVISIBLE);
		} else {
			mIvLogo.setVisibility(View.VISIBLE);
			mRegAndForgetLayout.setVisibility(View.VISIBLE);
			// The third-party row comes back only if applyExternalProperties enabled it.
			if (mIsShowThirdLogin) {
			    mThirdLoginLayout.setVisibility(View.VISIBLE);
            }
		}
	}
	
	private void setLogoView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        
        ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
        // The logo is a square one third of the screen width, for example 360 by 360 pixels on a
        // 1080-pixel-wide screen.
        lp.width = width/3;
        lp.height = width/3;
        mIvLogo.setLayoutParams(lp);
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

    View.OnClickListener thirdLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the QQ branch builds a parameter; WeChat returns before the shared login call
            // below.
            ThirdLoginParam param = null;
            if (v == mIvQQLogin) {
                String qqAppKey = (String) UcComponentUtils.getProperties().get("qq_app_key_android");
                param = new ThirdLoginParam.LoginParamBuilder().setAppKey(qqAppKey)
                        .setPlatFormType("qq").build();
            } else if (v == mIvWeiboLogin) {
            } else if (v == mIvWeChatLogin) {
                String wechatAppKey = (String) UcComponentUtils.getProperties().get("wechat_app_key_android");
				String wechatAppSecret = (String) UcComponentUtils.getProperties().get("wechat_app_secret_android");
				// WeChat login is handed to an activity whose class name is provided through
				// WXClassUtils; without that name nothing starts and only an error is logged.
				String clsStr = WXClassUtils.getInstance().getWXClassName();
					if(TextUtils.isEmpty(clsStr)){
						LogHandler.e(TAG, "未设置微信WXEntryActivity路径，请检查！！！");
						return;
					}
                Intent intent = new Intent();
                // The app key, secret and org go in as extras, so the target activity carries out
                // the WeChat login itself.
                intent.setClassName(UcLoginActivity.this, WXClassUtils.getInstance().getWXClassName());
                intent.putExtra("org", mOrg);
                intent.putExtra("wechat_app_key_android", wechatAppKey);
				intent.putExtra("wechat_app_secret_android", wechatAppSecret);
				startActivity(intent);
                return;
            }

            try {
                // Uses mOrg as typed, with no account parsing, unlike the password login.
                UCManager.getInstance().loginThirdPlatform(UcLoginActivity.this, param, mOrg, new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser user) {
                        PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(mOrg);
                        PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);

                        if (!TextUtils.isEmpty(mVOrg)) {
                            // The VORG manager is set up only when a v_org is configured, and it
                            // is keyed by the logged-in user's uid.
                            VORGManager.getInstance().initVORGManager(mVOrg, user.getUser().getUid());
                        }

                        successLogin();

                    }

                    @Override
                    public void onFailed(AccountException e) {
                        // Error code "16" gets its own toast instead of the generic failure text,
                        // matching the log message.
                        if (Integer.toString(16).equals(e.getCode().getCode())) {
                            LogHandler.e(TAG, "third login failed : apk not installed");
                            GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                            return;
                        }

                        GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_fail_chs) + UcComponentUtils.getErrorMessage(UcLoginActivity.this, e), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCanceled() {
                        LogHandler.e(TAG, "third login canceled");
                    }
                });
            } catch (ErrorParamException e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * title button listener
	 */
	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
		@Override
		public void onBtnClick(int flag) {
			// Only flag 257 is handled; it hides the keyboard and closes the screen.
			if (257 == flag) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHandler.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (null == data));
		// A successful registration closes the login screen; any other result leaves it open.
		if (REQUEST_CODE_REGISTER == requestCode && RESULT_OK == resultCode) {
			finish();
		}
	}

	private void initLocalBroadcast() {
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISH_ACTIVITY);

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				LogHandler.d(TAG, "onReceive : action = " + action);
				// The action is checked again inside onReceive even though the filter registers
				// only this one action.
				if (ACTION_FINISH_ACTIVITY.equals(action)) {
					finish();
				}
			}
		};

		mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}
}
