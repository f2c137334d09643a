/*
 * Decides where the app goes at launch, and starts the X5 web core and the crash reporter.
 * initView picks one of three paths from two stored flags. A logged-in user gets the SDKs started,
 * then a home-title request whose reply opens the home screen. A user who has already accepted the
 * privacy dialog goes to registration, and anyone else sees the privacy dialog first. Every path
 * that navigates away calls initSdks first and finishes this activity after navigating.
 * getProcessName feeds initCrashReport, which decides whether this process may upload reports.
 */
package com.quavivel.jisudaozhang360xinyhnew.activity;

import android.content.Context;
import android.text.TextUtils;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;
import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels;
import com.quavivel.jisudaozhang360xinyhnew.model.BaseObserver;
import com.quavivel.jisudaozhang360xinyhnew.model.HomeTitle;
import com.quavivel.jisudaozhang360xinyhnew.network.HashMapNull;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;

import app.dialog.CommonDialogs;
import app.listener.DialogCallbackAdapter;

import app.network.RetrofitManager;
import app.network.RxTransformers;
import app.util.AppInfoHelper;
import app.util.AppState;
import app.util.LogUtils;
import app.util.PrefsHelper;
import app.util.PublicIpHelper;
import app.util.ToastUtil;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SplashActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Look up the public IP off the main thread.
        new Thread(() -> AppState.PUBLIC_IP = PublicIpHelper.getPublicIp()).start();
        // is_login is checked before firstShow. Both default to false, so a fresh install falls
        // through to the privacy dialog.
        if (PrefsHelper.getBoolean("is_login", false)) {
            initSdks();
            loadHomeTitle();
            return;
        }
        if (PrefsHelper.getBoolean("firstShow", false)) {
            initSdks();
            navigate(this, RegisterActivity.class);
            finish();
            return;
        }
        // Nothing is initialized until the user confirms. Cancelling closes the splash screen
        // without starting either SDK or setting firstShow, so the dialog appears again on the
        // next launch.
        CommonDialogs.Factory.showPrivacyDialog(this, new DialogCallbackAdapter() {
            @Override
            public void onCancel() {
                super.onCancel();
                SplashActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
                initSdks();
                // Once firstShow is stored, later launches skip the dialog and go straight to
                // registration.
                PrefsHelper.putBoolean("firstShow", true);
                SplashActivity.this.navigate(SplashActivity.this, GuideActivity.class);
                SplashActivity.this.finish();
            }
        });
    }

    /** Reads the name of the given process from /proc/&lt;pid&gt;/cmdline. */
    public final String getProcessName(int i) {
        // Returns null when the file is empty, because readLine gives null at end of file and
        // isEmpty(null) is true. An empty line comes back as the empty string instead.
        String str;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + i + "/cmdline"));
            String readLine = bufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                // Trim leading and trailing whitespace and control characters.
                int length = readLine.length() - 1;
                boolean startFound = false;
                int start = 0;
                // The loop first moves start past characters at or below code 32, which covers
                // space, control characters and the NUL bytes separating cmdline arguments, then
                // walks length back from the end. For "  ab\0", start stops at 2 and length at 3,
                // giving "ab". If every character is trimmable, start ends at length + 1 and the
                // result is empty.
                while (start <= length) {
                    boolean trimmable = readLine.charAt(!startFound ? start : length) <= 32;
                    if (!startFound) {
                        if (!trimmable) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else if (!trimmable) {
                        break;
                    } else {
                        length--;
                    }
                }
                str = readLine.subSequence(start, length + 1).toString();
            } else {
                str = readLine;
            }
            // The reader is closed on both paths: here after a successful read, and in the catch
            // block after a failure.
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    public final void loadHomeTitle() {
        LogUtils.log("分发", "getTitleData");
        // The emitted map only starts the chain. Each override sends an Object key that is null or
        // a String to the String overload. A key of any other type gets false, null or the
        // supplied default without touching the map.
        Observable<HashMapNull> just = Observable.just(new HashMapNull() {
            @Override
            public boolean containsKey(Object obj) {
                if (obj == null || obj instanceof String) {
                    return containsKey((String) obj);
                }
                return false;
            }

            public boolean containsKey(String str) {
                return super.containsKey(str);
            }

            @Override
            public Set<Map.Entry<String, Object>> entrySet() {
                return getEntries();
            }

            @Override
            public Object get(Object obj) {
                if (obj == null || obj instanceof String) {
                    return get((String) obj);
                }
                return null;
            }

            public Object get(String str) {
                return super.get(str);
            }

            public Set<Map.Entry<String, Object>> getEntries() {
                return super.entrySet();
            }

            public Set<String> getKeys() {
                return super.keySet();
            }

            @Override
            public Object getOrDefault(Object obj, Object obj2) {
                if (obj == null || obj instanceof String) {
                    return getOrDefault((String) obj, obj2);
                }
                return obj2;
            }

            public Object getOrDefault(String str, Object obj) {
                return super.getOrDefault(str, obj);
            }

            public int getSize() {
                return super.size();
            }

            public Collection<Object> getValues() {
                return super.values();
            }

            @Override
            public Set<String> keySet() {
                return getKeys();
            }

            @Override
            public Object remove(Object obj) {
                if (obj == null || obj instanceof String) {
                    return remove((String) obj);
                }
                return null;
            }

            public Object remove(String str) {
                return super.remove(str);
            }

            @Override
            public boolean remove(Object obj, Object obj2) {
                if (obj == null || obj instanceof String) {
                    return remove((String) obj, obj2);
                }
                return false;
            }

            public boolean remove(String str, Object obj) {
                return super.remove(str, obj);
            }

            @Override
            public int size() {
                return getSize();
            }

            @Override
            public Collection<Object> values() {
                return getValues();
            }
        });
        // concatMap turns the single emitted value into one getHomeTitle call. The call carries
        // the current AppState public IP, the stored user_id ("0" when absent), the package name
        // and the channel.
        Observable observable = just.concatMap(params -> RetrofitManager.getInstance().apiService.getHomeTitle(
                AppState.PUBLIC_IP, PrefsHelper.getString("user_id", "0"), AppInfoHelper.getPackage(),
                AppInfoHelper.getChannel(this))).compose(RxTransformers.bindToLifecycle(this));
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        observable.subscribe(new BaseObserver<BaseModels<HomeTitle>>(disposables) {
            @Override
            public void onBaseNext(BaseModels<HomeTitle> homeTitle) {
                // Only code 200 with non-null data leaves the splash screen. Null data, any other
                // code or an error each show a toast and leave the user on this screen.
                if (homeTitle.getCode() == 200) {
                    if (homeTitle.getData() == null) {
                        ToastUtil.show("头部接口：-----》data数据为空");
                        return;
                    }
                    HomeTitle data = homeTitle.getData();
                    AppState.status = data.status;
                    SplashActivity.this.navigate(SplashActivity.this, HomeActivity.class);
                    SplashActivity.this.finish();
                } else {
                    ToastUtil.show("头部接口：--------》code:" + homeTitle.getCode() + "message:"
                            + homeTitle.getMessage());
                }
            }

            @Override
            public void onBaseError(String message) {
                ToastUtil.show(message);
            }
        });
    }

    public final void initSdks() {
        initX5();
        initCrashReport();
    }

    public final void initCrashReport() {
        Context globalContext = MyApplication.Companion.getGlobalContext();
        String packageName = globalContext.getPackageName();
        // getProcessName gives null when /proc cannot be read, and that case also enables
        // uploading.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(MyApplication.Companion.getGlobalContext());
        // The callback supplies the X5 crash message and the extra bytes when the reporter handles
        // a crash.
        userStrategy.setCrashHandleCallback(new CrashExtraCallback());
        // Upload reports only from the main process.
        userStrategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(MyApplication.Companion.getGlobalContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    public final void initX5() {
        HashMap hashMap = new HashMap();
        // Both TBS settings are handed over before initX5Environment starts the core.
        hashMap.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, Boolean.TRUE);
        hashMap.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, Boolean.TRUE);
        QbSdk.initTbsSettings(hashMap);
        // Lets the core be downloaded over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        // X5InitListener receives the initialization results and only logs them.
        QbSdk.initX5Environment(MyApplication.Companion.getContext(), new X5InitListener());
    }
}
