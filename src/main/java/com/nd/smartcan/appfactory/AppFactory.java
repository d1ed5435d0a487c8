/*
 * Process-wide singleton that builds the app's protocol handlers and native components from
 * packaged JSON files, then routes page, component and event requests to them. init builds
 * everything once under the class lock, in this order: read component entries from build.json and
 * announce.json, create a ProtocolManager with "cmp" and "html" handlers, create and register each
 * component by reflection, load app/config.json, initialize the manager, then run afterBuild. Most
 * public calls first require a configuration and throw IllegalStateException without one.
 * onDestroy clears that state so init can build again. The "env" and "stage" values in config.json
 * choose DNS conversion, the CS SDK environment and the log4j level.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.html.HtmlPageManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: AppFactory
 * <p/>
 * 接口功能介绍： <br/>
 * 程序辅助工具 : 目前暂时设计成单例的模式，同一时刻程序中应该只存在一个实例， 因为处理的是协议相关内容（包含程序, 页面, 组件等信息)
 */
public final class AppFactory {

    private static final String ERROR_INIT_CONFIG_WITH_NULL = "appfactory configuration can not be initialized with null";
    private static final String ERROR_NOT_INIT = "Appfactory must be init with configuration before using";
    /**
     * Logged when init is called while a configuration is already set; the new configuration is
     * then not built.
     */
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been initialized before. " + "To re-init Appfactory with new configuration call Appfactory.onDestroy() at first.";
    private static final String LOG_INIT_CONFIG = "Initialize Appfactory with configuration-------------------begin----------";
    private static final String LOG_INIT_CONFIG_END = "Initialize Appfactory with configuration-------------------end----------";

    private static final String TAG = "Appfactory";

    /**
     * Maps protocol keys to handlers; created in initializeProtocol and set to null by onDestroy,
     * after which checkConfiguration also fails because configuration is cleared at the same time.
     */
    private ProtocolManager mProtocolManager;
    //设置当前所处的编译环境
    private int mCurrentCompile = 0;
    //国家编码
    private String country = null;
    //语言
    private String lang = null;

    /**
     * 应用程序配置文件
     */
    private volatile AppFactoryConfig configuration;
    /**
     * Filled by initializeResource, then used by registerComponent, initializeComponent and
     * afterBuild in that order.
     */
    private List<ComponentEntry> componentEntries;//组件的参数
    /**
     * Parsed app/config.json; stays null when the file is missing or is not valid JSON, and
     * getEnvironment then returns null for every key.
     */
    private JSONObject configJsonObject;    //配置文件的参数

    /**
     * 索引读取Asserts文件夹的策略
     */
    private IGetAsertsStrategy mIGetAsertsStrategy;


    /**
     * volatile so that a thread passing the unlocked null check in instance() sees a fully
     * constructed object.
     */
    private static volatile AppFactory mManager = null;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance. The instance is never replaced; onDestroy only
     * resets its fields.
     */
    public static AppFactory instance() {
        if (mManager == null) {
            synchronized (AppFactory.class) {
                if (mManager == null) {
                    mManager = new AppFactory();
                }
            }
        }
        return mManager;
    }


    /**
     * 销毁
     */
    public void onDestroy() {
        LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");
        // Takes the same class lock as init and isInited, so a teardown cannot interleave with a
        // build in progress.
        synchronized (AppFactory.class) {
            try {
                if (mProtocolManager != null)
                    mProtocolManager.onDestroy();

                mProtocolManager = null;
                this.configuration = null;
                configJsonObject = null;
                country = null;
                lang = null;
                if (componentEntries != null)
                    componentEntries.clear();
                this.componentEntries = null;
                mIGetAsertsStrategy = null;
                // Shuts down the CS SDK that init starts through CsManager.initialize.
                CsManager.onDestroy();
            } catch (Exception e) {
                LogHandler.w(TAG, "onDestroy error " + e.getMessage());
            }
        }
    }


