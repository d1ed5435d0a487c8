/*
 * Fills a DiscussionDetailFragment in two steps: the supertype injector sets inherited fields
 * first, then mPresenter is assigned straight from the provider. That direct assignment needs
 * mPresenter to stay non-private and the fragment to stay in this package.
 */
package com.nd.module_im.group.fragment;

import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject fields of DiscussionDetailFragment (what dagger-compiler writes for it).
 */
public final class DiscussionDetailFragment_MembersInjector implements MembersInjector<DiscussionDetailFragment> {
  private final MembersInjector<? super DiscussionDetailFragment> supertypeInjector;
  private final Provider<IDiscussionDetailPresenter> mPresenterProvider;

  public DiscussionDetailFragment_MembersInjector(
      MembersInjector<? super DiscussionDetailFragment> supertypeInjector,
      Provider<IDiscussionDetailPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(DiscussionDetailFragment instance) {
    // A null fragment is rejected before any provider runs, so no presenter is built for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call takes a fresh value from the provider, so injecting the same fragment twice may
    // replace its presenter unless the provider caches.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<DiscussionDetailFragment> create(
      MembersInjector<? super DiscussionDetailFragment> supertypeInjector,
      Provider<IDiscussionDetailPresenter> mPresenterProvider) {
    return new DiscussionDetailFragment_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
