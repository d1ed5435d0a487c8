package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local stand-in server: one HTTP server on 127.0.0.1 serving every family of the app's servers, each kept
 * in its own file with its state in memory. Tests start it, point the app's settings at {@link #baseUrl()},
 * and stop it after.
 */
public class StubServer {

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    /** User centre: sign-in, tokens, MAC check, users (path /uc/v0.93/). */
    public final UcApi uc = new UcApi();
    /** Content service: sessions, upload, download, hosts, dentries (paths /cs/v0.1/, /cssession/v0.1/). */
    public final ContentApi content = new ContentApi(uc);
    /** App update check (path /update/). */
    public final UpdateApi update = new UpdateApi();
    /** Voting activities and votes (path /voting/v0.1/). */
    public VotingApi voting;
    /** Backpack: bags, gifts, flowers, item logs (paths /c/..., /m/... of pack.*.example, through the HTTP proxy setting). */
    public BackpackApi backpack;
    /** Lottery: jackpots, draws, prize picks, records (paths /c/jackpots, /c/plogs of lottery.*.example). */
    public LotteryApi lottery;
    /** Comments, praise and other interactions, counters, unread counts (path /cmtirt/v0.1/). */
    public CmtIrtApi cmtIrt;
    /** Microblogs, timelines, friendships (path /weibo/v0.1/). */
    public WeiboApi weibo;
    /** Forum: sections, posts, replies, reports, unread counter (path /forum/v0.1/). */
    public ForumApi forum;
    /** The star app's own API (path /star/, the templates of URLConstans). */
    public StarApi star;
    /** IM: friends, groups, group_p2p, public accounts (path /im/), and the IM socket server it starts. */
    public ImHttpApi im;

    /** Starts on a free port. */
    public StubServer() {
        this(0);
    }

    public StubServer(int port) {
        requestedPort = port;
    }

    public synchronized StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        uc.register(server);
        content.register(server);
        update.register(server);
        registerFamilies(server);
        server.start();
        return this;
    }

    /** The families of the other parts: one line each. */
    protected void registerFamilies(HttpServer server) {
        voting = VotingApi.register(server);
        backpack = BackpackApi.register(server, uc, content);
        lottery = LotteryApi.register(server, backpack, uc);
        cmtIrt = CmtIrtApi.register(server, uc);
        weibo = WeiboApi.register(server, cmtIrt, content, uc);
        forum = ForumApi.register(server, content, uc);
        star = StarApi.register(server);
        star.content = content;
        star.uc = uc;
        star.voting = voting;
        im = ImHttpApi.register(server, uc, content);
    }

    public synchronized void stop() {
        if (im != null) {
            im.stop();
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }
}
