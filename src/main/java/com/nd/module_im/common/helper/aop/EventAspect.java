/*
 * Reports analytics events for code annotated with EventTrigger. AspectJ weaves weaveJoinPoint
 * around that code; after the original call returns, it reads the annotation's first two values
 * and passes them to triggerEvent, which posts an AppFactory data-analytics event. init must be
 * called with a Context first, and until then every event is dropped. The static singleton,
 * aspectOf and hasAspect follow the singleton-aspect form that AspectJ weaving expects.
 */
package com.nd.module_im.common.helper.aop;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class EventAspect {

    public static EventAspect singletonInstance = null;

    private static Context mContext;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so this static field does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static EventAspect aspectOf() {
        if (singletonInstance == null) {
            throw new NoAspectBoundException("com.nd.module_im.common.helper.aop.EventAspect", initFailureCause);
        } else {
            return singletonInstance;
        }
    }

    public static boolean hasAspect() {
        return singletonInstance != null;
    }

    private static Throwable initFailureCause;



	public EventAspect() {

	}

	private static void postClinit() {
        singletonInstance = new EventAspect();
	}

	static {
		try {
			postClinit();
		} catch (Throwable t) {
			// Any construction failure is kept here so aspectOf can pass it on as the cause.
			initFailureCause = t;
		}
	}

	private static final String POINTCUT_METHOD =
		    "execution(@com.nd.module_im.common.helper.aop.EventTrigger * *(..))";

	private static final String POINTCUT_CONSTRUCTOR =
		    "execution(@com.nd.module_im.common.helper.aop.EventTrigger *.new(..))";

    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithEventTrigger() {}

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedEventTrigger() {}

	@Around("methodAnnotatedWithEventTrigger() || constructorAnnotatedEventTrigger()")
	public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		// The original code runs first, so an exception from it skips reporting and propagates
		// unchanged.
		Object result = joinPoint.proceed();
        String[] value = methodSignature.getMethod().getAnnotation(EventTrigger.class).value();
        // value() needs at least two entries. For example, {EVENT_ID, PARAM_COPY} would report
        // that event with that label.
        String eventId = value[0];
        String subEventId = value[1];
        triggerEvent(eventId,subEventId);
	    return result;
	}

    public static void triggerEvent(String eventId, String eventvalue) {
        if (null != mContext) {
            MapScriptable<String, String> data = new MapScriptable<>();
            data.put("operate_name", "onEvent");
            data.put("operate_param", eventId);
            // When no value is given, only the event id is sent.
            if (!TextUtils.isEmpty(eventvalue)) {
                data.put("operate_param_map_value", eventvalue);
            }
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", data);
        }
    }

}
