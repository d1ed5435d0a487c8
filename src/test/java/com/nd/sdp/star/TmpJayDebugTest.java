package com.nd.sdp.star;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TmpJayDebugTest {
    @Test
    public void t() throws Exception {
        ShadowLog.stream = System.out;
        StarStandIn s = new StarStandIn().initApp();
        System.out.println("CMP " + AppFactory.instance().getComponent("com.nd.social.weibo"));
        System.out.println("PAGE " + AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri("cmp://com.nd.social.weibo/weiboHomePage")));
        s.stop();
    }
}
