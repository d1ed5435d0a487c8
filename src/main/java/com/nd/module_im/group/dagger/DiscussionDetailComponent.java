/*
 * Unscoped Dagger component that injects a DiscussionDetailFragment with the presenter from
 * DiscussionDetailModule.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.DiscussionDetailFragment;

import dagger.Component;

@Component(modules = DiscussionDetailModule.class)
public interface DiscussionDetailComponent {
    void inject(DiscussionDetailFragment fragment);
}
