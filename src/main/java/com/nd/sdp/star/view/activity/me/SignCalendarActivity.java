/*
 * Shows a monthly sign-in calendar above a row of monthly rewards, and serves as the view for two
 * presenters. SignCalendarPresenter handles the page, signing today, month history and rewards;
 * SignPastPresenter handles signing a past date. Setup runs in two steps: onBasicCreate inflates
 * the layout and binds views, then afterCreate creates both presenters, attaches listeners and
 * calls initPage. init fills the page from a SignPageInfo, and initRewards builds reward columns
 * across five parallel LinearLayout rows. A static weak reference to a parent context lets finish
 * also close that parent activity.
 */
package com.nd.sdp.star.view.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.SignMonthReward;
import com.nd.sdp.star.model.domain.SignPageInfo;
import com.nd.sdp.star.model.domain.SignRewardDetailInfo;
import com.nd.sdp.star.util.SpannableString;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.me.mvp.base.PresenterFactory;
import com.nd.sdp.star.view.activity.me.mvp.presenter.SignCalendarPresenter;
import com.nd.sdp.star.view.activity.me.mvp.presenter.SignCalendarPresenterImpl;
import com.nd.sdp.star.view.activity.me.mvp.presenter.SignPastPresenter;
import com.nd.sdp.star.view.activity.me.mvp.presenter.SignPastPresenterImpl;
import com.nd.sdp.star.view.activity.me.mvp.view.SignCalendarView;
import com.nd.sdp.star.view.activity.me.mvp.view.SignPastView;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.CalendarItemView;
import com.nd.sdp.star.view.itemView.CalendarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * 签到列表页
 */
