/*
 * Dialog-style screen for sending flowers. On create it shows a spinning loader while it fetches
 * the user's flower counts, then fills a wheel picker with 1 to the number owned, or hides the
 * picker when none are owned. A failed fetch replaces the spinner with close and refresh buttons
 * and, if ranking is enabled, a ranking link; refresh repeats the fetch. Confirm sends the picked
 * amount, and success sets StarApp's update flag, closes with RESULT_OK when level-up info came
 * back, and shows LevelUpDialog. The static isOpen flag is set in createIntent and cleared by both
 * finish variants, so openSendFlower won't launch a second copy while one is open; callers get the
 * result under request code 101.
 */
package com.nd.sdp.star.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FlowerCmd;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.widget.NumericWheelAdapter;
import com.nd.sdp.star.view.widget.WheelView;

/**
 * 送喝彩页面
 */
public class SendFlowerActivity extends BaseActivity {
    private static final String TAG = "SendFlowerActivity";

    WheelView wheelView;
    TextView flowerNumber;
    TextView sendFlowerNumberTip;
    TextView sendFlowerNumber;
    RelativeLayout loading;

    TextView send;
    /**
     * Read from the KEY_NEED_SHOW_RANKING_VIEW extra; it decides whether either ranking link is
     * shown.
     */
    Boolean showRankingView = false;

    /**
     * Static, so it is shared by all instances: true from createIntent until one of the finish
     * methods runs.
     */
    private static boolean isOpen = false;
    private static void setOpenState(boolean v) {
        isOpen = v;
    }

    @Override
    protected void onBasicCreate(Bundle bundle) {
        setContentView(R.layout.send_flower);
        // Touches outside don't close the screen, so it only closes through the paths that also
        // reset isOpen.
        this.setFinishOnTouchOutside(false);
        wheelView = (WheelView) findViewById(R.id.PICK_FLOWER_NUMBER);
        wheelView.setVisibleItems(3);

        flowerNumber = (TextView) findViewById(R.id.FLOWER_NUMBER);
        sendFlowerNumberTip = (TextView) findViewById(R.id.SEND_FLOWER_NUMBER_TIP);
        sendFlowerNumber = (TextView) findViewById(R.id.SEND_FLOWER_NUMBER);
        loading = (RelativeLayout) findViewById(R.id.load_flower_info);

        // openSendFlower always puts this boolean into the extras bundle.
        showRankingView = getIntent().getExtras().getBoolean("KEY_NEED_SHOW_RANKING_VIEW");

        initEvent();
        loading();
    }

    @Override
    protected void afterCreate(Bundle bundle) {

    }

