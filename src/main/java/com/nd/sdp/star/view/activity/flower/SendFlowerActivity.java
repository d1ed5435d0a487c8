/*
 * Runs the send-flower dialog. On create it shows a spinner, fetches the user's flower count
 * through FlowerCmd, and then fills a wheel of amounts or shows a no-flowers view; after a failed
 * fetch, refresh repeats it. Pressing send reads the chosen amount from the wheel and posts a send
 * command. On success it posts a MeInfoUpdateEvent and closes through finish(PblInfo, int), which
 * either returns the amount and PblInfo as result extras or passes them to
 * SendFlowerRankingActivity. A static open flag and a weak reference to the live instance make the
 * static openSendFlower helpers skip launching while a copy is already showing.
 */
package com.nd.sdp.star.view.activity.flower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FlowerCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.widget.wheelView.StarAppSelectWheelPicker;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 送花 activity
 */
public class SendFlowerActivity extends BaseActivity {

    private static final String TAG = "SendFlowerActivity";

    StarAppSelectWheelPicker wheelView;
    TextView send;
    TextView flowerNumber;
    TextView sendFlowerNumberTip;
    //加载送花信息
    RelativeLayout  loading ;

    private String mFlowers[];
    /**
     * Preset amounts for the wheel, in ascending order; initWheelViewData copies a prefix of them
     * and appends the owned count.
     */
    private final String allFlowers[] = new String[]{"1", "3", "9", "66", "88", "99", "100", "520", "999"};

