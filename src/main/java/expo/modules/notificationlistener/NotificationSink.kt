/*
 * Receives captured notifications that the store dispatches to registered sinks.
 */
package expo.modules.notificationlistener

interface NotificationSink {
  fun onNotification(notification: CapturedNotification)
}