    /**
     * 获取主线程的Hanler
     *
     * @return
     */
    public Handler getUiHandler() {
        checkConfiguration();
        // The Handler was created by the Builder on the main thread, so posts to it run on the UI
        // thread.
        return configuration.mHandler;
    }

    /**
     * 获取各协议对应的资源管理器
     *
     * @param key
     *            协议key
     * @return 资源协议
     */
    public IResourceProtocol getProtocol(String key) {
        checkConfiguration();
        return mProtocolManager.getProtocol(key);
    }

    /**
     * 获取各协议对应的资源管理器
     *
     * @param key
     *            协议key
     * @return 资源协议
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL key) {
        checkConfiguration();
        IResourceProtocol pro = null;
        // A null key returns null instead of throwing; the enum's toString is the lookup key, so
        // it must print the same text as the registered key.
        if (key != null) {
            String temp = key.toString();
            pro = mProtocolManager.getProtocol(temp);
        }
        return pro;
    }

    /**
     * 获取组件对象 key= "组件的名称"+“组件的类型”－＞ key=comId
     *
     * @param key
     * @return
     */
    public ComponentBase getComponent(String key) {
        checkConfiguration();

        ComponentBase temp = null;
        if (!TextUtils.isEmpty(key)) {

            // Components live in the "cmp" handler; the result is null for an empty key or when
            // that handler is not a ComponentManager.
            IResourceProtocol pro = mProtocolManager.getProtocol("cmp");
            if (pro != null && pro instanceof ComponentManager) {
                ComponentManager man = (ComponentManager) pro;
                temp = man.getComponent(key);
            }
        }
        return temp;
    }

    /**
     * 组件注册事件
     *
     * @param context 上下文
     * @param event  注册事件名称
     * @param componentId  一般为 注册组件的comId
     * @param responseMethodName  触发注册事件后的响应方法
     */
    public void registerEvent(Context context, String event, String componentId, String responseMethodName) {
        checkConfiguration();
        // Events are always registered through the "cmp" handler, which init registers.
        mProtocolManager.getProtocol("cmp").registerEvent(context, event, componentId, responseMethodName);
    }

