package expo.modules.notificationlistener

import android.app.Notification
import android.content.Intent
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import expo.modules.kotlin.modules.ModuleHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
  private val app = RuntimeEnvironment.getApplication()
  private val service by lazy { Robolectric.buildService(NotificationCaptureService::class.java).create().get() }

  private fun post(pkg: String, id: Int) = service.onNotificationPosted(
    StatusBarNotification(
      pkg, pkg, id, null, 0, 0, Notification.Builder(app, "c").setContentTitle("T$id").setContentText("X$id").build(),
      Process.myUserHandle(), null, 1000,
    )
  )

  private fun sink(name: String, got: MutableList<String>) = object : NotificationSink {
    override fun onNotification(notification: CapturedNotification) {
      if (name == "throwing") error(name)
      got += "$name ${notification.key}"
    }
  }

  @Test
  fun allowedNewNotificationReachesBufferSinksAndEvent() {
    val events = mutableListOf<Map<String, Any?>>()
    val host = ModuleHost(NotificationListenerModule(), app) { _, body -> events += body }
    host.create()
    val sunk = mutableListOf<String>()
    val sink = sink("sink", sunk)
    NotificationListenerStore.registerSink(sink)
    NotificationListenerStore.setFilter(app, listOf("com.bank"))

    post("com.bank", 1)
    post("com.bank", 1)
    post("com.game", 2)

    val expected = CapturedNotification("0|com.bank|1|null|0", "com.bank", "T1", "X1", 1000).toMap()
    assertEquals(listOf(expected), host.call("drainBuffer"))
    assertEquals(listOf("sink 0|com.bank|1|null|0"), sunk)
    assertEquals(listOf(expected), events)
    NotificationListenerStore.unregisterSink(sink)
    host.destroy()
  }

  @Test
  fun connectingRestoresThePersistedFilter() {
    NotificationListenerStore.setFilter(app, listOf("com.bank"))
    // As after a restart: the filter in memory is empty, the persisted one stays.
    NotificationListenerStore::class.java.getDeclaredField("filter").apply { isAccessible = true }.set(null, setOf<String>())
    service.onListenerConnected()
    assertTrue(NotificationListenerStore.isAllowed("com.bank"))
  }

  @Test
  fun listenerActionResolvesToTheServiceWithTheBindPermission() {
    val intent = Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.packageName)
    val info = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
    assertEquals(NotificationCaptureService::class.java.name, info.name)
    assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", info.permission)
  }

  @Test
  fun everyRegisteredSinkGetsItEvenPastAThrowingOne() {
    val got = mutableListOf<String>()
    val sinks = listOf(sink("throwing", got), sink("a", got), sink("b", got))
    sinks.forEach(NotificationListenerStore::registerSink)
    NotificationListenerStore.dispatchToSinks(CapturedNotification("k1", "com.bank", null, null, 1))
    NotificationListenerStore.unregisterSink(sinks[1])
    NotificationListenerStore.dispatchToSinks(CapturedNotification("k2", "com.bank", null, null, 2))
    sinks.forEach(NotificationListenerStore::unregisterSink)
    assertEquals(listOf("a k1", "b k1", "b k2"), got)
  }

  @Test
  fun markSeenRefusesRepeatsAndForgetsTheOldestPast120Keys() {
    assertTrue(NotificationListenerStore.markSeen("first"))
    assertFalse(NotificationListenerStore.markSeen("first"))
    (1..119).forEach { NotificationListenerStore.markSeen("other $it") }
    assertFalse(NotificationListenerStore.markSeen("first"))
    NotificationListenerStore.markSeen("other 120")
    assertTrue(NotificationListenerStore.markSeen("first"))
  }
}
