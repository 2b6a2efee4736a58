/*
 * Gives Retrofit response converters that decrypt bodies when they can. responseBodyConverter
 * picks the byte-array converter when the class name of the requested Type contains
 * GenericArrayType, and the JSON-result converter otherwise. Both read the whole body and skip
 * decryption for bodies of 12 bytes or fewer, or of 2048000 bytes or more. The bytes are replaced
 * only when CQEncrypt recognises them and decrypt returns non-null; otherwise the raw bytes pass
 * through.
 */
package com.belretor.android.net;

import com.cysanix.lib_v1.data.DataJsonResult;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.belretor.android.util.LogUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 数据转换器，只处理响应数据
 */
public class DataConvertFactory extends Converter.Factory {

    // 只处理响应数据
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {

        LogUtils.d("typedebug", "responseBodyConverter: " + type.getClass().getSimpleName());

        // This compares simple class names, not types, so it matches on the Type implementation's
        // runtime class name; a class named GenericArrayTypeImpl also matches.
        if (type.getClass().getSimpleName().contains(GenericArrayType.class.getSimpleName())) {
            return new DataResponseByteConverter();
        } else {
            return new DataResponseBodyConverter();
        }
    }

    static class DataResponseByteConverter implements Converter<ResponseBody, byte[]> {
        @Override
        public byte[] convert(ResponseBody value) throws IOException {
            // bytes() reads the whole body into memory at once.
            byte[] contentBytes =  value.bytes();
            if (contentBytes == null ||
                    contentBytes.length <= 12
                    || contentBytes.length >= 2048000) {
                return contentBytes;
            }

            // If decryption returns null, the raw bytes are returned unchanged rather than
            // failing.
            if (CQEncrypt.isCQEncryptedData(contentBytes)) {
                byte[] decryptedBytes = CQEncrypt.decrypt(contentBytes);
                if (decryptedBytes != null) {
                    return decryptedBytes;
                }
            }

            return contentBytes;
        }
    }

    /**
     * The same size window and decrypt fallback as above, but the resulting bytes are parsed into
     * a DataJsonResult.
     */
    static class DataResponseBodyConverter implements Converter<ResponseBody, JSONObject> {
        @Override
        public DataJsonResult convert(ResponseBody value) throws IOException {
            byte[] contentBytes = value.bytes();
            if (contentBytes == null ||
                    contentBytes.length <= 12
                    || contentBytes.length >= 2048000) {
                // ignore
            } else {
                if (CQEncrypt.isCQEncryptedData(contentBytes)) {
                    byte[] decryptedBytes = CQEncrypt.decrypt(contentBytes);
                    if (decryptedBytes != null) {
                        contentBytes = decryptedBytes;
                    }
                }
            }

            if (contentBytes != null) {
                try {
                    // Decodes with the platform default charset, UTF-8 on Android. Parse errors
                    // are logged and rethrown as an IOException; a null body gives null.
                    return new DataJsonResult(new String(contentBytes));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw new IOException(ex);
                }
            }

            return null;
        }
    }
}
