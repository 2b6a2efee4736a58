/*
 * Holds a record as an insertion-ordered map from string keys to string values. It is filled from
 * JSON, from another record or through typed setters, and read back through getters that convert
 * the text and fall back to defaults. The map can be written out as URL-encoded form text, as
 * UTF-8 JSON bytes that fromBytes reads back, or into a Parcel that CREATOR reads in the same
 * order.
 */
package jobs.android.dataitem;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of key/value strings, as the server's JSON objects arrive (every value kept as text).
 * Booleans are stored as "1"/"0"; a missing key reads as "" / 0 / false.
 */
public class DataItemDetail implements Parcelable {
    /**
     * Insertion order is kept, so query strings and parcels list keys in the order they were first
     * set.
     */
    private final LinkedHashMap<String, String> mData = new LinkedHashMap<>();

    public DataItemDetail() {
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        String value = mData.get(key);
        return value == null ? defValue : value;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        String value = mData.get(key);
        if (value == null) {
            return defValue;
        }
        try {
            // Whitespace is trimmed first. "12.7" fails here and is read by the fallback below as
            // 12, since the cast truncates.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                // Text that is no number at all, such as "" or "abc", gives the default.
                return defValue;
            }
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = mData.get(key);
        if (value == null || value.length() == 0) {
            return defValue;
        }
        // Only "1" and "true" in any case count as true; any other non-empty text, such as "yes"
        // or "2", gives false rather than the default.
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    public boolean setStringValue(String key, String value) {
        if (key == null) {
            return false;
        }
        // A null value is stored as empty text, so hasKey then gives true while getString gives
        // "".
        mData.put(key, value == null ? "" : value);
        return true;
    }

    public boolean setIntValue(String key, int value) {
        return setStringValue(key, String.valueOf(value));
    }

    public boolean setBooleanValue(String key, boolean value) {
        return setStringValue(key, value ? "1" : "0");
    }

    public boolean hasKey(String key) {
        return mData.containsKey(key);
    }

    public Map<String, String> getAllData() {
        // This is the live map, not a copy: changes made through it change the record.
        return mData;
    }

    public DataItemDetail clear() {
        mData.clear();
        return this;
    }

    /** Copies every key of another record into this one (a null record adds nothing). */
    public DataItemDetail append(DataItemDetail detail) {
        // The self check keeps putAll from reading and writing one map; keys already present take
        // the other record's values.
        if (detail != null && detail != this) {
            mData.putAll(detail.mData);
        }
        return this;
    }

    /** Copies the fields of a JSON object; nested objects and arrays are kept as their JSON text. */
    public DataItemDetail append(JSONObject json) {
        if (json == null) {
            return this;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // JSON null becomes empty text and other values become their text, so a JSON true is
            // stored as "true", which getBoolean still reads as true.
            setStringValue(key, value == null || value == JSONObject.NULL ? "" : value.toString());
        }
        return this;
    }

    /** The fields as form text, key=value joined by "&", keys and values URL-encoded. */
    public String toQueryParamString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
        }
        return query.toString();
    }

    private static String urlEncode(String text) {
        try {
            // Spaces become '+' and other reserved characters become %XX in UTF-8, as in form
            // encoding.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public byte[] toBytes() {
        // Every value is written as a JSON string, so fromBytes gets the same text back.
        return new JSONObject(mData).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads what toBytes wrote; null or unreadable bytes give an empty record. */
    public static DataItemDetail fromBytes(byte[] bytes) {
        DataItemDetail detail = new DataItemDetail();
        if (bytes != null && bytes.length > 0) {
            try {
                detail.append(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // Malformed JSON leaves the record empty.
                detail.clear();
            }
        }
        return detail;
    }

    @Override
    public String toString() {
        return new JSONObject(mData).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is written first so createFromParcel knows how many key/value pairs to read.
        dest.writeInt(mData.size());
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<DataItemDetail> CREATOR = new Creator<DataItemDetail>() {
        @Override
        public DataItemDetail createFromParcel(Parcel in) {
            DataItemDetail detail = new DataItemDetail();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the key is read before its value,
                // matching the write order; a null key is dropped by setStringValue.
                detail.setStringValue(in.readString(), in.readString());
            }
            return detail;
        }

        @Override
        public DataItemDetail[] newArray(int size) {
            return new DataItemDetail[size];
        }
    };
}