    /**
     * 组件注册事件
     *
     * @param context  上下文
     * @param event    注册事件名称
     * @param componentId   一般为 注册组件的comId
     * @param responseMethodName   触发注册事件后的响应方法
     * @param isSyn    交给组件协议的注册标志
     */
    public void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        checkConfiguration();
        mProtocolManager.getProtocol("cmp").registerEvent(context, event, componentId, responseMethodName, isSyn);
    }

    /**
     * 触发事件
     * @param context
     * @param event  参考注册事件 event参数说明
     * @param param     事件参数    封装成MapScriptable
     */
    public void triggerEvent(Context context, String event, MapScriptable param) {
        checkConfiguration();
        // Same routing as registerEvent: triggering goes to the "cmp" handler, which finds the
        // responders registered for this event name.
        mProtocolManager.getProtocol("cmp").triggerEvent(context, event, param);
    }

    /**
     * 异步触发事件
     *
     * @param context
     * @param event   网页 注册的事件
     * @param param   参数
     */
    public void triggerEventAsync(Context context, String event, MapScriptable param) {
        checkConfiguration();
        mProtocolManager.getProtocol("cmp").triggerEventAsync(context, event, param);
    }

    /**
     * 同步触发 方式（ 在当前线程)
     *
     * @param context
     * @param event   网页 注册的事件
     * @param param   参数
     * @return 各响应返回的结果
     */
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
        checkConfiguration();
        // Runs on the calling thread and returns the array of results from the responders.
        return mProtocolManager.getProtocol("cmp").triggerEventSync(context, event, param);
    }

    /**
     * 是否存在次种类型的协议
     *
     * @param key
     * @return
     */
    public boolean existProtocol(String key) {
        checkConfiguration();
        return mProtocolManager.existProtocol(key);
    }


    /**
     * 是否已经初始化
     */
    public boolean isInited() {
        // Locked so the answer is consistent with an init or onDestroy running on another thread.
        synchronized (AppFactory.class) {
            return configuration != null;
        }
    }

    /**
     * 单工参数的页面跳转
     *
     * @param context
     * @param url 页面地址
     */
    public void goPage(Context context, String url) {
        checkConfiguration();
        PageUri current = new PageUri(url);
        // An invalid or unregistered URL is only logged inside isValidPageUrl; nothing opens and
        // nothing is thrown.
        if (isValidPageUrl(current)) {
            // isValidPageUrl returns true for "cmp" URLs whose component is registered and for
            // other URLs whose protocol is registered, "html" included.
            getProtocol(current.getProtocol()).goPage(context, current);
        }
    }

    /**
     * 获取页面相关数据
     *
     * @param context 上下文
     * @param pageUri url解析
     * @return
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        checkConfiguration();
        PageWrapper page = null;
        // Three outcomes: an invalid URL and a non-"cmp" URL are both logged and give null; only
        // native components return a PageWrapper.
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + (pageUri == null ? null : pageUri.getPageUrl()));
        } else if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.e(TAG, "getpage() 方法目前只支持原生组件 " + pageUri.getPageUrl());
        } else {
            page = getProtocol("cmp").getPage(context, pageUri);
        }
        return page;
    }

    /**
     * 带回调的方式打开某一个url
     *
     * @param pageUri     原生组件（cmp)搜索
     * @param callBackListener 组件返回后，回调的对象
     *                         <p/>
     *                         目前只用于原生组件
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        checkConfiguration();
        // Same checks as getPage; the callback is passed on only for "cmp" URLs and is otherwise
        // dropped after logging.
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + (pageUri == null ? null : pageUri.getPageUrl()));
        } else if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + pageUri.getPageUrl());
        } else {
            getProtocol("cmp").goPageForResult(pageUri, callBackListener);
        }
    }

    /**
     * 获取application的上下文
     *
     * @return
     */
    public Context getApplicationContext() {
        checkConfiguration();
        return this.configuration.context;
    }

    /**
     * Initializes AppFactory with configuration.<br />
     * If AppFactory was initialized before, a warning is logged and the new configuration is ignored.<br />
     * To re-init AppFactory with another configuration call {@link #onDestroy()} at first.
     *
     * @param wantConfiguration {@linkplain AppFactoryConfig AppFactory configuration}
     * @throws IllegalArgumentException if <b>wantConfiguration</b> parameter is null
     */
    public void init(AppFactoryConfig wantConfiguration) {
        synchronized (AppFactory.class) {
            // The null check is inside the lock, so a null argument throws even when the factory
            // is already initialized.
            if (wantConfiguration == null) {
                throw new IllegalArgumentException(
                        ERROR_INIT_CONFIG_WITH_NULL);
            }
            // Only the first call builds. Steps after this if/else (DNS, CS SDK, log setup) run on
            // every call, repeat calls included, using whatever config.json was loaded by the
            // first build.
            if (configuration == null) {
                Log.i(TAG, LOG_INIT_CONFIG);
                // configuration is set before build, so components may call AppFactory from onInit.
                this.configuration = wantConfiguration;
                build(wantConfiguration);
                afterBuild();
                Log.d(TAG, LOG_INIT_CONFIG_END);

            } else {
                Log.w(TAG, WARNING_RE_INIT_CONFIG);
            }
            // Depends on configJsonObject, so it must come after build; without a loaded config it
            // is false.
            boolean isOpenDns = isOpenDns();
            LogHandler.i(TAG, "is open DNS " + isOpenDns);
            ClientResourceOption.enableNetworkConverter(isOpenDns);
            initializeOtherConfig(wantConfiguration);


            // log4j setup runs on a background thread so file-appender configuration does not hold
            // up the caller, which is on the main thread because the Builder requires it; failures
            // are only logged.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setLogConfig(isProduct());
                    } catch (Exception e) {
                        Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
                    }

                }
            }).start();
        }

    }

    private boolean isEnvProduct() {

        // Production means env "8" or "9" after lower-casing and trimming, so a JSON number 8 or
        // the text " 8 " both match.
        String send = getEnvironment("env");
        if (!TextUtils.isEmpty(send)) {
            send = send.toLowerCase().trim();
        }
        return "8".equals(send) || "9".equals(send);
    }

    private boolean isAwsProduct() {

        // Only env "10" counts as the AWS environment.
        String send = getEnvironment("env");
        if (!TextUtils.isEmpty(send)) {
            send = send.toLowerCase().trim();
        }
        return "10".equals(send);
    }

    /**
     * 判断当前的stage是否release
     *
     * @return
     */
    private boolean isProduct() {
        // Case-insensitive after trimming: a stage of " Release " counts as release.
        String stage = getEnvironment("stage");
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase().trim();
        }
        return "release".equals(stage);
    }

    private void setLogConfig(boolean isProduct) {

        // Release builds log only WARN and above; every other stage logs everything.
        if (isProduct) {//如果是release，那么log4j的输出级别就是warn
            ConfigureLog4J.getInstance().setRootLevel(Level.WARN);
        } else {
            ConfigureLog4J.getInstance().setRootLevel(Level.ALL);
        }
        ConfigureLog4J.getInstance().setUseFileAppender(true);
        ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        // configure() applies the level and appenders set above, so it must be called last.
        ConfigureLog4J.getInstance().configure();
    }


    /**
     * 开启DNS的条件
     *
     * @return
     */
    private boolean isOpenDns() {
        boolean isOpen = false;
        String stage = getEnvironment("stage");
        String env = getEnvironment("env");

        // Worked cases: env "10" opens DNS whatever the stage; stage "release" with env "5", "8"
        // or "9" opens it; stage "debug" with env "8" leaves it closed.
        if (isAwsProduct()) {
            return true;
        }
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase().trim();
        }
        if (!TextUtils.isEmpty(env)) {
            env = env.toLowerCase().trim();
        }
        if ("release".equals(stage) && ("8".equals(env) || "9".equals(env) || "5".equals(env))) {
            isOpen = true;//开启DNS
        }
        if ("10".equals(env)) {
            isOpen = true;//开启DNS
        }
        return isOpen;
    }

    /**
     * 判断key在config.json中对应的内容 "env"等
     *
     * @param key
     * @return
     */
    public final String getEnvironment(String key) {
        // Works before init without throwing, but gives null until config.json has loaded.
        // optString gives a JSON number in its text form, so "env": 8 reads back as "8".
        if (TextUtils.isEmpty(key) || configJsonObject == null) {
            return null;
        } else {
            return configJsonObject.optString(key);
        }
    }

    /**
     * 获取语言
     * @return
     */
    public String getLang() {
        // Taken from the default Locale once during build; it does not follow later locale changes
        // and is null before init and after onDestroy.
        return lang;
    }

    /**
     * 获取国家
     * @return
     */
    public String getCountry() {
        return country;
    }

    /**
     * 索取读取Asserts文件夹的策略
     *
     * @return
     */
    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }

    /**
     * 设置读取Aserects文件夹的策略
     *
     * @param IGetAsertsStrategy
     */
    public void setIgetAsertsStrategy(String who, IGetAsertsStrategy IGetAsertsStrategy) {
        // The first caller's strategy wins and later calls are only logged; onDestroy sets it back
        // to null so a new one can be set. No lock is taken here.
        if (this.mIGetAsertsStrategy == null) {
            this.mIGetAsertsStrategy = IGetAsertsStrategy;
            Logger.w(TAG, "更新设置了读取Aserts文件夹的策略,谁触发设置" + who);
        } else {
            Logger.w(TAG, "无法重复设置读取Aserts文件夹的策略" + who);
        }

    }

    /**
     * Private so that instance() is the only way to obtain the object.
     */
    private AppFactory() {
    }

    /**
     * 是否初始化
     */
    private void checkConfiguration() {
        // Guards every call that uses mProtocolManager or the configuration, turning use before
        // init into an IllegalStateException.
        if (this.configuration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }


    /**
     * 是否是有效的url格式   有效返回true
     *
     * @param pageUri
     * @return
     */
    private boolean isValidPageUrl(PageUri pageUri) {
        // A null URL gives false without checking initialization.
        boolean bRet = false;
        if (pageUri != null) {
            checkConfiguration();//检查是否初始化
            try {
                // A URL without a usable protocol is rejected before any handler is looked up.
                if (!pageUri.isValid()) {
                    Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
                    return false;
                }
                // For "cmp" the URL's plugin part is the component id, and the URL is valid only
                // if that id was registered by registerComponent.
                if ("cmp".equals(pageUri.getProtocol())) {
                    String comId = pageUri.getPlugin();
                    // Other protocols are checked in the else branch against the registered
                    // protocols.
                    if (mProtocolManager == null) {
                        LogHandler.w(TAG, "mProtocolManager is  null");
                        return false;
                    } else {
                        IResourceProtocol pro = mProtocolManager.getProtocol("cmp");
                        // If no "cmp" handler exists, the result stays false.
                        if (pro != null) {
                            bRet = pro.haveRegister(comId);
                            if (!bRet) {
                                Logger.e(TAG, "当前url 中的组件 comId=" + comId
                                        + "未注册，请检查 " + pageUri.getPageUrl());
                            }
                        }
                    }
                } else {
                    bRet = mProtocolManager != null && mProtocolManager.existProtocol(pageUri.getProtocol());
                }
            } catch (Exception ex) {
                // Any exception in the checks counts as an invalid URL.
                LogHandler.w(TAG, "isValidPageUrl error " + ex.getMessage());
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * 初始化
     * @param setConfiguration 配置json 数据
     */
    private void build(AppFactoryConfig setConfiguration) {
        // 解析组件配置
        initializeResource(setConfiguration);
        // 初始化协议
        initializeProtocol(setConfiguration);
        // 注册组件
        registerComponent();
        // 初始化当前环境
        initializeCurrentEvn(setConfiguration);

        // 初始化组件
        initializeComponent();
        // Country and language are read after the components are initialized.
        country = Locale.getDefault().getCountry();
        lang = Locale.getDefault().getLanguage();
        LogHandler.i(TAG, "当前国家是 " + country + "当前语言环境是 " + lang);
    }

    /**
     * 读取当前环境的 app/config.json
     * @param setConfiguration
     */
    private void initializeCurrentEvn(AppFactoryConfig setConfiguration) {
        // 本地的配置
        String endLocal = ProtocolUtils.getLocalConfig();
        // config.json comes from the same path prefix that initializeResource uses for the
        // component files.
        String tempConfigPre = ProtocolUtils.getConfigPrePath(setConfiguration.context, endLocal);
        String strConfigJson = tempConfigPre + "/app/config.json";
        String strTemp = JsonFileUtils.getJosnFromFile(setConfiguration.context, strConfigJson);

        try {
            // If the file could not be read, the JSONObject constructor throws on the null text,
            // and the catch leaves configJsonObject as it was, which is null on a first init.
            if (strTemp != null)
                strTemp = strTemp.trim();
            configJsonObject = new JSONObject(strTemp);
            // optInt gives 0 when "env" is missing or not numeric.
            mCurrentCompile = configJsonObject.optInt("env");//得到当前环境
            LogHandler.i(TAG, strConfigJson + " 中的 env= " + mCurrentCompile);
        } catch (Exception e) {
            LogHandler.e(TAG, strConfigJson + " 失败，请检查文件是否存在并且符合json语法" + e.getMessage());
        }
    }

    /**
     * 创建完对象后需要执行的步骤
     */
    private void afterBuild() {
        // Runs only after build has registered and initialized all components, handing the manager
        // the same entry list.
        mProtocolManager.afterBuild(componentEntries);
    }

    /**
     * 初始化其他配置 CS SDK  设置
     * @param setConfiguration
     */
    private void initializeOtherConfig(AppFactoryConfig setConfiguration) {
        // Exactly one environment is picked: env "8"/"9" is formal, "10" is AWS, and anything else
        // (including no config.json) is pre-formal.
        CsManager.initialize();
        if (isEnvProduct()) {//线上
            CsManager.setAllCsSDKForFORMAL();
        } else if (isAwsProduct()) {//aws
            CsManager.setAllCsSDKForAWS();
        } else {//其余是pre
            CsManager.setAllCsSDKForPreFORMAL();
        }


    }

    /**
     * 初始化获取Assets中资源的方式
     */
    private void initializeResource(AppFactoryConfig setConfiguration) {
        IComponentParser parserUtils = new JsonComponentParserImp();

        String endLocal = ProtocolUtils.getLocalConfig();

        String tempConfigPre = ProtocolUtils.getConfigPrePath(setConfiguration.context, endLocal);
        // 通过配置文件获取所有原生组件路径
        String strBulidPath = tempConfigPre + "/components/build.json";
        String strAnnouncePath = tempConfigPre + "/components/announce.json";
        // The parser reads both build.json and announce.json and produces the entry list later
        // used for registration.
        parserUtils.init(setConfiguration.context, strBulidPath, strAnnouncePath);
        componentEntries = parserUtils.getComponentEntries();
    }

    /**
     * 初始化协议管理器
     */
    private void initializeProtocol(AppFactoryConfig setConfiguration) {
        mProtocolManager = new ProtocolManager(setConfiguration);
        // The "cmp" and "html" keys here are the ones every lookup in this class uses.
        mProtocolManager.addProtocol("cmp", new ComponentManager(setConfiguration));
        mProtocolManager.addProtocol("html", new HtmlPageManager(setConfiguration));
    }

    /**
     * 初始化组件管理器
     */
    private void initializeComponent() {
        // Receives the entries and the parsed config.json, so it must run after
        // initializeCurrentEvn.
        mProtocolManager.initialize(componentEntries, configJsonObject);
    }

    /**
     * 注册组件
     * 反射工厂中的组件类，并且注册到组件管理中
     * 注册系统的组件
     */
    private void registerComponent() {

        // With no entries nothing is registered, not even SystemEventCom.
        if (componentEntries != null) {

            IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
            String key = null;
            for (ComponentEntry element : componentEntries) {
                try {
                    // The id is built from namespace and name; getComponent and the plugin part of
                    // "cmp" URLs must use this same id.
                    key = ProtocolUtils.getComId(element.mNamespace, element.mName);
                    // 获取class
                    ComponentBase data = getComponentInstance(element.mEntryClass);
                    if (data != null) {
                        mIResourceProtocol.registerComponent(key, data);
                        Log.i(TAG, "注册组件成功 类名称是 " + element.mEntryClass + " key=" + key);
                    } else {
                        Log.w(TAG, "反射组件失败，请检查 类名称是 " + element.mEntryClass + " key=" + key);
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "组件注册异常 key " + key + " error is " + ex.getMessage());
                }
            }
            // The built-in system event component is always registered last, under a fixed id.
            mIResourceProtocol.registerComponent("KEY_APP_FACTORY_SystemEventCom_ID",
                    new SystemEventCom());
        }

    }

    /**
     * 反射产生组件实例
     */
    private ComponentBase getComponentInstance(String className) {
        // Returns null when the class cannot be loaded or the created object is not a
        // ComponentBase; the caller logs that and skips the entry.
        Class<?> mClass = ReflectHelper.getClass(className);
        Object oObject = null;
        if (mClass != null) {
            Object obj = ReflectHelper.getClassInstance(mClass);
            if (obj instanceof ComponentBase) {
                oObject = (ComponentBase) obj;
            }
        }
        return (ComponentBase) oObject;
    }

}
