package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import org.json.JSONObject;

/**
 * 资源调度协议接口，表示协议功能实现规范，和对应唯一的协议名称。
 */
public interface IResourceProtocol {
    /**
     * 跳转页面，并且根据pageUri,
     *
     * @param data 参数集，下面方法都类似
     * @param context 上下文以Activity为主
     */
    void goPage(final Context context, final PageUri data);


    /**
     * 跳转页面，并且根据pageUri,
     */
    void goPageForResult(final PageUri data, final ICallBackListener listener);


    /**
     * 注册组件
     * @param mui 注册协议类型
     * @param component 组件
     * @return 是否注册成功
     */
    boolean registerComponent(String mui, ComponentBase component);


    /**
     * 组件是否已注册
     * @param mui 注册的组件mui名称
     * @return 是否已经注册
     */
    boolean haveRegister(String mui);

    /**
     * 注订阅事件中心消息
     * @param context 上下文环境
     * @param eventId 注册的对应的id
     * @param mui 注册类型
     * @param func 注册函数名称
     */
    void registerEvent(Context context, String eventId, String mui, String func);


    /**
     * 注订阅事件中心消息
     * @param context 上下文环境
     * @param eventId 注册的对应的id
     * @param mui 注册类型
     * @param func 注册函数名称
     * @param once 是否只执行一次
     */
    void registerEvent(Context context, String eventId, String mui, String func, boolean once);


    /**
     * 发布事件中心消息
     * @param context 上下文环境
     * @param eventId 发布对应的id
     * @param args 参数
     */
    void triggerEvent(Context context, String eventId, MapScriptable args);


    /**
     * 发布事件中心消息
     * @param context 上下文环境
     * @param eventId 通过推送消息id来确定执行订阅事件，并且同步返回订阅方返回数据
     * @param args 参数
     */
    MapScriptable[] triggerEventSync(Context context, String eventId, MapScriptable args);


    /**
     * 发布事件中心消息，异步方式，并不会马上执行
     */
    void triggerEventAsync(Context context, String eventId, MapScriptable args);


    /**
     * 组件初始化Init方法
     * @param components 要加载的组件信息集合
     * @param configurationObject 配置文件对象
     */
    void initialize(List<ComponentEntry> components, JSONObject configurationObject);


    /**
     * 组件加载好后回调（全部组件加载完成后）
     * @param components 加载的组件集合
     */
    void afterBuild(List<ComponentEntry> components);


    /**
     * 销毁
     */
    void onDestroy();


    /**
     * 获取页面
     * @param context 上下文
     * @param pageUri 页面Uri
     */
    PageWrapper getPage(Context context, PageUri pageUri);

}
