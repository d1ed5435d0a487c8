/*
 * Forwards each proxied presenter call to its target by reflection. Exceptions thrown by the
 * target arrive wrapped in InvocationTargetException.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

import java.lang.reflect.Method;

public class PresenterHandler extends BaseHandler {

  @Override
  public Object onInvoke(Object proxy, Method method, Object[] args) throws Throwable {
    return method.invoke(getTarget(), args);
  }
}
