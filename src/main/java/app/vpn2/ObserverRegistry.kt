/*
 * Keeps observers listed under clazz in a map and delivers a callback to each of them on the
 * AppExecutor handler.
 */
package app.vpn2

import app.util.AppExecutor

class ObserverRegistry<T>(
    val clazz: Class<*> = Any::class.java,
    cache: MutableMap<Class<*>, MutableList<Any>> = LinkedHashMap()
) {

    var observers: MutableMap<Class<*>, MutableList<Any>> = cache

    fun forEachObserver(observer: (T) -> Unit) {
        AppExecutor.postToHandler {
            val list = observers[clazz]
            // Iterates a copy; when the list is missing, nothing is called.
            list?.toList()?.forEach { observer(it as T) }
        }
    }

}
