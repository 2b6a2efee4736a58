package com.belretor.module.modulebase.misc;

import java.lang.reflect.Method;

/**
 * A class named at run time that may be absent: its static methods are called by name, and an
 * absent class or method gives null.
 */
public class JavaReflectClass {
    private final String mClassName;

    public JavaReflectClass(String className) {
        mClassName = className;
    }

    public Object getStaticMethodResult(String methodName) {
        try {
            Method method = Class.forName(mClassName).getMethod(methodName);
            return method.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
