/*
 * The application class: it supplies the interaction and forum modules with their base URLs and
 * current user id, and sets up those modules once the framework has been created. afterCreate
 * registers this object with the forum extension config, then starts the content service against
 * the official base URL using the SDK's application context.
 */
package com.nd.schoollife;

import android.os.Handler;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceBaseUrl;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.SmartCanApp;

public class WeiboUIApplication extends SmartCanApp implements ICmtIrtConfigInterface, IForumConfig {

    @Override
    protected void beforeCreate() {

    }

    @Override
    protected void afterCreate() {

        // This object fills all three arguments, because it is both the application and the
        // implementer of both configuration interfaces.
        ForumExtendConfig.initConfig(this, this,this);

        // new Handler() binds to the looper of the thread that runs afterCreate.
        ContentService.instance.initDentry(ContentServiceBaseUrl.BASE_URL_OFFICIAL,new Handler(), SdkManager.sharedManager().getApp().getApplicationContext());
    }

    /**
     *  Interaction 相关，若外边使用Interaction 模块需要重写此方法。
     *  @return 当前用户ID
     */
    @Override
    public long getCurrentUid(){
         // The uid is read from GlobalSetting, not from the account manager.
         return GlobalSetting.getUid();
    }

    /**
     * Interactio模块相关配置依赖,用于设置Interaction模块的url
     *  @return CmtIrtUrl
     */
    @Override
    public String getCmtIrtUrl() {
        return "http://interaction.example/v0.1/";
    }

    /**
     * forum 模块相关配置依赖,用于设置forum模块的url
     * @return Forum Url
     */
    @Override
    public String getForumUrl() {
        return "http://forum.example/v0.1/";
    }
}
