// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): a headless fragment that
// asks the host Activity for runtime permissions and hands each answer to a waiting subject.
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

/**
 * Unlike the library's fragment, which calls setRetainInstance(true), this stub is not retained,
 * so waiting subjects are lost if the Activity is recreated.
 */
public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

    ReplaySubject<Permission> subjectFor(String permission) {
        return subjects.get(permission);
    }

    void putSubject(String permission, ReplaySubject<Permission> subject) {
        subjects.put(permission, subject);
    }

    void requestPermissions(@NonNull String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) continue;
            boolean granted = i < grantResults.length
                    && grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
            subject.onComplete();
        }
    }
}
