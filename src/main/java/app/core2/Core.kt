/*
 * Holds process-wide Android services and paths built from the Application in app. Set app before
 * using any lazy property, nativeLibraryDir or createNotificationChannel.
 */
package app.core2

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import com.github.shadowsocks.bg.BaseService.State as ServiceState
import app.resources.R
import com.github.shadowsocks.utils.DeviceStorageApp
import java.io.File

object Core {
    var stateChangeListener: Pair<ServiceState, ServiceState>? = null

    lateinit var app: Application

    /**
     * The !! throws if no ConnectivityManager is returned. The result is cached after first
     * access.
     */
    val connectivity by lazy { app.getSystemService<ConnectivityManager>()!! }
    val deviceStorage by lazy {
        DeviceStorageApp(app)
    }
    /**
     * Read once through deviceStorage, so its first use also creates DeviceStorageApp.
     */
    val deviceDir: File by lazy { deviceStorage.noBackupFilesDir }

    val nativeLibraryDir: String get() = app.applicationInfo.nativeLibraryDir

    fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= 26) ContextCompat.getSystemService(app, NotificationManager::class.java)!!.createNotificationChannel(NotificationChannel("service-vpn", app.getText(R.string.service_vpn), NotificationManager.IMPORTANCE_LOW))
    }

    /**
     * Must be assigned before it is first read, or lateinit access throws.
     */
    lateinit var notificationIntentFactory: (Context) -> PendingIntent
}
