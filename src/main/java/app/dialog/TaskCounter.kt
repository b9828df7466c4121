/*
 * Single mutable count shared through this object and exposed to Java as a static field.
 */
package app.dialog

object TaskCounter {
    @JvmField
    var count = 0
}
