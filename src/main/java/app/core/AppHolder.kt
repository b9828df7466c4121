/*
 * Process-wide holder for the Application instance and the distribution channel string.
 */
package app.core

import android.app.Application
import android.content.Context

/**
 * Holds the application instance.
 */
object AppHolder {

    @JvmField
    var application: Application? = null

    /**
     * Throws NullPointerException if read before application is assigned.
     */
    val context: Context get() = application!!

    /** The distribution channel, part of remote-config and pref keys. */
    var channel: String = "google"
}

/** The same holder under the name other callers use. */
typealias CommonApp = AppHolder
