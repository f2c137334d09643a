/*
 * Covers the settings screen. The deactivate row and the sign-out button go through one shared
 * confirm-dialog flow. The cache row shows the size of the cache directory and empties it. The
 * about row opens a panel that the back icon or the back key hides, and only the next back press
 * finishes the screen. Rows are read from the setting_list RecyclerView by adapter position: 0 for
 * deactivate, 1 for cache and 2 for about.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bohefq.money.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import app.util.PrefsHelper;
import testsupport.AppTestBase;

public class SettingActivityTest extends AppTestBase {

    private static View row(Activity settings, int position) {
        // findViewHolderForAdapterPosition finds only rows that are already laid out, which is why
        // callers idle the main looper first.
        return ((RecyclerView) settings.findViewById(R.id.setting_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void pressBack(Activity activity) {
        // The full down/up pair is sent as a real key press would send it, then the looper is
        // idled so posted work runs before the assertions.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a sign-out dialog twice: "keep" only closes it, "leave" clears the session and closes every screen. */
    private void signOut(boolean deactivate, String title, String keep, String leave) throws Exception {
        signIn("13800000010");
        // A second open screen shows that leaving closes every activity, not only settings.
        Activity other = Robolectric.buildActivity(BrowsingActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View open = deactivate ? row(settings, 0) : settings.findViewById(R.id.setting_sign_out);
        open.performClick();
        // The deactivate dialog puts its question in dialog_title and the sign-out dialog puts it
        // in login_content; the title colour also tells the two apart.
        assertEquals(title, dialog(deactivate ? R.id.dialog_title : R.id.login_content).getText().toString());
        assertEquals(settings.getColor(deactivate ? R.color.zf0332e : R.color.z666666), dialog(R.id.dialog_title).getCurrentTextColor());
        // The keep and leave buttons are found by their label, so the helper works whichever id
        // carries each label.
        TextView ok = dialog(R.id.mine_drawer_dialog_ok), cancel = dialog(R.id.mine_drawer_dialog_cancel);
        (keep.equals(ok.getText().toString()) ? ok : cancel).performClick();
        // Keeping the account leaves the session in place and starts nothing.
        assertTrue(PrefsHelper.getBoolean("is_login", false));
        assertNull(nextStarted());

        // The dialog is opened again, so its buttons are looked up again from the latest dialog.
        open.performClick();
        ok = dialog(R.id.mine_drawer_dialog_ok);
        cancel = dialog(R.id.mine_drawer_dialog_cancel);
        (leave.equals(ok.getText().toString()) ? ok : cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Leaving clears the access token and opens register.
        assertEquals("", PrefsHelper.getString("access_token", ""));
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing() && other.isFinishing());
    }

    @Test
    public void deactivateAsksWithRedTitleThenSignsOut() throws Exception {
        signOut(true, "确定注销此账户？", "暂时先不", "残忍注销");
    }

    @Test
    public void signOutConfirmsThenSignsOut() throws Exception {
        signOut(false, "确定退出登录？", "取消", "确定");
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsZero() throws Exception {
        File cached = new File(app().getCacheDir(), "pages.bin");
        // 2 << 20 bytes is 2 MiB, which the row shows as 2M.
        Files.write(cached.toPath(), new byte[2 << 20]);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = row(settings, 1).findViewById(R.id.setting_cache);
        assertEquals("2M", size.getText().toString());
        row(settings, 1).performClick();
        assertFalse(cached.exists());
        assertEquals("0M", size.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_chache_show).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndBackIconOrKeyOnlyHidesIt() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View panel = settings.findViewById(R.id.setting_about_us);
        // The first round hides the panel with its back icon and the second with the back key;
        // both times the screen must stay open.
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            row(settings, 2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("版本号：v1.0.0", ((TextView) panel.findViewById(R.id.app_version)).getText().toString());
            assertEquals(View.VISIBLE, panel.getVisibility());
            if (round == 0) {
                panel.findViewById(R.id.iv_back).performClick();
            } else {
                pressBack(settings);
            }
            assertEquals(View.GONE, panel.getVisibility());
            assertFalse(settings.isFinishing());
        }
        // With the panel hidden, back now finishes the screen.
        pressBack(settings);
        assertTrue(settings.isFinishing());
    }
}
