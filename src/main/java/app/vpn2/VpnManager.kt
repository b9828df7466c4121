/*
 * Keeps a Shadowsocks service connection bound while at least one VpnObserver is registered, and
 * relays the service's state, traffic and disconnect events to those observers. setObserver runs
 * on the AppExecutor handler. The first registration connects with VpnServiceCallback and starts
 * listening to the public store, and removing the last observer unbinds through UnbindAction. The
 * callback caches the latest state, so observers added later get it at once. A serviceMode change
 * disconnects and reconnects on the main thread.
 */
package app.vpn2

import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import app.util.DebugLog
import app.util.AppExecutor
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.syvonix.connect.App
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState

object VpnManager {
    @get:JvmName("instance")
    val instance get() = this
    fun getInstance() = this

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first access; every connect and disconnect here goes through this one instance.
     */
    internal val connection: ShadowsocksConnection by lazy {
        ShadowsocksConnection(mainHandler, true).also {
            // set the 2000 ms interval, passing it on to an already bound service
            it.bandwidthTimeout = 2000L
        }
    }

    internal val callback = VpnServiceCallback()
    private val serviceCallback get() = callback

    internal val stateListener = object : OnPreferenceDataStoreChangeListener {
        // Only the serviceMode key acts, and any other key is ignored. The reconnect is posted, so
        // it runs on the main thread after this listener returns.
        override fun onPreferenceDataStoreChanged(developMode: DataStore.PublicStore, key: String) {
            when (key) {
                "serviceMode" -> {
                    mainHandler.post {
                        App.instance?.let {
                            connection.disconnect(it)
                            connection.connect(it, serviceCallback)
                        }
                    }
                }
            }
        }
    }

    private val observers = ObserverRegistry<VpnObserver>()

    fun setObserver(observer: VpnObserver, isAdd: Boolean) {
        // The body is posted, so the observer map changes only after setObserver returns, inside a
        // handler task.
        AppExecutor.postToHandler {
            // Records whether init ran in this call; it is set even when App.instance is null and
            // nothing connects.
            var exeInit = false
            val init = {
                exeInit = true
                App.instance?.let { app ->
                    connection.connect(app, serviceCallback)
                    DataStore.publicStore.registerChangeListener(stateListener)
                }
            }

            if (isAdd) {
                // Only the first observer runs init, which calls connection.connect with serviceCallback
                // and adds stateListener.
                if (observers.observers.isEmpty()) {
                    init()
                }
                observers.observers[observers.clazz] =
                    (observers.observers[observers.clazz]
                        ?: mutableListOf()).also {
                        // Adding the same observer twice keeps a single entry.
                        if (!it.contains(observer)) {
                            it.add(observer)
                        }
                    }
            } else {
                // Removing an observer that was never added changes nothing, but UnbindAction
                // still runs if the map is empty.
                val list = observers.observers[observers.clazz] ?: mutableListOf()
                list.remove(observer)
                if (list.isEmpty()) {
                    observers.observers.remove(observers.clazz)
                }

                // Once no observer is left, UnbindAction calls connection.disconnect and removes
                // stateListener.
                if (observers.observers.isEmpty()) {
                    UnbindAction.invoke()
                }
            }

            // A first observer that triggered the bind gets no state here; it relies on
            // onServiceConnected, which sends onInitialState to the registered observers.
            if (!exeInit && isAdd) {
                observer.onInitialState(serviceCallback.state)
            }
        }
    }

    /**
     * Each callback updates the cached state where needed and passes the event on through
     * forEachObserver, so observers are called on the AppExecutor handler.
     */
    class VpnServiceCallback : ShadowsocksConnection.Callback {

        /**
         * Cached state: onServiceDisconnected and onBinderDied reset it to Idle, while stateChanged and
         * onServiceConnected replace it.
         */
        var state = VpnState.Idle

        override fun trafficUpdated(time: Long, stats: TrafficStats) {
            // A new VpnTrafficState wrapping stats is built for each observer.
            observers.forEachObserver { it.onTrafficUpdate(time, VpnTrafficState(stats)) }
        }

        override fun trafficPersisted(t: Long) {
            observers.forEachObserver { it.onTimeUpdate(t) }
        }

        override fun onServiceDisconnected() {
            state = VpnState.Idle
            observers.forEachObserver { it.onServiceDisconnected() }
        }

        /**
         * After notifying observers, it calls connection.disconnect and then connection.connect with this
         * callback when App.instance is set.
         */
        override fun onBinderDied() {
            state = VpnState.Idle
            observers.forEachObserver { it.onServiceDisconnected() }

            App.instance?.let {
                connection.disconnect(it)
                connection.connect(it, this)
            }
        }

        override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
            DebugLog.logError("state changed:  $state - $msg - $profileName")
            // The cached state is written before the posted notification, so an observer added in
            // the meantime receives the same value.
            this.state = VpnState.transFrom(state)
            observers.forEachObserver { it.onStateChanged(this.state, msg, profileName) }
        }

        override fun onServiceConnected(service: IShadowsocksService) {
            // service.getState() is used as an ordinal of BaseService.State; remote failures fall back to Idle.
            val state = try {
                BaseService.State.values()[service.getState()]
            } catch (e: DeadObjectException) {
                BaseService.State.Idle
            } catch (e: RemoteException) {
                BaseService.State.Idle
            }

            this.state = VpnState.transFrom(state)
            // Observers get this state through onInitialState, not onStateChanged, as later
            // observers do in setObserver.
            observers.forEachObserver { it.onInitialState(this.state) }
        }

    }

}
