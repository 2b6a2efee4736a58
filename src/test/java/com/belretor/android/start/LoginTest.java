/*
 * Exercises the login and register screens against the local server: fields are typed, views
 * clicked, and each next screen is built from the intent the previous one started. Helpers search
 * a dialog's view tree by class name, read the newest toast's text, and drive SwipeCaptchaView
 * with synthetic touch sequences, reading its private gap field by reflection to know where to
 * drop the piece. SMS codes come from MddServer.sendSmsCode for the same mobile, so the test types
 * the code the server gave for it, and newMobile gives each test an account of its own.
 */
package com.belretor.android.start;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.AuthenticationCodeInputActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.pages.usermanager.UserRegisterActivity;
import com.belretor.android.pages.usermanager.area.AuthenticationActivity;
import com.belretor.android.view.SwipeCaptchaView;
import com.belretor.android.testing.AppTestCase;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Depth-first search that matches the simple class name only, so a class of that name in any
     * package counts; it returns at the first match and gives false for a leaf that does not
     * match.
     */
    static boolean has(View view, String cls) {
        if (view.getClass().getSimpleName().equals(cls)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (has(((ViewGroup) view).getChildAt(i), cls)) return true;
        return false;
    }

    /** Mobile, agreement tick, captcha (the stand-in puts it in its offline mode), SMS code. */
    @Test
    public void logsInWithMobileAndCodeAndMyTabShowsTheAccount() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.cet_phone_number)).setText(mobile);
        login.findViewById(R.id.iv_login_agree_phone).performClick();
        login.findViewById(R.id.bt_get_verification_code).performClick();
        // Each poll moves the main looper 100 ms forward so the captcha dialog's timed steps run,
        // then looks for a SuccessView inside the latest dialog; a dialog that is shown but holds
        // none keeps the wait going.
        waitUntil("captcha passed", () -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && has(d.getWindow().getDecorView(), "SuccessView");
        });
        ShadowDialog.getLatestDialog().cancel();
        AuthenticationCodeInputActivity input = StartTest.next(login, AuthenticationCodeInputActivity.class);
        // The number is shown with the +86 prefix and split after its first three digits; only
        // that first group is checked, e.g. 13912345678 must show "+86 139 ".
        assertTrue(screenText(input).contains("+86 " + mobile.substring(0, 3) + " "));
        String code = MddServer.sendSmsCode(mobile);
        ViewGroup boxes = input.findViewById(R.id.verificationCodeView);
        // One character of the code goes into each box in order, so the code needs at least as
        // many characters as there are boxes; no button is pressed, filling the boxes alone leads
        // to the login the next wait checks.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // The code screen finishing marks the login as done; the stored user info is checked only
        // after it.
        waitUntil("login", () -> input.isFinishing());
        assertTrue(UserCoreInfo.hasLogined());
        assertEquals("86", UserCoreInfo.getUserCoreInfo().getString("mobilenation")); // the nation code the server got
        // firstposition 3 opens the home on its fourth tab, where the test expects the mobile to
        // be shown.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class,
                new Intent().putExtra("firstposition", 3)).setup().get();
        settle();
        assertTrue(screenText(home).contains(mobile));
    }

    /**
     * Ends as soon as any toast exists, then reads the text from the app's toast layout by its
     * toastTextView id; a toast shown earlier in the same test would end the wait at once.
     */
    static String lastTip() {
        waitUntil("a tip", () -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString();
    }

    @Test
    public void noCodeIsAskedForUntilTheTermsAreTicked() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View button = login.findViewById(R.id.bt_get_verification_code);
        ((EditText) login.findViewById(R.id.cet_phone_number)).setText("1390000");
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.cet_phone_number)).setText(newMobile());
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals(login.getString(R.string.usermanager_register_no_agree_tip), lastTip());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        // Starts logged out so that hasLogined below reflects only what this screen does.
        UserLoginUtil.logoutAndClearData();
        String mobile = newMobile();
        // A code exists for this mobile, so the refusal is for a wrong code rather than a missing
        // one.
        MddServer.sendSmsCode(mobile);
        // The extras give the code screen what the login screen would pass: the mobile, the nation
        // prefix and code, and a 60 second countdown.
        Intent intent = new Intent().putExtra("mobilephone", mobile).putExtra("nation", "+86")
                .putExtra("nationCode", "86").putExtra("time", "60");
        AuthenticationCodeInputActivity input = Robolectric.buildActivity(AuthenticationCodeInputActivity.class, intent)
                .setup().get();
        ViewGroup boxes = input.findViewById(R.id.verificationCodeView);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText("0");
        }
        // The server's message comes back as the toast, no login is stored, and the screen stays
        // open for another try.
        assertEquals("验证码错误，请重新输入", lastTip());
        assertFalse(UserCoreInfo.hasLogined());
        assertFalse(input.isFinishing());
    }

    /** The screen the activity starts next, once its button animation has run. */
    static <T extends Activity> T animatedNext(Activity from, Class<T> cls) {
        // Unlike StartTest.next, this polls with waitFor, which moves the looper clock 100 ms per
        // poll so a start posted after a delay is reached; the one-element array carries the
        // intent out of the lambda.
        Intent[] next = new Intent[1];
        waitFor(cls.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Drags the puzzle piece with the finger by dx pixels. */
    static void drag(SwipeCaptchaView captcha, float dx) {
        // One gesture of three events sharing downTime: press at x 10 in the vertical middle, move
        // to 10 + dx 50 ms later, release there at 100 ms; with dx 5 the finger ends at x 15.
        long downTime = SystemClock.uptimeMillis();
        float y = captcha.getHeight() / 2f;
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, y, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, 10 + dx, y, 0));
    }

    /** Moves the finger until the piece sits over the gap, as a person does, then lets go. */
    static void dragOntoGap(SwipeCaptchaView captcha, float gap) {
        // Keeps the finger down while it sweeps x from 11 to the view's width minus one in 1 px
        // steps, reads after each move where the piece is and keeps the dx with the smallest
        // distance to gap; the finger then returns to that dx and lifts. Because the piece's
        // position is read rather than computed, any offset between finger and piece is taken into
        // account.
        long downTime = SystemClock.uptimeMillis();
        float y = captcha.getHeight() / 2f, best = 0, bestMiss = Float.MAX_VALUE;
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (float dx = 1; 10 + dx < captcha.getWidth(); dx++) {
            captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_MOVE, 10 + dx, y, 0));
            float miss = Math.abs(captcha.getCurrentSwipValue() - gap);
            if (miss < bestMiss) {
                bestMiss = miss;
                best = dx;
            }
        }
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 60, MotionEvent.ACTION_MOVE, 10 + best, y, 0));
        captcha.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, 10 + best, y, 0));
    }

    /** The gap the puzzle shows, in view pixels (where the user sees it). */
    static float gap(SwipeCaptchaView captcha) throws Exception {
        // setAccessible is needed because the field is not public; getFloat throws unless the
        // field is a float or a primitive that widens to one.
        java.lang.reflect.Field field = SwipeCaptchaView.class.getDeclaredField("mCaptchaX");
        field.setAccessible(true);
        return field.getFloat(captcha);
    }

    /** Nothing in the current app opens the register screen, so the test opens it by its own entry over the login
     *  screen. The server asks for the drag puzzle; a drag that misses the gap is refused and a new puzzle comes; the
     *  piece dragged onto the gap goes on to the SMS code. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void registerDragOntoTheGapReachesTheSmsCodeAndAMissIsRefused() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The register screen is opened over the login screen through its static entry, with null
        // as the second argument.
        UserRegisterActivity.showRegisterActivity(login, null);
        UserRegisterActivity register = StartTest.next(login, UserRegisterActivity.class);
        ((EditText) register.findViewById(R.id.cet_phone_number)).setText(newMobile());
        register.findViewById(R.id.iv_login_agree).performClick();
        register.findViewById(R.id.bt_get_verification_code).performClick();
        AuthenticationActivity auth = animatedNext(register, AuthenticationActivity.class);
        SwipeCaptchaView captcha = auth.findViewById(R.id.swipeCaptchaView);
        // The puzzle is ready once the drag bar is enabled and the captcha is on screen; the same
        // check after the miss waits for the next puzzle.
        waitUntil("puzzle", () -> auth.findViewById(R.id.dragBar).isEnabled() && captcha.isShown());
        View bar = auth.findViewById(R.id.dragBar); // the slider's track runs under the whole picture
        // The slider track must span the picture's full width and be at least 24 dp tall,
        // converted to pixels by the density of this test's w411dp-h891dp screen.
        assertTrue(bar.getWidth() == captcha.getWidth() && bar.getHeight() >= 24 * bar.getResources().getDisplayMetrics().density);
        float first = gap(captcha);
        // A positive gap shows the puzzle has placed its gap; the 5 px drag that follows serves as
        // the miss.
        assertTrue(first > 0);
        drag(captcha, 5);
        assertEquals("验证失败，请重新拖动", lastTip());
        waitUntil("new puzzle", () -> auth.findViewById(R.id.dragBar).isEnabled() && captcha.isShown());
        // The gap is read again because the refused drag brought a new puzzle with a gap of its
        // own.
        dragOntoGap(captcha, gap(captcha));
        // peek leaves the intent in place, so the get below still finds it for the class check.
        waitUntil("code screen", () -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(AuthenticationCodeInputActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }
}
