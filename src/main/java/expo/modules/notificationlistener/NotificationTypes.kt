/*
 * Defines the captured-notification record, its map form for JavaScript events, and its JSON form
 * for the persisted buffer. When fromJson reads, an absent or JSON-null title or text becomes
 * null. A missing key, packageName or postTime makes getString or getLong throw.
 */
package expo.modules.notificationlistener

import org.json.JSONObject

internal fun JSONObject.optStringOrNull(name: String): String? =
  if (has(name) && !isNull(name)) optString(name) else null

data class CapturedNotification(
  val key: String,
  val packageName: String,
  val title: String?,
  val text: String?,
  val postTime: Long,
) {
  fun toMap(): Map<String, Any?> = mapOf(
    "key" to key,
    "packageName" to packageName,
    "title" to title,
    "text" to text,
    "postTime" to postTime,
  )

  fun toJson(): JSONObject = JSONObject(toMap())

  companion object {
    fun fromJson(json: JSONObject) = CapturedNotification(
      key = json.getString("key"),
      packageName = json.getString("packageName"),
      title = json.optStringOrNull("title"),
      text = json.optStringOrNull("text"),
      postTime = json.getLong("postTime"),
    )
  }
}
