/*
 * Runtime-retained Dagger scope marker, placed on SearchGroupsComponent.
 */
package com.nd.module_im.group.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
