/*
 * A web view built on the Tencent X5 SDK that, when constructed, adds a thin progress bar as a
 * child view and then configures its settings and two clients. The chrome client drives that bar
 * from load progress. It answers script alerts and confirms without showing a dialog, and it hands
 * location prompts to askLocation. The view client copies the finished page's title into an
 * optional TextView. The progress handler reads progressView without a null check, so the bar that
 * initProgressView creates must still be set when loading starts.
 */
package com.quavivel.jisudaozhang360xinyhnew.customview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.DensityUtils;

public final class X5WebView extends WebView {

    public CallBack callBack;
 
    /**
     * Created by initProgressView and read on every progress update; replacing it with null would
     * make the chrome client throw on the next update.
     */
    @Nullable
    public Progress_webview progressView;
    /**
     * Optional target for the page title; onPageFinished writes to it only while it is set, so
     * leaving it null turns title updates off.
     */
    @Nullable
    public TextView tvTitle;
 
    /**
     * Chains to the two-argument constructor with no attributes, which passes style 0 on to the
     * full constructor.
     */
    public X5WebView(@NotNull Context context) {
		this(context, null);
	}

    public X5WebView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}
 
    /**
     * Every constructor ends here; the bar is added first, so it already exists when the settings
     * and clients are installed.
     */
    public X5WebView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		initProgressView();
		initWebSettings();
	}

    @Nullable
    public final Progress_webview getProgressView() {
        return progressView;
    }

    /**
     * Only the reference changes: the bar added in initProgressView stays a child view, and the
     * new bar is not added to the layout.
     */
    public final void setProgressView(@Nullable Progress_webview progress_webview) {
        progressView = progress_webview;
    }

    @Nullable
    public final TextView getTvTitle() {
        return tvTitle;
    }

    public final void setTvTitle(@Nullable TextView tv) {
        tvTitle = tv;
    }


    public final CallBack getCallBack() {
    	return callBack;
    }

	public final void setCallBack(CallBack callBack) {
      this.callBack = callBack;

    }

    /**
     * Builds a full-width bar 2dp high with its progress at 0 and adds it as a child of this web
     * view.
     */
    public final void initProgressView() {
        progressView = new Progress_webview(getContext(), null, 0);
        if (progressView != null) {
            progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(2.0F)));
            progressView.setColor(ContextCompat.getColor(getContext(), R.color.z227dfc));
            progressView.setProgress(0);
        }
        this.addView(this.progressView);
    }


	@SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebSettings() {
        WebSettings settings = this.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings = this.getSettings();
        settings.setBlockNetworkImage(false);
        this.getSettings().setMixedContentMode(2);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);
        settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings = this.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings = this.getSettings();
        settings.setAllowFileAccess(true);
        settings = this.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings = this.getSettings();
        settings.setSupportZoom(true);
        settings = this.getSettings();
        settings.setBuiltInZoomControls(true);
        settings = this.getSettings();
        settings.setUseWideViewPort(true);
        settings = this.getSettings();
        settings.setSupportMultipleWindows(true);
        settings = this.getSettings();
        settings.setBlockNetworkImage(false);
        settings = this.getSettings();
        settings.setAppCacheEnabled(true);
        settings = this.getSettings();
        settings.setDomStorageEnabled(true);
        settings = this.getSettings();
        // Long.MAX_VALUE puts no cap on the application cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings = this.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings = this.getSettings();
        // LOAD_NO_CACHE has each load fetch pages from the network rather than the cache, although
        // app cache and DOM storage stay enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings = this.getSettings();
        boolean loadImages;
        // Images load automatically only from API 19 (KitKat) up; on older versions automatic
        // loading stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          loadImages = true;
		} else {
           loadImages = false;
        }

        settings.setLoadsImagesAutomatically(loadImages);
        // getDir creates the app-private "database" directory if it does not exist, and
        // geolocation data is stored there.
        Context appContext = MyApplication.getAppContext();
        String databasePath = appContext.getDir("database", Context.MODE_PRIVATE).getPath();
        settings = this.getSettings();
        settings.setGeolocationDatabasePath(databasePath);
        // This is a static call, so it does not belong to this instance.
        WebView.setWebContentsDebuggingEnabled(true);
        this.setWebChromeClient((WebChromeClient) (new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is hidden; any other value, such as 40,
                // makes a hidden bar visible again and passes 40 to setProgress.
                if (newProgress == 100) {
                    View progressView = X5WebView.this.getProgressView();
                    progressView.setVisibility(GONE);
				} else {
                    Progress_webview progressView = X5WebView.this.getProgressView();
                    if (!progressView.isShown()) {
                        progressView = X5WebView.this.getProgressView();
                        progressView.setVisibility(VISIBLE);
					}

                    progressView = X5WebView.this.getProgressView();
                    progressView.setProgress(newProgress);
				}

                super.onProgressChanged(view, newProgress);
			}

            @Override
            public boolean onJsAlert(@Nullable WebView view, @Nullable String url, @Nullable String message, @Nullable JsResult result) {
                // No dialog is shown, so the page is answered at once and its script goes on.
                result.confirm();
                return true;
			}

            @Override
            public boolean onJsConfirm(@Nullable WebView view, @Nullable String url, @Nullable String message, @Nullable JsResult result) {
                // Nobody saw the question, so it is answered as cancelled.
                result.cancel();
                return true;
			}

            @Override
            public void onReceivedTitle(@Nullable WebView view, @Nullable String title) {
                // The title is not applied here; tvTitle is filled in onPageFinished instead.
                super.onReceivedTitle(view, title);
			}

            @Override
            public void onGeolocationPermissionsShowPrompt(@Nullable String origin, @Nullable GeolocationPermissionsCallback callback) {
                // The prompt is answered only when the user taps a button in the dialog from
                // askLocation.
                askLocation(origin, callback);
			}
		}));
        // Every override except onPageFinished only calls the SDK default.
        this.setWebViewClient((WebViewClient) (new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable String url) {
                return super.shouldOverrideUrlLoading(view, url);
			}

            @Override
            public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);

			}

            @Override
            public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

			}

            @Override
            public void onReceivedError(@NotNull WebView view, @NotNull WebResourceRequest request, @NotNull WebResourceError error) {
                super.onReceivedError(view, request, error);
			
			}

            @Override
            public void onReceivedError(@Nullable WebView view, int errorCode, @Nullable String description, @Nullable String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
			
			}

            @Override
            public WebResourceResponse shouldInterceptRequest(@NotNull WebView view, @NotNull WebResourceRequest request) {
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                return response;
			}

            @Override
            public void onReceivedSslError(@Nullable WebView view, @Nullable SslErrorHandler handler, @Nullable SslError error) {
                super.onReceivedSslError(view, handler, error);
			}

            @Override
            @SuppressLint({"SetTextI18n"})
            public void onPageFinished(@Nullable WebView view, @Nullable String url) {
                if (X5WebView.this.getTvTitle() != null) {
                    TextView tv = X5WebView.this.getTvTitle();
                    if (tv != null) {
                        // The title comes from the finished view; appending "" turns a null title
                        // into the text "null".
                        tv.setText(view.getTitle() + "");
					}
				}

                super.onPageFinished(view, url);
			}
		}));
	}

    /**
     * The user decides whether the origin may read the location; nothing is remembered. The
     * WebChromeClient default is not used, as it grants every origin and remembers it.
     */
    public final void askLocation(@Nullable String origin, @Nullable GeolocationPermissionsCallback callback) {
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // the callback always gets an answer.
        new AlertDialog.Builder(getContext()).setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false).show();
    }
 

	/**
	 * Declares no methods; it is only stored and returned through the callBack field.
	 */
	public interface CallBack {

	}

}
