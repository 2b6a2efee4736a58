/*
 * Holds one parsed server answer: status fields, a detail record and a list of records.
 * DataJsonResult fills it through fillFrom and fillItems, and it is turned to and from JSON bytes
 * for caches and Parcels. Every method here that adds or removes records also adjusts maxCount,
 * which can exceed the held list when the server reports a total across pages; getTotalPage
 * divides that total. getDataList and the iterator expose the live list, so changes made through
 * them skip the maxCount bookkeeping.
 */
package jobs.android.dataitem;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A parsed answer: its status (statusCode, message, hasError), the record of its own fields
 * (detailInfo) and its list of records ("items"). maxCount is the full count of the list
 * ("totalcount" where the server pages, else the number of items held).
 */
public class DataItemResult implements Parcelable, Iterable<DataItemDetail> {
    public int statusCode = 0;
    public String message = "";
    public boolean hasError = false;
    /**
     * localError and parseError are not part of toBytes; they travel only as the Parcel ints, so a
     * plain fromBytes round trip resets them to false.
     */
    public boolean localError = false;
    public boolean parseError = false;
    /**
     * The add methods keep this at least the list size, but fillFrom and fromBytes may set it to
     * any count the JSON gives.
     */
    public int maxCount = 0;
    public DataItemDetail detailInfo = new DataItemDetail();
    private final ArrayList<DataItemDetail> mDataList = new ArrayList<>();

    public DataItemResult() {
    }

    public List<DataItemDetail> getDataList() {
        return mDataList;
    }

    @Override
    public Iterator<DataItemDetail> iterator() {
        return mDataList.iterator();
    }

    public int getDataCount() {
        return mDataList.size();
    }

    /** The record at index, or null when index is outside the list. */
    public DataItemDetail getItem(int index) {
        if (index < 0 || index >= mDataList.size()) {
            return null;
        }
        return mDataList.get(index);
    }

    public boolean addItem(DataItemDetail item) {
        if (item == null) {
            return false;
        }
        mDataList.add(item);
        // An add can only raise maxCount: with a server total of 50 and 10 records held, adding
        // one leaves 50; with maxCount 10 and 10 held it becomes 11.
        maxCount = Math.max(maxCount, mDataList.size());
        return true;
    }

    public boolean addItem(int index, DataItemDetail item) {
        if (item == null || index < 0 || index > mDataList.size()) {
            return false;
        }
        mDataList.add(index, item);
        maxCount = Math.max(maxCount, mDataList.size());
        return true;
    }

    public boolean addItemList(List<DataItemDetail> items) {
        return addItemList(mDataList.size(), items);
    }

    public boolean addItemList(int index, List<DataItemDetail> items) {
        if (items == null || index < 0 || index > mDataList.size()) {
            return false;
        }
        mDataList.addAll(index, items);
        maxCount = Math.max(maxCount, mDataList.size());
        return true;
    }

    /** Adds the other result's records; maxCount becomes its full count if that is larger. */
    public boolean appendItems(DataItemResult items) {
        if (items == null) {
            return false;
        }
        mDataList.addAll(items.mDataList);
        // Example: 10 records held of 50 in total, plus another page of 10 whose maxCount is also
        // 50, gives 20 records and maxCount 50, not 60.
        maxCount = Math.max(maxCount, Math.max(items.maxCount, mDataList.size()));
        return true;
    }

    public boolean removeItem(DataItemDetail item) {
        // ArrayList.remove drops only the first record equal to item.
        if (!mDataList.remove(item)) {
            return false;
        }
        afterRemove();
        return true;
    }

    public boolean removeByIndex(int index) {
        if (index < 0 || index >= mDataList.size()) {
            return false;
        }
        mDataList.remove(index);
        afterRemove();
        return true;
    }

    private void afterRemove() {
        // Lowers the total by one per removal only while it exceeds the list: maxCount 50 with 9
        // records left becomes 49, but maxCount 3 against 5 records stays 3.
        if (maxCount > mDataList.size()) {
            maxCount--;
        }
    }

    /** Keeps only the records from start (inclusive) to end (exclusive). */
    public void subDataList(int start, int end) {
        // Out-of-range bounds are clamped: with 3 records, (-2, 5) keeps all three and (2, 1)
        // empties the list.
        start = Math.max(0, start);
        end = Math.min(end, mDataList.size());
        if (start >= end) {
            mDataList.clear();
        } else {
            // The range is copied first because subList is a view of mDataList, and clearing the
            // backing list would invalidate it.
            ArrayList<DataItemDetail> kept = new ArrayList<>(mDataList.subList(start, end));
            mDataList.clear();
            mDataList.addAll(kept);
        }
        // Unlike removals, this drops any server total: maxCount becomes exactly the number of
        // records kept.
        maxCount = mDataList.size();
    }

    public void clear() {
        mDataList.clear();
        detailInfo.clear();
        maxCount = 0;
        statusCode = 0;
        message = "";
        hasError = false;
        localError = false;
        parseError = false;
    }

