// Stand-in for the Expo modules runtime, which needs React Native and cannot run here. Own code,
// written from what NotificationListenerModule calls: a ModuleHost gives a module its app context,
// runs OnCreate, calls its functions by name as JavaScript would, receives its declared events and
// runs OnDestroy.
package expo.modules.kotlin.modules

import android.content.Context

class AppContext(val reactContext: Context?)

abstract class Module {
  lateinit var appContext: AppContext
    internal set
  internal var onEvent: (String, Map<String, Any?>) -> Unit = { _, _ -> }
  internal val declared by lazy { definition() }

  abstract fun definition(): ModuleDefinitionBuilder

  fun sendEvent(name: String, body: Map<String, Any?>) {
    if (name in declared.events) onEvent(name, body)
  }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  var name = ""
  val events = mutableListOf<String>()
  internal var onCreate: () -> Unit = {}
  internal var onDestroy: () -> Unit = {}
  internal val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

  fun Name(name: String) { this.name = name }
  fun Events(vararg names: String) { events += names }
  fun OnCreate(body: () -> Unit) { onCreate = body }
  fun OnDestroy(body: () -> Unit) { onDestroy = body }
  fun <R> AsyncFunction(name: String, body: () -> R) { functions[name] = { body() } }
  // Here a function's result or exception comes back at once, async or not.
  fun <R> Function(name: String, body: () -> R) = AsyncFunction(name, body)

  // Extensions rank below members, so a block with no parameters takes the overloads above.
  fun <P0, R> ModuleDefinitionBuilder.AsyncFunction(name: String, body: (P0) -> R) {
    functions[name] = { body(it[0] as P0) }
  }
  fun <P0, R> ModuleDefinitionBuilder.Function(name: String, body: (P0) -> R) = AsyncFunction(name, body)
}

/** Plays the runtime that loads [module]; [call] throws what the function throws, as a rejection. */
class ModuleHost(private val module: Module, context: Context?, onEvent: (String, Map<String, Any?>) -> Unit) {
  init {
    module.appContext = AppContext(context)
    module.onEvent = onEvent
  }

  fun create() = module.declared.onCreate()

  fun call(name: String, vararg args: Any?): Any? = module.declared.functions.getValue(name)(args.toList())

  fun destroy() = module.declared.onDestroy()
}
