/*
 * Builds the base URLs and full request URLs for a content service's download, real-URL, static
 * and upload endpoints, and keeps the upload and download bases in two global HTTP arguments. The
 * setContentBaseUrl/setContentDownBaseUrl methods and the setAllCsSDKFor* presets bind those
 * arguments and remember the values. initialize registers a network listener that rebinds the
 * remembered values whenever the network becomes available, and on network type 1 it also asks a
 * server for proxy or default hosts on a background executor. The URL getters read the arguments
 * back, fall back to built-in hosts plus "/v0.1/", and then append query parameters.
 */
package com.nd.smartcan.content;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.content.utils.StaticDownUrlBuild;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

/**
 * Cloud Service管理器
 * <p>负责管理cs url字段，cs起到管理静态资源文件作用</p>
 */
public final class CsManager {
    /**
     * Global argument key for the upload base URL; getCsUpPreHost reads it, and
     * setContentBaseUrl(String), setCsUpPreHost and dealNetChange bind it.
     */
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";

    /**
     * Global argument key for the download base URL. The same name appears inside the "${...}"
     * placeholder string that initialize passes to UCManager, so the two strings are kept equal by
     * hand.
     */
    public static final String CONTENT_DOWN_BASEURL_KEY = "ContentDownBaseUrl";

    /**
     * 指定cs的版本号 v0.1
     */
    private static final String CS_HOST_VERSION = "v0.1";
    private static final String TAG = "CsManager";
    /**
     * 网络状态变化监听器
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener = null;

    /**
     * 下载文件时的 cs url前缀
     */
    private static String FIRST_CS_PRE_HOST = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString();

    /**
     * Upload counterpart of FIRST_CS_PRE_HOST: dealNetChange binds it first on every
     * network-available event. Only setContentBaseUrl(String) replaces it. The server-fetched host
     * bound by setCsUpPreHost does not replace it, so the next network-available event rebinds
     * this value before the WIFI lookup may override it again. It starts as the bare FORMAL host,
     * without the version suffix.
     */
    private static String FIRST_CS_UPLOAD_PRE_HOST = CS_SDK_URL.FORMAL.toString();
    /**
     * real url 用到的url前缀 默认是预生产环境
     */
    private static String REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();

    /**
     * Private constructor; every member is static.
     */
    private CsManager() {
    }

