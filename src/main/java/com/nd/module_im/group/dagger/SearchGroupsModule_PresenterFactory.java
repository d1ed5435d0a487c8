/*
 * Each get() first takes a view from viewProvider and then passes it to
 * SearchGroupsModule.presenter(), so building a presenter needs the view to be obtainable at that
 * moment. A null presenter throws NullPointerException rather than reaching the injected field.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter.ISearchGroupsView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Provides the group search presenter for the view (what dagger-compiler writes for it).
 */
public final class SearchGroupsModule_PresenterFactory implements Factory<ISearchGroupsPresenter> {
  private final SearchGroupsModule module;
  private final Provider<ISearchGroupsView> viewProvider;

  public SearchGroupsModule_PresenterFactory(SearchGroupsModule module, Provider<ISearchGroupsView> viewProvider) {
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ISearchGroupsPresenter get() {
    // viewProvider.get() runs on every call, so an uncached view provider yields a new view for
    // each presenter.
    ISearchGroupsPresenter provided = module.presenter(viewProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ISearchGroupsPresenter> create(SearchGroupsModule module, Provider<ISearchGroupsView> viewProvider) {
    return new SearchGroupsModule_PresenterFactory(module, viewProvider);
  }
}
