/*
 * Exposes two methods to JavaScript in a WebView, each taking a URL string from the page and then
 * closing the host activity. getData opens the URL through a browsable VIEW intent. sendPayData
 * opens a local pdf.html asset page in WebviewActivity with the URL appended as its query.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.quavivel.jisudaozhang360xinyhnew.activity.WebviewActivity;

import app.util.ActivityLauncher;
import app.util.LogUtils;

public final class JsBridge {
    public Activity activity;              // 上下文

    public JsBridge(Activity context){
        activity=context;
    }

    @JavascriptInterface
    public void getData(String url) {
        //用于获取主动返回h5返回的url
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);//设置intent.Category属性
        intent.setData(content_url);
        // If no app can handle the URL, startActivity throws ActivityNotFoundException and the
        // finish below is not reached.
        activity.startActivity(intent);
        activity.finish();

    }

    @JavascriptInterface
    public void sendPayData(String url) {
        //用于获取主动返回h5返回的url
        LogUtils.log("接收的链接",url);

        Bundle bundle=new Bundle();
        if (!bundle.isEmpty())
        {
            bundle.clear();
        }
        bundle.putString("webUrl","file:///android_asset/pdf.html?"+url);
        LogUtils.log("状态3查询报告：","file:///android_asset/pdf.html?"+url);
        ActivityLauncher.Launcher.launch(activity,WebviewActivity.class,bundle);
        activity.finish();

    }
}
