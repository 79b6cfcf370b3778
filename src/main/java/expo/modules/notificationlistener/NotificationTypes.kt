package expo.modules.notificationlistener

import org.json.JSONObject

/**
 * Returns null for a missing key or a JSON null instead of a string.
 */
internal fun JSONObject.optStringOrNull(name: String): String? =
  if (has(name) && !isNull(name)) optString(name) else null
