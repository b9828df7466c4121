package app.billing

/** The app's log switches (app.log.LogFlags) under the name this package's files use. */
typealias LogConfig = app.log.LogFlags
