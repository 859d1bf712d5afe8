// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging,
// not served here). A plain bound-less Service; the host (or a test) delivers a push by calling
// onMessageReceived and a new registration token by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
