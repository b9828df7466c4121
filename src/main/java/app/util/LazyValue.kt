/*
 * Property delegate that runs its initializer with the owner and property on first read, then
 * returns the cached result on later reads.
 */
package app.util

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 只读属性委托，首次访问时计算并缓存值
 */

class LazyValue<in T, out V: Any>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    object Uninitialized

    /**
     * A sentinel, not null, marks the unset state.
     */
    private var value: Any? = Uninitialized

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value === Uninitialized) {
            value = initializer(thisRef, property)
        }
        return value as V
    }
}
