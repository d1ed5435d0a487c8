/*
 * Builds a component through Builder: initialize() wires one cached Context provider into two
 * members injectors, and each inject() fills a DiscussionDetailModule or GroupDetailModule through
 * them. Since the provider caches, every module injected by one component instance gets the same
 * Context. A Builder left without an AppModule uses a default-constructed one.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The app-wide group component: gives the detail modules the application context (what
 * dagger-compiler writes for AppComponent).
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;
  private MembersInjector<DiscussionDetailModule> discussionDetailModuleMembersInjector;
  private MembersInjector<GroupDetailModule> groupDetailModuleMembersInjector;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck calls the factory at most once and returns that same Context afterwards, also
    // across threads.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.discussionDetailModuleMembersInjector = DiscussionDetailModule_MembersInjector.create(provideContextProvider);
    this.groupDetailModuleMembersInjector = GroupDetailModule_MembersInjector.create(provideContextProvider);
  }

  @Override
  public void inject(DiscussionDetailModule module) {
    discussionDetailModuleMembersInjector.injectMembers(module);
  }

  @Override
  public void inject(GroupDetailModule module) {
    groupDetailModuleMembersInjector.injectMembers(module);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Falling back to new AppModule() means build() needs no module set, which create() relies on.
     */
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is refused here, unlike in build(), where a missing module is replaced.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
