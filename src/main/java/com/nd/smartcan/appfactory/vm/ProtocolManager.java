/*
 * Keeps a registry of IResourceProtocol implementations keyed by protocol name and passes each
 * lifecycle call on to every registered one. initialize runs the protocols' initialize only once
 * until onDestroy resets the flag, afterBuild runs on every call, and onDestroy destroys each
 * protocol and empties the registry, so protocols must be added again before a later initialize
 * has anything to run. The lifecycle methods synchronize on ProtocolManager.class, a lock shared
 * by all instances, and each protocol's exception is caught and logged so the remaining protocols
 * still run.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ProtocolManager {
    private static final String TAG = "ProtocolManager";
    /**
     * HashMap iteration order is unspecified, so protocols are initialized, built and destroyed in
     * no fixed order.
     */
    private Map<String, IResourceProtocol> mProtocols = new HashMap<>();
    private boolean haveInitialize = false;
    private AppFactoryConfig mConfiguration;

    public ProtocolManager(AppFactoryConfig configuration) {
        mConfiguration = configuration;
    }


    /**
     * 添加协议解析功能
     * @param key 协议对应的key
     * @param protocol 协议实现接口
     * @return 是否添加成功
     */
    public boolean addProtocol(String key, IResourceProtocol protocol) {
        // The first registration for a key wins and later ones return false; a null protocol still
        // occupies its key, while existProtocol reports false for it.
        if (mProtocols.containsKey(key)) {
            return false;
        } else {
            mProtocols.put(key, protocol);
            return true;
        }
    }

    /**
     * 跟据协议key获取实现接口
     * @param key 协议对应的key
     * @return 协议实现接口
     */
    public IResourceProtocol getProtocol(String key) {
        return mProtocols.get(key);
    }

    /**
     * 协议是否存在实现
     * @param key 协议对应的key
     * @return 是否存在
     */
    public boolean existProtocol(String key) {
        IResourceProtocol protocol = mProtocols.get(key);
        return protocol != null;
    }


    /**
     * 组件初始化Init方法
     * @param components 要加载的组件信息集合
     * @param configurationObject 配置文件对象
     */
    public void initialize(List<ComponentEntry> components, JSONObject configurationObject) {
        synchronized (ProtocolManager.class) {
            // The flag is set even if some protocols threw, so a failed protocol is not retried on
            // the next call.
            if (haveInitialize == false) { // 确保只初始化一次
                if (mProtocols != null) {
                    for (String key : mProtocols.keySet()) {
                        try {
                            IResourceProtocol protocol = mProtocols.get(key);
                            if (protocol != null) {
                                protocol.initialize(components, configurationObject);
                            } else {
                                Log.d(TAG, "initialize IResourceProtocol is null key is " + key);
                            }

                        } catch (Exception e) {
                            Logger.e(TAG, "initialize IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
                        }
                    }
                }

                haveInitialize = true;
            }
        }
    }


    /**
     * 组件加载好后回调（全部组件加载完成后）
     * @param components 加载的组件集合
     */
    public void afterBuild(List<ComponentEntry> components) {
        synchronized (ProtocolManager.class) {
            if (mProtocols != null) {
                for (String key : mProtocols.keySet()) {
                    try {
                        IResourceProtocol protocol = mProtocols.get(key);
                        if (protocol != null) {
                            protocol.afterBuild(components);
                        } else {
                            Log.d(TAG, "afterBuild IResourceProtocol is null key is " + key);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "afterBuild IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Application 退出停止服务调度
     */
    public void onDestroy() {
        synchronized (ProtocolManager.class) {
            if (mProtocols != null) {
                for (String key : mProtocols.keySet()) {
                    try {
                        IResourceProtocol protocol = mProtocols.get(key);
                        if (protocol != null) {
                            protocol.onDestroy();
                        } else {
                            Log.d(TAG, "onDestroy IResourceProtocol is null key is " + key);
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "onDestroy IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
                    }
                }
                // Clearing after the loop avoids changing the map while its key set is being
                // iterated.
                mProtocols.clear();
            }

            haveInitialize = false;
        }
    }
}
