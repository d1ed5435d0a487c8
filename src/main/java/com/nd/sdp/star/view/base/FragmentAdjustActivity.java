package com.nd.sdp.star.view.base;

import android.os.Bundle;

/**
 * Implemented by activities that host BaseFragment to decide whether fragments must make room for
 * a translucent status bar.
 */
public interface FragmentAdjustActivity {

    /**
     * 是否横跨状态栏.此方法用以Activity来告诉Fragment是否需要沉浸式状态栏
     *
     * @param savedInstanceState 保存Activity状态的Bundle
     * @return 是否横跨状态栏, true为需要, 反之不需要
     */
    boolean onStatusBarTranslucent(Bundle savedInstanceState);

}
