/*
 * Opens DownLoadActivity with or without a downloadUrl extra and answers its storage permission
 * request by feeding a result back. It checks that nothing downloads until the permission is
 * granted. With permission, the file must land under the download folder in the app's external
 * files dir with the expected content. An empty link and a server error must each show a toast.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import com.bohefq.money.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import app.util.AppState;
import testsupport.AppTestBase;

public class DownLoadActivityTest extends AppTestBase {

    /**
     * Both results in answer are reported for these two names, in this order.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static DownLoadActivity open(String url) {
        Intent intent = new Intent(app(), DownLoadActivity.class);
        return Robolectric.buildActivity(DownLoadActivity.class, url == null ? intent : intent.putExtra("downloadUrl", url)).setup().get();
    }

    /** The user answers the storage request the screen has just made. */
    private static void answer(DownLoadActivity download, int result) {
        // The screen must have asked through the platform's permission request as its latest
        // start.
        Intent ask = nextStarted();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        shadowOf(download).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result}));
    }

    @Test
    public void asksPermissionThenWritesTheFileUnderTheDownloadFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String userId = signIn("13800000020");
        // The saved file name is this prefix followed by "content.pdf", e.g. "u42_content.pdf" for
        // user 42, whatever the URL's name.
        AppState.cacheDir = "u" + userId + "_";
        // Served by the local test server.
        DownLoadActivity download = open("http://127.0.0.1:8686/files/report-" + userId + ".pdf");
        answer(download, PackageManager.PERMISSION_DENIED);
        File file = new File(download.getStorageDir(download), "下载的文档/u" + userId + "_content.pdf");
        // The storage dir is the app's own external files dir.
        assertEquals(download.getExternalFilesDir(null).toString(), download.getStorageDir(download));
        View bar = download.findViewById(R.id.DownloadProgressBar);
        assertEquals(View.GONE, bar.getVisibility());

        download.findViewById(R.id.download).performClick(); // not yet allowed: asks again, no download
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(app()).grantPermissions(STORAGE);
        answer(download, PackageManager.PERMISSION_GRANTED);
        // A granted answer starts the download at once, without another click.
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Waits for the download thread: the bar is hidden and the file has data.
        idleUntil(() -> bar.getVisibility() == View.GONE && file.length() > 0);
        String pdf = Files.readString(file.toPath());
        // The server's PDF shows the phone masked to its first 3 and last 4 digits: 13800000020
        // becomes 138****0020.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(User " + userId + ", phone 138****0020)"));
    }

    @Test
    public void emptyLinkOrFailedDownloadToasts() {
        // Granted up front, so a click downloads without asking.
        shadowOf(app()).grantPermissions(STORAGE);
        DownLoadActivity download = open(null);
        download.findViewById(R.id.download).performClick();
        assertEquals("下载链接为空", ShadowToast.getTextOfLatestToast());
        // An empty link stops before the bar shows.
        assertEquals(View.GONE, download.findViewById(R.id.DownloadProgressBar).getVisibility());

        DownLoadActivity failing = open("http://127.0.0.1:8686/files/missing.pdf");
        View bar = failing.findViewById(R.id.DownloadProgressBar);
        failing.findViewById(R.id.download).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        idleUntil(() -> bar.getVisibility() == View.GONE);
        // A failed fetch hides the bar and shows the error label.
        assertEquals("异常-->:BAD_NETWORK", ShadowToast.getTextOfLatestToast());
    }
}
