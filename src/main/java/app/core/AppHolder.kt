package app.core

import android.app.Application

/**
 * Holds the application instance.
 */
object AppHolder {

    @JvmField
    var application: Application? = null
}
