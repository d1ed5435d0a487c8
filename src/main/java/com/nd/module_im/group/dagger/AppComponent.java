/*
 * Dagger component that fills the injected fields of both detail modules from AppModule bindings.
 */
package com.nd.module_im.group.dagger;

import dagger.Component;

/**
 * dagger2上下文环境
 */
@GroupScope
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(DiscussionDetailModule module);
    void inject(GroupDetailModule module);
}