    //是否需要显示送花排行榜
    private static final int NO_ANIMATION_SEND_FLOWERS = -1;
    /**
     * Read from the launch extras in onBasicCreate; when true, a successful send goes on to the
     * ranking screen instead of only closing.
     */
    Boolean showRankingView = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {

        // Records the live instance that createIntent checks; setOpenState(false) clears it again.
        instance = new WeakReference<SendFlowerActivity>(this);

        setContentView(R.layout.send_flower_optimize);

        //wheel view
        wheelView = (StarAppSelectWheelPicker) findViewById(R.id.PICK_FLOWER_NUMBER);

        //拥有的花数量
        flowerNumber = (TextView) findViewById(R.id.FLOWER_NUMBER);
        sendFlowerNumberTip = (TextView) findViewById(R.id.SEND_FLOWER_NUMBER_TIP);
        loading=(RelativeLayout) findViewById(R.id.load_flower_info);

        Bundle extras = getIntent().getExtras();
        // createIntent always puts this key, so the extras are present when the screen is launched
        // through openSendFlower.
        showRankingView = extras.getBoolean("KEY_NEED_SHOW_RANKING_VIEW");

        initEvent();
        loading();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    private void initEvent() {
        send = (TextView) findViewById(R.id.SEND_OK);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before sending so that repeated taps cannot post a second
                // command; it is enabled again only when the send fails.
                if (send.isEnabled()) {
                    send.setEnabled(false);
                    sendFlower();
                }
            }
        });
        TextView cancel = (TextView) findViewById(R.id.SEND_CANCEL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //取消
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
        // Puts the screen into its loading state before the fetch: the main content and the close
        // and refresh buttons are hidden and the tip text is set; the spinner then turns about its
        // centre every 600 ms until a callback of getFlowerInfo stops it.
        findViewById(R.id.send_flower_main).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tip)).setText(R.string.loading_user_flower_info_tip);
        findViewById(R.id.btn_close).setVisibility(View.GONE);
        findViewById(R.id.btn_refresh).setVisibility(View.GONE);

        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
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

                // On success the spinner stops and the whole loading panel is hidden, revealing
                // the main content.
                findViewById(R.id.iv_loading).clearAnimation();
                loading.setVisibility(View.GONE);
                findViewById(R.id.send_flower_main).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Exception e) {
                getFlowerFail();
            }
        });
    }

    private void getFlowerFail() {
        // On failure only the spinner is hidden; the loading panel stays up with close and refresh
        // buttons, and refresh calls loading() again.
        View v = findViewById(R.id.iv_loading);
        v.clearAnimation();
        v.setVisibility(View.GONE);
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tip)).setText(R.string.get_user_flower_info_fail);
    }

    private void initUserInfo(UserFlowerInfo userFlowerInfo){
        // With flowers, send is enabled and the wheel offers the amounts from initWheelViewData
        // with the first, smallest one selected. With none, the wheel is hidden, the
        // none_flower_but_heart view is shown and send is greyed out and disabled, so sendFlower
        // cannot run.
        flowerNumber.setText(Integer.toString(userFlowerInfo.getFlowersOwned()));
        if (userFlowerInfo.getFlowersOwned() > 0) {
            send.setTextColor(Color.parseColor("#34a7ff"));
            send.setClickable(true);
            send.setEnabled(true);
            initWheelViewData(userFlowerInfo.getFlowersOwned());
            wheelView.setOptions(mFlowers, 0);
            // The item height is given in dp and converted to pixels for this device.
            wheelView.setItemHeight(DisplayUtil.dip2px(SendFlowerActivity.this, 28));
            wheelView.setTextSize(14);
        }else{
            wheelView.setVisibility(View.GONE);
            findViewById(R.id.none_flower_but_heart).setVisibility(View.VISIBLE);
            send.setTextColor(Color.parseColor("#9F9F9F"));
            send.setClickable(false);
            send.setEnabled(false);
        }
    }

    private void sendFlower() {
        // The amount is the text before the first space of the selected item, e.g. "66" gives 66;
        // an amount of 0 closes the screen without sending.
        String items[] = wheelView.getCurItemString().split(" ");
        final int amount = Integer.parseInt(items[0]);
        if (amount == 0) {
            finish();
            return;
        }

        postCommand(FlowerCmd.sendFlower(amount), new CmdCallback<SendFlowerResult>() {
            @Override
            public void onSuccess(SendFlowerResult sendFlowerResult) {
                // The server's message is shown as a toast whether or not the send succeeded.
                ToastUtil.show(StarAppUtils.getExpAndGoldText(getApplicationContext(), sendFlowerResult.getMsg()), ToastUtil.Layout.BOTTOM);
                if (sendFlowerResult.isSuccess()) {
                    /**
                     * 送花成功
                     */
                    onUmEvent("SEND_FLOWER");

                        /*
                         * 更新me信息
                         */
                    EventBus.getDefault().post(new MeInfoUpdateEvent());
                    // Passes the PblInfo and amount on, as results or to the ranking screen.
                    SendFlowerActivity.this.finish(sendFlowerResult.getPblInfo(), amount);
                } else {
                    SendFlowerActivity.this.finish();
                }
            }

            @Override
            public void onFail(Exception err) {
                // The button is enabled again only while the screen is still open, so the user can
                // retry.
                if (!SendFlowerActivity.this.isFinishing()) {
                    super.onFail(err);
                    send.setEnabled(true);
                }
                Log.e(TAG, "send flower fail!!!");
            }
        }, false);
    }

    private void gotoFlowerRanking(Intent intent) {
        // The ranking screen is started with the intent built by setIntent, so it receives
        // FLOWER_NUM and PBLINFO and can play the animation; this screen then closes.
        intent.setClass(this, SendFlowerRankingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        finish();
    }


    @Override
    public void finish() {
        // A plain close reports RESULT_CANCELED and clears the static open state, so the next
        // openSendFlower call can build a new intent.
        setResult(RESULT_CANCELED);
        super.finish();
        setOpenState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The open state is also cleared here, which covers destruction that does not pass through
        // finish().
        setOpenState(false);
    }

    //送花
    public void finish(PblInfo pblInfo, int amount) {
        setOpenState(false);//关闭activity，设置为假

        Intent intent = setIntent(pblInfo, amount);

        // RESULT_OK with the extras is set only when the server returned a PblInfo; without one
        // the caller sees RESULT_CANCELED.
        if (pblInfo != null) {
            //送到花的回调   成功送花
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        if (showRankingView) {
            gotoFlowerRanking(intent);//跳转到排行榜
        } else {
            // super.finish() is called directly so that the override's RESULT_CANCELED does not
            // replace the result set above.
            super.finish();
        }
    }

    private Intent setIntent(PblInfo pblInfo, final int amount) {
        // Puts the amount under FLOWER_NUM and the PblInfo, which may be null, under PBLINFO, the
        // keys that SendFlowerRankingActivity and SendFlowerGifActivity read.
        Intent intent = new Intent();
        //操作用户送花amount朵花
        intent.putExtra("FLOWER_NUM", amount);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PBLINFO", pblInfo);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Static, so it is shared across instances; it is true from createIntent until
     * setOpenState(false).
     */
    private static boolean isOpen = false;

    private static void setOpenState(boolean state) {
        isOpen = state;
        // Closing also drops the instance reference.
        if (!isOpen) instance = null;
    }

    private static WeakReference<SendFlowerActivity> instance = null;

    private static Intent createIntent(Activity activity, Boolean showRankingView) {
        // Returns null, meaning no launch, when the screen is marked open and its weak reference
        // still holds a live activity. Otherwise it marks the screen open and builds an explicit
        // intent carrying the ranking flag. An open flag whose instance has been collected still
        // allows a new launch.
        Intent intent = null;
        if (!isOpen || instance == null || instance.get() == null) {
            setOpenState(true);
            intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_NEED_SHOW_RANKING_VIEW", showRankingView);
            intent.putExtras(bundle);
            intent.setClass(activity, SendFlowerActivity.class);
        }

        return intent;
    }

    public static void openSendFlower(Activity activity, Boolean showRankingView) {
        // Starts the screen for a result with request code 101, the code SendFlowerRankingActivity
        // checks; nothing happens when createIntent returns null.
        Intent intent = createIntent(activity, showRankingView);
        if (null != intent)
            activity.startActivityForResult(intent, 101);
    }

    public static void openSendFlower(BaseFragment fragment, Boolean showRankingView) {
        // The same as the Activity form, except that the result is delivered to the fragment.
        Intent intent = createIntent(fragment.getActivity(), showRankingView);
        if (null != intent)
            fragment.startActivityForResult(intent, 101);
    }

    //数据来源
    private void initWheelViewData(int flowersOwn) {

        // initUserInfo calls this only with a positive count; zero gets the same no-flower view.
        if(flowersOwn == 0){
            wheelView.setVisibility(View.GONE);
            findViewById(R.id.none_flower_but_heart).setVisibility(View.VISIBLE);
        }else{
            int start = 0;
            ArrayList<String> p_list = new ArrayList<String>();

            // Each threshold sets start to the number of presets strictly below flowersOwn, so the
            // list is ascending and has no duplicates. For example, 50 gives start 3 and the list
            // "1","3","9","50"; 520 gives presets up to "100" and then "520"; above 999 it gives
            // all nine presets plus the count.
            if (flowersOwn > 999)
                start = 9;
            else if (flowersOwn > 520)
                start = 8;
            else if (flowersOwn > 100)
                start = 7;
            else if (flowersOwn > 99)
                start = 6;
            else if (flowersOwn > 88)
                start = 5;
            else if (flowersOwn > 66)
                start = 4;
            else if (flowersOwn > 9)
                start = 3;
            else if (flowersOwn > 3)
                start = 2;
            else if (flowersOwn > 1)
                start = 1;
            else if (flowersOwn <= 1)
                start = 1;

            for (int i = 0; i < start; ++i)
                p_list.add(i, allFlowers[i]);
            // For 1, the copied "1" is removed so the appended "1" is the only item; 2 gives
            // "1","2".
            if (flowersOwn == 1)
                p_list.remove(0);

            p_list.add(flowersOwn + "");

            mFlowers = new String[p_list.size()];
            p_list.toArray(mFlowers);
        }


    }

    @Override
    protected void onResume(){
        super.onResume();

        // Reports ENTER_FLOWER on every resume, not only on creation.
        onUmEvent("ENTER_FLOWER");
    }
}
