/*
 * Logs each business call made through a dynamic proxy: before the call it prints the target name,
 * the method name and the arguments as JSON to standard output, and after the call it prints the
 * elapsed milliseconds. Subclasses decide in onInvoke how a call reaches the target. The target
 * and its log name must be set before the proxy is used, because both logging and bypassed calls
 * read them.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class BaseHandler implements InvocationHandler {
  private static final Gson gson = new Gson();

  private Object target;

  public Object getTarget() {
    return target;
  }

  public void setTarget(Object target) {
    this.target = target;
  }

  private String targetName;

  public String getTargetName() {
    return targetName;
  }

  public void setTargetName(String targetName) {
    this.targetName = targetName;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    Object result;
    // Methods declared by Object, and any method named isDestroy, go straight to the target with
    // no log lines or timing.
    if (method.getDeclaringClass() == Object.class || method.getName().equals("isDestroy")) {
      result = method.invoke(target, args);
    } else {
      Object data = printOnStart(proxy, method, args);
      result = onInvoke(proxy, method, args);
      // This runs only if onInvoke returns normally, so a thrown exception leaves no end line.
      printOnEnd(proxy, method, args, data);
    }
    return result;
  }

  private Object printOnStart(Object proxy, Method method, Object[] args) {
    StringBuilder msg = new StringBuilder();
    msg.append(targetName).append(".").append(method.getName());

    String json = "参数无法转换为json";
    try {
      if (args != null) {
        // The array is cloned so that turning CharSequence values into Strings for logging does
        // not change the array that onInvoke later passes to the target.
        args = args.clone();
        for (int i = 0; i < args.length; i++) {
          if (args[i] instanceof CharSequence) {
            args[i] = args[i].toString();
          }
        }
      }
      // Gson writes the Object[] as a JSON array, and the brackets are then stripped, so arguments
      // {"a", 3} log as name("a",3). Null args serialise as null. If Gson throws, the fallback
      // text is kept instead.
      json = gson.toJson(args);
    } catch (Exception e) {
    }
    if (json != null && json.startsWith("[") && json.endsWith("]")) {
      json = json.substring(1, json.length() - 1);
    }
    msg.append("(").append(json).append(")");
    System.out.println(msg);
    // The start time is returned as opaque data and handed back to printOnEnd, which casts it to
    // long.
    return System.currentTimeMillis();
  }

  public abstract Object onInvoke(Object proxy, Method method, Object[] args) throws Throwable;

  private void printOnEnd(Object proxy, Method method, Object[] args, Object data) {
    StringBuilder msg = new StringBuilder();
    msg.append(targetName).append(".").append(method.getName());

    msg.append("--end:").append(System.currentTimeMillis() - (long) data).append("ms");
    System.out.println(msg);
  }
}
