/*
 * Each get() calls GroupDetailModule.provideGroupDetailPresenter() anew, with no caching at this
 * level. A null result is turned into a NullPointerException, so injected presenter fields are
 * never null.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.presenter.IGroupDetailPresenter;

import dagger.internal.Factory;

/**
 * Provides IGroupDetailPresenter through GroupDetailModule.provideGroupDetailPresenter() (what dagger-compiler writes for it).
 */
public final class GroupDetailModule_ProvideGroupDetailPresenterFactory implements Factory<IGroupDetailPresenter> {
  private final GroupDetailModule module;

  public GroupDetailModule_ProvideGroupDetailPresenterFactory(GroupDetailModule module) {
    // Checked only with assertions on; a null module otherwise surfaces at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IGroupDetailPresenter get() {
    IGroupDetailPresenter provided = module.provideGroupDetailPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IGroupDetailPresenter> create(GroupDetailModule module) {
    return new GroupDetailModule_ProvideGroupDetailPresenterFactory(module);
  }
}
