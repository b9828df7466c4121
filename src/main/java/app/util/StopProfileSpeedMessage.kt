/*
 * Lambda returning a fixed log message, built only when it is invoked.
 */
package app.util

val StopProfileSpeedMessage = { "stopProfileSpeed" };
