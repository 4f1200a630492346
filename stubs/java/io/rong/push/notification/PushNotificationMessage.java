// Stand-in for the RongCloud push notification; the app only passes it on, so it carries nothing.
package io.rong.push.notification;

public class PushNotificationMessage {
}
