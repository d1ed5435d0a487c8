/*
 * Holds the discussion detail view and builds a DiscussionDetailPresenter from that view and the
 * application Context.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;
import com.nd.module_im.group.presenter.impl.DiscussionDetailPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

/**
 * 讨论组详情模块
 */
@Module
public class DiscussionDetailModule {
    private IDiscussionDetailPresenter.DiscussionDetailView pView;

    @Inject
    Context pContext;

    public DiscussionDetailModule(IDiscussionDetailPresenter.DiscussionDetailView view) {
        pView = view;

        // Injection happens inside the constructor so that pContext is set before any presenter is
        // provided. It draws on the shared AppComponent from DaggerUtil.
        DaggerUtil.getAppComponent().inject(this);
    }

    @Provides
    public IDiscussionDetailPresenter provideIDiscussionDetailPresenter(){
        return new DiscussionDetailPresenter(pView, pContext);
    }
}
