/*
 * Embeds a page that AppFactory resolves from a component URI: it starts that page's activity in a
 * LocalActivityManager and places the activity's window inside the WeiBoView container.
 * getViewLayout fills itemInfo on its first call, and addWeiBoView needs itemInfo set; otherwise
 * the container stays empty. After embedding, the first ListView found in the container drives a
 * floating header and flower button. Each refresh event from the container schedules a polling
 * task that shows or hides them by scroll position. onShow, onHide, onStop and onDestroy are
 * forwarded to the local activity manager.
 */
package com.nd.sdp.star.view.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.flower.SendFlowerActivity;
import com.nd.sdp.star.view.activity.me.JayBaikeH5BrowserActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.WeiBoView;
import com.nd.sdp.star.view.fragment.domain.TabItemInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;

public class JayFragmentPage extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLlFragmentJayHead2;
    private ImageView mIbMeHeadButton2;
    private FloatingActionButton mBtnJayFlower2;
    private WeiBoView mContainer;
    private LocalActivityManager mLocalActivityManager;
    /**
     * Stays null until createItemInfo finds a page wrapper with a non-empty class name, and
     * addWeiBoView embeds nothing while it is null.
     */
    private TabItemInfo itemInfo;


    /**
     * Component page URI that AppFactory resolves to find the activity class to embed.
     */
    private static final String WEIBO_PAGE = "cmp://com.nd.social.weibo/weiboHomePage";

    @Override
    protected int getViewLayout() {
        // The page is resolved only once, and later calls reuse itemInfo.
        if(null ==itemInfo){
            createItemInfo();
        }
        return R.layout.fragment_jay;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mLlFragmentJayHead2 = (LinearLayout) this.findById(R.id.ll_fragment_jay_head_2);
        mIbMeHeadButton2 = (ImageView) this.findById(R.id.ib_me_head_button_2);
        mBtnJayFlower2 = (FloatingActionButton) this.findById(R.id.btn_jay_flower_2);

        // Passing the saved state to dispatchCreate lets the manager restore the embedded
        // activity's state.
        mLocalActivityManager = new LocalActivityManager(getActivity(), true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        // addWeiBoView must run before addScrollListener, because findViewByClass searches
        // mContainer, which addWeiBoView assigns and fills.
        addWeiBoView();
        addScrollListener();
    }
    private void addWeiBoView(){
        mContainer = (WeiBoView) this.findById(R.id.my_container);
        // Clearing first keeps a second call from stacking another decor view in the container.
        mContainer.removeAllViews();
        if (null == itemInfo) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), itemInfo.getClassName());

        // When the page supplies no bundle, a fresh one is used, and the uid extra is then set to
        // JAY_UID in every case.
        Bundle bundle = itemInfo.getBundle();
        if (bundle == null) {
        	bundle = new Bundle();
        }
        bundle.putLong("uid", NDConstants.JAY_UID);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The class name doubles as the manager's activity id. The decor view of the returned
        // window is added at full size, so the embedded activity's UI draws inside this fragment.
        Window subActivity = mLocalActivityManager.startActivity(itemInfo.getClassName(), intent);
        mContainer.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode ,Intent data){
        super.onActivityResult(requestCode,resultCode,data);

    }

    /**
     * itemInfo stays null when AppFactory returns no wrapper or a wrapper whose class name is
     * empty.
     */
    private void createItemInfo() {
        PageUri sUri = new PageUri(WEIBO_PAGE);
        PageWrapper pageWrapper = AppFactory.instance().getPage(getActivity(),sUri);
        if (null != pageWrapper) {
            String sClassName = pageWrapper.getClassName();
            if (!TextUtils.isEmpty(sClassName)) {
                itemInfo = new TabItemInfo();
                itemInfo.setPageWrapper(pageWrapper);
            }
        }
    }


    /**
     * Every listener below is attached only when a ListView exists in the embedded content.
     * Otherwise the head button, flower button and header get no click handlers here.
     */
    private void addScrollListener() {

        final ListView listView = this.findViewByClass(ListView.class);

        if (null != listView) {
            mIbMeHeadButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, the tap only shows a toast.
                    if (!NetworkUtil.isNetworkConnected()) {
                        ToastUtil.show(R.string.login_network_unavailable);
                    } else {
                        //增加首次启动白科的判断参数
                        boolean isFirst = false;
                        // isRun is read before setIsRun writes the key, so isFirst is true only on
                        // the first tap for this preference key. Example: on the first tap isRun
                        // is false, so the full page opens with KEY_CLEAR_HISTORY_FIRST=true; on
                        // every later tap isRun is true and the index page opens.
                        if (!SharePreferenceUtils.isRun(getActivity(), "KEY_JAY_BAIKE_FIRST_RUN")) {
                            isFirst = true;
                        }else{
                            isFirst = false;
                        }
                        SharePreferenceUtils.setIsRun(getActivity(), "KEY_JAY_BAIKE_FIRST_RUN");
                        Intent intent = new Intent(getActivity(), JayBaikeH5BrowserActivity.class);
                        if(isFirst){
                            intent.putExtra("KEY_URL", "http://pedia.example/home/fullpage.html");
                            intent.putExtra("KEY_CLEAR_HISTORY_FIRST", true);
                        }else{
                            intent.putExtra("KEY_URL", "http://pedia.example/home/index.html");
                        }
                        startActivity(intent);
                    }
                }
            });
            mBtnJayFlower2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the send-flower screen with this fragment as host.
                    SendFlowerActivity.openSendFlower(JayFragmentPage.this,true);
                }
            });
            // An empty click listener makes the header clickable, so taps on it are consumed and
            // don't reach the list beneath.
            mLlFragmentJayHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The anonymous listener keeps the last measured position and the header state between
            // events.
            mContainer.setRefreshListener(new WeiBoView.RefreshListener() {
                private int lastFirstVisibleItem;
                private int lastBottom;
                // isHeadShown mirrors the current visibility, so setVisibility is called only on a
                // change.
                private boolean isHeadShown = false;
                private Handler scrollHandler = new Handler();
                private Runnable scrollCheckTask = new Runnable() {
                    @Override
                    public void run() {
                        // Scroll position is measured as the first visible adapter position plus
                        // the bottom edge of the first child, which is 0 when there is no child.
                        int firstVisibleItem = listView.getFirstVisiblePosition();
                        View first = listView.getChildAt(0);
                        int bottom = first == null ? 0 : first.getBottom();

                        // An unchanged measurement means the list has stopped moving, so polling
                        // ends here.
                        if (lastFirstVisibleItem == firstVisibleItem && lastBottom == bottom)
                            return;

                        // Otherwise the task reschedules itself 100 ms later, so checks continue
                        // while the list keeps moving after the touch that triggered them.
                        scrollHandler.removeCallbacks(scrollCheckTask);
                        scrollHandler.postDelayed(scrollCheckTask, 100);

                        lastFirstVisibleItem = firstVisibleItem;
                        lastBottom = bottom;

                        // Past position 1 the header shows, and at position 0 it hides. At exactly
                        // 1 it shows once the first child's bottom is no lower than the header
                        // height. Example: with a 120 px header, a bottom of 80 gives needShow
                        // true and a bottom of 200 hides it.
                        if (firstVisibleItem > 1) {
                            if (!isHeadShown) {
                                mLlFragmentJayHead2.setVisibility(View.VISIBLE);
                                mBtnJayFlower2.setVisibility(View.VISIBLE);
                                isHeadShown = true;
                            }
                        } else if (firstVisibleItem < 1) {
                            if (isHeadShown) {
                                mBtnJayFlower2.setVisibility(View.INVISIBLE);
                                mLlFragmentJayHead2.setVisibility(View.INVISIBLE);
                                isHeadShown = false;
                            }
                        } else {
                            boolean needShow = bottom > mLlFragmentJayHead2.getHeight() ? false : true;
                            // The null check avoids acting on a bottom that defaulted to 0 for a
                            // missing child.
                            if (first != null && needShow != isHeadShown) {
                                mLlFragmentJayHead2.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
                                mBtnJayFlower2.setVisibility(needShow ? View.VISIBLE : View.INVISIBLE);
                                isHeadShown = needShow;
                            }
                        }
                    }
                };

                @Override
                public void onRefresh(MotionEvent event) {
                    // Removing before posting leaves a single pending check, 100 ms after the
                    // latest refresh event.
                    scrollHandler.removeCallbacks(scrollCheckTask);
                    scrollHandler.postDelayed(scrollCheckTask, 100);
                }
            });
        }
    }

    /**
     * Breadth-first search over mContainer's descendants that returns the first view whose class
     * is tClass or a subclass, or null when none matches. mContainer itself is never tested, only
     * its children.
     */
    private <T> T findViewByClass(Class<T> tClass) {
        List<ViewGroup> list = new ArrayList<ViewGroup>();
        list.add(mContainer);

        while (!list.isEmpty()) {
            ViewGroup viewGroup = list.remove(0);
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View view = viewGroup.getChildAt(i);

                if (tClass.isAssignableFrom(view.getClass())) {
                    T t = (T)view;
                    return t;
                }

                if (view instanceof ViewGroup) {
                    list.add((ViewGroup)view);
                }
            }
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.show("正在开发。。。");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing tells the manager whether the embedded activities are finishing along with
        // the host.
        mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
    }

    @Override
    public void onShow() {
        super.onShow();
        onUmPageStart("JayFragmentPage");
        // Page analytics start and end are paired with resuming and pausing the embedded activity.
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onHide() {
        super.onHide();
        onUmPageEnd("JayFragmentPage");
        mLocalActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }
}
