/*
 * Shows a rotating feed of lottery winners two at a time, each with avatar, name, prize and date,
 * alternating between two containers that slide horizontally. update(List) stores a list of record
 * pairs; with one pair it renders once, otherwise it starts a java.util.Timer whose task posts
 * message codes to the handler every period milliseconds, in the cycle 0, 1, 2, 1, 2 and so on.
 * The handler runs on the thread that built the view. It takes the pair at dataIndex, advances the
 * index with wraparound, fills the slots for that code and starts the slide animations built in
 * init. beforeUpdate stops the timer and empties the list before new data arrives, and
 * onDetachedFromWindow cancels the timer.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.u.tast.lottery.util.DataConvertor;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.UserNameLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚动广播带用户头像布局
 */
public class ScrollDoubleLayout extends LinearLayout {
    private Context mContext;
    /**
     * Each entry is one frame: the handler reads elements 0 and 1 as the first and second record,
     * and a null record leaves that slot's previous content in place.
     */
    private List<LotteryRecord[]> marqueeDataList;
    /**
     * Milliseconds between timer ticks; read only when update() creates a timer, so setPeriod does
     * not change the rate of a timer already running.
     */
    private int period = 4000;// 轮循的周期
    /**
     * outtime and intime are read once in init to set the slide durations; changing them
     * afterwards does not alter the animations already built.
     */
    private int outtime = 500;// 移出时间
    private int intime = 500;// 移入时间
    /**
     * Selects the next message code: 0 on the first tick, then alternating 1 and 2. It is not
     * reset when the timer is replaced, so a restarted timer resumes the 1/2 alternation.
     */
    private int flag = 0;// 头像显示标记
    /**
     * Container shown whenever slots 1 and 3 are filled (codes 0 and 2); layout24 is its
     * counterpart for slots 2 and 4 (code 1).
     */
    LinearLayout layout13;
    LinearLayout layout24;
    TextView lot_user1_depart;
    TextView lot_user1_name;
    TextView lot_user1_prise;
    TextView lot_user1_time;
    TextView lot_user2_depart;
    TextView lot_user2_name;
    TextView lot_user2_prise;
    TextView lot_user2_time;
    TextView lot_user3_depart;
    TextView lot_user3_name;
    TextView lot_user3_prise;
    TextView lot_user3_time;
    TextView lot_user4_depart;
    TextView lot_user4_name;
    TextView lot_user4_prise;
    TextView lot_user4_time;
    RelativeLayout lot_user1;
    ImageView lot_user1_head;
    RelativeLayout lot_user2;
    ImageView lot_user2_head;
    RelativeLayout lot_user3;
    ImageView lot_user3_head;
    RelativeLayout lot_user4;
    ImageView lot_user4_head;
    /**
     * Created only in update(); cancelled in beforeUpdate and onDetachedFromWindow.
     */
    private Timer timer = null;// 计时器
    private TimerTask task;// 计时任务
    /**
     * Index of the next pair to show; advanced modulo the list size on each rendered message.
     */
    private int dataIndex = 0;
    /**
     * animationSet1 slides a container out to the left and animationSet2 slides one in from the
     * right; both are built in init.
     */
    AnimationSet animationSet1;
    AnimationSet animationSet2;
    /**
     * Created during construction, so it delivers on the constructing thread's looper. The
     * TimerTask runs on the Timer's own thread and reaches the views only through this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message is ignored when the list has no more than dataIndex entries, for example
            // after beforeUpdate has cleared it.
            if (dataIndex < marqueeDataList.size()) {
                LotteryRecord[] rcArr = marqueeDataList.get(dataIndex);
                // A null or empty pair returns before dataIndex advances, so the next tick reads
                // the same entry again.
                if (rcArr == null || rcArr.length == 0) {
                    return;
                }
                LotteryRecord tmpRecord1 = marqueeDataList.get(dataIndex)[0];
                LotteryRecord tmpRecord2 = marqueeDataList.get(dataIndex)[1];
                // 循环获取下组数据
                dataIndex = (dataIndex + 1) % marqueeDataList.size();
                switch (msg.what) {
                // Code 0 fills slots 1 and 3 and shows layout13 with no animation; it serves both
                // the first timer tick and the single-pair path.
                case 0: {
                    if (tmpRecord1 != null) {
                        // A failure while loading the avatar or name falls back to the uid as text
                        // and the default avatar; prize and date are still set afterwards.
                        try {
                            displayHeadImageView(tmpRecord1.getUid(), lot_user1_head);
                            displayUserName(tmpRecord1, lot_user1_name);
                        } catch (Exception e) {
                            lot_user1_name.setText(Long.toString(tmpRecord1.getUid()));
                            lot_user1_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user1_prise.setText(tmpRecord1.getPrizeName());
                        lot_user1_time.setText(DataConvertor.timeStampToDate(tmpRecord1.getCreateDate(), "MM-dd"));
                        lot_user1.setVisibility(View.VISIBLE);
                    }
                    if (tmpRecord2 != null) {
                        try {
                            lot_user2.setVisibility(View.VISIBLE);
                            displayHeadImageView(tmpRecord2.getUid(), lot_user3_head);
                            displayUserName(tmpRecord2, lot_user3_name);
                        } catch (Exception e) {
                            lot_user3_name.setText(Long.toString(tmpRecord2.getUid()));
                            lot_user3_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user3_prise.setText(tmpRecord2.getPrizeName());
                        lot_user3_time.setText(DataConvertor.timeStampToDate(tmpRecord2.getCreateDate(), "MM-dd"));
                    }
                    // Slots 3 and 4 are made visible here whether or not the second record exists.
                    lot_user3.setVisibility(View.VISIBLE);
                    lot_user4.setVisibility(View.VISIBLE);
                    layout13.setVisibility(View.VISIBLE);
                    layout24.setVisibility(View.GONE);
                    break;
                }
                // Code 1 writes the pair into slots 2 and 4 and shows layout24 in place of
                // layout13. It then starts animationSet1 on layout13 and animationSet2 on
                // layout24, so one slides out left while the other slides in from the right.
                case 1: {
                    if (tmpRecord1 != null) {
                        try {
                            displayHeadImageView(tmpRecord1.getUid(), lot_user2_head);
                            displayUserName(tmpRecord1, lot_user2_name);
                        } catch (Exception e) {
                            lot_user2_name.setText(Long.toString(tmpRecord1.getUid()));
                            lot_user2_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user2_prise.setText(tmpRecord1.getPrizeName());
                        lot_user2_time.setText(DataConvertor.timeStampToDate(tmpRecord1.getCreateDate(), "MM-dd"));
                    }
                    if (tmpRecord2 != null) {
                        try {
                            displayHeadImageView(tmpRecord2.getUid(), lot_user4_head);
                            displayUserName(tmpRecord2, lot_user4_name);
                        } catch (Exception e) {
                            lot_user4_name.setText(Long.toString(tmpRecord2.getUid()));
                            lot_user4_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user4_prise.setText(tmpRecord2.getPrizeName());
                        lot_user4_time.setText(DataConvertor.timeStampToDate(tmpRecord2.getCreateDate(), "MM-dd"));
                    }
                    layout13.setVisibility(View.GONE);
                    layout24.setVisibility(View.VISIBLE);
                    layout13.startAnimation(animationSet1);
                    layout24.startAnimation(animationSet2);
                    break;
                }
                // Code 2 mirrors code 1: the pair goes back into slots 1 and 3, layout13 slides in
                // and layout24 slides out, so successive ticks alternate containers.
                case 2: {
                    if (tmpRecord1 != null) {
                        try {
                            displayHeadImageView(tmpRecord1.getUid(), lot_user1_head);
                            displayUserName(tmpRecord1, lot_user1_name);
                        } catch (Exception e) {
                            lot_user1_name.setText(Long.toString(tmpRecord1.getUid()));
                            lot_user1_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user1_prise.setText(tmpRecord1.getPrizeName());
                        lot_user1_time.setText(DataConvertor.timeStampToDate(tmpRecord1.getCreateDate(), "MM-dd"));
                    }
                    if (tmpRecord2 != null) {
                        try {
                            displayHeadImageView(tmpRecord2.getUid(), lot_user3_head);
                            displayUserName(tmpRecord2, lot_user3_name);
                        } catch (Exception e) {
                            lot_user3_name.setText(Long.toString(tmpRecord2.getUid()));
                            lot_user3_head.setImageResource(R.drawable.lot_default_avatar);
                            e.printStackTrace();
                        }
                        lot_user3_prise.setText(tmpRecord2.getPrizeName());
                        lot_user3_time.setText(DataConvertor.timeStampToDate(tmpRecord2.getCreateDate(), "MM-dd"));
                    }
                    layout13.setVisibility(View.VISIBLE);
                    layout24.setVisibility(View.GONE);
                    layout13.startAnimation(animationSet2);
                    layout24.startAnimation(animationSet1);
                    break;
                }
                // Code 3 hides the whole view.
                case 3: {
                    setVisibility(false);
                    break;
                }
                }
            }
        }
    };

    /**
     * Delegates to the two-argument constructor with no attributes, which already inflates the
     * layout and builds the animations.
     */
    public ScrollDoubleLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public ScrollDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates the item layout as children of this view, then caches each slot's container,
        // avatar and labels; findViewById has to run after inflation or it returns null.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.lot_user_doublelayout_item, this);
        layout13 = (LinearLayout) findViewById(R.id.layout1);
        layout24 = (LinearLayout) findViewById(R.id.layout2);
        lot_user1 = (RelativeLayout) findViewById(R.id.lot_user1);
        lot_user1_head = (ImageView) findViewById(R.id.lot_user1_head);
        lot_user1_depart = (TextView) findViewById(R.id.lot_user1_depart);
        lot_user1_name = (TextView) findViewById(R.id.lot_user1_name);
        lot_user1_prise = (TextView) findViewById(R.id.lot_user1_prise);
        lot_user1_time = (TextView) findViewById(R.id.lot_user1_time);
        lot_user2 = (RelativeLayout) findViewById(R.id.lot_user2);
        lot_user2_head = (ImageView) findViewById(R.id.lot_user2_head);
        lot_user2_depart = (TextView) findViewById(R.id.lot_user2_depart);
        lot_user2_name = (TextView) findViewById(R.id.lot_user2_name);
        lot_user2_prise = (TextView) findViewById(R.id.lot_user2_prise);
        lot_user2_time = (TextView) findViewById(R.id.lot_user2_time);
        lot_user3 = (RelativeLayout) findViewById(R.id.lot_user3);
        lot_user3_head = (ImageView) findViewById(R.id.lot_user3_head);
        lot_user3_depart = (TextView) findViewById(R.id.lot_user3_depart);
        lot_user3_name = (TextView) findViewById(R.id.lot_user3_name);
        lot_user3_prise = (TextView) findViewById(R.id.lot_user3_prise);
        lot_user3_time = (TextView) findViewById(R.id.lot_user3_time);
        lot_user4 = (RelativeLayout) findViewById(R.id.lot_user4);
        lot_user4_head = (ImageView) findViewById(R.id.lot_user4_head);
        lot_user4_depart = (TextView) findViewById(R.id.lot_user4_depart);
        lot_user4_name = (TextView) findViewById(R.id.lot_user4_name);
        lot_user4_prise = (TextView) findViewById(R.id.lot_user4_prise);
        lot_user4_time = (TextView) findViewById(R.id.lot_user4_time);
        // The animations must exist before the handler can process codes 1 or 2.
        init();
    }

    /**
     * Boolean overload of setVisibility: true maps to VISIBLE and false to GONE rather than
     * INVISIBLE, so a hidden view takes no layout space.
     */
    public void setVisibility(boolean isVisible) {
        if (isVisible) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 设置轮询周期
     * 
     * @param period
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    private void init() {
        // Both sets share one interpolator (argument true) and keep their end state (fillAfter),
        // so a container stays where its slide finished.
        animationSet1 = new AnimationSet(true);
        animationSet2 = new AnimationSet(true);
        // Moves from x = 0 to x = -100% of the view's own width with no vertical movement; with
        // outtime at 500 ms the exit takes half a second.
        TranslateAnimation ta1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f);
        ta1.setDuration(outtime);// 移出时间
        animationSet1.addAnimation(ta1);
        animationSet1.setFillAfter(true);
        // Starts one full own-width to the right and ends at the laid-out position.
        TranslateAnimation ta2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        ta2.setDuration(intime);// 移入时间
        animationSet2.addAnimation(ta2);
        animationSet2.setFillAfter(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("ScrollDoubleLayout", "@@ onDetachedFromWindow");
        // Stops further ticks once the view leaves the window.
        if (timer != null) {
            timer.cancel();
            Log.i("ScrollDoubleLayout", "timer canceled");
        }
    }

    public void update(List<LotteryRecord[]> marqueeDataList) {
        // The list is held by reference, not copied, so the clear in beforeUpdate empties the
        // caller's list as well.
        this.marqueeDataList = marqueeDataList;
        update();
    }

    /**
     * clear old tasks and timer
     */
    public void beforeUpdate() {
        // Nulling timer and task lets the next update() create a fresh Timer with the current
        // period; a cancelled java.util.Timer cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
        // Requires that update(List) has supplied a list first, since that list is cleared in
        // place.
        marqueeDataList.clear();
    }

    /**
     * 启动或者更新数据时调用
     */
    public void update() {
        // Null or empty data leaves the view and any running timer untouched.
        if (marqueeDataList == null || marqueeDataList.size() == 0) {
            return;
        }
        // A single pair is rendered once through code 0 with no timer, since there is nothing to
        // rotate.
        if (marqueeDataList.size() == 1) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
            setVisibility(true);
        } else {
            // 确保可显示
            setVisibility(true);
            // 只需要创建一个Timer定时即可
            if (task == null) {
                // Created only when no task exists, so repeated update() calls reuse the running
                // timer, which reads the replaced list on its next tick.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // While the view is not shown, the tick sends nothing and flag stays put,
                        // so the cycle resumes where it stopped.
                        if (!ScrollDoubleLayout.this.isShown()) {
                            return;
                        }
                        // Tick sequence with period 4000: code 0 at 0 ms, code 1 at 4000 ms, code
                        // 2 at 8000 ms, code 1 at 12000 ms, and so on.
                        if (flag == 0) {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                            flag = 1;
                        } else if (flag == 1) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            flag = 2;
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            flag = 1;
                        }
                    }
                };
                timer = new Timer();
                // Zero delay makes the first tick fire immediately.
                timer.schedule(task, 0, period);
            }
        }
    }

    private void displayHeadImageView(long uid, ImageView lot_user_head) {
        // Loading the avatar for uid into the given view is left to LotteryImageLoader.
        LotteryImageLoader.diplayAvatar(mContext,lot_user_head,uid);

    }

    private void displayUserName(LotteryRecord lotteryRecord, final TextView tvUserName  ) {
        // 读取用户名
        if (TextUtils.isEmpty(lotteryRecord.getUserName())) {
          // Without a stored name, the loader is asked by uid and record id. Its immediate return
          // value is shown now, and the callback later shows the fetched name and stores it in the
          // record, so later frames skip the loader.
          final String _name =   UserNameLoader.get().load(lotteryRecord.getUid(), lotteryRecord.getId(), new UserNameLoader.FetchNameCallback() {
                @Override
                public void afterFetchName(String name, long uid, long dataId) {
                    tvUserName.setText(name);
                    lotteryRecord.setUserName(name);

                }
            });
            tvUserName.setText(_name);
        } else tvUserName.setText(lotteryRecord.getUserName());
    }

    /**
     * Writes a department name into the given label; the handler itself never fills the depart
     * labels.
     */
    protected void setDepartment(TextView tvDepart, String departName) {
        tvDepart.setText(departName);
    }


}
