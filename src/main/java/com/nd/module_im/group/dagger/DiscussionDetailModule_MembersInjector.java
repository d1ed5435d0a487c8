/*
 * Members injector that sets the @Inject Context field of a DiscussionDetailModule from a
 * provider. It is the injector Dagger applies to that field when AppComponent.inject receives the
 * module.
 */
package com.nd.module_im.group.dagger;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscussionDetailModule_MembersInjector
    implements MembersInjector<DiscussionDetailModule> {
  private final Provider<Context> pContextProvider;

  public DiscussionDetailModule_MembersInjector(Provider<Context> pContextProvider) {  
    // The assert only runs when JVM assertions are enabled. Otherwise a null provider fails later,
    // in injectMembers.
    assert pContextProvider != null;
    this.pContextProvider = pContextProvider;
  }

  @Override
  public void injectMembers(DiscussionDetailModule instance) {  
    // A null module fails here with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, which works only because the module keeps pContext non-private.
    instance.pContext = pContextProvider.get();
  }

  public static MembersInjector<DiscussionDetailModule> create(
      Provider<Context> pContextProvider) {  
    return new DiscussionDetailModule_MembersInjector(pContextProvider);
  }
}
