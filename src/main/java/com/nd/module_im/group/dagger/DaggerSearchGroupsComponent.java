/*
 * Dagger component implementation that gives a SearchGroupsByKeyWordsFragment its search
 * presenter. The Builder must receive a SearchGroupsModule before build. initialize links a view
 * factory, then a presenter factory that takes that view, into the fragment's members injector,
 * and inject runs it on each fragment.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment;
import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment_MembersInjector;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter.ISearchGroupsView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSearchGroupsComponent implements SearchGroupsComponent {
  private Provider<ISearchGroupsView> viewProvider;
  private Provider<ISearchGroupsPresenter> presenterProvider;
  private MembersInjector<SearchGroupsByKeyWordsFragment>
      searchGroupsByKeyWordsFragmentMembersInjector;

  private DaggerSearchGroupsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The view factory throws NullPointerException on get if the module holds a null view, so a
    // missing view shows up at inject time.
    this.viewProvider = SearchGroupsModule_ViewFactory.create(builder.searchGroupsModule);
  
    // The presenter factory draws its view argument from viewProvider. The component carries
    // ActivityScope, but neither provider is scoped, so each inject builds a fresh presenter.
    this.presenterProvider =
        SearchGroupsModule_PresenterFactory.create(
            builder.searchGroupsModule, viewProvider);
    
    this.searchGroupsByKeyWordsFragmentMembersInjector =
        SearchGroupsByKeyWordsFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<Object>noOp(),
            (Provider) presenterProvider);
  
  }

  @Override
  public void inject(SearchGroupsByKeyWordsFragment fragment) {
    searchGroupsByKeyWordsFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private SearchGroupsModule searchGroupsModule;
  
    private Builder() {}
    
    public SearchGroupsComponent build() {
      // The module has no default, because it has to carry the caller's view.
      if (searchGroupsModule == null) {
        throw new IllegalStateException("searchGroupsModule must be set");
      }
      return new DaggerSearchGroupsComponent(this);
    }
  
    public Builder searchGroupsModule(SearchGroupsModule searchGroupsModule) {
      // Null is rejected at the setter, not at build.
      if (searchGroupsModule == null) {
        throw new NullPointerException("searchGroupsModule");
      }
      this.searchGroupsModule = searchGroupsModule;
      return this;
    }
  }
}
