/*
 * Subclass of BaseHttpConnection that passes the optional appUrlType to the base constructor and
 * overrides its byte-fetch and file-write hooks.
 */
package com.belretor.module.modulebase.net.http.okhttp;

import android.net.Uri;

import com.belretor.module.modulebase.net.http.BaseHttpConnection;

public class RetrofitConn extends BaseHttpConnection {
    public RetrofitConn(){
    }
    public RetrofitConn(int appUrlType){
        super(appUrlType);
    }

    @Override
    protected byte[] getBytes(Uri fullUri, byte[] data, String mimeType) {
        return new byte[0];
    }

    @Override
    protected boolean writeFile(String filePath, Uri fullUri) {
        return false;
    }
}
