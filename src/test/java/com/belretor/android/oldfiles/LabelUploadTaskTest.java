package com.belretor.android.oldfiles;

import static org.junit.Assert.assertEquals;

import com.belretor.android.api.ApiUser;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.belretor.android.util.LabelUploadTask;

import java.util.concurrent.atomic.AtomicReference;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The old label upload (built from the old files): its labels go to the server in the body of a
 * POST (ApiUser.set_interest_data through DataLoadAndParser's POST overload), a salary with a '-'
 * as the custom salary, and are kept on the device once the server has accepted them.
 */
public class LabelUploadTaskTest extends AppTestCase {
    @Test
    public void labelsArePostedAndKeptOnceAccepted() {
        login();
        UserCoreInfo.clearSelectedLabel();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        DataItemResult salary = new DataItemResult();
        salary.detailInfo.setStringValue("inputsalary", "5000-8000");
        AtomicReference<String> answer = new AtomicReference<>();
        new LabelUploadTask(home, label("040000", "深圳"), label("0600", "物流"), salary, new DataItemResult(), answer::set).execute();
        waitFor("upload", () -> answer.get() != null);

        DataJsonResult stored = ApiUser.get_interest_data(0);
        JSONObject body = stored.optJSONObject("resultbody");
        assertEquals("040000", stored.toDataItemResult(body.optJSONObject("area")).getItem(0).getString("code"));
        assertEquals("0600", stored.toDataItemResult(body.optJSONObject("funtype")).getItem(0).getString("code"));
        assertEquals("5000-8000", body.optString("inputsalary"));
        assertEquals("040000", UserCoreInfo.getSelectedLabel("SELECTED_LABEL_JOBAREA").detailInfo.getString("code"));
    }

    private static DataItemResult label(String code, String value) {
        DataItemResult result = new DataItemResult();
        result.detailInfo.setStringValue("code", code);
        result.detailInfo.setStringValue("value", value);
        return result;
    }
}
