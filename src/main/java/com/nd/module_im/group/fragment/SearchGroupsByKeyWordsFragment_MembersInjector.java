/*
 * Injects a SearchGroupsByKeyWordsFragment: supertypeInjector handles inherited fields, then
 * mPresenter is written directly from mPresenterProvider. The provider is the one that creates the
 * presenter from a view, so injection fails if no view can be provided then.
 */
package com.nd.module_im.group.fragment;

import com.nd.module_im.group.presenter.ISearchGroupsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of SearchGroupsByKeyWordsFragment (what dagger-compiler writes for it).
 */
public final class SearchGroupsByKeyWordsFragment_MembersInjector implements MembersInjector<SearchGroupsByKeyWordsFragment> {
  private final MembersInjector<? super SearchGroupsByKeyWordsFragment> supertypeInjector;
  private final Provider<ISearchGroupsPresenter> mPresenterProvider;

  public SearchGroupsByKeyWordsFragment_MembersInjector(
      MembersInjector<? super SearchGroupsByKeyWordsFragment> supertypeInjector,
      Provider<ISearchGroupsPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(SearchGroupsByKeyWordsFragment instance) {
    // A null fragment throws here before any presenter or view is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Set after the supertype fields, so the fragment's presenter is the value from this provider
    // whatever ran before.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<SearchGroupsByKeyWordsFragment> create(
      MembersInjector<? super SearchGroupsByKeyWordsFragment> supertypeInjector,
      Provider<ISearchGroupsPresenter> mPresenterProvider) {
    return new SearchGroupsByKeyWordsFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
