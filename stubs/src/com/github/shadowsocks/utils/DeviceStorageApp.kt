/* Stand-in for the shadowsocks VPN core's device-protected storage context. */
package com.github.shadowsocks.utils

import android.app.Application
import android.content.ContextWrapper

class DeviceStorageApp(app: Application) : ContextWrapper(app.createDeviceProtectedStorageContext())
