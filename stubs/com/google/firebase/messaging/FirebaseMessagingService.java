/*
 * STAND-IN for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging SDK).
 * A plain android.app.Service; nothing delivers pushes here. A test can make a message with
 * new RemoteMessage(title, body) and hand it to the app's subclass through onMessageReceived.
 * Only the members the app uses are here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each received message; the app's subclass overrides it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
