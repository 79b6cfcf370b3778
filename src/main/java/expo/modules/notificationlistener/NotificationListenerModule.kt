/*
 * Exposes an Expo module named NotificationListener to JavaScript that checks and requests
 * notification-listener access, opens battery settings, and passes filter, buffer and
 * payment-setting calls to NotificationListenerStore. Each function needs the React context and
 * returns early when it is absent. The companion object holds the most recently created module in
 * a volatile field, so that static emit calls can push onNotification events to JavaScript. When
 * no module is live, emit drops the notification.
 */
package expo.modules.notificationlistener

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NotificationListenerModule : Module() {

  override fun definition() = ModuleDefinition {
    Name("NotificationListener")
    Events("onNotification")

    OnCreate {
      instance = this@NotificationListenerModule
    }

    OnDestroy {
      // The identity check stops an older module's destroy from clearing a newer instance that has
      // already replaced it.
      if (instance === this@NotificationListenerModule) {
        instance = null
      }
    }

    // isAccessGranted: Promise<'granted' | 'denied'>
    AsyncFunction("isAccessGranted") {
      // With no React context, this reports "denied" instead of failing.
      val ctx = appContext.reactContext ?: return@AsyncFunction "denied"
      val enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(ctx)
      // Access counts as granted only when this app's package is among the enabled listener
      // packages.
      if (enabledPackages.contains(ctx.packageName)) "granted" else "denied"
    }

    // requestAccess: Promise<void>  — opens Notification Listener settings
    AsyncFunction("requestAccess") {
      val ctx = appContext.reactContext ?: return@AsyncFunction
      val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
        // The new-task flag is required because the activity is started from a context that is not
        // an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      ctx.startActivity(intent)
    }

    // openBatteryOptimizationSettings — opens battery optimization settings, falling back to the app details screen
    AsyncFunction("openBatteryOptimizationSettings") {
      val ctx = appContext.reactContext ?: return@AsyncFunction
      // If the battery optimization screen cannot be started, the app's details screen opens
      // instead. The fallback launch itself is not guarded.
      runCatching {
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
      }.onFailure {
        val fallback = Intent(
          Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:${ctx.packageName}")
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        ctx.startActivity(fallback)
      }
    }

    // setPackageFilter(packages: string[])
    Function("setPackageFilter") { packages: List<String> ->
      val ctx = appContext.reactContext ?: return@Function
      NotificationListenerStore.setFilter(ctx, packages)
    }

    // drainBuffer: Promise<CapturedNotification[]>
    AsyncFunction("drainBuffer") {
      val ctx = appContext.reactContext ?: return@AsyncFunction emptyList<Map<String, Any?>>()
      // Draining empties the stored buffer, so each buffered notification is returned only once.
      NotificationListenerStore.drain(ctx).map { it.toMap() }
    }

    // clearBuffer
    Function("clearBuffer") {
      val ctx = appContext.reactContext ?: return@Function
      NotificationListenerStore.clearBuffer(ctx)
    }

    // setReceivedPaymentsNotify(enabled: boolean) — persists the setting
    Function("setReceivedPaymentsNotify") { enabled: Boolean ->
      val ctx = appContext.reactContext ?: return@Function
      NotificationListenerStore.setPaymentNotify(ctx, enabled)
    }
  }

  private fun emitEvent(n: CapturedNotification) {
    // The event name must match the one declared in Events, or it is not delivered.
    sendEvent("onNotification", n.toMap())
  }

  companion object {
    @Volatile
    private var instance: NotificationListenerModule? = null

    fun emit(notification: CapturedNotification) {
      instance?.let { module ->
        module.emitEvent(notification)
      }
    }
  }
}
