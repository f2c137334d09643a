/*
 * Shows a web page in an X5 web view, reading the page address and an optional fixed title from
 * the launching intent's extras. initView loads the page and exposes a JsBridge to page scripts.
 * It also installs clients that send payment links and downloads out to other apps, drive a thin
 * progress bar and update the header title. The progress bar is a child view added into the web
 * view itself, so initProgressView must run before any progress callback arrives. onDestroy
 * detaches the web view from its parent before destroying it.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.LogUtils
import app.util.DensityUtils
import app.webbridge.JsBridge
import com.bohefq.money.R
import com.quavivel.jisudaozhang360xinyhnew.customview.Progress_webview
import com.quavivel.jisudaozhang360xinyhnew.customview.X5WebView
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_webview.*

class WebviewActivity : BaseActivity(), X5WebView.CallBack {
    // Only the back button is wired here; it closes the activity and with it the page.
    override fun initData() {
        iv_back.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    // Created in initProgressView and placed inside webView; the chrome client below dereferences
    // it on every progress event.
    var progressView: Progress_webview? = null

    // Both stay empty unless the intent carries "webUrl" or "title"; an empty pageTitle lets the
    // header follow the page's own titles instead.
    var url = ""
    var pageTitle = ""

    override fun initView() {
        initProgressView()
        // Extras are scanned key by key, so a missing key just leaves the empty default.
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            for (key in extras!!.keySet()) {
                if (key == "webUrl") {
                    url = extras.getString("webUrl")!!
                }
                if (key == "title") {
                    pageTitle = extras.getString("title")!!
                }
            }
        }
        webView.setCallBack(this)
        webView.loadUrl(url)
        // Page scripts reach the JsBridge through the global name "Android".
        webView.addJavascriptInterface(JsBridge(this), "Android")
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                // A fixed title from the intent is reapplied at each page start; onReceivedTitle
                // may still replace it once the page reports its own title.
                if (pageTitle != "") {
                    com_title.text = pageTitle
                }
            }

            override fun shouldOverrideUrlLoading(p0: WebView, p1: WebResourceRequest): Boolean {
                LogUtils.log("shouldOverrideUrlLoading", p1.url.toString())
                // Requests to this payment gateway path are reloaded with an added Referer header,
                // and returning true cancels the original navigation.
                if (p1.url.toString().startsWith("https://wx.tenpay.com/cgi-bin/")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://merchant.example"
                    p0.loadUrl(p1.url.toString(), extraHeaders)
                    return true
                }
                // These payment app schemes are handed to the system as a VIEW intent instead of
                // being loaded in the web view.
                if (p1.url.toString().startsWith("weixin://wap/pay?") || p1.url.toString()
                        .startsWith("alipays://platformapi")
                ) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(p1.url.toString())
                    startActivity(intent)
                    return true
                }
                // Every other URL gets the default handling.
                return super.shouldOverrideUrlLoading(p0, p1)
            }
        })
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(p0: WebView?, p1: Int) {
                // At 100 the bar hides; any lower value shows it again if hidden and sets its
                // fill, e.g. 40 leaves it visible at 40.
                if (p1 == 100) {
                    progressView!!.visibility = View.GONE //加载完网页进度条消失
                } else {
                    if (!progressView!!.isShown) {
                        progressView!!.visibility = View.VISIBLE //开始加载网页时显示进度条
                    }
                    progressView!!.setProgress(p1) //设置进度值
                }
                super.onProgressChanged(p0, p1)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Example: on a page whose address contains "/news", a reported title "news" is
                // ignored because the URL contains it, while "Account" is shown.
                if (!TextUtils.isEmpty(title)) {
                    // Skip titles that are part of the URL or look like a URL
                    if (!view?.url!!.contains(title!!) && !title.startsWith("http")) {
                        com_title.text = title
                    }
                }
            }

            // A page's location request goes to the user, as in X5WebView's own client.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
                webView.askLocation(origin, callback)
            }

        })
        // Downloads are not saved here; the download URL (first listener argument) is opened by
        // whichever app handles a browsable VIEW intent.
        webView.setDownloadListener { p0, p1, p2, p3, p4 ->
            @SuppressLint("CheckResult")
            val intent = Intent(Intent.ACTION_VIEW)
            val content_url = Uri.parse(p0)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = content_url
            startActivity(intent)
        }
    }

    // Builds a full-width bar 2 dp tall in the colour z227dfc, starts it at 0 and adds it as a
    // child of webView so it draws inside the page area.
    fun initProgressView(){
        progressView = Progress_webview(this)
        progressView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(2f))
        progressView!!.setColor(ContextCompat.getColor(this, R.color.z227dfc))
        progressView!!.setProgress(0)
        webView.addView(progressView)
    }

    // The web view is removed from its parent before destroy() is called, and only then is the
    // activity torn down.
    override fun onDestroy() {
        if (webView != null) {
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }

    // Key events get only the default handling; nothing here steps back through web history.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
