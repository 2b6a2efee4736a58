/*
 * Fetches location details for the device's last known position from the app API, sending
 * longitude, latitude and needaddress=1 as request parameters.
 */
package com.belretor.android.pages.nearbyaddress.model;

import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.nearbyaddress.NearbyAddressContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class NearbyAddressModel implements NearbyAddressContract.Model {
    @Override
    public Observable<DataJsonResult> initData() {
        Map<String, Object> paramMap = new HashMap<>();
        // getLastLocation is called separately for each coordinate, so the pair comes from two
        // reads.
        paramMap.put("longitude", BaiduLocationManager.getLastLocation().lng);
        paramMap.put("latitude", BaiduLocationManager.getLastLocation().lat);
        paramMap.put("needaddress", 1);

        // The request runs on the io scheduler and delivers results on the Android main thread, so
        // subscribers can update views directly.
        return MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .get_location_appapi(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
