/*
 * STAND-IN for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging SDK).
 * Holds an optional notification with a title and a body. Made with new RemoteMessage(title, body);
 * when both are null the message has no notification (getNotification() returns null).
 * Only the members the app calls are here: getNotification(), Notification.getTitle(), Notification.getBody().
 */
package com.google.firebase.messaging;

public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String title, String body) {
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
