/*
 * Holds constants: city dictionary modes 0 to 2, the URL scheme name and the product name.
 */
package com.cysanix.settings;

public class AppSettings {

	public final static int DICT_NO_HOT_CITY = 0;
	public final static int DICT_HOT_CITY_AREA = 1;
	public final static int DICT_ONLY_HOT_CITY = 2;

    public final static String APP_SCHEME_NAME="miduoduo";

	public final static String APP_PRODUCT_NAME = "51mdd_adr";
}
