package jobs.android.retrofitnetwork;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jobs.android.dataitem.DataJsonResult;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * RetrofitProvider's default converter: a byte[] answer stays bytes, every other answer is parsed
 * as a DataJsonResult.
 */
public class DataConvertFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == byte[].class) {
            return (Converter<ResponseBody, byte[]>) ResponseBody::bytes;
        }
        return (Converter<ResponseBody, DataJsonResult>) body -> new DataJsonResult(body.string());
    }
}
