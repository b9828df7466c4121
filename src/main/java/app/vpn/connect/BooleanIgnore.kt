/*
 * A boolean callback with an empty body, so the value is dropped.
 */
package app.vpn.connect

object BooleanIgnore : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