    /** Sets key to value in every record of the list. */
    public void setAllItemsToStringValue(String key, String value) {
        for (DataItemDetail item : mDataList) {
            item.setStringValue(key, value);
        }
    }

    public void setAllItemsToBooleanValue(String key, boolean value) {
        for (DataItemDetail item : mDataList) {
            item.setBooleanValue(key, value);
        }
    }

    /** The "jobid"s of the records whose key holds value, comma-separated. */
    public String getItemsIDWithBooleanValue(String key, boolean value) {
        StringBuilder ids = new StringBuilder();
        for (DataItemDetail item : mDataList) {
            if (item.getBoolean(key) == value) {
                // Example: records with jobid 7, 8 and 9, where only 7 and 9 hold value under key,
                // give "7,9"; no match gives an empty string.
                ids.append(ids.length() > 0 ? "," : "").append(item.getString("jobid"));
            }
        }
        return ids.toString();
    }

    /** Pages of pageSize needed for all maxCount records. */
    public int getTotalPage(int pageSize) {
        // Ceiling division: maxCount 45 with pageSize 20 gives (45 + 19) / 20 = 3 pages. A zero or
        // negative pageSize gives 0 instead of dividing by zero.
        return pageSize <= 0 ? 0 : (maxCount + pageSize - 1) / pageSize;
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public boolean isValidListData() {
        return !hasError && mDataList.size() > 0;
    }

    public boolean isValidDetailData() {
        return !hasError && detailInfo.getAllData().size() > 0;
    }

    public DataItemResult Copy() {
        DataItemResult copy = new DataItemResult();
        copy.statusCode = statusCode;
        copy.message = message;
        copy.hasError = hasError;
        copy.localError = localError;
        copy.parseError = parseError;
        copy.detailInfo.append(detailInfo);
        for (DataItemDetail item : mDataList) {
            // Each record is appended into a new DataItemDetail, so the copy's list does not share
            // record objects with this one.
            copy.mDataList.add(new DataItemDetail().append(item));
        }
        copy.maxCount = maxCount;
        return copy;
    }

    /** Fills detailInfo from the object's fields and the list from its "items" array. */
    void fillFrom(JSONObject body) {
        if (body == null) {
            return;
        }
        detailInfo.append(body);
        // The "items" array goes to the list below, so it is removed from the detail record.
        detailInfo.getAllData().remove("items");
        fillItems(body.optJSONArray("items"));
        // This must follow fillItems, which resets maxCount to the list size. A "totalcount" field
        // then replaces that with the server's total, so 20 items with "totalcount":95 give
        // maxCount 95.
        maxCount = body.has("totalcount") ? detailInfo.getInt("totalcount") : mDataList.size();
    }

    void fillItems(JSONArray items) {
        if (items == null) {
            return;
        }
        // Entries that are not objects are skipped, so [{..}, "x", {..}] adds two records after
        // any already held, and maxCount then counts all of them.
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                mDataList.add(new DataItemDetail().append(item));
            }
        }
        maxCount = mDataList.size();
    }

    /** The whole result as JSON bytes, for the caches; fromBytes reads it back. */
    public byte[] toBytes() {
        JSONObject json = new JSONObject();
        try {
            json.put("statuscode", statusCode);
            json.put("message", message);
            json.put("haserror", hasError);
            json.put("maxcount", maxCount);
            json.put("detail", new JSONObject(detailInfo.getAllData()));
            JSONArray items = new JSONArray();
            for (DataItemDetail item : mDataList) {
                items.put(new JSONObject(item.getAllData()));
            }
            json.put("items", items);
        } catch (Exception e) {
            // A failed put yields null rather than partial bytes, and writeToParcel then writes a
            // null array.
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads what toBytes wrote; null for missing or unreadable bytes. */
    public static DataItemResult fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            DataItemResult result = new DataItemResult();
            result.statusCode = json.optInt("statuscode");
            result.message = json.optString("message");
            result.hasError = json.optBoolean("haserror");
            result.detailInfo.append(json.optJSONObject("detail"));
            // fillItems runs before maxCount is set because it overwrites maxCount. The saved
            // "maxcount" then restores a server total larger than the list, or the list size when
            // the key is absent.
            result.fillItems(json.optJSONArray("items"));
            result.maxCount = json.optInt("maxcount", result.mDataList.size());
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (bytes, localError, parseError) must match the read order in
        // createFromParcel.
        dest.writeByteArray(toBytes());
        dest.writeInt(localError ? 1 : 0);
        dest.writeInt(parseError ? 1 : 0);
    }

    public static final Creator<DataItemResult> CREATOR = new Creator<DataItemResult>() {
        @Override
        public DataItemResult createFromParcel(Parcel in) {
            DataItemResult result = fromBytes(in.createByteArray());
            // The two ints are read even when the bytes were null or unreadable, so the Parcel
            // position stays in step.
            if (result == null) {
                result = new DataItemResult();
            }
            result.localError = in.readInt() == 1;
            result.parseError = in.readInt() == 1;
            return result;
        }

        @Override
        public DataItemResult[] newArray(int size) {
            return new DataItemResult[size];
        }
    };
}
