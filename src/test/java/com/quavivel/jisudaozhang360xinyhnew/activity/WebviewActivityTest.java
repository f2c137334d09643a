/*
 * Drives WebviewActivity under Robolectric and checks its web wiring by calling the clients,
 * download listener and script interface that the activity registered on the platform WebView.
 * Each test first calls open, which builds and sets up the activity, then reaches through the
 * X5WebView wrapper to the platform view and its shadow. Later assertions read the shadow's last
 * loaded URL and headers, and opened or nextStarted read the intents the app started. Calling open
 * again replaces web, view and shadow, so every helper acts on the most recently opened activity.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;
import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.customview.X5WebView;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import app.webbridge.JsBridge;
import testsupport.AppTestBase;

public class WebviewActivityTest extends AppTestBase {

    /**
     * Reassigned by each open call; the helpers below read these fields, so open must run first.
     */
    private WebviewActivity web;
    private WebView view; // the platform WebView that tbs wraps when no X5 core is present
    private ShadowWebView shadow;

    /**
     * setup carries the activity through to resumed, so the web view already has its clients; the
     * X5WebView found by id is then unwrapped to the WebView whose shadow records what was
     * installed.
     */
    private void open(Intent intent) {
        web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        view = (WebView) ((X5WebView) web.findViewById(R.id.webView)).getView();
        shadow = shadowOf(view);
    }

    /**
     * The activity loads the webUrl extra; tests add a title extra only when they need a fixed
     * header.
     */
    private static Intent page() {
        return new Intent(app(), WebviewActivity.class).putExtra("webUrl", "http://127.0.0.1:8686/agreement.html");
    }

    /**
     * The header text, which comes either from the title extra or from the page title.
     */
    private String title() {
        return ((TextView) web.findViewById(R.id.com_title)).getText().toString();
    }

    /**
     * Asks the registered WebViewClient whether it takes over a navigation. The request is a
     * dynamic proxy: getUrl returns the parsed url, every boolean method returns false and any
     * other method returns null, so the client can decide on the URL alone. True means the client
     * handled the link itself.
     */
    private boolean follow(String url) {
        return shadow.getWebViewClient().shouldOverrideUrlLoading(view, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url) : method.getReturnType() == boolean.class ? false : null));
    }

    /**
     * Consumes the next started intent and joins its action and data with a space, so one
     * assertEquals checks both.
     */
    private static String opened() {
        Intent intent = nextStarted();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void loadsTheUrlShowsTitleAndProgress() {
        // With a title extra, the header shows that title once page start is reported.
        open(page().putExtra("title", "注册协议"));
        assertEquals("http://127.0.0.1:8686/agreement.html", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(view, shadow.getLastLoadedUrl(), null);
        assertEquals("注册协议", title());
        // Progress 100 hides the bar; a lower value shows it again and its progress field follows
        // the value.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.getProgressView().getVisibility());
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, web.getProgressView().getVisibility());
        assertEquals(40, web.getProgressView().progress);
        assertEquals(4, web.getProgressView().getLayoutParams().height); // DensityUtils: 2 dp at xhdpi

        open(page()); // no title extra: the page's own, unless it is part of the URL or a URL
        String before = title();
        // Both titles leave the header unchanged: one is the URL's file name and the other is
        // itself a URL.
        shadow.getWebChromeClient().onReceivedTitle(view, "agreement.html");
        shadow.getWebChromeClient().onReceivedTitle(view, "https://example.org/x");
        assertEquals(before, title());
        shadow.getWebChromeClient().onReceivedTitle(view, "用户协议");
        assertEquals("用户协议", title());
        // The back icon finishes the activity.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageDialogsAreAnsweredAndLocationWaitsForTheUser() {
        open(page());
        WebView own = (WebView) new X5WebView(web).getView(); // with the client X5WebView sets itself
        WebChromeClient client = shadowOf(own).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // The alert is confirmed at once, so its receiver records true. The confirm ends up
        // cancelled and adds nothing to answers.
        client.onJsAlert(own, "u", "hi", new JsResult(r -> answers.add("alert " + r.getResult())));
        JsResult confirm = new JsResult(r -> answers.add("confirm " + r.getResult()));
        client.onJsConfirm(own, "u", "ok?", confirm);
        assertEquals(List.of("alert true"), answers);
        assertTrue(shadowOf(confirm).wasCancelled());

        // The client of a freshly built X5WebView and the activity's own client must both hold the
        // geolocation answer until the user acts. Nothing is called back until the dialog's
        // negative button is clicked; then the origin is denied and not retained. Idling the main
        // looper runs the work the click posted before the check.
        for (WebChromeClient c : new WebChromeClient[] {client, shadow.getWebChromeClient()}) {
            answers.clear();
            c.onGeolocationPermissionsShowPrompt("http://a.example", (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
            assertTrue(answers.isEmpty());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("http://a.example false false"), answers);
        }
    }

    @Test
    public void payLinksGoToTheirAppTenpayGetsRefererDownloadsOpenTheBrowser() {
        open(page());
        // These pay-app schemes are never loaded in the page: the client returns true and starts
        // an ACTION_VIEW intent on the same link.
        for (String link : new String[] {"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?appId=1"}) {
            assertTrue(follow(link));
            assertEquals(Intent.ACTION_VIEW + " " + link, opened());
        }
        // This pay page stays in the web view, and the client reloads it with the Referer header
        // asserted below.
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
        assertTrue(follow(tenpay));
        assertEquals(tenpay, shadow.getLastLoadedUrl());
        assertEquals("https://merchant.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        // An ordinary http link is left to the web view: the client returns false and starts
        // nothing.
        assertFalse(follow("http://127.0.0.1:8686/next.html"));
        assertNull(nextStarted());

        // A download becomes a browsable ACTION_VIEW intent. peek checks the category without
        // consuming the intent, and opened then consumes the same one.
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:8686/a.pdf", "ua", "", "application/pdf", 10);
        assertTrue(shadowOf(app()).peekNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:8686/a.pdf", opened());
    }

    @Test
    public void jsBridgeOpensTheBrowserOrThePdfPageAndCloses() {
        open(page());
        ((JsBridge) shadow.getJavascriptInterface("Android")).getData("https://example.org/r");
        // getData on the bridge registered as Android opens the URL outside the app and finishes
        // the activity.
        assertEquals(Intent.ACTION_VIEW + " https://example.org/r", opened());
        assertTrue(web.isFinishing());

        open(page());
        // Kept because the next open replaces web with the activity the bridge starts.
        WebviewActivity first = web;
        ((JsBridge) shadow.getJavascriptInterface("Android")).sendPayData("http://127.0.0.1:8686/r.pdf");
        // sendPayData with a PDF URL finishes this activity and starts another one. That activity
        // loads the bundled pdf.html asset with the PDF URL as its query string.
        assertTrue(first.isFinishing());
        // Opening the started intent points shadow at the new activity's web view.
        open(nextStarted());
        assertEquals("file:///android_asset/pdf.html?http://127.0.0.1:8686/r.pdf", shadow.getLastLoadedUrl());
    }
}