    /**
     * 注册网络状态监听，网络可用时给全局参数设置cs的地址
     */
    public static void initialize() {
        // The null check means repeated calls register only one listener. onDestroy clears the
        // field, so initialize can register again afterwards. Exceptions thrown by dealNetChange
        // are caught inside the listener and only logged, so a failing update does not propagate
        // into NetWorkMonitor's notification.
        if (listener == null) {
            LogHandler.w(TAG, "CsManager.initialize 注册网络监听变化 可用状态 下载最初的值是 " + FIRST_CS_PRE_HOST);
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                @Override
                public void onNetWorkChange(boolean networkStatus) {
                    try {
                        LogHandler.w(TAG, "触发网络变化 当前网络是" + networkStatus);
                        dealNetChange(networkStatus);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }
                }
            };
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
            // UCManager类中主动注册代理回调
            UCManager.getInstance().setCsDownPreHostAgent("cs sdk 注册代理", "${ContentDownBaseUrl}");
        }
    }

    /**
     * Runs on each network status change. When the network is unavailable, nothing is rebound and
     * the last bindings stay. When it is available, the remembered download and upload bases are
     * bound synchronously, so URLs built right away use them. Then, on network type 1 only, a task
     * on the network executor fetches a Host and may overwrite each binding independently.
     */
    private static void dealNetChange(boolean bAvaliable) {
        if (bAvaliable) {
            LogHandler.w(TAG, "CsManager 网络监听变化可用状态，先设置成可用的值，然后再根据情况去服务端查询新值" + bAvaliable
                    + " 下载最初的值是 " + FIRST_CS_PRE_HOST);

            // 把当前的最初预先设置cs的值 先设置进去
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, FIRST_CS_PRE_HOST);

            LogHandler.w(TAG, "CsManager 网络监听变化可用状态，先设置成可用的值，然后再根据情况去服务端查询新值" + bAvaliable
                    + " 上传最初的值是 " + CS_SDK_URL.PRE_FORMAL.toString());

            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CS_UPLOAD_PRE_HOST);

        }

        // 网络类型 1 为 WIFI
        if (bAvaliable && 1 == NetWorkMonitor.instance().getCurrentType()) {
            // 去服务端取对应的值,设置进去
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // For each direction, download first and then upload, the code uses the
                        // proxy host if it is non-empty and Utils.isHttpOk accepts it. Failing
                        // that, it uses the default host under the same checks. Failing both, the
                        // binding from the synchronous step stays. A null Host or null proxy data
                        // skips both directions, even when default data exists. Upload is still
                        // tried when download found nothing usable.
                        Host host = new GetDownHostDao().getHost();
                        if (host != null && host.getProxyData() != null) {
                            String proxyHost = "";
                            proxyHost = host.getProxyData().getDownload();
                            if (!TextUtils.isEmpty(proxyHost)) {
                                boolean isOk = Utils.isHttpOk(proxyHost);
                                if (isOk) {
                                    proxyHost = proxyHost + "/" + CS_HOST_VERSION + "/";
                                    setCsDownPreHost("WIFI 网络查询替换", proxyHost);
                                } else {
                                    // 当代理地址不可用了，取默认的地址
                                    if (host.getDefaultData() != null) {
                                        String defalutHost = "";
                                        defalutHost = host.getDefaultData().getDownload();
                                        if (!TextUtils.isEmpty(defalutHost)) {
                                            boolean isDeFaultOk = Utils.isHttpOk(defalutHost);
                                            if (isDeFaultOk) {
                                                defalutHost = defalutHost + "/" + CS_HOST_VERSION + "/";
                                                setCsDownPreHost("WIFI 网络查询替换 defaultStr 使用默认的", defalutHost);
                                            }
                                        }
                                    }
                                }
                            }
                            // 接着做up 的事情
                            proxyHost = host.getProxyData().getUpload();
                            if (!TextUtils.isEmpty(proxyHost)) {
                                boolean isOk = Utils.isHttpOk(proxyHost);
                                if (isOk) {
                                    proxyHost = proxyHost + "/" + CS_HOST_VERSION + "/";
                                    setCsUpPreHost("WIFI 网络查询替换", proxyHost);
                                } else {
                                    // 当代理地址不可用了，取默认的地址
                                    if (host.getDefaultData() != null) {
                                        String defalutHost = host.getDefaultData().getUpload();
                                        if (!TextUtils.isEmpty(defalutHost)) {
                                            boolean isDeFaultOk = Utils.isHttpOk(defalutHost);
                                            if (isDeFaultOk) {
                                                defalutHost = defalutHost + "/" + CS_HOST_VERSION + "/";
                                                setCsUpPreHost("WIFI 网络查询替换 defaultStr 使用默认的",
                                                        defalutHost);
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any exception from the lookup, the reachability checks or binding ends
                        // the task with a log entry. Bindings already made earlier in this run
                        // remain.
                        LogHandler.w(TAG, "CsManager.initialize 注册网络监听变化 exception" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Unregisters and clears the listener so that a later initialize registers a fresh one. Global
     * arguments already bound are left untouched.
     */
    public static void onDestroy() {
        if (listener != null) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
    }

    /**
     * 把查询到的数据设置cs的前端地址进去
     */
    private static void setCsDownPreHost(String who, String mPreHost) {
        Logger.w(TAG, who
                + "准备修改了cs down sdk的域名前缀------只有不为null和空情况下才会设置---------------" + "值是["
                + mPreHost + "]");

        if (!TextUtils.isEmpty(mPreHost)) {
            String data = mPreHost.toString();
            if (!hasHttpScheme(data)) {
                data = "http://" + data;
            }
            if (!data.endsWith("/" + CS_HOST_VERSION + "/")) {
                data = data + "/" + CS_HOST_VERSION + "/";
            }
            GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, data);
        }
    }

    /**
     * 把查询到的数据设置cs的前端地址进去
     */
    private static void setCsUpPreHost(String who, String mPreHost) {
        // Same normalization as setCsDownPreHost, bound under the upload key.
        // FIRST_CS_UPLOAD_PRE_HOST is left unchanged, so the next network-available event rebinds
        // the remembered upload value.
        Logger.w(TAG, who + "准备修改了cs up sdk的域名前缀------只有不为null和空情况下才会设置---------------" + "值是["
                + mPreHost + "]");
        if (!TextUtils.isEmpty(mPreHost)) {
            String data = mPreHost.toString();
            if (!hasHttpScheme(data)) {
                data = "http://" + data;
            }
            if (!data.endsWith("/" + CS_HOST_VERSION + "/")) {
                data = data + "/" + CS_HOST_VERSION + "/";
            }
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, data);
        }
    }

    private static boolean hasHttpScheme(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 通过区间的下载方式获取
     *
     * @param downUrlBuild 范围下载式下载builder类
     * @return cs下载链接
     */
    public static String getDownCsUrlByRange(RangeDownUrlBuild downUrlBuild) {
        // Delegates URL building to the range builder; a null builder yields null instead of an
        // exception.
        if (downUrlBuild != null) {
            return downUrlBuild.toDownUrl();
        } else {
            return null;
        }
    }

    /**
     * 确定是静态下载获取到的url
     *
     * @param staticUrlBuild 静态下载builder类
     * @return cs url
     */
    public static String getDownCsUrlByStatic(StaticDownUrlBuild staticUrlBuild) {

        // Same null handling as the range-builder variant, delegating to the static builder.
        if (staticUrlBuild != null) {
            return staticUrlBuild.toDownUrl();
        } else {
            return null;
        }
    }

    /**
     * 获取下载用的 cs 地址前缀
     *
     * @return downPreHost
     */
    public static String getCsDownPreHost() {
        Object preHost = GlobalHttpConfig.getArgument(CONTENT_DOWN_BASEURL_KEY);
        if (preHost == null || TextUtils.isEmpty(preHost.toString())) {
            preHost = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString() + "/" + CS_HOST_VERSION + "/";
        }
        String data = preHost.toString();
        if (!hasHttpScheme(data)) {
            data = "http://" + data;
        }
        return data;
    }

    /**
     * 通过获取real url 的形式
     *
     * @return REAL_CS_PRE_HOST 已添加版本号
     */
    public static String getRealPreHost() {
        // Builds the realUrl base from REAL_CS_PRE_HOST, which only setContentBaseUrl(CS_SDK_URL)
        // changes; the global arguments are not consulted. With the initial pre-production host,
        // the result is that host followed by "/v0.1/".
        String data = REAL_CS_PRE_HOST + "/" + CS_HOST_VERSION + "/";
        if (!hasHttpScheme(data)) {
            data = "http://" + data;
        }
        return data;
    }

    /**
     * 上传文件的时候获取预先地址
     *
     * @return preHostUpload
     */
    public static String getCsUpPreHost() {
        // Upload counterpart of getCsDownPreHost: falls back to the FORMAL host plus "/v0.1/", and
        // otherwise only prepends a scheme.
        Object preHost = GlobalHttpConfig.getArgument(CONTENT_BASEURL_KEY);
        if (preHost == null || TextUtils.isEmpty(preHost.toString())) {
            preHost = CS_SDK_URL.FORMAL.toString() + "/" + CS_HOST_VERSION + "/";
        }
        String data = preHost.toString();
        if (!hasHttpScheme(data)) {
            data = "http://" + data;
        }
        return data;
    }

    /**
     * 通过范围标识的方式 根据path地址获取cs的下载地址
     *
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path, String sessionName) {
        // Path-only lookup with a session; the size, attachment, name and ext parameters are all
        // omitted from the query.
        return getDownCsUrlByRange(null, path, sessionName, null, null, null, null);
    }

    /**
     * 通过范围标识的方式 根据path地址获取cs的下载地址
     *
     * <p>
     * 接口地址： /download?path=...
     * </p>
     *
     * @param path 在cs存放的路径
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path) {
        // With only a path, the result is the download base plus "download?path=" and the path as
        // given.
        return getDownCsUrlByRange(null, path, null, null, null, null, null);
    }

    /**
     * 根据 根据path地址获取cs的下载地址
     *
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @param size        下载文件的大小 参见CS_FILE_SIZE
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path, String sessionName,
                                                 CS_FILE_SIZE size) {
        return getDownCsUrlByRangePath(path, sessionName, size, null);
    }

    /**
     * 根据 根据path地址获取cs的下载地址
     *
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @param size        下载文件的大小 参见CS_FILE_SIZE
     * @param exType      压缩的类型
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path, String sessionName,
                                                 CS_FILE_SIZE size, CS_FILE_TYPE exType) {
        String strSize = null;
        // A null size leaves the size parameter out. Otherwise CS_FILE_SIZE.toString gives its
        // digits, so SIZE_240 becomes "240". exType likewise maps to its lowercase extension, such
        // as "png", or is omitted when null.
        strSize = size == null ? null : size.toString();
        return getDownCsUrlByRange(null, path, sessionName, strSize, null, null,
                exType == null ? null : exType.toString());
    }

    /**
     * 根据path地址获取cs的下载地址
     *
     * @param path 在cs存放的路径
     * @param size 下载文件的大小(参见CS_FILE_SIZE)
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size) {
        // Delegates with no type, so the ext parameter is omitted.
        return getDownCsUrlByRangePath(path, size, null);
    }

    /**
     * 根据path地址获取cs的下载地址
     *
     * @param path   在cs存放的路径
     * @param size   下载文件的大小(参见CS_FILE_SIZE)
     * @param exType 压缩的类型
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size, CS_FILE_TYPE exType) {
        String strSize = null;

        // Same size and type conversion as the session variant, without a session parameter.
        strSize = size == null ? null : size.toString();

        return getDownCsUrlByRange(null, path, null, strSize, null, null,
                exType == null ? null : exType.toString());
    }

    /**
     * 通过范围标识的方式 根据dentryId获取cs的下载地址
     *
     * <p>
     * 接口地址： /download?dentryId=...
     * </p>
     *
     * @param dentryId 文件id
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String sessionName) {
        // Identifies the file by dentryId instead of path. Because path is null here, an empty
        // dentryId makes getUrlParam log and return null.
        return getDownCsUrlByRange(dentryId, null, sessionName, null, null, null, null);
    }

    /**
     * 通过范围标识的方式 根据dentryId获取cs的下载地址
     *
     * <p>
     * 接口地址： /download?dentryId=...
     * </p>
     *
     * @param dentryId 文件id
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }

    /**
     * 根据dentryId获取cs的下载地址
     *
     * @param dentryId    文件id
     * @param sessionName 用户session
     * @param size        下载文件的大小(参见CS_FILE_SIZE)
     * @param exType      压缩的类型
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangeDen(String dentryId, String sessionName,
                                                CS_FILE_SIZE size, CS_FILE_TYPE exType) {
        String strSize = null;

        // Same conversion as the path variants. The resulting query lists dentryId first, then
        // size, session and ext.
        strSize = size == null ? null : size.toString();

        return getDownCsUrlByRange(dentryId, null, sessionName, strSize, null, null,
                exType == null ? null : exType.toString());
    }

    /**
     * 根据dentryId获取cs的下载地址
     *
     * @param dentryId 文件id
     * @param size     下载文件的大小(参见CS_FILE_SIZE)
     * @param exType   下载的类型
     * @return cs 下载链接
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE exType) {
        String strSize = null;

        strSize = size == null ? null : size.toString();

        return getDownCsUrlByRange(dentryId, null, null, strSize, null, null,
                exType == null ? null : exType.toString());
    }

    /**
     * 根据dentryId获取cs的下载地址
     *
     * @param dentryId 文件id
     * @param size     下载文件的大小(参见CS_FILE_SIZE)
     */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        // Delegates with no type, so only dentryId and size shape the query.
        return getDownCsUrlByRangeDen(dentryId, size, null);
    }

    /**
     * 通过范围标识的方式获取cs的下载地址
     *
     * <p>
     * 接口地址： /download?dentryId=...&amp;path=...&amp;size=...&amp;attachment=...&amp;session=...&amp;ext=...&amp;name=...
     * </p>
     *
     * @param dentryId    文件id
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @param size        下载文件的大小
     * @param attachment  是否下载,true/false
     * @param name        下载时重命名的文件名
     * @param ext         下载文件时修改扩展名
     * @return cs下载链接
     */
    public static String getDownCsUrlByRange(String dentryId, String path,
                                             String sessionName, String size, String attachment,
                                             String name, String ext) {
        String preHost = getCsDownPreHost();
        String strUrl = preHost + "download";
        if (!TextUtils.isEmpty(preHost) && (!preHost.endsWith("/"))) {
            strUrl = preHost + "/download";
        }
        return getUrlParam(strUrl, dentryId, path, sessionName, size, attachment, name, ext);
    }

    /**
     * 获取文件在cs 的真实地址
     *
     * <p>
     * 接口地址： /realUrl?dentryId=...&amp;path=...&amp;size=...&amp;attachment=...&amp;session=...&amp;ext=...&amp;name=...
     * </p>
     *
     * @param dentryId    文件id
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @param size        下载文件的大小 参见CS_FILE_SIZE
     * @param attachment  是否下载,true/false
     * @param name        下载时重命名的文件名
     * @param ext         下载文件时修改扩展名
     * @return 文件在cs 的真实地址
     */
    public static String getRealUrl(String dentryId, String path, String sessionName, String size,
                                    String attachment, String name, String ext) {

        // Same separator rule as getDownCsUrlByRange, applied to the real-URL base from
        // getRealPreHost.
        String preHost = getRealPreHost();
        String strUrl = preHost + "realUrl";
        if (!TextUtils.isEmpty(preHost) && (!preHost.endsWith("/"))) {
            strUrl = preHost + "/realUrl";
        }
        return getUrlParam(strUrl, dentryId, path, sessionName, size, attachment, name, ext);
    }

    /**
     * 获取文件在cs 的真实地址
     *
     * <p>
     * 接口地址： /realUrl?dentryId=...&amp;path=...&amp;size=...&amp;attachment=...&amp;session=...&amp;ext=...&amp;name=...
     * </p>
     *
     * @param preHost     前置地址
     * @param dentryId    文件id
     * @param path        在cs存放的路径
     * @param sessionName 用户session
     * @param size        下载文件的大小 参见CS_FILE_SIZE
     * @param attachment  是否下载,true/false
     * @param name        下载时重命名的文件名
     * @param ext         下载文件时修改扩展名
     * @return 文件在cs 的真实地址
     */
    public static String getRealUrl(String preHost, String dentryId, String path, String sessionName,
                                    String size, String attachment, String name, String ext) {

        // The caller's base is used as given: no scheme or version suffix is added, only a "/"
        // when it lacks a trailing slash.
        String strUrl = preHost + "realUrl";
        if (!TextUtils.isEmpty(preHost) && (!preHost.endsWith("/"))) {
            strUrl = preHost + "/realUrl";
        }

        return getUrlParam(strUrl, dentryId, path, sessionName, size, attachment, name, ext);
    }

    /**
     * 根据uid获取头像的real url
     *
     * @param uid   用户id
     * @param realm 用户的realm（企业id）
     * @param size  下载的尺寸
     * @return 头像的专用路径
     */
    public static String getRealAvatar(long uid, String realm, int size) {
        // Chooses the avatar path lookup for the current real-URL environment by comparing
        // REAL_CS_PRE_HOST with the FORMAL and AWS hosts; any other value uses the pre-production
        // lookup. The size integer becomes the size parameter, so 160 gives "size=160". The path
        // goes through getRealPreHost, so it follows the last setContentBaseUrl(CS_SDK_URL) call.
        String path;
        if (TextUtils.equals(REAL_CS_PRE_HOST, CS_SDK_URL.FORMAL.toString())) {
            path = new UserAvatarDao().getRealAvatarInEnvProduct(uid, realm);
        } else if (TextUtils.equals(REAL_CS_PRE_HOST, CS_SDK_URL.AWS.toString())) {
            path = new UserAvatarDao().getRealAvatarInEnvAws(uid, realm);
        } else {
            path = new UserAvatarDao().getRealAvatarInEnvPreProduct(uid, realm);
        }
        return getRealUrl(null, path, null, String.valueOf(size),
                null, null, null);
    }

    /**
     * 根据uid获取头像的real url
     *
     * @param preHost 前置地址
     * @param uid     用户id
     * @param realm   用户的realm（企业id）
     * @param size    下载的尺寸
     * @return 头像的专用路径
     */
    public static String getRealAvatar(String preHost, long uid, String realm, int size) {
        // Uses a single, environment-independent path lookup together with the caller's base
        // through getRealUrl(String, ...).
        String path = new UserAvatarDao().getRealAvatar(uid, realm);
        return getRealUrl(preHost, null, path, null, String.valueOf(size),
                null, null, null);
    }

    /**
     * 返回格式化好的 cs 或 real(重复代码抽离)
     */
    private static String getUrlParam(String preFix, String dentryId, String path, String sessionName, String size, String attachment, String name, String ext) {
        // Builds the query in a fixed order: dentryId, path, size, session, attachment, name, ext,
        // skipping empty values. The first value present is preceded by "?" and the rest by "&".
        // Values are appended as given, without encoding. Example: prefix ".../download", empty
        // dentryId, path "/a.png", size "80" and session "s" give
        // ".../download?path=/a.png&size=80&session=s". The method logs and returns null when both
        // dentryId and path are empty.
        String strUrl = null;
        if (TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
            Logger.w(TAG, "getUrlParam 发现dentryId和path都是空，两个一定要有一个有值");
        } else {
            StringBuilder sbStr = new StringBuilder(preFix);
            boolean bHaveFirstParam = false;
            if (!TextUtils.isEmpty(dentryId)) {
                sbStr.append("?dentryId=" + dentryId);
                bHaveFirstParam = true;
            }

            if (!TextUtils.isEmpty(path)) {
                if (bHaveFirstParam) {
                    sbStr.append("&path=" + path);
                } else {
                    sbStr.append("?path=" + path);
                    bHaveFirstParam = true;
                }
            }

            if (!TextUtils.isEmpty(size)) {
                if (bHaveFirstParam) {
                    sbStr.append("&size=" + size);
                } else {
                    sbStr.append("?size=" + size);
                    bHaveFirstParam = true;
                }
            }

            if (!TextUtils.isEmpty(sessionName)) {
                if (bHaveFirstParam) {
                    sbStr.append("&session=" + sessionName);
                } else {
                    sbStr.append("?session=" + sessionName);
                    bHaveFirstParam = true;
                }
            }

            if (!TextUtils.isEmpty(attachment)) {
                if (bHaveFirstParam) {
                    sbStr.append("&attachment=" + attachment);
                } else {
                    sbStr.append("?attachment=" + attachment);
                    bHaveFirstParam = true;
                }
            }

            if (!TextUtils.isEmpty(name)) {
                if (bHaveFirstParam) {
                    sbStr.append("&name=" + name);
                } else {
                    sbStr.append("?name=" + name);
                    bHaveFirstParam = true;
                }
            }

            if (!TextUtils.isEmpty(ext)) {
                if (bHaveFirstParam) {
                    sbStr.append("&ext=" + ext);
                } else {
                    // ext is the last parameter, so the flag needs no update here.
                    sbStr.append("?ext=" + ext);
                }
            }

            strUrl = sbStr.toString();
        }

        return strUrl;
    }

    /**
     * 通过静态下载的形式
     *
     * <p>
     * 接口地址：默认接入点 + /static/路径
     * </p>
     *
     * @param path        在cs存放的相对路径
     * @param sessionName 用户session
     * @return cs url
     */
    public static String getDownCsUrlByStatic(String path, String sessionName) {
        // Static variant without size, attachment, name or ext; only path and session shape the
        // URL.
        return getDownCsUrlByStatic(path, sessionName, null, null, null, null);
    }

    /**
     * 通过静态下载的形式(注：会根据传进来的值格式化拼合成功符合上传的url)
     *
     * <p>
     * 接口地址：默认接入点 + /static/路径
     * </p>
     *
     * @param path 在cs存放的相对路径
     * @return cs url
     */
    public static String getDownCsUrlByStatic(String path) {
        // Path-only static URL: base, "static", then the path with a leading "/" ensured.
        return getDownCsUrlByStatic(path, null, null, null, null, null);
    }

    /**
     * 通过静态下载的形式(注：会根据传进来的值格式化拼合成功符合上传的url)
     *
     * <p>
     * 接口地址：默认接入点 + /static/路径
     * </p>
     *
     * @param path        在cs存放的相对路径
     * @param sessionName 用户session
     * @param size        下载文件的大小(参见CS_FILE_SIZE)
     * @param exType      下载的类型(参见CS_FILE_TYPE)
     * @return cs url
     */
    public static String getDownCsUrlByStatic(String path, String sessionName,
                                              CS_FILE_SIZE size, CS_FILE_TYPE exType) {

        // size must be non-null here because toString is called on it directly, whereas a null
        // exType just omits ext.
        return getDownCsUrlByStatic(path, sessionName, size.toString(), null, null,
                exType == null ? null : exType.toString());

    }

    /**
     * 通过静态下载的形式(注：会根据传进来的值格式化拼合成功符合上传的url)
     *
     * <p>
     * 接口地址：默认接入点 + /static/路径
     * </p>
     *
     * @param path   在cs存放的相对路径
     * @param size   下载文件的大小(参见CS_FILE_SIZE)
     * @param exType 下载的类型(参见CS_FILE_TYPE)
     * @return cs url
     */
    public static String getDownCsUrlByStatic(String path,
                                              CS_FILE_SIZE size, CS_FILE_TYPE exType) {
        // Same as the session variant above, minus the session segment; size is again converted
        // directly.
        return getDownCsUrlByStatic(path, null, size.toString(), null, null,
                exType == null ? null : exType.toString());
    }

    /**
     * 通过静态下载的形式<br/>
     * (注：会根据传进来的值格式化拼合成功符合上传的url)
     *
     * <p>
     * 接口地址：默认接入点 + /static/路径
     * </p>
     *
     * @param path        在cs存放的相对路径
     * @param sessionName 用户session
     * @param size        下载文件的大小
     * @param attachment  是否下载,true/false
     * @param name        下载时重命名的文件名
     * @param ext         下载文件时修改扩展名
     * @return cs url
     */
    public static String getDownCsUrlByStatic(String path, String sessionName,
                                              String size, String attachment, String name, String ext) {
        String strUrl = null;
        if (TextUtils.isEmpty(path)) {
            Logger.w(TAG, "getDownCsUrlByStatic 发现path是空，这个一定要有值");
        } else {
            String preHost = getCsDownPreHost();

            StringBuilder sbStr = new StringBuilder(preHost);

            if (!TextUtils.isEmpty(sessionName)) {
                // 如果session有值的话，拼接的格式就是 content/v0.1/ session /static
                sbStr.append(sessionName + "/");
            }

            sbStr.append("static");
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/")) {
                    sbStr.append(path);
                } else {
                    sbStr.append("/" + path);
                }
            }
            boolean bHaveFirstParam = false;

            if (!TextUtils.isEmpty(size)) {
                sbStr.append("?size=" + size);
                bHaveFirstParam = true;
            }
            if (!TextUtils.isEmpty(attachment)) {
                if (bHaveFirstParam) {
                    sbStr.append("&attachment=" + attachment);
                } else {
                    sbStr.append("?attachment=" + attachment);
                    bHaveFirstParam = true;
                }
            }
            if (!TextUtils.isEmpty(name)) {
                if (bHaveFirstParam) {
                    sbStr.append("&name=" + name);
                } else {
                    sbStr.append("?name=" + name);
                    bHaveFirstParam = true;
                }
            }
            if (!TextUtils.isEmpty(ext)) {
                if (bHaveFirstParam) {
                    sbStr.append("&ext=" + ext);
                } else {
                    sbStr.append("?ext=" + ext);
                }
            }

            strUrl = sbStr.toString();
        }
        return strUrl;
    }

    /**
     * 获取上传的地址
     *
     * <p>
     * 接口地址：默认接入点 + upload
     * </p>
     *
     * @return String
     */
    public static String getUploadCsUrl(String sessionName) {
        String preHost = getCsUpPreHost();
        StringBuilder sbStr = new StringBuilder(preHost);
        sbStr.append("upload");
        if (!TextUtils.isEmpty(sessionName)) {
            sbStr.append("?session=").append(sessionName);
        }
        return sbStr.toString();
    }

    /**
     * 把CsSdk的全部接口设置成 为正式环境
     */
    public static void setAllCsSDKForFORMAL() {
        // Uploads go to the FORMAL host and downloads to the CDN host. setContentBaseUrl also
        // switches the real-URL base to FORMAL. Both setters update the remembered values that
        // dealNetChange rebinds.
        setContentBaseUrl(CS_SDK_URL.FORMAL);
        setContentDownBaseUrl(CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN);
    }

    /**
     * 把CsSdk的全部接口设置成 为预生产环境
     */
    public static void setAllCsSDKForPreFORMAL() {
        // 上传的值
        setContentBaseUrl(CS_SDK_URL.PRE_FORMAL);
        // 下载的值
        setContentDownBaseUrl(CS_SDK_URL.PRE_FORMAL);
    }

    /**
     * 把CsSdk的全部接口设置成 为AWS环境
     */
    public static void setAllCsSDKForAWS() {
        // Upload, download and the real-URL base all point at the AWS host.
        setContentBaseUrl(CS_SDK_URL.AWS);
        setContentDownBaseUrl(CS_SDK_URL.AWS);
    }

    /**
     * 按预先设置的环境指定cs的上传地址，同时切换real url 的前缀
     *
     * @param enumURl 已知的预先设置的环境地址
     */
    public static boolean setContentBaseUrl(CS_SDK_URL enumURl) {
        // The real-URL environment is matched by comparing URL strings, not enum identity. Any
        // value other than FORMAL or AWS, including the deprecated hosts, selects pre-production.
        // The upload base is then set through setContentBaseUrl(String), which appends "/v0.1/"
        // and remembers the value.
        if (enumURl != null
                && TextUtils.equals(enumURl.toString(), CS_SDK_URL.FORMAL.toString())) {
            REAL_CS_PRE_HOST = (CS_SDK_URL.FORMAL.toString());
            Logger.i("换环境", "正式环境：" + REAL_CS_PRE_HOST);
        } else if (enumURl != null
                && TextUtils.equals(enumURl.toString(), CS_SDK_URL.AWS.toString())) {
            REAL_CS_PRE_HOST = (CS_SDK_URL.AWS.toString());
            Logger.i("换环境", "AWS：" + REAL_CS_PRE_HOST);
        } else {
            // real url 除正式环境和AWS的，其他都是预生产
            REAL_CS_PRE_HOST = CS_SDK_URL.PRE_FORMAL.toString();
            Logger.i("换环境", "其他都是预生产：" + REAL_CS_PRE_HOST);
        }

        return setContentBaseUrl(enumURl.toString());
    }

    /**
     * 按预先设置的环境指定cs的下载地址
     *
     * @param enumURl 已知的预先设置的环境地址
     */
    public static boolean setContentDownBaseUrl(CS_SDK_URL enumURl) {
        // Only the download base changes; REAL_CS_PRE_HOST and the upload base are untouched.
        // enumURl must be non-null because toString is called on it directly.
        return setContentDownBaseUrl(enumURl.toString());
    }

    /**
     * 指定cs的地址
     *
     * @param url cs的地址（预先设置用的是enum,此处改成api直接设置具体的地址）
     * @return 设置是否成功
     */

    public static boolean setContentBaseUrl(String url) {
        boolean bResult = false;
        if (url != null) {
            url = url.trim();
            if (!TextUtils.isEmpty(url)) {
                String strHost = "/" + CS_HOST_VERSION + "/";
                if (!url.contains(strHost)) {
                    url = url + strHost;
                }
                try {
                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, url);
                    Logger.w(TAG, "修改内容服务SDK基本地址 " + url);
                    FIRST_CS_UPLOAD_PRE_HOST = url;
                    bResult = true;
                } catch (Exception e) {
                    Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
                }
            }
        }
        return bResult;
    }

    /**
     * 指定cs的地址 通过范围标识的方式</br>
     * 接口地址 /download
     *
     * @param url cs的地址
     * @return 设置是否成功
     */
    public static boolean setContentDownBaseUrl(String url) {
        // Download counterpart of setContentBaseUrl(String), with the same trimming, suffix rule
        // and false results. It binds CONTENT_DOWN_BASEURL_KEY and stores the value in
        // FIRST_CS_PRE_HOST only after the bind succeeds.
        boolean bResult = false;
        if (url != null) {
            url = url.trim();
            if (!TextUtils.isEmpty(url)) {
                String strHost = "/" + CS_HOST_VERSION + "/";
                if (!url.contains(strHost)) {
                    url = url + strHost;
                }
                try {
                    GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, url);
                    FIRST_CS_PRE_HOST = url;
                    Logger.w(TAG, "修改内容服务SDK基本地址下载 " + url);
                    bResult = true;
                } catch (Exception e) {
                    Logger.e(TAG, "setContentDownBaseUrl error " + e.getMessage());
                }
            }
        }
        return bResult;
    }

    /**
     * cs sdk环境地址（预先设置的环境）
     *
     **/
    public enum CS_SDK_URL {
        /**
         * 开发环境(已废弃)
         */
        @Deprecated
        DEV("http://content-dev.example"),
        /**
         * 测试环境(已废弃)
         */
        @Deprecated
        TEST("http://content-debug.example"),
        /**
         * 集成环境(已废弃)
         */
        @Deprecated
        INTEGRATION("http://content-integration.example"),
        /**
         * 压力测试环境(已废弃)
         */
        @Deprecated
        PRESSUER_TEST("http://content-qa.example"),

        /**
         * cs形式使用的是预生产环境
         */
        PRE_FORMAL("http://content-beta.example"),

        /**
         * cs 形式使用的是市面环境
         */
        FORMAL("http://content.example"),
        /**
         * cs 下载形式使用的是市面环境，CDN为提速的区域
         */
        FORMAL_HAVE_CDN_FOR_DOWN("http://content-cdn.example"),

        /**
         * cs 形式使用的是AWS环境
         */
        AWS("http://content-aws.example");

        /**
         * Host string for each constant, with scheme and without a trailing slash.
         * setContentBaseUrl and getRealAvatar compare these strings, so two constants with equal
         * hosts would count as the same environment.
         */
        private String mUrl;

        CS_SDK_URL(String url) {
            mUrl = url;
        }

        /**
         * Returns the bare host; callers add "/v0.1/" themselves, either directly or through the
         * setters.
         */
        @Override
        public String toString() {
            return mUrl;
        }
    }

    /**
     * 压缩图片时候的大小
     */
    public enum CS_FILE_SIZE {

        /**
         * Each value becomes the size query parameter through toString.
         */
        SIZE_80(80),
        SIZE_120(120),
        SIZE_160(160),
        SIZE_240(240),
        SIZE_320(320),
        SIZE_480(480),
        SIZE_640(640),
        SIZE_960(960);

        private int mSize;

        CS_FILE_SIZE(int nSize) {
            mSize = nSize;

        }

        public int getSize() {
            return this.mSize;
        }

        /**
         * Returns the decimal digits of the size, for example "480" for SIZE_480.
         */
        @Override
        public String toString() {
            return "" + mSize;
        }
    }

    /**
     * 指定下载的格式
     */
    public enum CS_FILE_TYPE {

        /**
         * Lowercase extension strings passed as the ext query parameter.
         */
        JPG("jpg"),
        PNG("png"),
        BMP("bmp"),
        JPEG("jpeg"),
        GIF("gif");

        private String mtype;

        CS_FILE_TYPE(String strType) {
            mtype = strType;
        }

        /**
         * Returns the extension string, such as "gif", which the URL builders append after "ext=".
         */
        @Override
        public String toString() {
            return mtype;
        }
    }
}
