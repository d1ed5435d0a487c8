/*
 * Dagger scope marker used by AppComponent and both AppModule bindings, with default retention.
 */
package com.nd.module_im.group.dagger;

import javax.inject.Scope;

@Scope
public @interface GroupScope {
}
