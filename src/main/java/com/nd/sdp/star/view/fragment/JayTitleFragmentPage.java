/*
 * Shows the Jay title page: a banner filled from the first preloaded image, a replay button that
 * opens video playback, a send-flower button, and a head button that opens an H5 encyclopedia
 * page. Each time the page is shown, it requests today's count of flower givers and renders it
 * into a text view with the number colored. While the encyclopedia first-run preference key is
 * unset, onShow also puts an animated GIF behind the head view. The head-button click sets that
 * key, so after a click later onShow calls skip the GIF. The preloaded bitmaps and the GIF
 * drawable are kept in fields so onDestroy can recycle them.
 */
package com.nd.sdp.star.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.FlowerTodayPeopelCmd;
import com.nd.sdp.star.communication.eventBus.JayMusicEvent;
import com.nd.sdp.star.model.domain.FlowerTodayPeopleInfo;
import com.nd.sdp.star.util.ImagePreLoadTask;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.SpannableString;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.PlayVideoActivity;
import com.nd.sdp.star.view.activity.flower.SendFlowerActivity;
import com.nd.sdp.star.view.activity.me.JayBaikeH5BrowserActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.smartcan.frame.command.CommandCallback;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import de.greenrobot.event.EventBus;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class JayTitleFragmentPage extends BaseFragment implements View.OnClickListener {

    /**
     * Thresholds for today's count: from one hundred thousand up, the count is shown in units of
     * ten thousand followed by "万", with fewer decimals as it grows.
     */
    private static final double ONE_HUNDRED_THOUSAND = 100000.0;
    private static final double ONE_MILLION_VALUE = 1E06;
    private static final double TEN_MILLION_VALUE = 1E07;
    private static final double UNIT_TEN_THOUSAND = 10000.0;

    private FloatingActionButton mSendFlowerBtn;
    private ImageView mMeHeadButton;
    private TextView todayJayFlower;

    /**
     * Images returned by ImagePreLoadTask for the JAY scene. Only the first is drawn, as the
     * banner background, but every non-null one is recycled in onDestroy.
     */
    private List<Bitmap> bitmapList;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_title_jay;
    }

    @Override
    protected void afterCreate(View view, Bundle bundle) {
        mMeHeadButton = (ImageView) findById(R.id.me_head_button);
        mMeHeadGif = (GifImageView) findById(R.id.me_head_gif);
        todayJayFlower = (TextView) findById(R.id.jay_send_flower_total);
        mSendFlowerBtn = (FloatingActionButton) findById(R.id.jay_flower);
        mSendFlowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendFlowerActivity.openSendFlower(JayTitleFragmentPage.this, true);
            }
        });
        // Must run after the layout views exist, because it looks up the replay button with
        // findById.
        rePlayVideo();

        bitmapList = ImagePreLoadTask.getImages(getActivity().getApplicationContext(), ImagePreLoadTask.SCENE_TYPE.JAY);
        // A null or empty list leaves the banner with the background from its layout.
        if (null != bitmapList && bitmapList.size() > 0) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapList.get(0));
            ((View) findById(R.id.jay_banner)).setBackgroundDrawable(drawable);
        }

        mMeHeadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!NetworkUtil.isNetworkConnected())
                {
                    ToastUtil.show(R.string.login_network_unavailable);
                }
                else
                {
                    // The flag is read before setIsRun below marks the key. Reading it afterwards
                    // would always give false, so first visits would never get the full-page URL
                    // and history-clearing extra.
                    boolean isFirst = !SharePreferenceUtils.isRun(getActivity(),"KEY_JAY_BAIKE_FIRST_RUN");

                    SharePreferenceUtils.setIsRun(getActivity(),"KEY_JAY_BAIKE_FIRST_RUN");
                    Intent intent = new Intent(getActivity(), JayBaikeH5BrowserActivity.class);
                    if (isFirst) {
                        intent.putExtra("KEY_URL","http://encyclopedia.example/jayme/fullpage.html");
                        intent.putExtra("KEY_CLEAR_HISTORY_FIRST",true);
                    }else{
                        intent.putExtra("KEY_URL","http://encyclopedia.example/jayme/index.html");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int statusBarHeight) {
    }

    /**
     * 视频重播
     */
    private void rePlayVideo(){
        ImageView replayBtn = (ImageView)findById(R.id.jay_replay_start_video);
        replayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                startActivity(intent);

                // After starting video playback, posts a JayMusicEvent with code 2 on the default
                // EventBus for whatever subscribers handle it.
                JayMusicEvent event = new JayMusicEvent();
                event.setEvent(2);
                EventBus.getDefault().post(event);

            }
        });
    }

    /**
     * 获取今日已有送花人数
     */
    private void initFlowerTodayPeopleData(){
        postCommand(FlowerTodayPeopelCmd.getFlowerTodayPeopleInfo(), new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                showTodayNum((FlowerTodayPeopleInfo) result);
            }

            // For 123456 the count becomes 12.3456 and "#.00" gives "12.34", so the text reads
            // 今日已有12.34万人送花. For 1234567 "#.0" gives "123.4", and for 12345678 "#" gives "1234".
            // Counts below 100000 are appended unchanged.
            public void showTodayNum(FlowerTodayPeopleInfo result){
                StringBuffer buffer = new StringBuffer("今日已有");
                long todaySendPersonNum = result.getTodayNum();

                if (ONE_HUNDRED_THOUSAND <= todaySendPersonNum) {
                    DecimalFormat df = new DecimalFormat("#.00");

                    if (ONE_MILLION_VALUE <= todaySendPersonNum) {
                        df = new DecimalFormat("#.0");
                    }
                    if (TEN_MILLION_VALUE <= todaySendPersonNum) {
                        df = new DecimalFormat("#");
                    }
                    // FLOOR keeps the shown figure from rounding up past the real count; for
                    // example, 12.349 shows as 12.34, not 12.35.
                    df.setRoundingMode(RoundingMode.FLOOR);
                    String todayCount = df.format(todaySendPersonNum / UNIT_TEN_THOUSAND);
                    buffer.append(todayCount).append("万");
                } else {
                    buffer.append(todaySendPersonNum);
                }
                buffer.append("人送花");
                SpannableString mst = SpannableString.valueOf(buffer);
                // The pattern covers the digits, an optional decimal part and an optional 万, so
                // the whole number, unit included, gets the fans_red color.
                mst.replaceColor("\\d*(\\.\\d*)?万?", R.color.fans_red);

                todayJayFlower.setText(mst);
            }

            @Override
            public void onFail(Exception e) {
                // A failure is only logged; the text view keeps whatever it showed before.
                LogUtils.d("TAG_SEND_FLOWER", "获取今日已有送花人数失败，e  = " + e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        ToastUtil.show("正在开发。。。");

    }

    /**
     * The view that shows the head GIF. Its drawable is created in onShow and recycled in onShow
     * or onDestroy.
     */
    private GifImageView mMeHeadGif;
    GifDrawable mMeHeadGifDrawable;

    @Override
    public void onDestroy() {
        if (bitmapList != null && bitmapList.size() > 0) {
            for (Bitmap bitmap : bitmapList) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        // The background is detached before recycling so the view is not left holding a recycled
        // drawable.
        if (mMeHeadGifDrawable !=null && !mMeHeadGifDrawable.isRecycled()) {
            mMeHeadGif.setBackgroundDrawable(null);
            mMeHeadGifDrawable.recycle();
            mMeHeadGifDrawable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts page tracking under this page's name, which onUmPageEnd in onHide closes.
        onUmPageStart("JayTitleFragmentPage");
        // The count is fetched again on every show, so the text refreshes each time the page
        // becomes visible.
        initFlowerTodayPeopleData();

        final boolean isWeiLaiFirst = !SharePreferenceUtils.isRun(getActivity(),"KEY_JAY_BAIKE_FIRST_RUN");
        if (isWeiLaiFirst) {
            // Any earlier GIF is detached and recycled first, so repeated shows do not pile up
            // undisposed drawables.
            if (mMeHeadGifDrawable !=null && !mMeHeadGifDrawable.isRecycled()) {
                mMeHeadGif.setBackgroundDrawable(null);
                mMeHeadGifDrawable.recycle();
                mMeHeadGifDrawable = null;
            }
            try {
                // If decoding the resource throws IOException, the stack trace is printed and the
                // head view is left without a GIF.
                mMeHeadGifDrawable = new GifDrawable(getResources(), R.drawable.jay_baike_unvisited);
                mMeHeadGif.setBackgroundDrawable(mMeHeadGifDrawable);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onHide() {

        super.onHide();
        onUmPageEnd("JayTitleFragmentPage");
    }

}
