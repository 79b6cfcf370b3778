package expo.modules.notificationlistener

import android.app.Notification
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import expo.modules.kotlin.modules.ModuleHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: plays the hosts, the app's Expo runtime (through the stand-in) for the module and
 * Android (Robolectric) for the capture service, and prints what comes back. README tells how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication()
    val host = ModuleHost(NotificationListenerModule(), app) { name, body -> println("event $name: $body") }
    host.create()
    fun call(name: String, vararg args: Any?) {
      val result = runCatching { host.call(name, *args) }
      println("$name(${args.joinToString()}) -> ${result.getOrElse { "rejected: $it" }}")
      shadowOf(app).nextStartedActivity?.let { println("  started ${it.action} ${it.data ?: ""}") }
    }

    call("setPackageFilter", listOf("com.bank.app"))
    call("isAccessGranted")
    call("requestAccess")
    // What the user does on the settings screen: enable this app's listener.
    Settings.Secure.putString(
      app.contentResolver, "enabled_notification_listeners", "${app.packageName}/${NotificationCaptureService::class.java.name}"
    )
    call("isAccessGranted")
    call("openBatteryOptimizationSettings")
    call("setReceivedPaymentsNotify", true)
    println("isPaymentNotifyEnabled -> ${NotificationListenerStore.isPaymentNotifyEnabled(app)}")

    val service = Robolectric.buildService(NotificationCaptureService::class.java).create().get()
    service.onListenerConnected()
    fun post(pkg: String, id: Int, title: String, text: String, postTime: Long) {
      println("posted by $pkg: #$id at $postTime")
      val notification = Notification.Builder(app, "example").setContentTitle(title).setContentText(text).build()
      service.onNotificationPosted(
        StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null, postTime)
      )
    }
    post("com.bank.app", 1, "Payment received", "R$ 120,00 from Ana", 1_000)
    post("com.game.app", 2, "Daily reward", "Come back!", 2_000)
    post("com.bank.app", 1, "Payment received", "R$ 120,00 from Ana", 1_000)
    post("com.bank.app", 3, "Payment received", "R$ 45,50 from Bruno", 3_000)

    call("drainBuffer")
    post("com.bank.app", 4, "Transfer sent", "R$ 10,00 to Caio", 4_000)
    call("clearBuffer")
    call("drainBuffer")
    host.destroy()
  }
}
