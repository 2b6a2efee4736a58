package com.belretor.android.aspectj

/**
 * @description 注意【annotation class】而非【@annotation class】
 * 这个存在必须是在运行时
 * 注解元素的类型限制，只能是：【基本类型】【String】【Class】【枚举】【注解】【这些类型的数组】，不接受任何包装类型
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NeedLogin(val goOnAfterLoginSuccess: Boolean = false, val showConfirm: Boolean = true)
