/*
 * Decides whether the environment is ready before a connect, and searches resolver indexes for a
 * usable host list. connect calls success directly when every task is enabled. Otherwise it runs
 * CheckRemoteRunnerParent on AppExecutor, which asks each unready task to prepare and shares one
 * flag per outcome across all tasks. checkRemoteContextCycler tries one index at a time, using
 * cached or freshly resolved hosts. It pings the first non-empty list and reports a COMMON error
 * once the cycle returns to its start index.
 */
package app.vpn.task

import android.util.Log
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import app.net.headers.ConfigCenter
import app.net.headers.ConfigGroup
import app.net.headers.HostChooser
import app.util.AppExecutor
import app.util.ifElse
import app.vpn.service.ConnectCallback
import kotlin.jvm.internal.Ref

class EnvironmentTask : ConnectCallback {
    companion object {
        private const val PROPERTIES_TAG = "EnvironmentTask"

        @JvmField
        val instance = EnvironmentTask()

        /** Counts the failed checks on the main thread and reports the code unless checked. */
        fun postCheck(owner: EnvironmentTask, checked: Boolean, onResult: (Int) -> Unit) {
            AppExecutor.runOnMainThread(CountFailedChecks(owner, checked, onResult))
        }
    }

    var ready = false
    var busy = false


    /**
     * Fixed list whose enabled flags drive allTasksReady, the check getters and
     * CheckRemoteRunnerParent.
     */
    private val tasks = listOf(
            SiteListLoader(),
            PendingQueue()
    )
    /**
     * Built once on first use by CacheFactory, so every cycler step shares one ConfigGroup with
     * its resolvers and http client.
     */
    internal val httpProduct by lazy(CacheFactory)
    val pendingCallbacks: MutableList<(Pair<RemoteContext?, Error>) -> Unit> = ArrayList()

    /** The resolver index whose hosts ConfigCenter.service uses. */
    var contextIndex = 0

    /** Failed checks that count 10 in the failure code (the site list) and those that count 1. */
    val primaryChecks get() = tasks.filter { it is SiteListLoader && !it.enabled }
    /**
     * Both getters filter again on each read, so they reflect the enabled flags at that moment.
     */
    val secondaryChecks get() = tasks.filter { it !is SiteListLoader && !it.enabled }

    override fun connect(success: () -> Unit, failed: (Int) -> Unit) {
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_$PROPERTIES_TAG", TraceLog.format(EnvCheckBeginLog))
        }
        // The fast path runs success on the caller's thread; the slow path runs the checks through
        // AppExecutor.
        if (allTasksReady()) success.invoke()
        else {
            AppExecutor.execute(CheckRemoteRunnerParent(this, success, failed))
        }
    }

    /**
     * h is the index the cycle began at, i is the index to try, and j receives the outcome. An
     * index whose lookup yields no hosts moves the cycle on to httpProduct.nextIndex(i) by
     * recursion.
     */
    fun checkRemoteContextCycler(h: Int, i: Int, j: (Pair<RemoteContext?, Error>) -> Unit) {
        // Arriving back at the start index ends the cycle: j gets a null context with COMMON, and
        // then the end is logged.
        if (h == i) {
            j.invoke(Pair(null, Error(ErrorCode.COMMON)))
            val endLog = CycleEndLog(h)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(endLog))
            }
            return
        }
        val remoteContext = Ref.ObjectRef<RemoteContext?>()
        val product = httpProduct
        val hostsResult = try {
            val cached = ConfigGroup.readHosts(i)
            val hosts = if (cached.isEmpty()) {
                val resolved = product.resolvers[i].resolve(product.http)
                // Fresh hosts are cached for every index except 0, so index 0 is never saved here
                // and is resolved again on each pass.
                if (resolved != null && i != 0) ConfigGroup.saveHosts(i, resolved)
                resolved
            } else cached
            ConfigGroup.HostsResult(hosts)
        } catch (e: Exception) {
            e.printStackTrace()
            ConfigGroup.HostsResult(ArrayList())
        }

        remoteContext.element = if (hostsResult.hosts.isNotEmpty()) {
            RemoteContext(ConfigCenter.getGms2(), hostsResult.hosts)
        } else null

        val context = remoteContext.element
        if (context == null) {
            checkRemoteContextCycler(h, httpProduct.nextIndex(i), j)
            return
        }
        // A non-empty list is pinged. PingResultHandler carries h, i and j so that the ping answer
        // can continue the flow.
        HostChooser.instance.pingHosts(context.hosts, PingResultHandler(this, h, i, j, remoteContext))
    }

    private object CacheFactory : () -> ConfigGroup {
        override fun invoke(): ConfigGroup {
            return ConfigGroup()
        }
    }

    fun allTasksReady(): Boolean {
        return tasks.all { it.enabled }
    }

    class CheckRemoteRunnerParent(
            val owner: EnvironmentTask,
            val success: () -> Unit,
            val failed: (Int) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // Each flag is shared by every task's callbacks, so later reports can see whether
            // their outcome was already delivered.
            val failedCalled = Ref.BooleanRef()
            val successCalled = Ref.BooleanRef()
            for (task in owner.tasks) {
                val onReady = CheckRemoteRunner(this, successCalled)
                val onFail = ServerSyncAction(this, failedCalled)
                // An already enabled task goes straight to onReady; any other task is asked to
                // prepare with both callbacks.
                ifElse(task.enabled, onReady) { task.prepare(onReady, onFail) }
            }
        }
    }

    class PingResultHandler(
            val owner: EnvironmentTask,
            val start: Int,
            val index: Int,
            val callback: (Pair<RemoteContext?, Error>) -> Unit,
            val remoteContext: Ref.ObjectRef<RemoteContext?>
    ) : (String) -> Unit {
        override fun invoke(p1: String) {
            val requestLog = RemoteContextLogger(this, p1)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(requestLog))
            }
            // An empty host string goes to SchedulerStartAction; any other host goes to
            // CycleRequestCallback with that host.
            ifElse(p1.isEmpty(), SchedulerStartAction(this), CycleRequestCallback(this, p1))
        }
    }

    object EnvCheckBeginLog : () -> String {

        override fun invoke(): String {
            return "env check begin"
        }
    }

    class CycleEndLog(private val cycle: Int) : () -> String {
        override fun invoke(): String {
            return StringBuilder(" checkRemoteContextCycler cycler end: ").append(cycle).toString()
        }
    }
}
