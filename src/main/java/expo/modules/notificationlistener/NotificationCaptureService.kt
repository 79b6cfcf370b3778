package expo.modules.notificationlistener

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

class NotificationCaptureService : NotificationListenerService() {

  override fun onListenerConnected() {
    // After a restart the filter in memory is empty and allows nothing until it is restored.
    NotificationListenerStore.loadFilter(this)
  }

  override fun onNotificationPosted(sbn: StatusBarNotification) {
    if (!NotificationListenerStore.isAllowed(sbn.packageName)) return
    // The same notification handed over again has the same key and post time.
    if (!NotificationListenerStore.markSeen("${sbn.key}:${sbn.postTime}")) return
    val extras = sbn.notification.extras
    val captured = CapturedNotification(
      key = sbn.key,
      packageName = sbn.packageName,
      title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
      text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString(),
      postTime = sbn.postTime,
    )
    NotificationListenerStore.buffer(this, captured)
    NotificationListenerStore.dispatchToSinks(captured)
    NotificationListenerModule.emit(captured)
  }
}
