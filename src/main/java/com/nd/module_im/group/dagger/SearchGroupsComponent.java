/*
 * Dagger component under ActivityScope that injects a SearchGroupsByKeyWordsFragment with a
 * presenter from SearchGroupsModule.
 */
package com.nd.module_im.group.dagger;

import com.nd.module_im.group.fragment.SearchGroupsByKeyWordsFragment;

import dagger.Component;

@ActivityScope
@Component(modules = SearchGroupsModule.class)
public interface SearchGroupsComponent {
    void inject(SearchGroupsByKeyWordsFragment fragment);
}
