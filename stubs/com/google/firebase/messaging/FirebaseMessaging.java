/*
 * STAND-IN for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging SDK).
 * The real SDK cannot obtain a token without Google's servers, so this stand-in makes a token for this
 * install itself: a random UUID, made once per process and kept in a static; when the application
 * context can be found it is also kept in SharedPreferences so the same install keeps the same token.
 * Only the members the app calls are here: getInstance() and getToken().
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_standin";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A completed Task holding this install's token. */
    public Task<String> getToken() {
        return Tasks.forResult(installToken());
    }

    private static synchronized String installToken() {
        if (token != null) {
            return token;
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            token = prefs.getString(KEY_TOKEN, null);
        }
        if (token == null) {
            token = "standin-" + UUID.randomUUID();
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
        }
        return token;
    }

    /** The application's SharedPreferences, or null when no application context can be had. */
    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
