/*
 * Stores smart proxy rule data from a stream as cacheDir/dlt/<version>/temp.dlt and records the
 * last saved version in AppPrefs under a digested key. saveDltFile copies the stream only when
 * that version's file is not already on disk. It records the version only after the whole copy is
 * flushed. getCachedVersion reads the record back and gives 0 when nothing has been saved.
 */
package app.vpn.task

import android.util.Log
import app.core.AppHolder
import app.util.toDigest
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppPrefs
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.InputStream

object SmartProxyConfigManager : Constant {
    @JvmField
    val configKeyPrefix: String = "smart_proxy_config_v".toDigest()

    private val geoIpConfigKey: String = "smart_proxy_config_geoip".toDigest()

    private val geoSiteConfigKey: String = "smart_proxy_config_geosite".toDigest()

    fun saveDltFile(inputStream: InputStream, version: Int) {
        var out: BufferedOutputStream? = null
        var imp: BufferedInputStream? = null
        var partial: File? = null

        try {
            val cacheDir = AppHolder.application!!.cacheDir

            // If the cache dir is missing and cannot be created, the method returns without
            // saving.
            if (!cacheDir.exists() && !cacheDir.mkdir()) {
                return
            }

            // Returns early when this version is both recorded and present on disk.
            if (version == getCachedVersion()) {
                val file = File(cacheDir, "dlt/$version/temp.dlt")

                if (file.exists()) {
                    return
                }
            }

            val versionDir = File(cacheDir, "dlt/$version")

            if (!versionDir.exists() && !versionDir.mkdirs()) {
                return
            }

            val fileOut = File(versionDir, "temp.dlt")

            // A file already present for the version is left as is, even if unrecorded, so the
            // first save of a version wins.
            if (fileOut.exists() || !fileOut.createNewFile()) {
                return
            }

            partial = fileOut
            imp = BufferedInputStream(inputStream)
            out = fileOut.outputStream().buffered()

            // The stream is copied in chunks of at most 1024 bytes until read returns -1.
            val buffer = ByteArray(1024)
            while (true) {
                val len = imp.read(buffer, 0, buffer.size)
                if (len == -1) break
                out.write(buffer, 0, len)
            }

            out.flush()

            // The version is recorded only after the copy completes. Clearing partial keeps the
            // catch block from deleting the finished file.
            AppPrefs.putInt(configKeyPrefix, version, false)
            partial = null

            val message = SmartFileSavedMessage(fileOut)
            if (LogFlags.enabled) {
                Log.d(LogFlags.tagPrefix + "_ConfigTask", TraceLog.format(message))
            }
        } catch (e: Exception) {
            // A failed copy is removed without reporting, so a later save can retry it
            partial?.delete()
        } finally {
            // Closing the buffered input also closes the caller's stream; both closes run after
            // success or failure.
            out?.close()
            imp?.close()
        }
    }
    fun getCachedVersion(): Int {
        return AppPrefs.getInt(configKeyPrefix, 0, false)
    }


}