    private void initEvent() {
        send = (TextView) findViewById(R.id.SEND_OK);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeat taps while the request runs; only onFail
                // enables it again, since success finishes the screen.
                if (send.isEnabled()) {
                    send.setEnabled(false);
                    sendFlower();
                }
            }
        });

        TextView cancel = (TextView) findViewById(R.id.SEND_CANCEL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView rank = (TextView) findViewById(R.id.SEND_RANK);
        if (showRankingView) {
            rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFlowerRanking();
                }
            });
        } else {
            rank.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
            }
        });
    }

    private void loading() {
        ((TextView)findViewById(R.id.tip)).setText(R.string.loading_user_flower_info_tip);
        findViewById(R.id.SEND_RANK2).setVisibility(View.GONE);
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        // Spins the loader around its own center (0.5 of its width and height), one full turn
        // every 600 ms, at a constant speed because of the linear interpolator.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//无限循环
        rotateAnimation.setInterpolator(new LinearInterpolator());
        ImageView iv_loading = (ImageView)findViewById(R.id.iv_loading);
        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.startAnimation(rotateAnimation);

        getFlowerInfo();
    }

    private void getFlowerInfo() {
        postCommand(FlowerCmd.getUserFlowerInfo(), new CmdCallback<UserFlowerInfo>() {
            @Override
            public void onSuccess(UserFlowerInfo userFlowerInfo) {
                initUserInfo(userFlowerInfo);
                // On success the spinner stops and the whole loading overlay is hidden.
                findViewById(R.id.iv_loading).clearAnimation();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                getFlowerFail();
            }
        });
    }

    /**
     * On failure the overlay stays, and the spinner is replaced by retry and close controls.
     */
    private void getFlowerFail() {
        View v = findViewById(R.id.iv_loading);
        v.clearAnimation();
        v.setVisibility(View.GONE);
        if (showRankingView) {
            TextView rank = (TextView) findViewById(R.id.SEND_RANK2);
            rank.setVisibility(View.VISIBLE);
            rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoFlowerRanking();
                }
            });
        }
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.tip)).setText(R.string.get_user_flower_info_fail);
    }

    private void initUserInfo(UserFlowerInfo userFlowerInfo) {
        if (userFlowerInfo.getFlowersOwned() == 0) {
            sendFlowerNumberTip.setText(R.string.no_flower);
        }
		// Shows the owned count as decimal text; a count of 0 also had its tip text replaced
		// above.
		flowerNumber.setText(new Integer(userFlowerInfo.getFlowersOwned()).toString());
        sendFlowerNumber.setText(new Integer(userFlowerInfo.getFlowersSent()).toString());
        // The wheel runs from 1 to the number owned, for example 5 owned gives items 1 to 5. With
        // none owned it holds a single 0 and is hidden, so sendFlower reads 0 and just closes.
        if (userFlowerInfo.getFlowersOwned() > 0) {
            wheelView.setAdapter(new NumericWheelAdapter(1, userFlowerInfo.getFlowersOwned()));
        } else {
            wheelView.setAdapter(new NumericWheelAdapter(0, 0));
            wheelView.setVisibleItems(0);
            wheelView.setVisibility(View.GONE);
        }
    }

    private void sendFlower() {
        // Parses the text of the wheel item at the current index to get the amount.
        int amount = Integer.parseInt(wheelView.getAdapter().getItem(wheelView.getCurrentItem()));
        if (0 == amount) {
            finish();
        } else {
			postCommand(FlowerCmd.sendFlower(amount), new CmdCallback<SendFlowerResult>() {
				@Override
				public void onSuccess(SendFlowerResult sendFlowerResult) {
					// The server's message is always shown, with DisplayUtil converting 240 dp to
					// pixels for the toast call.
					ToastUtil.showToast(getApplicationContext(), sendFlowerResult.getMsg(), Toast.LENGTH_SHORT,
							DisplayUtil.dip2px(getBaseContext(), 240));

					if (sendFlowerResult.isSuccess()) {
						StarApp.setMeNeedUpdate(true);
						// Closes through finish(PblInfo), which sets RESULT_OK only when level-up
						// info is present.
						finish(sendFlowerResult.getPblInfo());
					} else {
						finish();
					}
				}

				@Override
				public void onFail(Exception e) {
					send.setEnabled(true);

					Log.e(TAG, "send flower fail!!!");
					// Shows the exception's own message when it has non-empty text; otherwise a
					// generic failure string.
					if (e != null && e.getMessage() != null && !"".equals(e.getMessage())) {
						ToastUtil.showToast(getApplicationContext(), e.getMessage());
					} else {
						ToastUtil.showToast(getApplicationContext(), getString(R.string.send_flower_fail));
					}
				}
			});
        }
    }

    private void gotoFlowerRanking() {
        Intent i = new Intent();
        i.setClass(this, SendFlowerRankingActivity.class);
        startActivity(i);
        // this.finish() goes through the override, so isOpen is cleared and the result is
        // RESULT_CANCELED.
        this.finish();
    }

    @Override
    public void finish() {
        // Default close path: the result is cancelled, and isOpen is cleared after super.finish().
        setResult(RESULT_CANCELED);
        super.finish();
        setOpenState(false);
    }

    /**
     * Whatever the result code, LevelUpDialog.show is called after finishing, and pblInfo may be
     * null.
     */
    public void finish(PblInfo pblInfo) {
        if (pblInfo != null) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
        setOpenState(false);

        LevelUpDialog.show(pblInfo);
    }

    private static Intent createIntent(Activity activity, Boolean showRankingView) {
        // Returns null while another copy is open, and both openSendFlower overloads then skip the
        // launch.
        if (isOpen) {
            return null;
        }

        setOpenState(true);

        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_NEED_SHOW_RANKING_VIEW", showRankingView);
        i.putExtras(bundle);
        i.setClass(activity, SendFlowerActivity.class);
        return i;
    }

    public static void openSendFlower(Activity activity, Boolean showRankingView) {
        Intent i = createIntent(activity, showRankingView);
        if (i != null) {
            activity.startActivityForResult(i, 101);
        }
    }

    public static void openSendFlower(BaseFragment fragment, Boolean showRankingView) {
        Intent i = createIntent(fragment.getActivity(), showRankingView);
        if (i != null) {
            // Starting from the fragment sends the 101 result to that fragment's onActivityResult
            // rather than to its activity.
            fragment.startActivityForResult(i, 101);
        }
    }
}
