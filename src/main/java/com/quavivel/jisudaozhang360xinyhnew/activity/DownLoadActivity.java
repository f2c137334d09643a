/*
 * Downloads a document from a URL passed in the starting intent and writes it into a 下载的文档 folder
 * under the directory getStorageDir picks. Storage permission is requested when the view is built;
 * a grant sets permissionGranted and starts the download. The download button retries, asking
 * again while permission is missing. The call goes through the shared Retrofit service and is
 * bound to this screen's lifecycle. A progress bar stays visible until a response or an error
 * arrives.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver;

import app.common.core.ResourceIds;
import app.network.RetrofitManager;
import app.network.RxTransformers;
import app.util.AppState;
import app.util.LogUtils;
import app.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class DownLoadActivity extends BaseActivity {
    /**
     * Only replaced when the intent has extras. downloadPdf refuses to start while this equals the
     * empty string.
     */
    public String downloadUrl = "";

    public boolean permissionGranted;

    /**
     * requestEach emits one result per permission, and distinctUntilChanged drops a result whose
     * granted value matches the one before. So if the first is denied and the second granted, both
     * pass and only the grant starts a download.
     */
    @SuppressLint("CheckResult")
    public final void requestStoragePermission() {
        (new RxPermissions(this))
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .distinctUntilChanged(p -> p.granted) // both granted: one download, not two
                .subscribe(it ->
                {
                    if (it.granted) {
                        setPermissionGranted(true);
                        downloadPdf();
                    } else if (it.shouldShowRequestPermissionRationale) {
                        // A denial with no rationale to show, such as one marked never ask again,
                        // gets no message.
                        ToastUtil.show("拒绝权限申请");
                    }
                });
    }

    @Override
    public void initView() {
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            downloadUrl = extras.getString("downloadUrl");
        }

        // 申请读写权限
        requestStoragePermission();

        this.findViewById(ResourceIds.download).setOnClickListener(view ->
        {
            downloadPdf();
        });
    }

    public final void downloadPdf() {
        // Without permission only the request is made; its grant starts the download.
        if (!permissionGranted) {
            // Nothing deduplicates requests, so each tap without permission asks again.
            requestStoragePermission();
            return;
        }
        LogUtils.log("下载", "下载文档");
        if ("".equals(downloadUrl)) {
            ToastUtil.show("下载链接为空");
            return;
        }

        this.findViewById(ResourceIds.DownloadProgressBar).setVisibility(View.VISIBLE);
        // The request object only seeds the chain. concatMap ignores it and makes one downloadFile
        // call with the current downloadUrl.
        Observable.just(new DownloadPdfRequest())
                .concatMap(it ->
                {
                    return RetrofitManager.getInstance().apiService.downloadFile(getDownloadUrl());
                })
                .compose(RxTransformers.bindLifecycle(DownLoadActivity.this))
                .subscribe(new BaseObserver<ResponseBody>(getDisposables()) {
                    @Override
                    public void onBaseNext(ResponseBody responseContent) {
                        // Closing the body closes its stream and the connection.
                        try (ResponseBody body = responseContent) {
                            // The bar is hidden as soon as a body arrives, before any bytes are
                            // copied.
                            findViewById(ResourceIds.DownloadProgressBar).setVisibility(View.GONE);
                            LogUtils.log("文件格式：", String.valueOf(responseContent.contentType()));

                            InputStream inputStream = responseContent.byteStream();

                            byte[] bytes = new byte[2048];
                            int len = -1;
                            // This is the length the response reports, and it is used only for the
                            // logged percentage.
                            long totalLength = responseContent.contentLength();
                            long currentLength = 0;
                            LogUtils.log("下载全部长度：", String.valueOf(totalLength));

                            File appDir = new File(getStorageDir(DownLoadActivity.this), "下载的文档");
                            if (!appDir.exists()) {
                                appDir.mkdirs();
                                LogUtils.log("下载TAG", "创建缓存目录： " + appDir);
                            }
                            // FileOutputStream replaces any existing file with this name, so each
                            // download overwrites the previous one.
                            File file = new File(appDir, AppState.cacheDir + "content.pdf");
                            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                while((len = inputStream.read(bytes)) != -1) {
                                    outputStream.write(bytes, 0, len);
                                    currentLength += len;
                                    // A percentage is logged after each chunk of up to 2048 bytes.
                                    // For example, 1024 bytes written of 4096 gives 1024 / 4096 *
                                    // 100 = 25.0.
                                    LogUtils.log("下载TAG", "写入缓存文件" + appDir.getName() + "进度: " + currentLength * 1.0F
                                                                                                               / totalLength * 100);
                                }
                                outputStream.flush();
                            }
                            LogUtils.log("下载成功：", "下载成功" + file);
                        } catch (Throwable thrown) {
                            // rethrow throws by itself, so this throw never completes. It only
                            // tells the compiler the method ends here.
                            throw rethrow(thrown);
                        }
                    }

                    @Override
                    public void onBaseError(String message) {
                        // On any error the bar is hidden and the message passed in is shown as a
                        // toast.
                        findViewById(ResourceIds.DownloadProgressBar).setVisibility(View.GONE);
                        ToastUtil.showMessage(message);
                    }

                    // Rethrows checked exceptions from the stream copy without wrapping them
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load;
    }

    @Override
    public void initData() {
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    /**
     * When storage is mounted, API 29 and up gets the app-specific external dir and older versions
     * get the shared external root. Otherwise the app's internal files dir is used.
     */
    public final String getStorageDir(Context context) {
        File file = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? (Build.VERSION.SDK_INT
                                                                            >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null) : Environment.getExternalStorageDirectory()) : context
                .getFilesDir();
        return file.toString();
    }


    public final void setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }


}
