package com.base.common.log

/** The app's log format and switches (app.log) under the names this package's callers use. */
typealias LogConfig = app.log.LogFlags
