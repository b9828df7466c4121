package app.vpn.task

import app.ext.clientConfig
import app.hosts.CycleRequest
import app.net.headers.ConfigCenter
import app.share.ShareSettings
import okhttp3.OkHttpClient

class CheckOrderTask(
        private val context: RemoteUserTask,
        private val orderId: String,
        val callback: (Pair<Boolean, String>) -> Unit
) : () -> Any {

    /**
     * A successful direct check calls back at once; a failed one falls back to a CycleRequest
     * whose result reaches callback through ResultForwarder2.
     */
    override fun invoke(): Any {
        val keyPrefix: String = ("https://api.vpnservice.example/check_order/" +
                ShareSettings.account.uniqueId() + "/mugglepay/")

        // The config center adds its interceptors to a default OkHttp client.
        val client = (clientConfig(context) as ConfigCenter).withInterceptors(OkHttpClient.Builder().build())
        val result = RemoteUserTask.verifyOrder(context, keyPrefix, client, orderId)

        if (!result.first) {
            CycleRequest(
                    CheckOrderAction(this@CheckOrderTask),
                    true
            ).request(
                    ResultForwarder2(
                            this@CheckOrderTask
                    )
            )
        } else {
            callback(result)
        }
        return Unit
    }
}
