/*
 * Shows the user's honors: a grid of medals loaded from MeInfoCmd and a row of up to four owned
 * collection items loaded from CollectionCmd. Medal loading starts once, from initView during
 * afterCreate, behind a shared loading dialog, and only when the network is up. Collection loading
 * runs on every onResume, so coming back from a collection's detail screen refetches the row. Its
 * callback rebuilds the row in init and then attaches the two "more" links in initEvent. Tapping a
 * medal opens a dialog with its image, name, description and rewards; tapping a collection item
 * opens its detail screen.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CollectionCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.model.domain.CollectionData;
import com.nd.sdp.star.model.domain.CollectionDataList;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.adapter.CollectionAdapter;
import com.nd.sdp.star.view.adapter.HonorListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyHonorActivity extends BaseActivity {
    private LinearLayout honor_top;
    private TextView honor_more_baby;
    private TextView honor_more_medal;
    private CollectionDataList mList;
    /**
     * Request code passed when opening a collection item's detail screen.
     */
    private static final int MODIFY_DATA = 0x102;
    /**
     * Status values of a collection item. init keeps any item whose status is not
     * COLLECTION_STATUS_NO.
     */
    private static final int COLLECTION_STATUS_NO = 0;
    private static final int COLLECTION_STATUS_UPLOAD = 1;
    private static final int COLLECTION_STATUS_BUY = 2;
    private static final int COLLECTION_STATUS_BUY_AND_UPLOAD = 3;
    /**
     * Page size for each medal request.
     */
    private static final int LIMIT = 8;

    private GridView mCollectionGridView;
    private TextView mNoCollectionTip = null;
    private LayoutInflater inflater;
    
    /**
     * Compared exactly with Build.BRAND to stop drag scrolling of the medal grid on devices of
     * that brand.
     */
    private final String MEIZU_BRAND = "Meizu";

    private GridView mMedalGridView = null;
    private HonorListAdapter honorListAdapter;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_honor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.color.white_100);
        TextView textView = (TextView)findViewById(R.id.toolbar_title);
        textView.setText(R.string.my_honor);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyHonorActivity.this.finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        inflater = LayoutInflater.from(MyHonorActivity.this);
    }

    private void initView() {
        honor_top = (LinearLayout) findViewById(R.id.honor_top);
        honor_more_baby = (TextView) findViewById(R.id.honor_more_baby);
        honor_more_medal = (TextView) findViewById(R.id.honor_more_medal);
        mMedalGridView = (GridView) findView(R.id.collection_mymedal);
        honorListAdapter = new HonorListAdapter(this);
        mNoCollectionTip = (TextView)findView(R.id.my_honor_no_collection_tip_tv);

        mMedalGridView.setAdapter(honorListAdapter);
        mMedalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                openDialog(((MedalInfo) (honorListAdapter.getItem(position))));
            }
        });

        // Move events are consumed so the grid does not scroll. Down and up events still return
        // false, so taps reach the item click listener.
        if (Build.BRAND.equals(MEIZU_BRAND)) {
            mMedalGridView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                        return true;
                    return false;
                }
            });
        }

        mCollectionGridView = (GridView) findView(R.id.myhornor_baby_gridview);

        // When the screen is still showing and offline, only a toast appears and no medal request
        // is made. The loading dialog is shown only on the request path.
        if (this != null && !isFinishing() && !NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.show(R.string.login_network_unavailable);
        } else {
            NoCacheLoadingDlg.getInstance(this).show();
            // true makes the callback clear the adapter, so this loads the first page starting at
            // index 0.
            getMoreData(true);
        }
    }

    /**
     * Attached only after collection data loads, so the two links do nothing before then; each
     * later load attaches them again.
     */
    private void initEvent() {
        honor_more_baby.setOnClickListener(moreOnclick);
        honor_more_medal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MyHonorActivity.this, HonorActivity.class);
                intent.putExtra("USER_NAME", "ME");
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener moreOnclick = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(MyHonorActivity.this, WareTabActivity.class);
            intent.putExtra("USER_ID", "" + UCService.getUserId());
            MyHonorActivity.this.startActivity(intent);
        }
    };

    /**
     * Runs on each resume. When offline, only a toast shows and the existing collection row stays
     * as it was.
     */
    private void initData() {
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            // Requests the first 20 collection items, though init shows at most four owned ones.
            postCommand(CollectionCmd.getCollectionDataList(UCService.getUserId(), 0, 0, 20), new CmdCallback() {
                @Override
                public void onSuccess(Object data) {
                    onCollectionListLoaded((CollectionDataList) data);
                }

                public void onCollectionListLoaded(CollectionDataList list) {
                    mList = list;
                    // Rebuilds the row from the new list before attaching the link listeners.
                    init();
                    initEvent();
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtil.show(R.string.str_network_error);
                    LogUtils.e("COLLECTION", "获取失败");
                }
            });
        } else {
            ToastUtil.show(R.string.str_network_error);
        }
    }

    /**
     * 初始化数据源
     */

    public void init() {
        try {
            // len is capped at four: a list of 10 items gives 4, and a list of 3 gives 3.
            int len = mList.getCollectionDatas().length;
            if (len > 4)
                len = 4;
            boolean status = false;
            final List<CollectionData> newList = new ArrayList<>();
            // Walks the items in order, skipping those with COLLECTION_STATUS_NO, until len items
            // are kept or the array ends. For example, statuses [0,1,0,2,3,1] with len 4 keep the
            // items at indices 1, 3, 4 and 5.
            for (int i = 0; i < mList.getCollectionDatas().length && newList.size() < len; i++) {
                boolean temp = true;
                if (mList.getCollectionDatas()[i].getStatus() == COLLECTION_STATUS_NO) {
                    temp = false;
                } else {
                    newList.add(mList.getCollectionDatas()[i]);
                }

                // status becomes true once any item has been kept, so after the loop it is true
                // exactly when newList is non-empty.
                if (status == true || temp == true) {
                    status = true;
                } else {
                    status = false;
                }
            }
            // With no kept items, the collection area is hidden and the empty
            // tip shown.
            if (!status) {
                honor_top.setVisibility(View.GONE);
                mNoCollectionTip.setVisibility(View.VISIBLE);
            } else {
                honor_top.setVisibility(View.VISIBLE);
                mNoCollectionTip.setVisibility(View.GONE);
                // A new adapter is made on every load and replaces the one from the previous
                // resume.
                mCollectionAdapter = new CollectionAdapter(this, newList);
                mCollectionGridView.setAdapter(mCollectionAdapter);
                mCollectionGridView.setHorizontalSpacing(20);
                mCollectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = new Intent(MyHonorActivity.this, CollectionDetailActivity.class);
                        intent.putExtra("USER_ID", "" + UCService.getUserId());
                        // newList is captured by the listener, so grid positions map onto the kept
                        // items, not onto the full array in mList.
                        intent.putExtra("good_id", newList.get(position).getGoodId());
                        intent.putExtra("type", "" + newList.get(position).getType());

                        startActivityForResult(intent, MODIFY_DATA);
                    }
                });
                mCollectionGridView.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.login_network_unavailable);
        }
    }

    /**
     * 初始化数据源适配器
     */
    private CollectionAdapter mCollectionAdapter = null;

    @Override
    protected void onResume() {
        super.onResume();

        // Only the collection row is refetched on resume; medals are loaded once, from initView.
        initData();
        onUmEvent("MY_HONOR");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the dialog first so its custom layout exists, fills that layout's views, and then
     * shows it.
     */
    private void openDialog(MedalInfo info) {
        DialogUtils dialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                .customView(R.layout.honor_dialog, true).positiveText(R.string.agree)
                .positiveColorRes(R.color.blue).build();
        View layout = dialog.getCustomView();

        ImageView iv = (ImageView) layout.findViewById(R.id.iv_honor);
        ImageLoader.getInstance().displayImage(
                info.getImgUrlInfo().getLarge(),
                iv, ImageLoaderUtils.getCircleDisplayOptions());
        TextView tv = (TextView) layout.findViewById(R.id.tv_title);
        tv.setText(info.getName());

        TextView dec = (TextView) layout.findViewById(R.id.tv_dec);
        dec.setText(getString(R.string.jayapp_dec) + info.getDesc());

        TextView reward = (TextView) layout.findViewById(R.id.tv_reward);

        // Rewards are joined as "+count name," pieces, and the last comma is cut. For example,
        // rewards (5, coins) and (2, gems) give the reward label followed by "+5coins,+2gems".
        // With no rewards, the line is hidden.
        if (info.getRewardDetails() != null && info.getRewardDetails().length > 0) {
            StringBuilder re_text = new StringBuilder(getString(R.string.jayapp_reward));

            for (RewardDetail rd : info.getRewardDetails()) {
                re_text.append("+" + rd.getRewardNums() + rd.getName() + ",");
            }
            reward.setText(re_text.substring(0, re_text.length() - 1).toString());
        } else {
            reward.setVisibility(View.GONE);
        }
        dialog.showAfterBuild();
    }

    /**
     * bClear true requests from index 0 and replaces the grid's medals. false continues from the
     * adapter's current count; for example, with 8 medals shown it asks from index 8 with a limit
     * of 8.
     */
    private void getMoreData(final boolean bClear) {
        LogUtils.d("TAG_HONOR", "begin to getMoreData");
        int begin = 0;
        if (!bClear)
            begin = honorListAdapter.getCount();
        postCommand(MeInfoCmd.getMedalInfos(begin, LIMIT), new CmdCallback() {
            @Override
            public void onSuccess(Object data) {
                onMedalInfoLoaded((MeInfo) data);
            }

            public void onMedalInfoLoaded(MeInfo result) {
                // The loading dialog is closed before the finishing check, so it does not stay
                // open when the screen is closing.
                NoCacheLoadingDlg.getInstance(MyHonorActivity.this).close();
                // A null result leaves the grid unchanged.
                if (MyHonorActivity.this.isFinishing() || result == null) {
                    return;
                }
                if (bClear)
                    honorListAdapter.clear();

                honorListAdapter.addData(result.getMedalInfos());
            }

            @Override
            public void onFail(Exception e) {
                NoCacheLoadingDlg.getInstance(MyHonorActivity.this).close();
                // Redraws the grid with whatever medals the adapter already holds.
                honorListAdapter.notifyDataSetChanged();
                if (MyHonorActivity.this.isFinishing()) {
                    return;

                } else {
                    LogUtils.d("TAG_HONOR", "getMedalInfos onFail");
                }
            }
        });
    }
}
