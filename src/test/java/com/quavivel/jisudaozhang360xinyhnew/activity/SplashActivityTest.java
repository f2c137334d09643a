/*
 * Tests the launcher screen. On the first start a privacy dialog shows two clickable agreement
 * links. Agree stores firstShow, starts the two SDKs and opens the guide, while exit closes the
 * app with nothing stored. Later starts go straight to register. For a signed-in user the splash
 * first asks the server for the title status and then opens home. A server error or a stopped
 * server leaves the splash open with a toast.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bohefq.money.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import app.util.PrefsHelper;
import testsupport.AppTestBase;

public class SplashActivityTest extends AppTestBase {

    /** Starts the manifest's launcher activity as the system does. */
    private static Activity launch() {
        // The package's launch intent is passed so that the activity gets the same action and
        // category as a real launch.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Whether X5 and Bugly were started in this test (Bugly keeps the context it was started with). */
    private static boolean sdksStarted() {
        // Both conditions must hold: the download flag, which the tests reset to false, must have
        // been turned on, and CrashReport must hold this test's application.
        return QbSdk.getDownloadWithoutWifi() && CrashReport.getContext() == app();
    }

    @Test
    public void firstStartShowsPrivacyLinksAndAgreeStartsSdksAndOpensGuide() {
        // Cleared so that sdksStarted stays false until agree runs.
        QbSdk.setDownloadWithoutWifi(false);
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_privacy);
        assertEquals(app().getString(R.string.show_first_privacy), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        // The dialog text holds exactly two ClickableSpans, in text order service and then
        // privacy; each opens its asset page in WebviewActivity.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"service.html", "privacy.html"};
        String[] names = {"《服务协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent web = nextStarted();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[i], web.getStringExtra("webUrl"));
        }
        // Opening the links must not start the SDKs; only agree may.
        assertFalse(sdksStarted());

        dialog.findViewById(R.id.agree_privacy).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getBoolean("firstShow", false));
        assertTrue(sdksStarted());
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The next launch skips the dialog and goes to the register screen.
        Activity again = launch();
        // The same dialog is still the latest one, so the second launch showed no dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void exitClosesAppWithNoSdkStartedAndNothingStored() {
        QbSdk.setDownloadWithoutWifi(false);
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_privacy).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
        assertFalse(sdksStarted());
        // An empty app_prefs shows that exit stored nothing, firstShow included.
        assertTrue(app().getSharedPreferences("app_prefs", 0).getAll().isEmpty());
    }

    @Test
    public void returningUserGetsTitleStatusAndHome() throws Exception {
        signIn("13800138000");
        Activity splash = launch();
        idleUntil(() -> splash.isFinishing());
        // The status from the title reply is stored in AppState before home opens.
        assertEquals("2", AppState.status);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningUserStaysOnErrorAnswerOrServerDown() throws Exception {
        signIn("13800138000");
        // An unknown user_id makes the server answer 401, which shows as a toast, and home does
        // not open.
        PrefsHelper.putString("user_id", "999999");
        Activity splash = launch();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("头部接口：--------》code:401message:用户不存在", ShadowToast.getTextOfLatestToast());

        stopServer();
        ShadowToast.reset();
        Activity down = launch();
        // With the server stopped, the connect_error toast is shown.
        idleUntil(() -> ShadowToast.showedToast(app().getString(R.string.connect_error)));
        // Neither failure finishes the splash, starts a screen or sets AppState.status.
        assertFalse(splash.isFinishing() || down.isFinishing());
        assertNull(nextStarted());
        assertNull(AppState.status);
    }
}
