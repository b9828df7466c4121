package app.util

/** Logged by FeedBackSpeedTask at the start of a round. */
val FeedBackSpeedTaskMessage = { "feedBackSpeedTask" }
