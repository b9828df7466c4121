package app.base.core.log

/** The app's log format and switches (app.log) under the names this package's callers use. */
typealias LogContent = app.log.TraceLog.Companion
