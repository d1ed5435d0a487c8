/*
 * Dagger component implementation that gives a DiscussionDetailFragment its discussion detail
 * presenter. The Builder must receive a DiscussionDetailModule before build. initialize then
 * chains a factory over that module's presenter method into a fragment members injector, and
 * inject runs that injector on each fragment passed in.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.DiscussionDetailFragment;
import com.nd.module_im.group.fragment.DiscussionDetailFragment_MembersInjector;
import com.nd.module_im.group.presenter.IDiscussionDetailPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerDiscussionDetailComponent implements DiscussionDetailComponent {
  private Provider<IDiscussionDetailPresenter> provideIDiscussionDetailPresenterProvider;
  private MembersInjector<DiscussionDetailFragment>
      discussionDetailFragmentMembersInjector;

  private DaggerDiscussionDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // This provider is not scoped, so each inject call asks the module for a new
    // DiscussionDetailPresenter.
    this.provideIDiscussionDetailPresenterProvider =
        DiscussionDetailModule_ProvideIDiscussionDetailPresenterFactory.create(
            builder.discussionDetailModule);
        
    this.discussionDetailFragmentMembersInjector =
        DiscussionDetailFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<Object>noOp(),
            (Provider) provideIDiscussionDetailPresenterProvider);
  
  }

  @Override
  public void inject(DiscussionDetailFragment fragment) {
    discussionDetailFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private DiscussionDetailModule discussionDetailModule;
  
    private Builder() {}
    
    public DiscussionDetailComponent build() {
      // There is no default module to fall back on, because DiscussionDetailModule needs a view in
      // its constructor.
      if (discussionDetailModule == null) {
        throw new IllegalStateException("discussionDetailModule must be set");
      }
      return new DaggerDiscussionDetailComponent(this);
    }
  
    public Builder discussionDetailModule(DiscussionDetailModule discussionDetailModule) {
      // Rejects null at the setter, so a missing module is reported there and not later at build.
      if (discussionDetailModule == null) {
        throw new NullPointerException("discussionDetailModule");
      }
      this.discussionDetailModule = discussionDetailModule;
      return this;
    }
  }
}
