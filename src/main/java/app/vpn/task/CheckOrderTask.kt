package app.vpn.task

import app.hosts.Constant
import app.hosts.CycleRequest
import app.net.headers.ConfigCenter
import okhttp3.OkHttpClient

class CheckOrderTask(
        val context: RemoteUserTask,
        val orderId: String,
        val callback: (Pair<Boolean, String>) -> Unit
) : () -> Unit {

    /**
     * A successful direct check calls back at once; a failed one falls back to a CycleRequest
     * whose result reaches callback through ResultForwarder.
     */
    override fun invoke() {
        val keyPrefix: String = ("https://api.vpnservice.example/check_order/" +
                Constant.ANDROID_ID + "/mugglepay/")

        // The config center adds its interceptors to a default OkHttp client.
        val client = ConfigCenter.setupClient(OkHttpClient.Builder().build())
        val result = context.requestMugglyPayCheck(keyPrefix, client, orderId)

        if (!result.first) {
            CycleRequest(
                    CheckOrderAction(this@CheckOrderTask),
                    true
            ).execute(
                    ResultForwarder(
                            this@CheckOrderTask
                    )
            )
        } else {
            callback(result.first to result.second.msg)
        }
    }
}
