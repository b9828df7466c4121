package app.core.common.log

/** The app's log format and switches (app.log) under the names this package's callers use. */
typealias LogFormatter = app.log.TraceLog.Companion
