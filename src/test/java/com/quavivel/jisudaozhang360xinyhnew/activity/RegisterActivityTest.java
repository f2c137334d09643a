/*
 * Tests the sign-in screen: the toast for each input rule and for the privacy tick, the slide
 * captcha that must be passed before an SMS code is sent, the 60-second resend countdown, signing
 * in with the code the local server sent, a rejected code, and a test account that signs in with
 * the server stopped. Every helper works on the activity held in reg, so start must run first.
 * Login taps are spaced by 5 s of idle time because a second tap within that window is dropped.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bohefq.money.R;
import com.luozm.captcha.Captcha;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import app.util.PrefsHelper;
import testsupport.AppTestBase;

public class RegisterActivityTest extends AppTestBase {

    private RegisterActivity reg;

    private void start() {
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) reg.findViewById(id)).setText(text);
    }

    /**
     * The toast record is reset first, so a tap that shows no toast returns null and not an
     * earlier message; the view must also be enabled.
     */
    private String tapForToast(int id) {
        ShadowToast.reset();
        View v = reg.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps login once the 5 s single-click window has passed; the toast it shows at once. */
    private String login() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tapForToast(R.id.login);
    }

    /** Slides the captcha of the showing dialog onto its target, or 20 steps beside it. */
    private static void slide(Dialog dialog, boolean hit) {
        // Idling lets the dialog lay out first; the track width read below must be positive, which
        // the assertion checks.
        shadowOf(Looper.getMainLooper()).idle();
        Captcha captcha = dialog.findViewById(R.id.captCha);
        ViewGroup track = (ViewGroup) captcha.getChildAt(0);
        View marker = track.getChildAt(0);
        SeekBar bar = (SeekBar) track.getChildAt(1);
        // content is the seek bar's track width without its padding, used to turn pixel positions
        // into progress from 0 to 100.
        int content = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        assertTrue(content > 0);
        // The marker's centre becomes a percentage of the track: for example translation 190,
        // width 40, bar left 0, padding 10 and content 400 give (190 + 20 - 0 - 10) * 100 / 400 =
        // 50.
        int target = Math.round((marker.getTranslationX() + marker.getWidth() / 2f - bar.getLeft() - bar.getPaddingLeft()) * 100 / content);
        // A miss moves 20 points away from the target, downward when the target is above 55, so
        // the value stays within 0–100: 70 becomes 50 and 30 becomes 50.
        int p = hit ? target : target > 55 ? target - 20 : target + 20;
        float x = bar.getPaddingLeft() + content * p / 100f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent at the same x and time, acting as one drag released at that
        // point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Passes the captcha for the typed phone; the code the server sent. */
    private String sendCode(String phone) {
        type(R.id.iv_user, phone);
        reg.findViewById(R.id.iv_getVerification).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        slide(dialog, true);
        // A passed captcha closes its dialog.
        assertFalse(dialog.isShowing());
        return smsCode(phone);
    }

    @Test
    public void privacyTickAndInputRulesShowTheirMessages() {
        start();
        assertFalse(reg.findViewById(R.id.login).isEnabled());
        assertEquals(reg.getString(R.string.login_photo_number), tapForToast(R.id.iv_getVerification));
        // An 11-digit number in a format the screen rejects gets the second message, and no
        // captcha dialog opens.
        type(R.id.iv_user, "12345678901");
        assertEquals(reg.getString(R.string.login_photo_number_login), tapForToast(R.id.iv_getVerification));
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(reg.getString(R.string.login_ifagree_privacy), login());
        assertNull(tapForToast(R.id.login)); // a second tap within 5 s is dropped
        ImageView tick = reg.findViewById(R.id.privacy_ima);
        tick.performClick();
        assertEquals(R.mipmap.privacy_light, shadowOf(tick.getDrawable()).getCreatedFromResId());
        // Once the tick is set, the checks run in order: empty code, then phone format, then
        // whether a code was requested.
        assertEquals(reg.getString(R.string.login_null_phone_code), login());
        type(R.id.iv_verifacation, "123456");
        assertEquals(reg.getString(R.string.login_photo_number_login), login());
        type(R.id.iv_user, "13800138000");
        assertEquals("请先获取验证码", login());

        // Unticking switches the image back to gray, and the privacy message comes first again.
        tick.performClick();
        assertEquals(R.mipmap.privacy_gray, shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertEquals(reg.getString(R.string.login_ifagree_privacy), login());
    }

    @Test
    public void captchaCountdownAndLoginWithSentCode() throws Exception {
        start();
        String phone = "13800138001";
        type(R.id.iv_user, phone);
        TextView getCode = reg.findViewById(R.id.iv_getVerification);
        getCode.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // A missed slide keeps the dialog open, writes the fail text into the captcha's second
        // child and shows a tips toast.
        slide(dialog, false);
        assertTrue(dialog.isShowing());
        assertEquals(reg.getString(R.string.login_captcha_fail), ((TextView) ((Captcha) dialog.findViewById(R.id.captCha)).getChildAt(1)).getText().toString());
        assertEquals(reg.getString(R.string.activity_login_CaptCha_tips), ShadowToast.getTextOfLatestToast());

        String code = sendCode(phone);
        // One second after sending, the button shows the remaining 59s and stays disabled; after
        // 60 more seconds it is enabled again with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(reg.getString(R.string.login_reycle_getVerification), getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(R.id.iv_verifacation, code);
        reg.findViewById(R.id.privacy_ima).performClick();
        login();
        idleUntil(() -> reg.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(PrefsHelper.getBoolean("is_login", false));
        assertEquals(phone, PrefsHelper.getString("phone_mine", ""));
        assertFalse(PrefsHelper.getString("access_token", "").isEmpty());
        // A sign-in through the server leaves test_env false, unlike the test account below.
        assertFalse(PrefsHelper.getBoolean("test_env", true));
        String userId = PrefsHelper.getString("user_id", "");
        // The server's title endpoint returns the same phone for the stored userId, which ties
        // that id to this account.
        assertEquals(phone, post("api/home/title", "userId=" + userId).getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStaysSignedOut() {
        start();
        String code = sendCode("13800138002");
        // Picks whichever of two codes differs from the one that was sent.
        type(R.id.iv_verifacation, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.privacy_ima).performClick();
        login();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's code and message appear in the toast as they were returned.
        assertEquals("code:400message:验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.getBoolean("is_login", true));
        assertFalse(reg.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void testAccountSignsInWithoutServer() {
        // With the server stopped, only the test-account path can succeed: this number with
        // AppState.testCode sets test_env and opens home at once, so no idleUntil is needed.
        stopServer();
        start();
        type(R.id.iv_user, "13900000000");
        type(R.id.iv_verifacation, AppState.testCode);
        reg.findViewById(R.id.privacy_ima).performClick();
        login();
        assertTrue(PrefsHelper.getBoolean("test_env", false));
        assertTrue(PrefsHelper.getBoolean("is_login", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }
}
