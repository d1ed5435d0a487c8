package nd.sdp.android.im.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.datalayer.manager.SdkManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.envconfig.impl.EnvConfig_Base;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import stubserver.ImHttpApi;
import stubserver.StubServer;

/**
 * Test support: the stand-in server (user centre, IM HTTP family and IM socket server), the SDK's env config
 * pointed at it the way the IM component sets it, sign-in through the user centre and IM start as at app login.
 */
public final class ImStandIn {

    StubServer server;
    ImHttpApi im;

    ImStandIn start() throws Exception {
        server = new StubServer().start();
        im = server.im;
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.sharedManager().setApp(app);
        // The factory is destroyed before init so each test's factory is built for that test's new
        // application.
        AppFactory.instance().onDestroy();
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // the SDK keeps the first context it is given for the whole process; each test has a new application
        java.lang.reflect.Field context = IMSDKGlobalVariable.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        // The HTTP family and the IM socket listen on different ports, so both ports are passed
        // in.
        new StandInEnv(server.port(), im.socketServer().getPort()).setEnvConfig();
        _IMManager.instance.init(app);
        return this;
    }

    void stop() {
        try {
            _IMManager.instance.stopIM();
        } finally {
            server.stop();
        }
    }

    long addUser(String name) {
        // The password is always the name plus "-pw", the same rule login uses, so a test needs
        // only the name and the returned uid.
        return server.uc.addUser(name, null, name + "-pw");
    }

    /** Signs in at the user centre and starts IM for the user; waits until the IM connection is up. */
    void login(String name, long uid) throws Exception {
        UCManager.getInstance().login(name, name + "-pw", (String) null);
        _IMManager.instance.setIMManager(uid, RuntimeEnvironment.getApplication());
        // The recorder keeps every status the observer receives; login only checks that CONNECT is
        // among them.
        final ImJobsTest.Recorder status = new ImJobsTest.Recorder(new ArrayList<String>());
        _IMManager.instance.addIMObserver(status);
        _IMManager.instance.startIM();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.statuses.contains(IMConnectionStatus.CONNECT);
            }
        });
        // Removing the observer after the wait stops later status changes from piling up in this
        // recorder.
        _IMManager.instance.removeIMObserver(status);
    }

    void logout() {
        _IMManager.instance.stopIM();
        // Clearing the uid after stopIM leaves no signed-in user in the SDK's global state for the
        // next login.
        IMSDKGlobalVariable.setUid(0);
    }

    /** Runs the main looper until the condition holds (the SDK posts its callbacks to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // There are at most 1000 rounds of a 10 ms idle plus a 10 ms sleep, so the wait gives up
        // after roughly 20 seconds.
        for (int i = 0; i < 1000; i++) {
            // idleFor advances the paused main looper's clock and runs the tasks due by then; the
            // sleep below gives the background socket and HTTP threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The IM servers of the stand-in, set through the SDK's own env config. */
    public static final class StandInEnv extends EnvConfig_Base {
        private final String http;
        private final int imPort;

        public StandInEnv(int httpPort, int imPort) {
            // Every HTTP getter below appends its path to this base, so port 8080 gives FRIEND_URL
            // as the loopback base on 8080 plus "/im/friend/v0.1".
            this.http = "http://127.0.0.1:" + httpPort;
            this.imPort = imPort;
        }

        /**
         * The socket host is the bare loopback address with no scheme, unlike the HTTP endpoints.
         */
        public String IM_LBS_HOST() {
            return "127.0.0.1";
        }

        public int IM_LBS_PORT() {
            return imPort;
        }

        public String FRIEND_URL() {
            return http + "/im/friend/v0.1";
        }

        public String GROUP_URL() {
            return http + "/im/group/v0.2";
        }

        public String ENTITY_GROUP_URL() {
            return http + "/im/core/v0.2/api";
        }

        public String PSP_URL() {
            return http + "/im/psp/";
        }

        public String AGENT_URL() {
            return http + "/im/agent";
        }

        public String HISTORY_MSG_URL() {
            return http + "/im/history";
        }

        public String QRCODE_LOGIN_URL() {
            return http + "/im/transfer";
        }

        public String AGENT_AVATAR_SERVICE() {
            return "agent_avatar";
        }

        public String GROUP_AVATAR_SERVICE() {
            return "group_avatar";
        }

        public String APP_MENU_URL() {
            return http + "/im/tools";
        }

        public String MEETING_URL() {
            return http + "/im/conference";
        }
    }
}
