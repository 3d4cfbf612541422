// Stand-in for Firebase Cloud Messaging's service: the push service calls onNewToken with the device's token and
// onMessageReceived with each message.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stand-in only: the push service hands a message sent to the app to the messaging service its manifest declares
     * (action com.google.firebase.MESSAGING_EVENT), created as the platform creates it; onMessageReceived runs on a
     * background thread.
     */
    public static void deliver(RemoteMessage message) {
        Application app = ActivityThread.currentApplication();
        String name = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        new Thread(() -> {
            try {
                // Each message gets a fresh instance that is never destroyed, and only the base
                // context is attached, so getApplication() gives null, unlike in a service the
                // platform starts.
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(name).newInstance();
                service.attachBaseContext(app.getBaseContext());
                service.onCreate();
                service.onMessageReceived(message);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, "Firebase-Messaging-Intent-Handle").start();
    }
}
