/*
 * Runs the launch screen: it shows a splash image, starts delayed application init, and waits for
 * two independent signals before it leaves. One signal is the end of the minimum display time or
 * of the intro video, kept in timeOver. The other is the login check, which posts asynchronous
 * commands and stores a destination in miJumpFlag. Each signal calls jump(), which opens the
 * register, login or main screen only once both are set and the activity is neither paused nor
 * finishing, so their arrival order does not matter.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.exception.ErrorCode;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.ImagePreLoadTask;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.sign.SignHelper;
import com.nd.sdp.star.version.VersionUtil;
import com.nd.sdp.star.view.activity.login.LoginUserActivity;
import com.nd.sdp.star.view.activity.login.RegUserActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.SmartCanDelayedInitApp;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.umeng.analytics.AnalyticsConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 启动界面<br/>
 * 该界面是软件启动后第一个启动的界面，需要根据当前环境选择跳转到注册界面、登录界面、主界面<br/>
 */
public class StartShowActivity extends FragmentActivity {
	/**
	 * 视频或图片播放最少时间
	 */
	private static final int SPLASH_DISPLAY_MIN_MILLI_SECOND = 1500;

	/**
	 * Preference key holding the splash version whose intro video last played to the end;
	 * isFirstRun compares it with getShowVersion.
	 */
	private static final String START_SHOW_VERSION = "START_SHOW_VERSION";

	private static final String TAG = "StartShowActivity";

	/**
	 * Destination values stored in miJumpFlag by the login check; 0 means no result yet, which
	 * jump() treats as not ready.
	 */
	private static final int TO_REG_ACTIVITY_FLAG = 1;

	private static final int TO_LOGIN_ACTIVITY_FLAG = 2;

	private static final int TO_MAIN_ACTIVITY_FLAG = 3;

	/**
	 * Playback position in milliseconds, saved in onPause and restored in onResume so a paused
	 * intro video continues where it stopped.
	 */
	private int videoPos = 0;
	private VideoView videoView;
	private ImageView imageView;
	/**
	 * Splash bitmaps this activity shows; they are recycled in onDestroy.
	 */
	private List<Bitmap> imageBitmap;

	/**
	 * True when the stored splash version is missing or differs; it selects the video path and the
	 * video pause/resume handling.
	 */
	private boolean firstRun;
	/**
	 * One of the two conditions jump() needs; only jumpByTimeOver sets it.
	 */
	private boolean timeOver = false;

	/**
	 * Start time for measuring init; the measured init time is subtracted from the minimum display
	 * time.
	 */
	private long createTime;

	/**
	 * 准备跳转的类标识
	 */
	private int miJumpFlag = 0;
	/**
	 * True between onPause and onResume; jump() does nothing while it is set, so onResume calls
	 * jump() again.
	 */
	private boolean pause = false;

	/**
	 * Created once in the init callback and cleared in onDestroy, so the delayed step cannot run
	 * after the activity is gone.
	 */
	private Handler handler;
	private Runnable runnable;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.add(this);
		doAuthoriySignature();

		setContentView(R.layout.start_show);

		videoView = (VideoView) findViewById(R.id.start_show_video_view);
		imageView = (ImageView) findViewById(R.id.start_show_image_view);

		// Read before the image is shown, because the init callback and the lifecycle methods
		// branch on it.
		firstRun = isFirstRun();
		showSplashImage();

		//初始应用
		SmartCanDelayedInitApp application = (SmartCanDelayedInitApp) getApplication();

		// When init completes, the login check and the display timer start together.
		application.setOnInitCompletionListener(new SmartCanDelayedInitApp.OnInitCompletionListener() {
			@Override
			public void onCompletion() {
				login();

				if (handler == null) {
					handler = new Handler();
				}

				if (runnable == null) {
					runnable = new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								if (firstRun) {
									showVideo();
								} else {
									jumpByTimeOver(true);
								}
							}
						}
					};
				}

				// Example: init takes 400 ms, so the delay is 1500 - 400 = 1100 ms; if it takes
				// 2000 ms the result is negative and is clamped to 0, so the next step runs at
				// once.
				long initTime = System.currentTimeMillis() - createTime;
				long delayTime = SPLASH_DISPLAY_MIN_MILLI_SECOND - initTime;
				if (delayTime < 0) {
					delayTime = 0;
				}
				handler.postDelayed(runnable, delayTime);

				ImagePreLoadTask.checkAndLoad(getApplicationContext());

