// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): asks for Android runtime
// permissions through the Activity's own permission requests and reports the answers as
// Observables. Only request, requestEach and requestEachCombined, the members the app calls, are here.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        }).toObservable();
    }

    /** Emits one Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> doRequest(permissions))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /** Emits one Permission for all names: granted only when every one is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                if (names.length() > 0) names.append(", ");
                names.append(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        }).toObservable();
    }

    private Observable<Permission> doRequest(String[] permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(name, true, false)));
                continue;
            }
            if (fragment == null) fragment = fragment();
            if (fragment == null) {
                // No FragmentActivity to ask through: the permission counts as denied.
                results.add(Observable.just(new Permission(name, false, false)));
                continue;
            }
            ReplaySubject<Permission> subject = fragment.subjectFor(name);
            if (subject == null) {
                subject = ReplaySubject.create();
                fragment.putSubject(name, subject);
                toAsk.add(name);
            }
            results.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]));
        }
        return Observable.concat(results);
    }

    private RxPermissionsFragment fragment() {
        if (!(activity instanceof FragmentActivity)) return null;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
