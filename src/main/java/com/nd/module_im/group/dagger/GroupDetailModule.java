/*
 * Holds the group detail view and builds a GroupDetailPresenter from that view and the application
 * Context.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import com.nd.module_im.group.presenter.IGroupDetailPresenter;
import com.nd.module_im.group.presenter.impl.GroupDetailPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * 群组详情模块
 */
@Module
public class GroupDetailModule {

    private IGroupDetailPresenter.GroupDetailView pView;

    @Inject
    Context pContext;

    public GroupDetailModule(IGroupDetailPresenter.GroupDetailView iGroupDetailView){
        pView = iGroupDetailView;

        // Injecting in the constructor sets pContext before provideGroupDetailPresenter can run.
        // It uses the shared AppComponent from DaggerUtil.
        DaggerUtil.getAppComponent().inject(this);
    }

    @Provides
    IGroupDetailPresenter provideGroupDetailPresenter(){
        return new GroupDetailPresenter(pView, pContext);
    }
}
