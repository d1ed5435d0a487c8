/*
 * Embeds another activity's screen inside this fragment. The fragment looks up the page registered
 * at the IM_PAGE component URI through AppFactory and starts the resolved activity class in a
 * LocalActivityManager. It then adds that activity's window decor view into the my_container
 * layout. getViewLayout builds itemInfo before afterCreate reads it, and the show, hide, stop and
 * destroy callbacks forward the fragment's lifecycle to the embedded activity.
 */
package com.nd.sdp.star.view.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.fragment.domain.TabItemInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class FriendFragmentPage extends BaseFragment {
    public static final int FRIEND_REQUEST_RESEARCH = 105;

    private static final String IM_PAGE = "cmp://com.nd.social.im/chat_list";
    private LinearLayout mContainer;
    /**
     * Created in afterCreate; onShow, onHide, onStop and onDestroy dereference it, so they rely on
     * afterCreate having run first.
     */
    private LocalActivityManager mLocalActivityManager;

    private TabItemInfo itemInfo;

    @Override
    protected int getViewLayout() {
        // itemInfo stays null if the page lookup fails, so addIMView then leaves the container
        // empty.
        if (null == itemInfo) {
            createItemInfo();
        }
        return R.layout.fragment_friend;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // The true argument is single mode, so the manager keeps at most one embedded activity
        // resumed at a time.
        mLocalActivityManager = new LocalActivityManager(getActivity(), true);
        // Restores embedded-activity state from the saved bundle; it has to run before
        // startActivity below.
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        addIMView();
    }

    @Override
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int statusbarHeight) {
    }

    private void addIMView() {
        mContainer = (LinearLayout) findById(R.id.my_container);
        // Cleared first so that a recreated view never stacks a second embedded window.
        mContainer.removeAllViews();
        if (null == itemInfo) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), itemInfo.getClassName());
        Bundle bundle = itemInfo.getBundle();
        // A page without extras still gets an empty bundle, so putExtras always receives a
        // non-null argument.
        bundle = null == bundle ? new Bundle() : bundle;
        intent.putExtras(bundle);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The class name doubles as the embedded activity's id, and the returned Window is what
        // gets displayed.
        Window subActivity = mLocalActivityManager.startActivity(itemInfo.getClassName(), intent);

        mContainer.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void createItemInfo() {
        PageUri sUri = new PageUri(IM_PAGE);
        if (null != sUri) {
            PageWrapper pageWrapper = AppFactory.instance().getPage(getActivity(), sUri);
            if (null != pageWrapper) {
                String sClassName = pageWrapper.getClassName();
                if (!TextUtils.isEmpty(sClassName)) {
                    // Built only when the lookup yields a non-empty class name; addIMView later
                    // reads the class name and bundle back through itemInfo.
                    itemInfo = new TabItemInfo();
                    itemInfo.setPageWrapper(pageWrapper);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShow() {
        super.onShow();
        onUmPageStart("FriendFragmentPage");
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onHide() {
        super.onHide();
        onUmPageEnd("FriendFragmentPage");
        // Passing isFinishing lets the embedded activity tell a real exit apart from a temporary
        // hide.
        mLocalActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }
}
