package com.belretor.android.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belretor.android.R;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the resume tests share: a logged-in user who agreed to the privacy policy, and screens. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp") // tall enough for every row of the settings lists
abstract class ResumeCase extends AppTestCase {
    /** As AppTestCase.waitUntil, and lets the main looper's clock run on, for work the app posts delayed. */
    public static void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        AppTestCase.waitUntil(what, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    public static void settle() {
        AppTestCase.settle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppTestCase.settle();
    }

    static String user() {
        UserCoreInfo.userLogout(); // the last test's user leaves the app, as before another one logs in
        String mobile = login();
        PrivacyUtil.agreePrivacy(false);
        return mobile;
    }

    /** A user whose resume the guided first step stored (as UserBaseInfoActivity sends it). */
    static String userWithResume() {
        String mobile = user();
        Map<String, Object> f = new HashMap<>();
        f.put("name", "张三");
        f.put("gender", "0");
        f.put("birthday", "1995-5-1");
        f.put("mobilephone", mobile);
        f.put("location", "010000");
        f.put("workyear", "2016");
        DataJsonResult r = call(MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .save_resume_guideone(auth(), f));
        UserCoreInfo.setMyUserid(r.toDataItemResult().detailInfo.getString("userid"));
        new com.belretor.android.util.GetMyInfoTask().getData(null); // as the app's login does: the profile is stored before a screen shows it
        waitUntil("profile", () -> "张三".equals(UserCoreInfo.getMyName()));
        return mobile;
    }

    static AppHomeActivity home(int tab) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppHomeActivity.class).putExtra("firstposition", tab);
        AppHomeActivity a = Robolectric.buildActivity(AppHomeActivity.class, i).setup().get();
        settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + c);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    /** Follows the screen this one started last, which must be of class c. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        settle();
    }

    /** Taps a control as a finger does: it shows a word or an image and has room for the finger. */
    static void tap(Activity a, int id) {
        // taps half a second apart, as a finger's are (the app drops a second tap on a view within 500 ms)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTappable(a.findViewById(id));
        click(a, id);
    }

    /** Types into a form's field, which says what goes in it (a hint) and has room for a finger. */
    static void fill(Activity a, int id, String text) {
        android.widget.EditText e = a.findViewById(id);
        assertTrue(a.getResources().getResourceEntryName(id) + " has a hint", e.getHint() != null && e.getHint().length() > 0);
        usable(a, id);
        e.setText(text);
    }

    /** Confirms the wheel dialog showing now (its "settingButton"). */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTappable(d.findViewById(R.id.settingButton));
        d.findViewById(R.id.settingButton).performClick();
        settle();
    }

    /** The text of the app's last tip toast. */
    static String tip() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return "";
        TextView tv = t.getView().findViewById(R.id.toastTextView);
        return tv == null ? "" : tv.getText().toString();
    }

    /** Taps the view showing this text (or its nearest ancestor that takes taps). */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) { // a row of a list
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                settle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Types into a form field (InputTextLayout) as a person does: an empty typed field shows only its
     * title, which is tapped to bring up its EditText; the text goes into that EditText.
     */
    static void type(Activity a, int id, String text) {
        com.belretor.android.view.InputTextLayout f = a.findViewById(id);
        if (f.getEtInput().getVisibility() != View.VISIBLE) {
            assertTrue("field " + a.getResources().getResourceEntryName(id) + " has its title", f.getTvTitle().isShown());
            f.getTvTitle().performClick();
            settle();
        }
        assertTrue("field " + a.getResources().getResourceEntryName(id) + " takes typing", f.getEtInput().isShown());
        f.getEtInput().setText(text);
    }

    /**
     * Picks in the job or city picker (SelectCityOrJobActivity) that the screen opened: taps the group
     * on the left, then the row on the right; the picker's own result goes back to the screen.
     */
    static void pick(Activity from, String group, String row) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity p =
                next(from, com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity.class);
        View left = p.findViewById(R.id.rv_left), right = p.findViewById(R.id.rv_right);
        waitUntil("left list shows " + group, () -> find(left, group) != null);
        clickText(left, group);
        waitUntil("right list shows " + row, () -> find(right, row) != null);
        usable(p, R.id.iv_back, R.id.rv_left, R.id.rv_right);
        clickText(right, row);
        assertTrue("picker closed", p.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
    }

    /**
     * Writes a work description as a person does: the tag panel that a picked job brings is closed with
     * its confirm button, which shows the description box and the save button; the text is typed there.
     */
    static void describe(Activity a, String text) {
        View confirm = a.findViewById(R.id.fl_confirm);
        if (confirm.isShown()) {
            confirm.performClick();
            waitUntil("description box", () -> a.findViewById(R.id.et_description).isShown() && a.findViewById(R.id.tv_next).isShown());
        }
        android.widget.EditText e = a.findViewById(R.id.et_description);
        assertTrue("description box shown", e.isShown());
        e.requestFocus();
        e.setText(text);
    }

    /** A control a person can use: shown, at least 40dp each way, with a word or an image in it. */
    static void usable(Activity a, int... ids) {
        float dp = a.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View v = a.findViewById(id);
            String name = a.getResources().getResourceEntryName(id);
            assertNotNull(name, v);
            assertTrue(name + " shown", v.isShown());
            assertTrue(name + " is " + v.getWidth() + "x" + v.getHeight() + "px",
                    v.getWidth() >= 40 * dp && v.getHeight() >= 40 * dp);
            assertTrue(name + " shows a word or an image", showsSomething(v));
        }
    }

    private static boolean showsSomething(View v) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || !android.text.TextUtils.isEmpty(((TextView) v).getHint())))
            return true; // a word, or an empty field's hint
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (showsSomething(((android.view.ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** Answers the app's message dialog (MixTipDialogActivity) that the screen opened last. */
    static void answer(Activity from, String button) {
        com.cysanix.android.dialog.MixTipDialogActivity d = next(from, com.cysanix.android.dialog.MixTipDialogActivity.class);
        clickText(d.getWindow().getDecorView(), button);
    }

    /** Hands the result of the screen started last (e.g. a picker) back to the one that started it. */
    static void result(Activity a, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }
}
