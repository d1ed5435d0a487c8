/*
 * Lists a user's medals in a pull-to-refresh grid, fetched in pages of LIMIT through MeInfoCmd and
 * postCommand. A pull-down reloads from offset zero and clears the list. Pull-up, load-more and a
 * touch on the footer all append, starting at the adapter's current count. mLoadingMedals blocks a
 * second append while one is running. The user comes from the USER_ID extra, with the current user
 * as fallback. Tapping a medal opens a dialog with its large image, name, description and rewards.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.adapter.HonorListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.GlobalLoadingGridView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

public class HonorActivity extends BaseActivity {

    private LayoutInflater inflater;
    private HonorListAdapter honorListAdapter;
    /**
     * Stays -1 until afterCreate resolves it from the intent or the current user.
     */
    private long userId = -1;
    private Intent intent = null;
    private GlobalLoadingGridView mGridView;
    /**
     * Page size of each request; the next offset is the number of medals already in the adapter.
     */
    private static final int LIMIT = 16;
    private TextView mTitleText;
    /**
     * Set when any request starts and cleared in both callbacks, but only append requests check
     * it; a refresh always proceeds.
     */
    private boolean mLoadingMedals = false;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.honor_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.white_100);
        // The toolbar's own title is blanked because the heading is shown in the separate
        // toolbar_title view.
        toolbar.setTitle("");
        mTitleText = (TextView)findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Any exception while reading the extra falls back to the logged-in user's id, as does a
        // missing extra.
        try {
            intent = getIntent();
            if (intent == null) {
                userId = UCService.getUserId();
            } else {
                userId = intent.getLongExtra("USER_ID", UCService.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            userId = UCService.getUserId();
        }
        inflater = LayoutInflater.from(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mGridView = (GlobalLoadingGridView) findView(R.id.lv_commodity);

        String title = getIntent().getStringExtra("USER_NAME");
        // The value "ME" selects the "my medals" label; any other value is the user's name
        // followed by the medal label.
        if(title != null && title.equals("ME")){
            mTitleText.setText(getResources().getString(R.string.collection_my_medal));
        }else {
            mTitleText.setText(title + getString(R.string.jayapp_medal));
        }

        honorListAdapter = new HonorListAdapter(HonorActivity.this);
        mGridView.setAdapter(honorListAdapter);
        // BOTH enables pull-down (refresh from zero) and pull-up (append next page).
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setCallBack(new IGlobalListViewCallBack() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
                getMoreData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                getMoreData(false);

            }

            @Override
            public void onLoadMore() {

                    // The footer shows its loading state only once the grid has reached the
                    // bottom; otherwise it is hidden. A page is requested either way.
                    if (mGridView.hasArrivedBottom()) {
                        mGridView.showLoadingMoreBottomLayout();
                    } else {
                        mGridView.hideFootLayout();
                    }
                    getMoreData(false);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDialog((MedalInfo)(honorListAdapter.getItem(position)));
            }
        });
        // A touch on the footer behaves like load-more and returns true, so the touch is consumed
        // and does not reach the grid.
        mGridView.getmFootLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGridView.hasArrivedBottom()) {
                    mGridView.showLoadingMoreBottomLayout();
                } else {
                    mGridView.hideFootLayout();
                }
                getMoreData(false);
                return true;
            }
        });

        // The first page is requested behind the loading dialog when the network is connected or
        // the activity is finishing. Otherwise only a no-network toast appears, and the grid stays
        // empty until the user pulls.
        if (this == null || isFinishing() || NetworkUtil.isNetworkConnected(this)) {
            NoCacheLoadingDlg.getInstance(this).show();
            getMoreData(true);
        } else {
            ToastUtil.show(R.string.login_network_unavailable);
        }
    }

    /**
     * 打開勳章詳細dialog
     * @param medal 榮譽詳情
     */
    private void openDialog(MedalInfo medal){
        // Material-style dialog built from the honor_dialog layout with a single agree button; the
        // text fields are filled after build, then it is shown.
        DialogUtils dialog = new DialogUtils(HonorActivity.this, DialogUtils.DialogEnum.MATERIAL)
                .customView(R.layout.honor_dialog, true)
                .positiveText(R.string.agree)
                .positiveColorRes(R.color.blue)
                .build();
        View layout = dialog.getCustomView();

        ImageView iv = (ImageView)layout.findViewById(R.id.iv_honor);
        ImageLoader.getInstance().displayImage(medal.getImgUrlInfo().getLarge(), iv, ImageLoaderUtils.getCircleDisplayOptions());

        TextView tv = (TextView)layout.findViewById(R.id.tv_title);
        tv.setText(medal.getName());

        TextView dec = (TextView)layout.findViewById(R.id.tv_dec);
        dec.setText(getString(R.string.jayapp_dec) + medal.getDesc());

        TextView reward = (TextView)layout.findViewById(R.id.tv_reward);
        // Rewards are joined into one line after the reward label. For two rewards, 10 coins and 5
        // points, the builder holds "…+10coins,+5points,", and the substring drops the final
        // comma. Without rewards, the line is hidden.
        if(medal.getRewardDetails() != null && medal.getRewardDetails().length > 0) {
            StringBuilder re_text = new StringBuilder(getString(R.string.jayapp_reward));
            for (RewardDetail rd : medal.getRewardDetails()) {
                re_text.append("+").append(rd.getRewardNums()).append(rd.getName()).append(",");
            }
            reward.setText(re_text.substring(0, re_text.length() - 1));
            reward.setVisibility(View.VISIBLE);
        }else{
            reward.setVisibility(View.GONE);
        }


        dialog.showAfterBuild();
    }

    private void getMoreData(final boolean bClear) {
        LogUtils.d("TAG_HONOR", "begin to getMoreData");
        // An append while another request is in flight is dropped; a refresh is never dropped.
        if (!bClear && mLoadingMedals) {
            return;
        }
        mLoadingMedals = true;
        // A refresh starts at 0. An append starts at the current count: with 16 medals shown, the
        // next request asks for 16 more from offset 16.
        int begin = 0;
        if (!bClear) {
            begin = honorListAdapter.getCount();
        }

        postCommand(MeInfoCmd.getMedalInfosWithUserId(userId, begin, LIMIT), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                handleMedalResult((MeInfo) data);
            }

            public void handleMedalResult(MeInfo result) {
                // The flag and loading dialog are reset before the finishing check, so they clear
                // even when the activity is closing.
                mLoadingMedals = false;
                NoCacheLoadingDlg.getInstance(HonorActivity.this).close();

                if (isFinishing()) {
                    return;
                }

                if (result != null) {
                    // The old list is cleared only once a non-null result arrives, so a failed
                    // refresh keeps the medals already shown.
                    if (bClear) {
                        honorListAdapter.clear();
                    }

                    if (result.getMedalInfos() != null && result.getMedalInfos().length > 0) {
                        honorListAdapter.addData(result.getMedalInfos());
                    } else {
                        // An empty page switches the footer to its load-more layout instead of
                        // adding items.
                        mGridView.getmFootLayout().showLoadMoreLayout();
                    }

                    // Checked only on append. With 20 medals in total, the first page gives 16 and
                    // the next append gives 4. That makes 20 ≥ 20, so the grid is marked as having
                    // no more data.
                    if (honorListAdapter.getCount() >= result.getMedalCount() && !bClear) {
                        mGridView.hasNoMoreData(honorListAdapter.getGridViewHeightBasedOnChildren());
                    }
                }
                // Runs even for a null result, so the pull indicator always stops.
                mGridView.onRefreshComplete();
            }

            @Override
            public void onFail(Exception e) {
                mLoadingMedals = false;
                NoCacheLoadingDlg.getInstance(HonorActivity.this).close();
                super.onFail(e);
                mGridView.onRefreshComplete();

                if (isFinishing()) {
                    return;
                }

                LogUtils.d("TAG_HONOR", "getMedalInfos onFail");
            }
        });
    }

}
