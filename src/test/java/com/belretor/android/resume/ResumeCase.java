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
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", "张三");
        fields.put("gender", "0");
        fields.put("birthday", "1995-5-1");
        fields.put("mobilephone", mobile);
        fields.put("location", "010000");
        fields.put("workyear", "2016");
        DataJsonResult answer = call(MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .save_resume_guideone(auth(), fields));
        UserCoreInfo.setMyUserid(answer.toDataItemResult().detailInfo.getString("userid"));
        new com.belretor.android.util.GetMyInfoTask().getData(null); // as the app's login does: the profile is stored before a screen shows it
        waitUntil("profile", () -> "张三".equals(UserCoreInfo.getMyName()));
        return mobile;
    }

    static AppHomeActivity home(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppHomeActivity.class).putExtra("firstposition", tab);
        AppHomeActivity screen = Robolectric.buildActivity(AppHomeActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment candidate : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(candidate)) return (T) candidate;
        }
        throw new AssertionError("no " + cls);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return screen;
    }

    /** Follows the screen this one started last, which must be of class cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return open(cls, started);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    /** Taps a control as a finger does: it shows a word or an image and has room for the finger. */
    static void tap(Activity activity, int id) {
        // taps half a second apart, as a finger's are (the app drops a second tap on a view within 500 ms)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTappable(activity.findViewById(id));
        click(activity, id);
    }

    /** Types into a form's field, which says what goes in it (a hint) and has room for a finger. */
    static void fill(Activity activity, int id, String text) {
        android.widget.EditText field = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " has a hint", field.getHint() != null && field.getHint().length() > 0);
        usable(activity, id);
        field.setText(text);
    }

    /** Confirms the wheel dialog showing now (its "settingButton"). */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTappable(dialog.findViewById(R.id.settingButton));
        dialog.findViewById(R.id.settingButton).performClick();
        settle();
    }

    /** The text of the app's last tip toast. */
    static String tip() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return "";
        TextView textView = toast.getView().findViewById(R.id.toastTextView);
        return textView == null ? "" : textView.getText().toString();
    }

    /** Taps the view showing this text (or its nearest ancestor that takes taps). */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" on screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) { // a row of a list
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Types into a form field (InputTextLayout) as a person does: an empty typed field shows only its
     * title, which is tapped to bring up its EditText; the text goes into that EditText.
     */
    static void type(Activity activity, int id, String text) {
        com.belretor.android.view.InputTextLayout field = activity.findViewById(id);
        if (field.getEtInput().getVisibility() != View.VISIBLE) {
            assertTrue("field " + activity.getResources().getResourceEntryName(id) + " has its title", field.getTvTitle().isShown());
            field.getTvTitle().performClick();
            settle();
        }
        assertTrue("field " + activity.getResources().getResourceEntryName(id) + " takes typing", field.getEtInput().isShown());
        field.getEtInput().setText(text);
    }

    /**
     * Picks in the job or city picker (SelectCityOrJobActivity) that the screen opened: taps the group
     * on the left, then the row on the right; the picker's own result goes back to the screen.
     */
    static void pick(Activity from, String group, String row) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity picker =
                next(from, com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity.class);
        View left = picker.findViewById(R.id.rv_left), right = picker.findViewById(R.id.rv_right);
        waitUntil("left list shows " + group, () -> find(left, group) != null);
        clickText(left, group);
        waitUntil("right list shows " + row, () -> find(right, row) != null);
        usable(picker, R.id.iv_back, R.id.rv_left, R.id.rv_right);
        clickText(right, row);
        assertTrue("picker closed", picker.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /**
     * Writes a work description as a person does: the tag panel that a picked job brings is closed with
     * its confirm button, which shows the description box and the save button; the text is typed there.
     */
    static void describe(Activity activity, String text) {
        View confirm = activity.findViewById(R.id.fl_confirm);
        if (confirm.isShown()) {
            confirm.performClick();
            waitUntil("description box", () -> activity.findViewById(R.id.et_description).isShown() && activity.findViewById(R.id.tv_next).isShown());
        }
        android.widget.EditText box = activity.findViewById(R.id.et_description);
        assertTrue("description box shown", box.isShown());
        box.requestFocus();
        box.setText(text);
    }

    /** A control a person can use: shown, at least 40dp each way, with a word or an image in it. */
    static void usable(Activity activity, int... ids) {
        float dp = activity.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View view = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            assertNotNull(name, view);
            assertTrue(name + " shown", view.isShown());
            assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + "px",
                    view.getWidth() >= 40 * dp && view.getHeight() >= 40 * dp);
            assertTrue(name + " shows a word or an image", showsSomething(view));
        }
    }

    private static boolean showsSomething(View view) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || !android.text.TextUtils.isEmpty(((TextView) view).getHint())))
            return true; // a word, or an empty field's hint
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (showsSomething(((android.view.ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    /** Answers the app's message dialog (MixTipDialogActivity) that the screen opened last. */
    static void answer(Activity from, String button) {
        com.cysanix.android.dialog.MixTipDialogActivity dialog = next(from, com.cysanix.android.dialog.MixTipDialogActivity.class);
        clickText(dialog.getWindow().getDecorView(), button);
    }

    /** Hands the result of the screen started last (e.g. a picker) back to the one that started it. */
    static void result(Activity activity, Intent data) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }
}