public class SignCalendarActivity extends BaseActivity implements View.OnClickListener, SignCalendarView,
        SignPastView, CalendarItemView.OnDateClickListener, CalendarView.OnMonthChangeListener {
    private static final String TAG = "SignCalendarActivity";
    private SignCalendarPresenter signCalendarPresenter;
    private SignPastPresenter signPastPresenter;
    private CalendarView sign_calendar_calendar;
    private TextView sign_calendar_total_days;
    /**
     * The five reward rows are kept in step by column index: hint images (1_1), day labels (1_2),
     * connector lines (2_2), reward images (2_3) and status labels (3_1); rows 1_1, 1_2, 2_3 and
     * 3_1 hold one child per reward, while 2_2 holds one more.
     */
    private LinearLayout sign_calendar_line_1_1;
    private LinearLayout sign_calendar_line_1_2;
    private LinearLayout sign_calendar_line_2_2;
    private LinearLayout sign_calendar_line_2_3;
    private LinearLayout sign_calendar_line_3_1;
    private Button sign_calendar_sign_button;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sign_calendar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so the text appears only in the separate
        // toolbar_title TextView.
        toolbar.setTitle("");
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText(R.string.sign_calendar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden finish below, so navigating back also destroys
                // the presenters and closes the registered parent activity.
                finish();
            }
        });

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
    protected void afterCreate(Bundle savedInstanceState) {
        // Both presenters are created before any listener is attached, because onClick,
        // onMonthChange and onDateClick call straight into them.
        signCalendarPresenter = (SignCalendarPresenter) PresenterFactory.create(SignCalendarPresenterImpl.class, this);
        signPastPresenter = (SignPastPresenter) PresenterFactory.create(SignPastPresenterImpl.class, this);
        sign_calendar_sign_button.setOnClickListener(this);
        sign_calendar_calendar.setOnMonthChangeListener(this);
        sign_calendar_calendar.addOnDateClickListener(this);
        // initPage comes after the listeners and presenters are in place, so the calendar
        // callbacks it may trigger find everything set up.
        signCalendarPresenter.initPage();
    }

    @Override
    public void onClick(View v) {
        // Only two sources reach here: reward images built in initRewardsSize, whose tag holds the
        // SignMonthReward set in initRewards, and the sign button; other ids fall through.
        switch (v.getId()) {
            case R.id.sign_calendar_line_2_img:
                signCalendarPresenter.rewardClick((SignMonthReward) v.getTag());
                break;
            case R.id.sign_calendar_sign_button:
                // Once the calendar reports today as signed, tapping the button sends nothing.
                if (!sign_calendar_calendar.isTodaySigned()) {
                    signCalendarPresenter.signToday();
                }
                break;
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // History for a month is requested only when the calendar's isHistoryMonthUnsigned returns
        // true; otherwise a month change makes no request.
        if (sign_calendar_calendar.isHistoryMonthUnsigned(year, month)) {
            signCalendarPresenter.loadMonthHistory(year, month);
        }
    }

    @Override
    public void onDateClick(String date, CalendarItemView.DateType dateType) {
        // Only dates of type NOT_SIGNED_CAN_SIGN are passed on to the past-sign presenter; taps on
        // every other date type are ignored.
        switch (dateType) {
            case NOT_SIGNED_CAN_SIGN:
                signPastPresenter.onClickDate(date);
                break;
        }
    }

    @Override
    public void init(SignPageInfo info) {
        // A null info leaves the whole page as it was.
        if (info != null) {
            sign_calendar_total_days.setText(String.valueOf(info.getTotal()));
            // The date must match a four-digit year and a one- or two-digit month and day joined
            // by hyphens, so splitting on "-" yields exactly three numeric parts; a null or
            // non-matching string skips this step.
            if (info.getReSignFirstDate() != null && info.getReSignFirstDate().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                String[] date = info.getReSignFirstDate().split("-");
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                sign_calendar_calendar.setReSignFirstDay(year, month, day);
            }
            if (info.getCurrentDate() != null && info.getCurrentDate().matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                String[] date = info.getCurrentDate().split("-");
                int year = Integer.parseInt(date[0]);
                int month = Integer.parseInt(date[1]);
                int day = Integer.parseInt(date[2]);
                sign_calendar_calendar.setToday(year, month, day);
                // After today is set, the calendar is also switched to show today's month.
                sign_calendar_calendar.setMonth(year, month);
            }
            if (info.getSignDates() != null) {
                sign_calendar_calendar.setSignedDay(info.getSignDates());
            }
            initRewards(info.getSignMonthRewards());
            // This check reads the calendar state, so it must follow setSignedDay above for the
            // button label to reflect today's status.
            if (sign_calendar_calendar.isTodaySigned()) {
                sign_calendar_sign_button.setText("已签到");
                sign_calendar_sign_button.setTextColor(getResourceColor(R.color.black_87));
            } else {
                sign_calendar_sign_button.setText("签到");
                sign_calendar_sign_button.setTextColor(getResourceColor(R.color.pink_100));
            }
        }
    }

    /**
     * A null array leaves the reward rows untouched; otherwise the rows are resized first so that
     * index i exists in each row for every reward.
     */
    private void initRewards(SignMonthReward[] signMonthRewards) {
        if (signMonthRewards != null) {
            initRewardsSize(signMonthRewards.length);
            for (int i = 0; i < signMonthRewards.length; i++) {
                SignMonthReward reward = signMonthRewards[i];
                // Child i of the row is the wrapper LinearLayout added in initRewardsSize, so
                // findViewById is needed to reach the ImageView inside it.
                ImageView view_2_3 = (ImageView) (sign_calendar_line_2_3.getChildAt(i)).findViewById(R
                        .id.sign_calendar_line_2_img);
                SignMonthReward oldReward = (SignMonthReward) view_2_3.getTag();
                // The tag stores the reward last drawn in this column, so a column whose reward
                // ValidateUtil.isSame judges unchanged keeps its views and restarts no image load
                // or animation.
                if (ValidateUtil.isSame(reward, oldReward)) {
                    continue;
                }
                ImageView view_1_1 = (ImageView) (sign_calendar_line_1_1.getChildAt(i)).findViewById(R.id
                        .sign_calendar_line_1_img);
                // A null or empty hint URL leaves whatever image the column already shows.
                if (reward.getHintImgUrl() != null && reward.getHintImgUrl().length() > 0) {
                    ImageLoader.getInstance().displayImage(
                            reward.getHintImgUrl(), view_1_1);
                }
                TextView view_1_2 = (TextView) (sign_calendar_line_1_2.getChildAt(i)).findViewById(R.id
                        .sign_calendar_line_1_text);

                // A reward for 28 days gets the fixed label 满勤 instead of a day count.
                if (reward.getRewardForDays() == 28) {
                    view_1_2.setText("满勤");
                } else {
                    // Other counts become the number followed by 天, for example 7 gives "7天", with
                    // the digits matched by \d+ given a 1.5 size factor through replaceSize.
                    view_1_2.setText(new SpannableString((reward.getRewardForDays() + "天")).replaceSize("\\d+", 1.5f));
                }

                if (reward.getRewardImgUrl() != null && reward.getRewardImgUrl().length() > 0) {
                    // Status 1 is the one the label below shows as 领取; for it, the
                    // sign_calendar_reward animation starts on the image once loading completes.
                    if (reward.getRewardStatus() == 1) {
                        ImageLoader.getInstance().displayImage(reward.getRewardImgUrl(), view_2_3, new
                                SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        Animation animation = null;
                                        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim
                                                .sign_calendar_reward);
                                        view.startAnimation(animation);
                                    }
                                });
                    } else {
                        ImageLoader.getInstance().displayImage(reward.getRewardImgUrl(), view_2_3);
                    }
                }
                // The tag is set after the images so the next initRewards call can compare against
                // it, and onClick reads it to know which reward was tapped.
                view_2_3.setTag(reward);
                TextView view_3_1 = (TextView) (sign_calendar_line_3_1.getChildAt(i)).findViewById(R.id
                        .sign_calendar_line_3_text);
                // Status 0 shows 已领取 and status 2 shows 进行中, both in black_50; status 1 shows 领取
                // in pink_100. Any other value leaves the label's previous text, which is empty
                // for a newly built column.
                switch (reward.getRewardStatus()) {
                    case 0:
                        view_3_1.setText("已领取");
                        view_3_1.setTextColor(getResourceColor(R.color.black_50));
                        break;
                    case 1:
                        view_3_1.setText("领取");
                        view_3_1.setTextColor(getResourceColor(R.color.pink_100));
                        break;
                    case 2:
                        view_3_1.setText("进行中");
                        view_3_1.setTextColor(getResourceColor(R.color.black_50));
                        break;
                }

            }
        }
    }

    /**
     * The check uses row 1_1's child count as the current column count; the other rows are grown
     * and trimmed in step with it.
     */
    private void initRewardsSize(int size) {
        if (size != sign_calendar_line_1_1.getChildCount()) { // 尺寸相同不需要初始化
            // 若已有尺寸大于将使用的尺寸，直接移除多余的尺寸
            while (sign_calendar_line_1_1.getChildCount() > size) {
                // Removing the same index from every row keeps the columns aligned. For row 2_2 it
                // drops a connector: shrinking from 3 to 2 removes index 2 and leaves edge,
                // connector, edge.
                int index = sign_calendar_line_1_1.getChildCount() - 1;
                sign_calendar_line_1_1.removeViewAt(index);
                sign_calendar_line_1_2.removeViewAt(index);
                sign_calendar_line_2_2.removeViewAt(index);
                sign_calendar_line_2_3.removeViewAt(index);
                sign_calendar_line_3_1.removeViewAt(index);
            }

            // 第2行需要前后各一条线
            while (sign_calendar_line_2_2.getChildCount() < 2) {
                // The two edge views have weight 0.5 and a height of 1 pixel, so each covers half
                // a column on either end.
                sign_calendar_line_2_2.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 0.5f));
            }

            // 先把连接线的尺寸补齐
            while (sign_calendar_line_2_2.getChildCount() <= size) {
                ImageView view_2_2 = new ImageView(this);
                view_2_2.setId(R.id.sign_calendar_line_2_next);
                view_2_2.setImageResource(R.drawable.temp_sign_calendar_2_2);
                view_2_2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                // Each connector is inserted before the last edge view, so the row reads edge,
                // connectors, edge. For 3 rewards that gives 2 connectors, with weights
                // 0.5+1+1+0.5 = 3 matching three columns of weight 1, so each connector spans from
                // one column's center to the next.
                sign_calendar_line_2_2.addView(view_2_2, sign_calendar_line_2_2.getChildCount() - 1);
            }

            // 补齐其他位置的尺寸
            while (sign_calendar_line_1_1.getChildCount() < size) {
                ImageView view_1_1 = new ImageView(this);
                view_1_1.setId(R.id.sign_calendar_line_1_img);
                // The hint image is made square using the row's height at the time of the call.
                view_1_1.setLayoutParams(new LinearLayout.LayoutParams(sign_calendar_line_1_1.getHeight(),
                        sign_calendar_line_1_1.getHeight()));
                LinearLayout wrap = new LinearLayout(this);
                wrap.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                wrap.setGravity(Gravity.CENTER);
                wrap.addView(view_1_1);
                sign_calendar_line_1_1.addView(wrap);

                TextView view_1_2 = new TextView(this);
                view_1_2.setId(R.id.sign_calendar_line_1_text);
                view_1_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_20));
                view_1_2.setTextColor(getResourceColor(R.color.black_87));
                view_1_2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                view_1_2.setGravity(Gravity.CENTER);
                sign_calendar_line_1_2.addView(view_1_2);

                ImageView view_2_3 = new ImageView(this);
                view_2_3.setId(R.id.sign_calendar_line_2_img);
                view_2_3.setLayoutParams(new LinearLayout.LayoutParams(sign_calendar_line_2_3.getHeight(),
                        sign_calendar_line_2_3.getHeight()));
                LinearLayout wrap2 = new LinearLayout(this);
                wrap2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                wrap2.setGravity(Gravity.CENTER);
                wrap2.addView(view_2_3);
                sign_calendar_line_2_3.addView(wrap2);
                // Clicks on this image reach onClick through its id sign_calendar_line_2_img.
                view_2_3.setOnClickListener(this);

                TextView view_3_1 = new TextView(this);
                view_3_1.setId(R.id.sign_calendar_line_3_text);
                view_3_1.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1f));
                view_3_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_22));
                view_3_1.setGravity(Gravity.CENTER);
                sign_calendar_line_3_1.addView(view_3_1);
            }
        }
    }

    @Override
    public void setSignTodayButtonEnable(boolean enable) {
        sign_calendar_sign_button.setEnabled(enable);
    }

    @Override
    public void setSignedDates(String[] signDates) {
        sign_calendar_calendar.setSignedDay(signDates);
    }

    /**
     * The adapter and dialog are built on the first call and reused; the title, positive button
     * and list data are reset on every call.
     */
    @Override
    public void showRewardDialog(final SignMonthReward reward, final SignRewardDetailInfo detailInfo) {
        // 适配
        if (adapter == null) {
            // The constructor loops over the array, so the first call needs non-null details; on
            // later calls setDetails ignores null and keeps the previous list.
            adapter = new RewardDetailAdapter(detailInfo.getRewardDetails());
        } else {
            adapter.setDetails(detailInfo.getRewardDetails());
        }


        if (rewardDialog == null) {
            rewardDialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                    .titleGravity(DialogUtils.GravitysEnum.CENTER).positiveColorRes(R.color.pink_100);
        }
        // As in the reward row, 28 days gets the 满勤 title, and any other count uses the number of
        // days.
        if (reward.getRewardForDays() == 28) {
            rewardDialog.title("满勤签到奖励");
        } else {
            rewardDialog.title(reward.getRewardForDays() + "日签到奖励");
        }

        if (reward.getRewardStatus() == 1) {
            // Only a claimable reward (status 1) gets a button that sends the reward request
            // before dismissing; every other status gets a button that only dismisses.
            rewardDialog.positiveText(R.string.sign_reward_get).onPositive(new DialogUtils.SingleClickCallback() {
                @Override
                public void onClick(DialogUtils dialog) {
                    signCalendarPresenter.sendRewardRequest(reward, detailInfo);
                    rewardDialog.dismiss();
                }
            });
        } else {
            rewardDialog.positiveText(R.string.sign_reward_info).onPositive(new DialogUtils.SingleClickCallback() {
                @Override
                public void onClick(DialogUtils dialog) {
                    rewardDialog.dismiss();
                }
            });
        }

        // Tapping a list item does nothing; the list only displays the reward details.
        rewardDialog.adapter(adapter, new DialogUtils.ListCallback() {
            @Override
            public void onItemClick(DialogUtils dialog, View itemView, int which, CharSequence text) {
            }
        }).show();
    }

    /**
     * These are kept as fields so each dialog and the adapter are created once and reconfigured on
     * later calls.
     */
    public RewardDetailAdapter adapter;
    private DialogUtils rewardDialog;
    private DialogUtils retroactiveDialog;

    @Override
    public void showRetroactiveDialog(final String date, int cardCount) {
        // The icon, content and both buttons are set once; later calls change only the title and
        // the confirm handler.
        if (retroactiveDialog == null) {
            retroactiveDialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL).maxIconSizeRes(R.dimen
                    .dimen_dip100).iconRes(R.drawable.sign_calendar_retroactive).content(R.string
                    .sign_calendar_retroactive_info).positiveText(R.string.sign_calendar_retroactive_commit)
                    .positiveColorRes(R.color.blue).negativeText(R.string.disagree).negativeColorRes(R.color.black);
        }
        // The handler is replaced on every call so the confirm button always sends the date from
        // the latest tap, and the title carries the current card count.
        retroactiveDialog.title(getString(R.string.sign_calendar_retroactive_count, cardCount)).onPositive(new
                DialogUtils.SingleClickCallback() {
            @Override
            public void onClick(DialogUtils dialog) {
                signPastPresenter.onClickOk(date);
                retroactiveDialog.dismiss();
            }
        });
        retroactiveDialog.show();
    }

    @Override
    public void finish() {
        // Presenters are null-checked because finish can run before afterCreate has created them.
        if (signCalendarPresenter != null) {
            signCalendarPresenter.onDestroy();
        }
        if (signPastPresenter != null) {
            signPastPresenter.onDestroy();
        }
        super.finish();
        // After this activity finishes, the registered parent activity, if any, is closed as well.
        finishParent();
    }

    /**
     * A weak reference means this static field alone does not keep the parent context reachable.
     */
    private static WeakReference<Context> mParentContext;

    public static void setParentContext(Context context) {
        // Any previously registered parent is finished before the new one replaces it.
        finishParent();
        mParentContext = new WeakReference<>(context);
    }

    private static void finishParent() {
        if (mParentContext != null) {
            Context parentContext = mParentContext.get();
            if (parentContext != null) {
                Context context = parentContext;
                // Unwraps ContextWrapper layers through getBaseContext until an Activity is found
                // or the chain ends at a context that is not a wrapper.
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // A parent that is already finishing is not finished a second time.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    private int getResourceColor(int resId) {
        return getResources().getColor(resId);
    }

    class RewardDetailAdapter extends BaseAdapter {
        /**
         * Details are keyed by position 0..n-1, so getItem and getView look entries up by the
         * autoboxed position.
         */
        private LinkedHashMap<Integer, RewardDetail> details = new LinkedHashMap<Integer, RewardDetail>();

        public RewardDetailAdapter(RewardDetail[] mDetailInfos) {
            for (int i = 0; i < mDetailInfos.length; i++) {
                details.put(i, mDetailInfos[i]);
            }
            LayoutInflater.from(SignCalendarActivity.this);
        }

        /**
         * A null array keeps the current list; otherwise the map is cleared and refilled in order
         * before the ListView is told to redraw.
         */
        public void setDetails(RewardDetail[] mDetailInfos) {
            if (mDetailInfos != null) {
                details.clear();
                for (int i = 0; i < mDetailInfos.length; i++) {
                    details.put(i, mDetailInfos[i]);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RewardDetail detail = details.get(position);
            // A recycled row is reused as is; a new row is inflated only when convertView is null,
            // and both have their icon, name and reward count overwritten below.
            if (convertView == null) {
                convertView = View.inflate(SignCalendarActivity.this, R.layout.sign_calendar_reward_dialog_item,
                        null);
            }
            ImageLoader.getInstance().displayImage(detail.getIconImage(), ((ImageView) convertView.findViewById
                    (R.id.img)));
            ((TextView) convertView.findViewById(R.id.title)).setText(detail.getName());
            ((TextView) convertView.findViewById(R.id.give)).setText(String.valueOf(detail.getRewardNums()));
            return convertView;
        }
    }
}
