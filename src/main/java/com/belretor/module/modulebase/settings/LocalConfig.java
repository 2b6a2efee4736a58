/*
 * Holds one constant key name, whose value is its own name.
 */
package com.belretor.module.modulebase.settings;

/**
 *<p>Description:本地配置参数</p>
 */
public class LocalConfig {


	public final static String CORE_APP_DATA_ENCRYPT_PASS = "CORE_APP_DATA_ENCRYPT_PASS";
	
}
