package expo.modules.notificationlistener

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import expo.modules.kotlin.modules.ModuleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationListenerModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val events = mutableListOf<Pair<String, Map<String, Any?>>>()
  private val host = ModuleHost(NotificationListenerModule(), app) { name, body -> events += name to body }

  private fun notification(i: Int) = CapturedNotification("k$i", "com.bank", "T$i", null, i.toLong())

  @Test
  fun isAccessGrantedOnlyForThisAppsListener() {
    assertEquals("denied", host.call("isAccessGranted"))
    val other = "com.other/com.other.Listener"
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", other)
    assertEquals("denied", host.call("isAccessGranted"))
    val ours = "com.solravo.fastura/${NotificationCaptureService::class.java.name}"
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "$other:$ours")
    assertEquals("granted", host.call("isAccessGranted"))
    assertEquals("denied", ModuleHost(NotificationListenerModule(), null) { _, _ -> }.call("isAccessGranted"))
  }

  @Test
  fun requestAccessStartsListenerSettingsInANewTask() {
    host.call("requestAccess")
    val started = shadowOf(app).nextStartedActivity
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started.action)
    assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
  }

  @Test
  fun batterySettingsFallBackToAppDetailsThenReject() {
    host.call("openBatteryOptimizationSettings")
    assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).nextStartedActivity.action)

    shadowOf(app).checkActivities(true)
    val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.solravo.fastura"))
    val screen = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "D" } }
    shadowOf(app.packageManager).addResolveInfoForIntent(details, screen)
    host.call("openBatteryOptimizationSettings")
    assertTrue(details.filterEquals(shadowOf(app).nextStartedActivity))

    shadowOf(app.packageManager).removeResolveInfosForIntent(details, "android")
    assertTrue(runCatching { host.call("openBatteryOptimizationSettings") }.isFailure)
  }

  @Test
  fun packageFilterAllowsListedPackagesOrAll() {
    host.call("setPackageFilter", listOf("com.bank"))
    assertTrue(NotificationListenerStore.isAllowed("com.bank"))
    assertFalse(NotificationListenerStore.isAllowed("com.game"))
    host.call("setPackageFilter", listOf("*"))
    assertTrue(NotificationListenerStore.isAllowed("com.game"))
  }

  @Test
  fun drainBufferReturnsTheNewest200OldestFirstAndEmptiesIt() {
    (0..200).forEach { NotificationListenerStore.buffer(app, notification(it)) }
    assertEquals((1..200).map { notification(it).toMap() }, host.call("drainBuffer"))
    assertEquals(emptyList<Any>(), host.call("drainBuffer"))

    NotificationListenerStore.buffer(app, notification(1))
    host.call("clearBuffer")
    assertEquals(emptyList<Any>(), host.call("drainBuffer"))
  }

  @Test
  fun receivedPaymentsNotifyIsPersisted() {
    host.call("setReceivedPaymentsNotify", true)
    assertTrue(NotificationListenerStore.isPaymentNotifyEnabled(app))
    host.call("setReceivedPaymentsNotify", false)
    assertFalse(NotificationListenerStore.isPaymentNotifyEnabled(app))
  }

  @Test
  fun emitReachesTheNewestLiveModuleOnly() {
    val newer = mutableListOf<Map<String, Any?>>()
    val newerHost = ModuleHost(NotificationListenerModule(), app) { _, body -> newer += body }
    host.create()
    NotificationListenerModule.emit(notification(1))
    assertEquals(listOf("onNotification" to notification(1).toMap()), events)

    newerHost.create()
    host.destroy()
    NotificationListenerModule.emit(notification(2))
    newerHost.destroy()
    NotificationListenerModule.emit(notification(3))
    assertEquals(1, events.size)
    assertEquals(listOf(notification(2).toMap()), newer)
  }
}
