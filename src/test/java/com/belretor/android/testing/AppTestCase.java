package com.belretor.android.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import jobs.android.dataitem.DataJsonResult;
import mddserver.MddServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Base of the app's tests: the stand-in server runs on 127.0.0.1 and the setting "mdd.server"
 * points the app's hosts at it before the Application starts; the app itself comes from the
 * manifest, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {
    private static int sMobile = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        int port = MddServer.start(0);
        System.setProperty("mdd.server", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As waitUntil, with the main looper's clock moving on (screens post delayed work). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Builds the screen that the given one started last, which must be of class cls. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The logged-in user's accountid and key, as the app adds them to its calls. */
    public static Map<String, Object> auth() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        return params;
    }

    /** A resume as the guide's first step saves it, with the fields the server's resume rules ask for. */
    public static DataJsonResult makeResume() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", "张三");
        fields.put("gender", "0");
        fields.put("birthday", "1995-01");
        fields.put("location", "010000");
        fields.put("workyear", "2016");
        return call(MddRetrofit.getHttpRequest("https://appapi.example/app/").save_resume_guideone(auth(), fields));
    }

    /** The text of the page a screen's WebView loaded (through the mdd.server setting). */
    public static String pageText(Activity web, int webViewId) throws Exception {
        String url = shadowOf((android.webkit.WebView) web.findViewById(webViewId)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("mdd.server")));
        return org.jsoup.Jsoup.connect(url).get().text();
    }

    /** Waits for the answer of a server call made through the app's API interface. */
    public static DataJsonResult call(io.reactivex.Observable<DataJsonResult> request) {
        AtomicReference<DataJsonResult> answer = new AtomicReference<>();
        request.subscribe(answer::set, e -> { throw new AssertionError(e); });
        waitUntil("server", () -> answer.get() != null);
        return answer.get();
    }

    /** Lets queued main-thread work and quick network answers finish. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A mobile number no other test has used in this run. */
    public static synchronized String newMobile() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++sMobile) % 100000000);
    }

    /**
     * Logs in as the login screen does once its code is typed: the server's login call with the
     * SMS code the stand-in sent, then UserCoreInfo.setUserLoginInfo. Returns the mobile.
     */
    public static String login() {
        return login(newMobile());
    }

    /** As login(), as the account of this mobile (e.g. a seed account: a talk's anchor). */
    public static String login(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", mobile);
        params.put("nation", "86");
        params.put("sms_code", MddServer.sendSmsCode(mobile));
        AtomicReference<DataJsonResult> result = new AtomicReference<>();
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").loginByPhone(params)
                .subscribe(result::set, e -> { throw new AssertionError(e); });
        waitUntil("login", () -> result.get() != null);
        UserCoreInfo.setBindMobilephone(true);
        UserCoreInfo.setUserMobilePhone(mobile);
        UserCoreInfo.setUserLoginInfo(result.get().toDataItemResult(), false, 1);
        assertTrue(UserCoreInfo.hasLogined());
        return mobile;
    }

    /**
     * Asserts that a person can tap the view: it is shown, laid out at least 24dp each way, and
     * carries a word or an image.
     */
    public static void assertTappable(View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        float dp = view.getResources().getDisplayMetrics().density;
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px",
                view.getWidth() >= 24 * dp && view.getHeight() >= 24 * dp);
        assertTrue(name + " shows no word or image", showsSomething(view));
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                || view instanceof com.cysanix.android.view.apply.ApplyButton) { // the apply button draws its word (申请) itself
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** All the text the activity's window shows, one view a line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
