/*
 * Plain holder for one latitude and longitude pair, both zero by default.
 */
package com.belretor.android.common.location;

public class AppLocation {

    public double lng = 0;
    public double lat = 0;
}
