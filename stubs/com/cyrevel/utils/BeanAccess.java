// Replacement of the outside library com.cyrevel.utils (not served by any registry): written from the app's calls.
package com.cyrevel.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The library is built apart from the app, so it reaches the app's beans and listeners (the
 * attachments, circle posts, books and the background listener its callers pass) through their
 * public getters, setters and callbacks by name.
 */
final class BeanAccess {

    private BeanAccess() {
    }

    /**
     * Calls a public no-argument getter; null when the bean is null or has no such getter.
     */
    static Object get(Object bean, String getter) {
        if (bean == null) {
            return null;
        }
        try {
            return bean.getClass().getMethod(getter).invoke(bean);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    /**
     * The getter's value as text: "" for a null bean, a missing getter or a null value.
     */
    static String getString(Object bean, String getter) {
        Object value = get(bean, getter);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Calls a public one-argument method, e.g. call(bean, "setReplyCount", int.class, 3). Returns
     * false when the bean has no such method.
     */
    static boolean call(Object target, String name, Class<?> type, Object arg) {
        if (target == null) {
            return false;
        }
        try {
            Method method = target.getClass().getMethod(name, type);
            method.invoke(target, arg);
            return true;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    /** Lets an exception thrown by the app's own method pass through unchanged. */
    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
