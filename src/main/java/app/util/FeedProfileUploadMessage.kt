/*
 * Lambda supplying the debug message that ProfileSpeedFeedback passes to TraceLog.format.
 */
package app.util

val FeedProfileUploadMessage = { "feedProfileSpeedAtUpload" };
