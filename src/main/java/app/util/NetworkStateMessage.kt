package app.util

/** Logged by NetworkLogAction when the environment check passes after a network change. */
val NetworkStateMessage = { "net-28 changed and env is ok" }
