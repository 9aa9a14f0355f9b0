package com.galneria;

import java.lang.reflect.Method;

public class Reflection {

    /**
     * Calls a no-argument static method, public or not.
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName) throws Exception {
        Method method = cls.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }

    /**
     * Calls a public method of the object, also where its class itself is not public.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = target.getClass().getMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
