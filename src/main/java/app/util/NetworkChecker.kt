/*
 * Reports whether the active network is available. Any failure to get the connectivity service or
 * the network info counts as unavailable. It needs AppHolder.application to be set, otherwise it
 * throws.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import app.core.AppHolder
import app.hosts.Constant

object NetworkChecker : Constant {
    val instance get() = this
    fun isNetworkAvailable(): Boolean {
        val context = AppHolder
            .application!!

        val connectivityManager = try {
            context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        } catch (_: Exception) {

            null

        }

        val networkInfo = try {
            connectivityManager

                ?.activeNetworkInfo
        } catch (_: Exception) {

            null

        }

        // When there is no active network the value is null, so the result is false.
        return networkInfo?.isAvailable == true
    }
}
