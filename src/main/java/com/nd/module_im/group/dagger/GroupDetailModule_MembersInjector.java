/*
 * Members injector that fills the @Inject Context field of a GroupDetailModule from a provider. It
 * is the injector Dagger applies when AppComponent.inject receives this module type.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupDetailModule_MembersInjector
    implements MembersInjector<GroupDetailModule> {
  private final Provider<Context> pContextProvider;

  public GroupDetailModule_MembersInjector(Provider<Context> pContextProvider) {  
    // This check runs only with JVM assertions on. Without them, a null provider surfaces in
    // injectMembers.
    assert pContextProvider != null;
    this.pContextProvider = pContextProvider;
  }

  @Override
  public void injectMembers(GroupDetailModule instance) {  
    // A null module is rejected with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment requires pContext in the module to stay non-private.
    instance.pContext = pContextProvider.get();
  }

  public static MembersInjector<GroupDetailModule> create(
      Provider<Context> pContextProvider) {  
    return new GroupDetailModule_MembersInjector(pContextProvider);
  }
}
