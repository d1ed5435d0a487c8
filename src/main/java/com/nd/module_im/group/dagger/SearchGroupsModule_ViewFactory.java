/*
 * Provider that returns the view stored in a SearchGroupsModule. DaggerSearchGroupsComponent
 * passes it into the presenter factory.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter.ISearchGroupsView;

import dagger.internal.Factory;

public final class SearchGroupsModule_ViewFactory implements Factory<ISearchGroupsView> {
  private final SearchGroupsModule module;

  public SearchGroupsModule_ViewFactory(SearchGroupsModule module) {  
    // The assert runs only when JVM assertions are on. Otherwise a null module fails later, in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ISearchGroupsView get() {  
    ISearchGroupsView provided = module.view();
    // A module built with a null view fails here with NullPointerException, because view() is not
    // marked Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ISearchGroupsView> create(SearchGroupsModule module) {  
    return new SearchGroupsModule_ViewFactory(module);
  }
}
