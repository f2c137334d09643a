/*
 * Checks what CrashExtraCallback adds to a crash report, and the log lines X5InitListener writes
 * once logging is on.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import app.util.LogUtils;
import testsupport.AppTestBase;

public class CrashExtraCallbackTest extends AppTestBase {

    @Test
    public void crashReportsCarryTheX5InfoAndExtraDataAndX5InitLogs() {
        CrashExtraCallback callback = new CrashExtraCallback();
        Map<String, String> extras = callback.onCrashHandleStart(0, "java.lang.NullPointerException", "msg", "stack");
        // Read with the application context: without one tbs answers "".
        assertTrue(extras.size() == 1 && extras.get("x5crashInfo").contains("tbs_sdk_version:44286"));
        assertEquals("Extra data.", new String(callback.onCrashHandleStart2GetExtraDatas(0, "", "", "")));

        // Logging is on only around the two callbacks, and is switched off again for later tests.
        LogUtils.enabled = true;
        new X5InitListener().onViewInitFinished(false);
        new X5InitListener().onCoreInitFinished();
        LogUtils.enabled = false;
        // Each callback logs under its own tag: the first logs the flag it was given, the second
        // its own name.
        assertEquals("false", ShadowLog.getLogsForTag("x5內核初始化回调").get(0).msg);
        assertEquals("onCoreInitFinished", ShadowLog.getLogsForTag("x5內核初始化完成").get(0).msg);
    }
}
