/*
 * Builds the trace text naming the absolute path of a saved smart file.
 */
package app.vpn.task

import java.io.File

class SmartFileSavedMessage(private val file: File) : () -> String {
    override fun invoke(): String  = "save smart file success: ${file.absolutePath}"
}
