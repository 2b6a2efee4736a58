/*
 * Reflection helpers that read or write a field declared on an object's runtime class and call a
 * public method by name; getRequestQueue chains two of them to fetch a field from the instance
 * returned by a class looked up by name. syncDebugProxySettings has an empty body.
 */
package com.belretor.android.ui.webex;

import android.content.Context;

import java.lang.reflect.Field;

public class WebviewProxyUtil {

	public static void syncDebugProxySettings() {
	}

	/**
	 * 反射读取对象的声明字段
	 */
	private static Object getDeclaredField(Object obj, String field)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {

		// getDeclaredField searches only the runtime class itself, not its superclasses, and
		// throws NoSuchFieldException otherwise.
		Field d = obj.getClass().getDeclaredField(field);
		d.setAccessible(true);
		return d.get(obj);

	}

	/**
	 * 反射给对象的声明字段赋值
	 */
	private static void setDeclaredField(Object obj, String field, Object value)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {

		Field d = obj.getClass().getDeclaredField(field);
		d.setAccessible(true);
		d.set(obj, value);
	}

	/**
	 * 反射调用方法, obj 为 Class 时按该类查找方法
	 */
	private static Object invokeMethod(Object obj, String methodName,
			Object[] context, Class... params) throws Exception {
		Class clazz = null;
		// When a Class is passed, methods are looked up on it and it is also the receiver, which
		// Method.invoke ignores for static methods.
		if (obj instanceof Class) {
			clazz = (Class) obj;
		} else {
			clazz = obj.getClass();
		}

		if (params != null) {

			// getMethod finds public methods only, inherited ones included, matched by the exact
			// parameter types.
			return clazz.getMethod(methodName, params).invoke(obj, context);
		} else {
			return clazz.getMethod(methodName).invoke(obj);
		}

	}

	private static Object getRequestQueue(Context context) throws Exception {

		// Class.forName throws ClassNotFoundException when the class is absent, so that case
		// leaves through the throws clause.
		Class network = Class.forName("android.webkit.Network");
		if (network != null) {
			Object networkInstance = invokeMethod(network, "getInstance",
					new Object[] { context }, Context.class);
			if (networkInstance != null) {
				Object objRequestQueue = getDeclaredField(networkInstance,
						"mRequestQueue");
				return objRequestQueue;
			}
		}
		return null;

	}

}
