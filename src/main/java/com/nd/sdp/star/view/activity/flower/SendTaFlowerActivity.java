/*
 * Lets the user send some of their own flowers to another user, whose id comes from the launching
 * intent. onBasicCreate binds the views, wires the buttons and calls loading(), which shows a
 * spinner and requests the flower info. On success, initUserInfo fills in the counts and either
 * offers a number wheel or a link to the store. On failure, close and refresh buttons appear, and
 * refresh runs loading() again. The send button disables itself before sendFlower posts the chosen
 * amount; success shows the server message and finishes, while failure re-enables the button.
 */
package com.nd.sdp.star.view.activity.flower;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FlowerCmd;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.mall.MallCommodityDetailActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.widget.NumericWheelAdapter;
import com.nd.sdp.star.view.widget.WheelView;

import java.lang.ref.WeakReference;

/**
 * 赠送他人鲜花
 */
public class SendTaFlowerActivity extends BaseActivity {

    private WheelView wheelView;
    private TextView flowerNumber;
    private TextView sendFlowerNumber;
    private TextView send;
    private TextView gotoStore;
    private RelativeLayout loading;
    private ImageView iv_loading;
    private TextView sendFlowerNumberTip;
    private LinearLayout showFlowerLayout;
    private static final String TAG    = "SendTaFlowerActivity";
    /**
     * Points at the activity created most recently; onBasicCreate sets it and setOpenState(false)
     * clears it, and being weak it does not keep a destroyed activity alive.
     */
    private static WeakReference<SendTaFlowerActivity> instance = null;

    private static boolean isOpen = false;

    /**
     * Stores the open flag, and a false state also drops the static instance reference.
     */
    private static void setOpenState(boolean state) {
        SendTaFlowerActivity.isOpen = state;
        if (!isOpen)
            instance = null;
    }

    long tuid;

    @Override
    protected void onBasicCreate(Bundle bundle) {
        instance = new WeakReference<>(this);
        setContentView(R.layout.send_flower);
        wheelView = (WheelView) findViewById(R.id.PICK_FLOWER_NUMBER);
        wheelView.setVisibleItems(3);
        flowerNumber = (TextView) findViewById(R.id.FLOWER_NUMBER);
        sendFlowerNumberTip = (TextView) findViewById(R.id.SEND_FLOWER_NUMBER_TIP);
        sendFlowerNumber = (TextView) findViewById(R.id.SEND_FLOWER_NUMBER);
        showFlowerLayout = (LinearLayout) findViewById(R.id.have_flower_send);
        gotoStore = (TextView) findViewById(R.id.tv_goto_store);
        loading = (RelativeLayout) findViewById(R.id.load_flower_info);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);

