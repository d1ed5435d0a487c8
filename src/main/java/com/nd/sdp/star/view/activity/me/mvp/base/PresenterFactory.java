/*
 * Builds a presenter and its view as JDK dynamic proxies that log each call, then wires them
 * together. create instantiates the presenter class and wraps the view in a ViewHandler proxy and
 * the presenter in a PresenterHandler proxy. It then calls onCreate on the raw presenter with both
 * proxies. Proxies are cached per target in a weak map, so wrapping the same object again returns
 * the same proxy while that proxy is still reachable.
 */
package com.nd.sdp.star.view.activity.me.mvp.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class PresenterFactory {


    public static final boolean ACCEPT_PROXY = true;

    public static <T extends BasePresenterImpl & BasePresenter, K> K create(Class<T> pClass, BaseView baseView) {
        T p;
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any failure is
            // rethrown as a RuntimeException that names the class.
            p = pClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("create presenter fail:" + pClass, e);
        }
        if (baseView != null) {
            ViewHandler viewHandler = new ViewHandler();
            viewHandler.setTarget(baseView);
            baseView = (BaseView) newProxyInstance(viewHandler);
        }

        PresenterHandler presenterHandler = new PresenterHandler();
        presenterHandler.setTarget(p);
        K presenter = (K) newProxyInstance(presenterHandler);

        // onCreate is called on the unwrapped instance, so this call is not logged, while later
        // calls through the returned proxy are.
        p.onCreate((BasePresenter) presenter, baseView);
        return presenter;
    }

    /**
     * Keys are weakly held targets and values are weak references to their proxies. Each proxy's
     * handler holds its target strongly, so a strong value would keep the key alive forever.
     */
    private static final WeakHashMap<Object, WeakReference<Object>> proxyMap = new WeakHashMap<>();

    private static synchronized Object newProxyInstance(BaseHandler baseHandler) {
        Object target = baseHandler.getTarget();
        WeakReference<Object> ref = proxyMap.get(target);
        Object proxy = ref == null ? null : ref.get();
        if (proxy == null) {

            // the target is already one of our proxies: return it as is
            if (Proxy.isProxyClass(target.getClass())) {
                for (WeakReference<Object> objectWeakReference : proxyMap.values()) {

                    // A proxy passed in again is recognised among the cached values and returned
                    // as is, instead of being wrapped a second time.
                    if ((objectWeakReference == null ? null : objectWeakReference.get()) == target) {
                        return target;
                    }
                }

            }

            ArrayList<Class> inters = new ArrayList<>();
            Class[] cs = target.getClass().getInterfaces();
            for (int i = 0, l = cs.length; i < l; i++) {
                Class<ProxyEnable> proxyEnable = ProxyEnable.class;
                Class c = cs[i];
                // Only directly declared interfaces that extend ProxyEnable are proxied. For
                // example, SignCalendarPresenterImpl yields a proxy implementing
                // SignCalendarPresenter, but not BasePresenterImpl, which is a class.
                if (proxyEnable.isAssignableFrom(c)) {
                    inters.add(c);

                    int index = c.getName().indexOf(".mvp.");
                    // The log name starts at ".mvp.", so
                    // com.nd.sdp.star.view.activity.me.mvp.presenter.SignCalendarPresenter becomes
                    // .mvp.presenter.SignCalendarPresenter. Without ".mvp." the name is cut from
                    // character 15. If several interfaces qualify, the last one sets the name.
                    String targetName = c.getName().substring(index > 0 ? index : 15);
                    baseHandler.setTargetName(targetName);
                    if (target instanceof BasePresenterImpl) {
                        ((BasePresenterImpl) target).setTargetName(targetName);
                    }
                }
            }

            proxy = Proxy.newProxyInstance(target.getClass().getClassLoader(),
                    inters.toArray(new Class[inters.size()]), baseHandler);

            proxyMap.put(target, new WeakReference<>(proxy));
        }
        return proxy;
    }

    public interface ProxyEnable {
    }
}
