/*
 * Asks DiscussionDetailModule for a presenter on every get(); nothing is cached here, so whether
 * callers share one presenter depends on the module or on a provider wrapped around this factory.
 * A null from the module throws NullPointerException instead of being injected.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;

import dagger.internal.Factory;

/**
 * Provides IDiscussionDetailPresenter through DiscussionDetailModule.provideIDiscussionDetailPresenter() (what dagger-compiler writes for it).
 */
public final class DiscussionDetailModule_ProvideIDiscussionDetailPresenterFactory implements Factory<IDiscussionDetailPresenter> {
  private final DiscussionDetailModule module;

  public DiscussionDetailModule_ProvideIDiscussionDetailPresenterFactory(DiscussionDetailModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IDiscussionDetailPresenter get() {
    IDiscussionDetailPresenter provided = module.provideIDiscussionDetailPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IDiscussionDetailPresenter> create(DiscussionDetailModule module) {
    return new DiscussionDetailModule_ProvideIDiscussionDetailPresenterFactory(module);
  }
}
