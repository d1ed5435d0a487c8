/*
 * Unscoped Dagger component that injects a GroupDetailFragment with the presenter from
 * GroupDetailModule.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.GroupDetailFragment;

import dagger.Component;

@Component(modules = GroupDetailModule.class)
public interface GroupDetailComponent {
    void inject(GroupDetailFragment fragment);
}
