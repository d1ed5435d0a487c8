/*
 * Process-wide holder for the html page handler that the web component registers.
 */
package com.nd.smartcan.appfactory.html;

import com.nd.smartcan.appfactory.vm.IResourceProtocol;

/**
 * 持有网页组件注册的 html 页面处理者
 */
public final class HtmlPageManagerAgent {

    private static final HtmlPageManagerAgent INSTANCE = new HtmlPageManagerAgent();

    /**
     * volatile, so a handler set on one thread is seen by the others; each call to the setter
     * replaces the previous handler.
     */
    private volatile IResourceProtocol mAgent;

    private HtmlPageManagerAgent() {
    }

    public static HtmlPageManagerAgent getInstance() {
        return INSTANCE;
    }

    /**
     * @param who 注册方
     * @param agent html 页面处理者
     */
    public void setHtmlPageManagerAgent(String who, IResourceProtocol agent) {
        mAgent = agent;
    }
}