        // Defaults to 0 when the extra is missing, and that value is passed unchanged to both
        // flower commands.
        tuid = getIntent().getLongExtra("SEND_TA_FLOWER_UID", 0);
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
                // Disabling the button before the request makes further taps do nothing while it
                // is in flight; only the failure path turns it back on.
                if (send.isEnabled()) {
                    send.setEnabled(false);
                    sendFlower();
                }
            }
        });

        findViewById(R.id.SEND_CANCEL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        startLoading();
        ((TextView) findViewById(R.id.tip)).setText(R.string.loading_user_flower_info_tip);
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        // Spins the icon about its own centre, one full turn per 600 ms, repeating forever (-1) at
        // constant speed until clearLoding clears it.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(600);
        ra.setRepeatCount(-1);
        ra.setInterpolator(new LinearInterpolator());
        iv_loading.startAnimation(ra);
        getFlowerInfo();
    }

    /**
     * 获取用户鲜花信息
     */
    private void getFlowerInfo() {
        // Success fills the views before hiding the spinner; failure hides it through
        // getFlowerFail and shows the close and refresh buttons.
        postCommand(FlowerCmd.getUserFlowerInfo(tuid), new CmdCallback<UserFlowerInfo>() {
            @Override
            public void onSuccess(UserFlowerInfo userFlowerInfo) {
                initUserInfo(userFlowerInfo);
                clearLoding();
            }

            @Override
            public void onFail(Exception e) {
                getFlowerFail();
                LogUtils.d(TAG, "从服务端获取用户鲜花信息失败");
            }
        });
    }

    private void getFlowerFail() {
        clearLoding();
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tip)).setText(R.string.get_user_flower_info_fail);
    }

    private void initUserInfo(final UserFlowerInfo userFlowerInfo) {
        TextView nick = (TextView) findViewById(R.id.tv_target_user_name);
        nick.setText(userFlowerInfo.getUsername());

        // An owned count of 0 picks the no-flower tip, and below it the store link replaces the
        // wheel.
        if (userFlowerInfo.getFlowersOwned() == 0) {
            sendFlowerNumberTip.setText(R.string.no_flower);
        } else {
            sendFlowerNumberTip.setText(R.string.send_ta_flower_select);
        }
        flowerNumber.setText(Integer.toString(userFlowerInfo.getFlowersOwned()));
        sendFlowerNumber.setText(Integer.toString(userFlowerInfo.getFlowersSent()));
        if (userFlowerInfo.getFlowersOwned() > 0) {
            gotoStore.setVisibility(View.GONE);
            showFlowerLayout.setVisibility(View.VISIBLE);
            wheelView.setVisibility(View.VISIBLE);
            wheelView.setVisibleItems(3);
            // The wheel offers 1 to the owned count, so an owned count of 5 gives the choices 1–5,
            // and the user can neither pick 0 nor more than they hold.
            wheelView.setAdapter(new NumericWheelAdapter(1, userFlowerInfo.getFlowersOwned()));
        } else {
            // With no flowers, a 0..0 adapter makes sendFlower read 0 and simply close instead of
            // posting a command.
            wheelView.setAdapter(new NumericWheelAdapter(0, 0));
            wheelView.setVisibleItems(0);
            wheelView.setVisibility(View.GONE);
            showFlowerLayout.setVisibility(View.GONE);
            gotoStore.setVisibility(View.VISIBLE);
            gotoStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();

                    intent.setClass(SendTaFlowerActivity.this, MallCommodityDetailActivity.class);
                    // Opens the store detail page for the product id returned with the flower
                    // info.
                    intent.putExtra("KEY_COMMODITY_ID", userFlowerInfo.getPid());
                    intent.putExtra("KEY_COMMODITY", "KEY_GOLD_FLOWER");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 赠送鲜花
     */
    private void sendFlower() {
        int amount = 0;

        if (wheelView != null) {
            // Parses the text of the selected item; with choices 1–5 and the wheel at index 2, the
            // item is "3", so amount is 3.
            amount = Integer.parseInt(wheelView.getAdapter().getItem(wheelView.getCurrentItem()));
        }

        // A 0 comes only from the 0..0 adapter, and in that case the screen closes without a
        // request.
        if (amount == 0) {
            finish();
        } else {
            postCommand(FlowerCmd.sendFlower(tuid, amount), new CmdCallback<SendFlowerResult>() {
                @Override
                public void onSuccess(SendFlowerResult sendFlowerResult) {
                    ToastUtil.show(sendFlowerResult.getMsg());
                    finish();
                }

                @Override
                public void onFail(Exception e) {
                    // The error is reported and the button re-enabled only while the activity is
                    // still alive, since a finishing screen has no use for them.
                    if (!isFinishing()) {
                        super.onFail(e);
                        send.setEnabled(true);
                    }

                    LogUtils.d(TAG, "send flower fail!!!");
                }
            }, false);
        }
    }

    private void startLoading() {
        loading.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
    }

    private void clearLoding() {
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setOpenState(false);
    }

    // 如果送鲜花之前,先在商城兑换了鲜花回到送鲜花界面,
    // 需要刷新,以便设置滚轮
    //先去商城后会再次进入当前Activity
    @Override
    protected void onRestart() {
        // Calling loading() again shows the spinner and fetches fresh counts, so the wheel range
        // covers any flowers just bought.
        super.onRestart();
        loading();
    }
}
