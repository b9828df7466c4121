package app.vpn.task

import app.core.AppHolder
import java.io.File
import java.io.IOException

object DlcPrefetchTask : Function0<Unit> {

    /**
     * Skips the copy only when version 4 is cached and its file exists; any other cached version
     * gets replaced by 4.
     */
    override fun invoke() {
        val version = SmartProxyConfigManager.getCachedVersion()
        if (version == 4){
            val file = File(AppHolder.application!!.cacheDir, "dlt/" + SmartProxyConfigManager.getCachedVersion() + "/temp.dlt")
            if (file.exists()){
                return
            }
        }
        // The bundled asset is stored as version 4; a build that ships none seeds nothing, and the
        // rules then come only from client_config's smart_proxy_config download.
        val asset = try {
            AppHolder.application!!.assets.open("dlc.dat")
        } catch (e: IOException) {
            return
        }
        SmartProxyConfigManager.saveDltFile(asset, 4)
    }

}
