// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, not
// served here): the process-wide instance and its auto-init setting.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile boolean autoInitEnabled;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
