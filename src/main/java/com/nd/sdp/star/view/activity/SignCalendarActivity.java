/*
 * Shows a monthly sign-in calendar with a reward track, and lets the user sign in for today and
 * claim rewards. Page data comes from postCommand with SignCmd.getSignPageInfo, and init pushes it
 * into the CalendarView, the total-days text and the sign button. Through initRewards it also
 * fills five parallel LinearLayout rows, where the column at index i belongs to reward i.
 * initRewardsSize runs before the per-reward fill so every row has enough children. Tapping a
 * reward image fetches its detail and opens SignCalendarRewardDialog; sendRewardRequest and
 * signToday both redraw the page on success.
 */
package com.nd.sdp.star.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.SignCmd;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.model.domain.SignRewardResult;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.dialog.SignCalendarRewardDialog;
import com.nd.sdp.star.view.itemView.CalendarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Views are bound in onBasicCreate and used from afterCreate on; every network call goes through
 * postCommand with a CmdCallback whose onFail branch only logs.
 */
public class SignCalendarActivity extends BaseActivity
{
    private static final String TAG = "SignCalendarActivity";

    /**
     * Holds today's date, the shown month and the signed days; its isTodaySigned result drives the
     * button label and the guard in signToday.
     */
    private CalendarView sign_calendar_calendar;
    private TextView sign_calendar_total_days;
    /**
     * Rows 1_1 (hint images), 1_2 (day-count labels), 2_3 (reward images) and 3_1 (status labels)
     * hold one column per reward, with child i belonging to reward i.
     */
    private LinearLayout sign_calendar_line_1_1;
    private LinearLayout sign_calendar_line_1_2;
    /**
     * Arrow row laid out as spacer, arrows, spacer, so it has one child more than there are
     * rewards once built.
     */
    private LinearLayout sign_calendar_line_2_2;
    private LinearLayout sign_calendar_line_2_3;
    private LinearLayout sign_calendar_line_3_1;
    /**
     * Label and colour reflect whether today is signed; disabled while a sign request is pending.
     */
    private Button sign_calendar_sign_button;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.sign_calendar);
        sign_calendar_calendar = (CalendarView) findViewById(R.id.sign_calendar_calendar);
        sign_calendar_total_days = (TextView) findViewById(R.id.sign_calendar_total_days);
        sign_calendar_line_1_1 = (LinearLayout) findViewById(R.id.sign_calendar_line_1_1);
        sign_calendar_line_1_2 = (LinearLayout) findViewById(R.id.sign_calendar_line_1_2);
        sign_calendar_line_2_2 = (LinearLayout) findViewById(R.id.sign_calendar_line_2_2);
        sign_calendar_line_2_3 = (LinearLayout) findViewById(R.id.sign_calendar_line_2_3);
        sign_calendar_line_3_1 = (LinearLayout) findViewById(R.id.sign_calendar_line_3_1);
        sign_calendar_sign_button = (Button) findViewById(R.id.sign_calendar_sign_button);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // load is asynchronous, so the page is only filled when its callback calls init.
        load();
        sign_calendar_sign_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                signToday();
            }
        });
    }


    private void load()
    {
        postCommand(SignCmd.getSignPageInfo(), new CmdCallback<SignPageInfo>()
        {
            @Override
            public void onSuccess(SignPageInfo data)
            {
                init(data);
            }

            @Override
            public void onFail(Exception e)
            {
                Log.d(TAG, "init:" + e);
            }
        });
    }

    private void init(SignPageInfo info)
    {
        // A null result leaves every view as it was.
        if (info != null)
        {
            sign_calendar_total_days.setText(String.valueOf(info.getTotal()));
            // The pattern guarantees a four-digit year and one- or two-digit month and day, so
            // split yields exactly three numeric parts and Integer.valueOf cannot fail; the month
            // is passed on as parsed, with no offset.
            if (info.getCurrentDate() != null &&
                    info.getCurrentDate().matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
            {
                String[] date = info.getCurrentDate().split("-");
                int year = Integer.valueOf(date[0]);
                int month = Integer.valueOf(date[1]);
                int day = Integer.valueOf(date[2]);
                sign_calendar_calendar.setToday(year, month, day);
                sign_calendar_calendar.setMonth(year, month);
            }
            // A null list keeps whatever signed days the calendar already had.
            if (info.getSignDates() != null)
            {
                sign_calendar_calendar.setSignedDay(info.getSignDates());
            }
            initRewards(info.getSignMonthRewards());
            // Read only after setToday and setSignedDay so it reflects the data just applied.
            if (sign_calendar_calendar.isTodaySigned())
            {
                sign_calendar_sign_button.setText("已签到");
                sign_calendar_sign_button.setTextColor(getResources().getColor(R.color.black_87));
            } else
            {
                sign_calendar_sign_button.setText("签到");
                sign_calendar_sign_button.setTextColor(getResources().getColor(R.color.pink_100));
            }
        }
    }

    /**
     * A null array leaves the rows untouched; otherwise the rows are resized and column i is
     * filled from reward i.
     */
    private void initRewards(SignMonthReward[] signMonthRewards)
    {
        if (signMonthRewards != null)
        {
            initRewardsSize(signMonthRewards.length);
            for (int i = 0; i < signMonthRewards.length; i++)
            {
                SignMonthReward reward = signMonthRewards[i];
                // getChildAt(i) returns the column's wrapper, and findViewById searches inside it
                // for the image by id.
                ImageView view_1_1 = (ImageView) sign_calendar_line_1_1.getChildAt(i).findViewById(R.id
                        .sign_calendar_line_1_img);
                // A null or empty URL leaves the image that was already shown.
                if (reward.getHintImgUrl() != null && reward.getHintImgUrl().length() > 0)
                    ImageLoader.getInstance().displayImage(reward.getHintImgUrl(), view_1_1);

                TextView view_1_2 = (TextView) sign_calendar_line_1_2.getChildAt(i).findViewById(R.id
                        .sign_calendar_line_1_text);
                // A value of 28 gets its own label; any other count is shown with a day suffix, so
                // 7 becomes "7天".
                if (reward.getRewardForDays() == 28)
                    view_1_2.setText("满勤");
                else
                    view_1_2.setText(reward.getRewardForDays() + "天");

                ImageView view_2_3 = (ImageView) sign_calendar_line_2_3.getChildAt(i).findViewById(R.id
                        .sign_calendar_line_2_img);
                if (reward.getRewardImgUrl() != null && reward.getRewardImgUrl().length() > 0)
                {
                    // Status 1 marks a claimable reward; its image plays the sign_calendar_reward
                    // animation once loading completes.
                    if (reward.getRewardStatus() == 1)
                    {
                        ImageLoader.getInstance().displayImage(reward.getRewardImgUrl(), view_2_3, new
                                SimpleImageLoadingListener()
                                {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                                    {
                                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R
                                                .anim.sign_calendar_reward);
                                        view.startAnimation(animation);
                                    }
                                });
                    } else
                    {
                        ImageLoader.getInstance().displayImage(reward.getRewardImgUrl(), view_2_3);
                    }
                }
                // The tag carries the reward to the shared onRewardClick; it is set on every fill,
                // so a reload replaces it.
                view_2_3.setTag(reward);
                view_2_3.setOnClickListener(onRewardClick);

                TextView view_3_1 = (TextView) sign_calendar_line_3_1.getChildAt(i).findViewById(R.id
                        .sign_calendar_line_3_text);
                // Status 0 gets a grey claimed label, 1 a pink claim label, 2 a grey in-progress
                // label; any other value leaves the label as it was.
                switch (reward.getRewardStatus())
                {
                    case 0:
                        view_3_1.setText("已领取");
                        view_3_1.setTextColor(getResources().getColor(R.color.black_50));
                        break;
                    case 1:
                        view_3_1.setText("领取");
                        view_3_1.setTextColor(getResources().getColor(R.color.pink_100));
                        break;
                    case 2:
                        view_3_1.setText("进行中");
                        view_3_1.setTextColor(getResources().getColor(R.color.black_50));
                        break;
                }
            }
        }
    }

    /**
     * Makes each row's child count match the reward count; nothing changes when row 1_1 already
     * has that many children.
     */
    private void initRewardsSize(int size)
    {
        if (size != sign_calendar_line_1_1.getChildCount())
        {
            // Shrinking removes, from every row, the child at the index of row 1_1's last child,
            // until row 1_1 has size children.
            while (sign_calendar_line_1_1.getChildCount() > size)
            {
                int index = sign_calendar_line_1_1.getChildCount() - 1;
                sign_calendar_line_1_1.removeViewAt(index);
                sign_calendar_line_1_2.removeViewAt(index);
                sign_calendar_line_2_2.removeViewAt(index);
                sign_calendar_line_2_3.removeViewAt(index);
                sign_calendar_line_3_1.removeViewAt(index);
            }
            // half-width spacers at both ends of the arrow row
            while (sign_calendar_line_2_2.getChildCount() < 2)
            {
                sign_calendar_line_2_2.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 0.5f));
            }
            // Arrows go before the last spacer; growing to size 3 from an empty row adds arrows at
            // indexes 1 and 2 and stops at count 4, giving weights 0.5+1+1+0.5 = 3, matching three
            // weight-1 columns so each arrow sits between two columns.
            while (sign_calendar_line_2_2.getChildCount() <= size)
            {
                ImageView view_2_2 = new ImageView(this);
                view_2_2.setId(R.id.sign_calendar_line_2_next);
                view_2_2.setImageResource(R.drawable.temp_sign_calendar_2_2);
                view_2_2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                sign_calendar_line_2_2.addView(view_2_2, sign_calendar_line_2_2.getChildCount() - 1);
            }

            // Every new column has width 0 and weight 1, so all columns share the row equally.
            while (sign_calendar_line_1_1.getChildCount() < size)
            {
                ImageView view_1_1 = new ImageView(this);
                view_1_1.setId(R.id.sign_calendar_line_1_img);
                // The image is made square at the row's current height.
                view_1_1.setLayoutParams(new LinearLayout.LayoutParams(sign_calendar_line_1_1.getHeight(),
                        sign_calendar_line_1_1.getHeight()));
                LinearLayout wrap = new LinearLayout(this);
                wrap.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wrap.setGravity(Gravity.CENTER);
                wrap.addView(view_1_1);
                sign_calendar_line_1_1.addView(wrap);

                TextView view_1_2 = new TextView(this);
                view_1_2.setId(R.id.sign_calendar_line_1_text);
                view_1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.text_20));
                view_1_2.setTextColor(getResources().getColor(R.color.black_87));
                view_1_2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                view_1_2.setGravity(Gravity.CENTER);
                sign_calendar_line_1_2.addView(view_1_2);

                ImageView view_2_3 = new ImageView(this);
                view_2_3.setId(R.id.sign_calendar_line_2_img);
                view_2_3.setLayoutParams(new LinearLayout.LayoutParams(sign_calendar_line_2_3.getHeight(),
                        sign_calendar_line_2_3.getHeight()));
                LinearLayout wrap1 = new LinearLayout(this);
                wrap1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                wrap1.setGravity(Gravity.CENTER);
                wrap1.addView(view_2_3);
                sign_calendar_line_2_3.addView(wrap1);
                // The listener is attached here, but the tag it reads is only set later by
                // initRewards.
                view_2_3.setOnClickListener(onRewardClick);

                TextView view_3_1 = new TextView(this);
                view_3_1.setId(R.id.sign_calendar_line_3_text);
                view_3_1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                view_3_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.text_22));
                view_3_1.setGravity(Gravity.CENTER);
                sign_calendar_line_3_1.addView(view_3_1);
            }
        }
    }

    /**
     * Shared by every reward image; the reward comes from the view's tag, not from the view's
     * position.
     */
    private View.OnClickListener onRewardClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            rewardClick((SignMonthReward) v.getTag());
        }
    };

    private void rewardClick(final SignMonthReward reward)
    {
        // The reward is final so the callback can hand it to the dialog together with the fetched
        // detail.
        postCommand(SignCmd.getSignRewardDetailInfo(reward.getRewardId()), new
                CmdCallback<SignRewardDetailInfo>()
                {
                    @Override
                    public void onSuccess(SignRewardDetailInfo data)
                    {
                        openRewardDialog(reward, data);
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        Log.d(TAG, "getSignRewardDetailInfo:" + e);
                    }
                });
    }

    /**
     * The dialog gets this activity, the reward and its detail.
     */
    private void openRewardDialog(SignMonthReward reward, SignRewardDetailInfo detailInfo)
    {
        SignCalendarRewardDialog dialog = new SignCalendarRewardDialog(this, reward, detailInfo);
        dialog.show();
    }

    /**
     * Acts only for status 1. On a non-null result it toasts any non-empty message; only when
     * isSuccess is true does it raise the update flag, reload the page and show LevelUpDialog with
     * the returned info.
     */
    public void sendRewardRequest(final SignMonthReward reward, SignRewardDetailInfo detailInfo)
    {
        if (reward.getRewardStatus() == 1)
        {
            postCommand(SignCmd.sendSignRewardRequest(reward.getRewardId()), new CmdCallback<SignRewardResult>()
            {
                @Override
                public void onSuccess(SignRewardResult data)
                {
                    if (data != null)
                    {
                        if (data.getMsg() != null && data.getMsg().length() > 0)
                        {
                            ToastUtil.showToast(getApplicationContext(), data.getMsg());
                        }
                        if (data.isSuccess())
                        {
                            StarApp.setMeNeedUpdate(true);
                            // A full reload brings the new reward statuses into the rows.
                            load();
                            LevelUpDialog.show(data.getPblInfo());
                        }
                    }
                }

                @Override
                public void onFail(Exception e)
                {
                    Log.d(TAG, "sendRewardRequest:" + e);
                }
            });
        }
    }

    public void signToday()
    {
        // Does nothing if today is already signed; the button is disabled so repeated taps cannot
        // send a second request while one is pending.
        if (!sign_calendar_calendar.isTodaySigned())
        {
            sign_calendar_sign_button.setEnabled(false);
            postCommand(SignCmd.sendSignRequest(), new CmdCallback<SignPageInfo>()
            {
                @Override
                public void onSuccess(SignPageInfo data)
                {
                    if (data != null)
                    {
                        sign_calendar_sign_button.setEnabled(true);
                        StarApp.setMeNeedUpdate(true);
                        // With rewards (5, A) and (2, B) the text becomes the base message, a
                        // "got" phrase, then "5A、2B" with its closing separator turned into a full
                        // stop.
                        StringBuilder sb = new StringBuilder("签到成功");
                        if (data.getSignedRewards() != null)
                        {
                            sb.append("，获得");
                            for (RewardDetail r : data.getSignedRewards())
                            {
                                sb.append(r.getRewardNums()).append(r.getName()).append("、");
                            }
                            // Replaces the last character, the trailing separator, with a full
                            // stop.
                            sb.setCharAt(sb.length() - 1, '。');
                        }
                        ToastUtil.showToast(getApplicationContext(), sb.toString());
                        // The response is itself a SignPageInfo, so the page redraws from it
                        // without another load.
                        init(data);
                        LevelUpDialog.show(data.getPblInfo());
                    }
                }

                @Override
                public void onFail(Exception e)
                {
                    // Re-enabled so the user can try again after a failed request.
                    sign_calendar_sign_button.setEnabled(true);
                    Log.d(TAG, "signToday:" + e);
                }
            });
        }
    }
}
