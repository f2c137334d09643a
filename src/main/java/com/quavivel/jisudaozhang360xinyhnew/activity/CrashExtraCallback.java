/*
 * Supplies extra data to the crash reporter while it handles a crash. One callback returns a map
 * holding the X5 web core's crash message under the key x5crashInfo. The other returns a fixed
 * UTF-8 byte payload.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import com.quavivel.jisudaozhang360xinyhnew.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashExtraCallback extends CrashReport.CrashHandleCallback {
    @Override
    public Map<String, String> onCrashHandleStart(int i, String str, String str2, String str3) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String crashExtraMessage = WebView.getCrashExtraMessage(MyApplication.Companion.getGlobalContext());
        linkedHashMap.put("x5crashInfo", crashExtraMessage);
        return linkedHashMap;
    }

    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int i, String str, String str2, String str3) {
        byte[] bArr;
        try {
            Charset forName = Charset.forName("UTF-8");
            bArr = "Extra data.".getBytes(forName);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding fails, the reporter gets null instead of bytes.
            bArr = null;
        }
        return bArr;
    }
}
