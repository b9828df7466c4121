/*
 * LogFormatter and LogFormat both name TraceLog's companion.
 */
package app.log

/** The app's log format and switches (app.log) under the names this package's callers use. */
typealias LogFormatter = TraceLog.Companion
typealias LogFormat = TraceLog.Companion
typealias TraceLogger = TraceLog
