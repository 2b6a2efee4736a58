package jobs.android.urlscheme;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;

/**
 * Routes app links such as miduoduo://jobdetail?jobid=123. The host of the link is the code: a
 * public static method of that name on the callback class given to init, taking the query
 * parameters as a DataItemDetail and returning whether it handled them. A "dpid" parameter is
 * the id of the deep link and is handed to the listener for logging.
 */
public class AppUrlScheme {

    public interface InitUrlschemeListener {
        void setDeeplinkIdLog(String dpid);

        void processUrlschemeError();
    }

    private static String mCallBackClassName = "";
    private static List<String> mSchemes = new ArrayList<>();
    private static InitUrlschemeListener mListener;

    public static void init(String callBackClassName, List<String> schemes, InitUrlschemeListener listener) {
        mCallBackClassName = callBackClassName;
        mSchemes = schemes == null ? new ArrayList<String>() : schemes;
        mListener = listener;
    }

    /**
     * True when the text starts with one of the schemes given to init, followed by ':'.
     */
    public static boolean isAppNativeURI(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int colon = url.indexOf(':');
        if (colon <= 0) {
            return false;
        }
        String scheme = url.substring(0, colon).trim();
        for (String item : mSchemes) {
            if (scheme.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the callback method the link names. Returns false (and tells the listener) when the
     * link is not an app link, names no known code, or the code refuses its parameters.
     */
    public static boolean parserAppURI(String url) {
        return parserAppNativeURI(null, url);
    }

    /** As parserAppURI, with the codes looked up on callBackClass (null: the class given to init). */
    public static boolean parserAppNativeURI(Class<?> callBackClass, String url) {
        if (!isAppNativeURI(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String code = uri.getHost();
        String query = uri.getEncodedQuery();
        if (uri.isOpaque()) {
            // miduoduo:code?... without the slashes
            String part = uri.getEncodedSchemeSpecificPart();
            int mark = part == null ? -1 : part.indexOf('?');
            code = mark >= 0 ? part.substring(0, mark) : part;
            query = mark >= 0 ? part.substring(mark + 1) : null;
        }
        DataItemDetail params = new DataItemDetail();
        if (!TextUtils.isEmpty(query)) {
            Uri queryUri = Uri.parse("q://q?" + query);
            for (String name : queryUri.getQueryParameterNames()) {
                String value = queryUri.getQueryParameter(name);
                params.setStringValue(name, value == null ? "" : value);
            }
        }
        String dpid = params.getString("dpid");
        if (!TextUtils.isEmpty(dpid) && mListener != null) {
            mListener.setDeeplinkIdLog(dpid);
        }
        boolean handled = false;
        try {
            Class<?> callBack = callBackClass != null ? callBackClass : Class.forName(mCallBackClassName);
            Method method = callBack.getMethod(code == null ? "" : code.trim().toLowerCase(), DataItemDetail.class);
            Object result = method.invoke(null, params);
            handled = !(result instanceof Boolean) || (Boolean) result;
        } catch (Exception e) {
            handled = false;
        }
        if (!handled && mListener != null) {
            mListener.processUrlschemeError();
        }
        return handled;
    }
}
