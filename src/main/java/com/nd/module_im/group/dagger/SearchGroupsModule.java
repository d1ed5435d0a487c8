/*
 * Binds the search view given at construction and builds a SearchGroupsPresenter around it. Dagger
 * resolves the presenter's view parameter through the view() binding.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter.ISearchGroupsView;
import com.nd.module_im.group.presenter.impl.SearchGroupsPresenter;

import dagger.Module;
import dagger.Provides;

/**
 *
 * 搜索群组的一个类;
 *
 */
@Module
public class SearchGroupsModule {

    private ISearchGroupsView view;

    public SearchGroupsModule(ISearchGroupsView view){
        this.view = view;
    }

    @Provides
    public ISearchGroupsView view(){
        return view;
    }

    @Provides
    public ISearchGroupsPresenter presenter(ISearchGroupsView view){
        return new SearchGroupsPresenter(view);
    }


}
