/*
 * Marks a function whose calls are gated on privacy agreement.
 */
package com.belretor.android.aspectj

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CheckPrivacy(val autoAgreePrivacy: Boolean = true)
