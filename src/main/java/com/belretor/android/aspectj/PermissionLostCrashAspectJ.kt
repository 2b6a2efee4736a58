/*
 * Replaces, at each call site, WifiManager.getConnectionInfo and every TelephonyManager getter
 * returning String or int with fixed results, never calling the real method.
 */
package com.belretor.android.aspectj

import android.net.wifi.WifiInfo
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

/**
 * @description 这里拦截的所有方法，在未申请权限前的风险
 */
@Aspect
class PermissionLostCrashAspectJ {
    //public WifiInfo getConnectionInfo()
    @Around("call (* android.net.wifi.WifiManager.getConnectionInfo(..))")
    fun hookWifiInfo(point: ProceedingJoinPoint): WifiInfo {
        // A WifiInfo built by reflection through its no-argument constructor is returned instead
        // of the real one.
        return WifiInfo::class.java.newInstance()
    }

    /**
     * public String get**()
     */
    @Around("call (java.lang.String android.telephony.TelephonyManager.get**(..))")
    fun hookTelephonyManagerString(point: ProceedingJoinPoint): String {
        return ""
    }

    /**
     *public int get**()
     */
    @Around("call (int android.telephony.TelephonyManager.get**(..))")
    fun hookTelephonyManagerInt(point: ProceedingJoinPoint): Int {
        return 0
    }
}
