/*
 * A callback that accepts any pair and ignores it.
 */
package app.vpn.task

val NoOpCallback: (Pair<*, *>) -> Unit = { }
