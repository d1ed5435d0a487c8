/*
 * Calls AppModule.provideContext() on each get() and turns a null result into a
 * NullPointerException, so an injected Context is never null. DaggerAppComponent wraps this
 * factory in DoubleCheck, so within one component the module is asked only once.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Provides Context through AppModule.provideContext() (what dagger-compiler writes for it).
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
