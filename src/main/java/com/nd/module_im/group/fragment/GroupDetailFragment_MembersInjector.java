/*
 * Injects a GroupDetailFragment: fields declared in supertypes go through supertypeInjector first,
 * and mPresenter is then set from mPresenterProvider by plain field assignment, which needs that
 * field to be non-private and the fragment to stay in this package.
 */
package com.nd.module_im.group.fragment;

import com.nd.module_im.group.presenter.IGroupDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of GroupDetailFragment (what dagger-compiler writes for it).
 */
public final class GroupDetailFragment_MembersInjector implements MembersInjector<GroupDetailFragment> {
  private final MembersInjector<? super GroupDetailFragment> supertypeInjector;
  private final Provider<IGroupDetailPresenter> mPresenterProvider;

  public GroupDetailFragment_MembersInjector(
      MembersInjector<? super GroupDetailFragment> supertypeInjector,
      Provider<IGroupDetailPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(GroupDetailFragment instance) {
    // Null is refused up front, before the supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The presenter comes from the provider on each injection; repeat injections may hand the
    // fragment a different instance.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<GroupDetailFragment> create(
      MembersInjector<? super GroupDetailFragment> supertypeInjector,
      Provider<IGroupDetailPresenter> mPresenterProvider) {
    return new GroupDetailFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
