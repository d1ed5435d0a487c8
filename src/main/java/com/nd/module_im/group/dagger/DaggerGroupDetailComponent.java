/*
 * Dagger component implementation that gives a GroupDetailFragment its group detail presenter. The
 * Builder must receive a GroupDetailModule before build. initialize wraps that module's presenter
 * method in a factory and hands it to the fragment's members injector, and inject applies that
 * injector to each fragment.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.GroupDetailFragment;
import com.nd.module_im.group.fragment.GroupDetailFragment_MembersInjector;
import com.nd.module_im.group.presenter.IGroupDetailPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerGroupDetailComponent implements GroupDetailComponent {
  private Provider<IGroupDetailPresenter> provideGroupDetailPresenterProvider;
  private MembersInjector<GroupDetailFragment> groupDetailFragmentMembersInjector;

  private DaggerGroupDetailComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // This provider is not scoped, so every inject call creates a new GroupDetailPresenter through
    // the module.
    this.provideGroupDetailPresenterProvider =
        GroupDetailModule_ProvideGroupDetailPresenterFactory.create(builder.groupDetailModule);
        
    this.groupDetailFragmentMembersInjector =
        GroupDetailFragment_MembersInjector.create(
            (MembersInjector) MembersInjectors.<Object>noOp(),
            (Provider) provideGroupDetailPresenterProvider);
  
  }

  @Override
  public void inject(GroupDetailFragment fragment) {
    groupDetailFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private GroupDetailModule groupDetailModule;
  
    private Builder() {}
    
    public GroupDetailComponent build() {
      // A default module cannot be made here, because GroupDetailModule requires a view argument.
      if (groupDetailModule == null) {
        throw new IllegalStateException("groupDetailModule must be set");
      }
      return new DaggerGroupDetailComponent(this);
    }
  
    public Builder groupDetailModule(GroupDetailModule groupDetailModule) {
      // Null is refused at once, so the error points at the setter call.
      if (groupDetailModule == null) {
        throw new NullPointerException("groupDetailModule");
      }
      this.groupDetailModule = groupDetailModule;
      return this;
    }
  }
}