				Log.i(TAG, "应用初始化用时:" + initTime + "毫秒");
			}
		});

		application.init(100);

		createTime = System.currentTimeMillis();
	}

	/**
	 * 播放视频
	 */
	private void showVideo() {
		videoView.setVisibility(View.VISIBLE);
		// The black background hides the video surface until playback is prepared.
		videoView.setBackgroundColor(0xFF000000);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 延迟隐藏启动图片并去掉视频背景
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						imageView.setVisibility(View.INVISIBLE);
						videoView.setBackgroundColor(0x0);
					}
				}, 500);
			}
		});

		// 播放结束后记录已播放的闪屏版本
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The version is recorded only when the video ends, so leaving during playback
				// makes the video play again on the next launch.
				setFirstRun();

				if (!isFinishing()) {
					jumpByTimeOver(true);
				}
			}
		});

		// Plays the bundled raw resource through an android.resource URI built from the package
		// name and resource id.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.start_show_video;
		videoView.setVideoURI(Uri.parse(uri));
		videoView.start();
	}

	/**
	 * 显示启动画面图片
	 */
	private void showSplashImage() {
		// 默认不显示视频
		videoView.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);

		String strChannel = AnalyticsConfig.getChannel(this);
		Log.i("TAG_CHANNEL", "当前渠道名称：" + strChannel);

		Bitmap defaultImage;

		imageBitmap = ImagePreLoadTask.getImages(getApplicationContext(), ImagePreLoadTask.SCENE_TYPE.START);

		// With no preloaded start images, a bundled default image is decoded, so the list always
		// has at least one bitmap.
		if (imageBitmap == null || imageBitmap.isEmpty()) {
			imageBitmap = new ArrayList<Bitmap>();

			// 没有预加载图片时显示默认图片
			defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.star_show_image_normal);
			imageBitmap.add(defaultImage);
		}

		Bitmap bitmap = imageBitmap.get(0);
		imageView.setImageBitmap(bitmap);

		// Scales the first image to the screen width and keeps its aspect ratio: a 720x1280 bitmap
		// on a 1080-pixel-wide screen gives 1080 / 720 * 1280 = 1920.
		int height = (int) ((float) Tools.getScreenWidth(this) / bitmap.getWidth() * bitmap.getHeight());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 获取闪屏版本号
	 * 
	 * @return
	 */
	protected String getShowVersion() {
		return "1.0.0";
	}

	/**
	 * 判断是否初次运行
	 * 
	 * @return
	 */
	protected boolean isFirstRun() {
		SharedPreferences myPrefs = getPreferences(MODE_PRIVATE);
		String version = myPrefs.getString(START_SHOW_VERSION, null);
		// Changing the value getShowVersion returns makes the video play once more for every user.
		return version == null || !version.equals(getShowVersion());
	}

	/**
	 * 记录已完成首次启动
	 */
	protected void setFirstRun() {
		SharedPreferences myPrefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = myPrefs.edit();
		editor.putString(START_SHOW_VERSION, getShowVersion());
		editor.apply();
	}

	protected void login() {
		// 异步获取用户信息
		postCommand(UCCmd.getUserInfo(), new CmdCallback<User>() {
			@Override
			public void onSuccess(User result) {
				handleUser(result);
			}
			public void handleUser(User result) {
				checkOrgAndJump(result);
			}
			@Override
			public void onFail(Exception e) {
				// Only a no-network command error falls back to the offline token check; any other
				// failure goes to the login path.
				if (e instanceof CmdException) {
					if (((CmdException) e).getErrorCode() == ErrorCode.APP_NO_NETWORK) {
						loginNoNetwork();
						return;
					}
				}

				jumpByLogin(TO_LOGIN_ACTIVITY_FLAG);
			}
		});
	}

	/**
	 * 没有网络时检测是否处于登录状态（令牌剩余有效期超过12小时可认为是登录）
	 */
	private void loginNoNetwork() {
		postCommand(UCCmd.getCurrentUser(), new CmdCallback<CurrentUser>() {
			@Override
			public void onSuccess(CurrentUser result) {
				handleCurrentUser(result);
			}
			public void handleCurrentUser(CurrentUser result) {
				boolean doLogined = false;

				if (result.getMacToken() != null && result.getUser() != null) {
					Date expire = result.getMacToken().getExpireAt();
					// Example: a token that expires in 10 hours fails, because 10 h - 12 h is
					// before now; one that expires in 13 hours passes.
					if (expire != null && expire.getTime() - 12 * 60 * 60 * 1000 > System.currentTimeMillis()) {
						doLogined = true;
					}
				}

				if (doLogined) {
					checkOrgAndJump(result.getUser());
				} else {
					jumpByLogin(TO_LOGIN_ACTIVITY_FLAG);
				}
			}
			@Override
			public void onFail(Exception e) {
				jumpByLogin(TO_LOGIN_ACTIVITY_FLAG);
			}
		});
	}

	private void checkOrgAndJump(User result) {
		// 检查当前用户所属机构是否为本应用机构
		boolean orgChange = false;
		if (result != null) {
			Map orgInfo = result.getOrgExInfo();
			// A named organisation other than the given string marks a change; a missing map or
			// name counts as unchanged.
			if (orgInfo != null && orgInfo.get("org_name") != null) {
				if (! "starappjay".equalsIgnoreCase(orgInfo.get("org_name").toString())) {
					orgChange = true;
				}
			}
		}

		// The main screen also needs a nonzero uid; a null user or uid 0 goes to the login path.
		if (!orgChange && result != null && result.getUid() != 0) {
			// Grade registration is posted without waiting, so its result never affects
			// navigation.
			registerGrade();
			jumpByLogin(TO_MAIN_ACTIVITY_FLAG);
		} else {
			jumpByLogin(TO_LOGIN_ACTIVITY_FLAG);

		}
	}

	/**
	 * 注册段位阶位信息
	 */
	private void registerGrade() {
		LogUtils.d("GRADE", "注册段位阶位信息");
		postCommand(GradeCmd.registerGradeUpInfo(), new CmdCallback<GradeUpInfo>() {
			@Override
			public void onSuccess(GradeUpInfo result) {
				handleGradeUpInfo(result);
			}
			public void handleGradeUpInfo(GradeUpInfo result) {
				LogUtils.d("GRADE", "完成注册段位阶位信息！");
			}
			@Override
			public void onFail(Exception e) {
				// Calls the base callback's failure handling before logging.
				super.onFail(e);
				Log.d("GRADE", "注册段位阶位信息失败");
			}
		});
	}

	private void jumpByTimeOver(boolean over) {
		timeOver = over;
		jump();
	}

	private void jumpByLogin(int flag) {
		miJumpFlag = flag;
		jump();
	}

	/**
	 * 跳转到相应页面
	 */
	private void jump() {
		if (!isFinishing() && !pause) {
			// The switch covers only the login and main flags; any other value leaves cls null and
			// nothing happens.
			if (timeOver && miJumpFlag > 0) {
				Class<?> cls = null;

				switch (miJumpFlag) {
					case TO_LOGIN_ACTIVITY_FLAG:

						// A saved mobile number picks the login screen, otherwise the register
						// screen.
						String number = SharePreferenceUtils.getLoginInfo(this, "KEY_LOGIN_MOBILE");
						if (number == null || number.isEmpty()) {
							cls = RegUserActivity.class;
						} else {
						    cls = LoginUserActivity.class;
						}
						break;
					case TO_MAIN_ACTIVITY_FLAG:
						cls = MainTabActivity.class;
						break;
				}

				if (cls != null) {
					Intent intent = new Intent();
					intent.setClass(StartShowActivity.this, cls);
					startActivity(intent);

					if (cls.equals(MainTabActivity.class)) {
						// Posted after startActivity so the main screen opens on the JAY tab.
						EventBus.getDefault().post(new SwitchMainTabEvent(MainTabActivity.FragmentEnum.JAY));
					}

					// The splash bitmaps are recycled in onDestroy, once the image view is no
					// longer drawn.
					finish();
					// The update check runs after finish() has been called on this screen.
					VersionUtil.checkUpdate(StartShowActivity.this);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pause = false;
		// While the intro video plays, resume it; otherwise retry the jump, which may have been
		// blocked while paused.
		if (firstRun && !timeOver) {
			videoView.seekTo(videoPos);
			videoView.start();
		} else {
			jump();
		}

		if (firstRun) {
			// Sent on every resume while firstRun is true, not only the first one.
			BaseActivity.onUmEvent(this, "CHANNEL_ACTIVATE");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		pause = true;
		// Only the video path needs its position saved; the image path keeps no playback state.
		if (firstRun && !timeOver) {
			videoView.pause();
			videoPos = videoView.getCurrentPosition();
		}
	}

	@Override
	public void onDestroy() {
		ActivityStack.remove(this);

		if (handler != null) {
			if (runnable != null) {
				handler.removeCallbacks(runnable);
			}
		}

		// Bitmaps are released here, once the screen is gone, so the image view never draws a
		// recycled bitmap during the exit transition. imageBitmap is set to null to prevent a
		// second recycle pass.
		if (imageBitmap != null) {
			// The image view drops its bitmap before the bitmaps are recycled.
			imageView.setImageDrawable(null);
			for (Bitmap bitmap : imageBitmap) {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			imageBitmap = null;
		}

		super.onDestroy();
	}

	/**
	 * 鉴权签名
	 */
	private void doAuthoriySignature() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SignHelper signHelper = new SignHelper();
		ft.add(signHelper, "");
		ft.commit();
	}

	/**
	 * Wraps the callback so results that arrive after finish() are dropped and never start
	 * navigation from a closing activity.
	 */
	private <T> void postCommand(CmdRequest<T> command, final CmdCallback<T> callback) {
		CommandHandler.postCommand(command, new CommandCallback<T>() {
			@Override
			public void onSuccess(T result) {
				if (! isFinishing()) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFail(Exception e) {
				if (! isFinishing()) {
					callback.onFail(e);
				}
			}
		});
	}
}
