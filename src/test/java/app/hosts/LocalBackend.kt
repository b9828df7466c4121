/*
 * Gives network tests a live local server and a known host state. start prepares the application,
 * the device ID and the trust store before starting a BackendServer on a free port. stop undoes
 * the server and the api.hosts property. useHosts rebuilds the service context so host choice
 * restarts at index 0. run turns a callback-based CycleRequest into a blocking call.
 */
package app.hosts

import android.os.Looper
import android.provider.Settings
import app.core.AppHolder
import app.net.headers.ConfigCenter
import app.net.headers.ConfigGroup
import app.vpn.task.EnvironmentTask
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** The replacement server started in a test, and the app's host state pointed at chosen hosts. */
object LocalBackend {
    fun start(): BackendServer {
        AppHolder.application = RuntimeEnvironment.getApplication()
        // Robolectric's device has no Android ID; the app sends it as unique_id and reads it once.
        Settings.Secure.putString(AppHolder.context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // Fails the setup with a message, rather than letting requests go out with an empty
        // unique_id.
        check(Constant.ANDROID_ID.isNotEmpty()) { "Constant.ANDROID_ID was read before a test set it" }
        BackendServer.installTrustStore()
        // Port 0 lets the system choose any free port.
        return BackendServer.start(0)
    }

    fun stop(server: BackendServer) {
        server.stop()
        System.clearProperty("api.hosts")
    }

    /** Sets the default hosts (api.hosts) and starts the host choice afresh on them. */
    fun useHosts(vararg hosts: String) {
        System.setProperty("api.hosts", hosts.joinToString(","))
        // A fresh RemoteContext over the default hosts drops the host an earlier test chose. Index
        // 0 and empty pending callbacks undo the rest of that test's cycle state.
        ConfigCenter.service = RemoteContext(ConfigCenter.getGms2(), ConfigGroup.defaultHosts)
        EnvironmentTask.instance.contextIndex = 0
        EnvironmentTask.instance.pendingCallbacks.clear()
    }

    /** A local port nothing listens on. */
    fun closedHost(): String =
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "127.0.0.1:${it.localPort}" }

    /** Runs the request and waits (idling the main looper) for its one result. */
    fun <T> run(request: CycleRequest<T>): Pair<T?, Error> {
        // The latch and AtomicReference carry the result across from whichever thread calls back.
        val result = AtomicReference<Pair<T?, Error>>()
        val done = CountDownLatch(1)
        request.execute { result.set(it); done.countDown() }
        val deadline = System.currentTimeMillis() + 20_000
        // Polls every 20 ms and idles the main looper in between, since the callback may be posted
        // there. After 20 000 ms check throws IllegalStateException.
        while (!done.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "no result within 20 s" }
        }
        return result.get()
    }
}
