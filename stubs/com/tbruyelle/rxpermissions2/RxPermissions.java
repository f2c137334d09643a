// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: requests
// runtime permissions through a headless androidx Fragment and emits one Permission per name.
// Already granted permissions are emitted at once; the others after the platform's result arrives
// in the fragment's onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toRequest = new ArrayList<>();
            RequestFragment fragment = null;
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(name, true, false)));
                } else {
                    if (fragment == null) {
                        fragment = fragment();
                    }
                    PublishSubject<Permission> subject = PublishSubject.create();
                    fragment.pending.put(name, subject);
                    results.add(subject);
                    toRequest.add(name);
                }
            }
            if (fragment != null) {
                // The subjects are subscribed first, then the request is made, so no result is lost.
                RequestFragment f = fragment;
                return Observable.merge(results).mergeWith(Completable.fromAction(
                        () -> f.requestPermissions(toRequest.toArray(new String[0]), REQUEST_CODE)));
            }
            return Observable.merge(results);
        });
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment f = new RequestFragment();
        fm.beginTransaction().add(f, TAG).commitNow();
        return f;
    }

    /** Headless fragment that receives the platform's permission result. */
    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        public RequestFragment() {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result, as when the request is interrupted, reports every waiting name as
            // denied here; the library's fragment loops over the empty arrays and leaves those
            // subscribers without any result.
            if (permissions.length == 0) {
                // The request was interrupted: report everything still waiting as denied.
                permissions = pending.keySet().toArray(new String[0]);
                grantResults = new int[permissions.length];
                java.util.Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = pending.remove(permissions[i]);
                // An unknown name is skipped here and the loop goes on, while the library logs an
                // error and stops handling the rest of that result.
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
