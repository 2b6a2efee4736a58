/*
 * Builds the server requests for the mobile number change screen: a verification picture, a phone
 * verification code and the number update itself. The code and update requests go to a different
 * base URL than the picture request. Both of them pick the account id and key the same way, so a
 * change to that rule must be made in both methods.
 */
package com.belretor.android.pages.appsetting.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.appsetting.contract.ModifyUserMobileContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.area.NationSelectConstant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public class ModifyUserMobileModel implements ModifyUserMobileContract.Model {
    /**
     * Set once to the default mobile nation entry in the constructor.
     */
    private DataItemDetail mMobileNationDetail;
    public ModifyUserMobileModel(){
        mMobileNationDetail = NationSelectConstant.defaultMobileNation();
    }

    @Override
    public Observable<DataJsonResult> getIdentifyPicture() {
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("type","1");
        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").getVerificationInfo(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The accountId and key arguments are only fallbacks to the stored user info.
     */
    @Override
    public Observable<DataJsonResult> getIdentifyCode(String accountId, String key,String mobile,String code) {
        String accountIdTemp = "";
        // The stored account id wins unless it equals "". For example, if
        // UserCoreInfo.getAccountid() returns "" and accountId is "123", then "123" is sent. A
        // null stored value is not equal to "", so null would be sent.
        if(!"".equals(UserCoreInfo.getAccountid())){
            accountIdTemp = UserCoreInfo.getAccountid();
        }else{
            accountIdTemp = accountId;
        }

        String keyTemp = "";
        // Same rule as the account id: the stored key is used unless it equals "", and in that
        // case the key argument is used.
        if(!"".equals(UserCoreInfo.getKey())){
            keyTemp = UserCoreInfo.getKey();
        }else{
            keyTemp = key;
        }

        Map<String,Object> mParams = new HashMap<>();
        mParams.put("accountid",accountIdTemp);
        mParams.put("mobilephone",mobile);
        mParams.put("key",keyTemp);
        mParams.put("code",code);
        // Uses a different base URL from getIdentifyPicture, so each endpoint lives on its own
        // host.
        return MddRetrofit.getHttpRequest("https://sapi.resume.example/").getPhoneVerifycode(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the same four parameters as getIdentifyCode, but to modifyUserPhone. The order of puts
     * does not matter because HashMap keeps no order.
     */
    @Override
    public Observable<DataJsonResult> setNewMobile(String accountId, String key,String mobile,String code) {
        // This duplicates the fallback in getIdentifyCode; both must stay alike so the code
        // request and the update use the same account.
        String accountIdTemp = "";
        if(!"".equals(UserCoreInfo.getAccountid())){
            accountIdTemp = UserCoreInfo.getAccountid();
        }else{
            accountIdTemp = accountId;
        }

        String keyTemp = "";
        if(!"".equals(UserCoreInfo.getKey())){
            keyTemp = UserCoreInfo.getKey();
        }else{
            keyTemp = key;
        }

        Map<String, Object> mParams = new HashMap<>();
        mParams.put("accountid", accountIdTemp);
        mParams.put("code",code);
        mParams.put("key", keyTemp);
        mParams.put("mobilephone", mobile);
        return MddRetrofit.getHttpRequest("https://sapi.resume.example/").modifyUserPhone(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
