/*
 * Undoes a CQEncrypt layer on raw Retrofit response bodies, then returns either the bytes or a
 * DataJsonResult built from them. responseBodyConverter picks the converter from the requested
 * type: a type whose implementing class name contains "GenericArrayType" gets the byte converter,
 * and every other type gets the JSON converter. Both converters use the same size window and
 * decrypt step.
 */
package com.belretor.android.common.net;

import com.belretor.android.util.LogUtils;
import com.belretor.module.modulebase.data.encrypt.CQEncrypt;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import jobs.android.dataitem.DataJsonResult;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DataConvertFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        LogUtils.d("typedebug", "responseBodyConverter: " + type.getClass().getSimpleName());
        // This compares substrings of the runtime class's simple name rather than using
        // instanceof, so the match depends only on how the Type implementation is named.
        if (type.getClass().getSimpleName().contains(GenericArrayType.class.getSimpleName())) {
            return new DataResponseByteConverter();
        } else {
            return new DataResponseBodyConverter();
        }
    }

    static class DataResponseByteConverter implements Converter<ResponseBody, byte[]> {
        @Override
        public byte[] convert(ResponseBody responseBody) throws IOException {
            byte[] bodybytes = responseBody.bytes();
            // Decryption is tried only for bodies longer than 12 bytes and shorter than 2048000
            // bytes; anything outside that window is returned unchanged.
            if (bodybytes != null && bodybytes.length > 12 && bodybytes.length < 2048000) {
                if (CQEncrypt.isCQEncryptedData(bodybytes)) {
                    byte[] decryptBytes = CQEncrypt.decrypt(bodybytes);
                    // A null result from decrypt keeps the original bytes, so an undecryptable
                    // body passes through as-is.
                    if (decryptBytes != null) {
                        bodybytes = decryptBytes;
                    }
                }
            }
            return bodybytes;
        }
    }

    static class DataResponseBodyConverter implements Converter<ResponseBody, JSONObject> {

        @Override
        public DataJsonResult convert(ResponseBody responseBody) throws IOException {
            byte[] bodybytes = responseBody.bytes();
            if (bodybytes != null && bodybytes.length > 12 && bodybytes.length < 2048000) {
                if (CQEncrypt.isCQEncryptedData(bodybytes)) {
                    byte[] decryptBytes = CQEncrypt.decrypt(bodybytes);
                    if (decryptBytes != null) {
                        bodybytes = decryptBytes;
                    }
                }
            }
            if (bodybytes != null) {
                try {
                    // The bytes are decoded with the platform default charset, and any failure
                    // while building the result is rethrown as an IOException.
                    return new DataJsonResult(new String(bodybytes));
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
            return null;
        }
    }
}
