package app.vpn2

import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import app.util.DebugLog
import app.util.AppExecutor
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.syvonix.connect.App
import com.pv.common.model.VpnState
import com.pv.common.model.VpnTrafficState

object VpnManager {

    /**
     * Main-looper handler shared by the connection and the serviceMode reaction.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first access, so this setup runs once.
     */
    internal val connection: ShadowsocksConnection by lazy {
        ShadowsocksConnection(mainHandler, true).also {
            // set the 2000 ms interval, passing it on to an already bound service
            val service = it.m
            if (it.l != 2000L && service != null) {
                try {
                    // A DeadObjectException is ignored; the value is still stored in l afterwards.
                    service.p4(it.j, 2000L)
                } catch (e: DeadObjectException) {
                }
            }
            it.l = 2000L
        }
    }

    private val serviceCallback = VpnServiceCallback()

    /**
     * Only the "serviceMode" key is handled; other keys are ignored.
     */
    internal val stateListener = object : c.j.c.l.b {
        override fun a(developMode: j2.s.b, key: String) {
            when (key) {
                "serviceMode" -> {
                    // Runs on the main thread and calls connection.b before connection.a; it is
                    // skipped while App.instance is null.
                    mainHandler.post {
                        App.instance?.let {
                            connection.b(it)
                            connection.a(it, serviceCallback)
                        }
                    }
                }
            }
        }
    }

    private val observers = ObserverRegistry<VpnObserver>()

    fun setObserver(observer: VpnObserver, isAdd: Boolean) {
        // Registry edits are posted through AppExecutor.postToHandler, the same path
        // ObserverRegistry uses to deliver callbacks.
        AppExecutor.postToHandler {
            var exeInit = false
            val init = {
                exeInit = true
                App.instance?.let { app ->
                    connection.a(app, serviceCallback)
                    c.j.c.l.a.b.a.add(stateListener)
                }
            }

            if (isAdd) {
                // Only the first observer runs init, which calls connection.a with serviceCallback
                // and adds stateListener.
                if (observers.observers.isEmpty()) {
                    init()
                }
                observers.observers[observers.clazz] =
                    (observers.observers[observers.clazz]
                        ?: mutableListOf()).also {
                        // Adding the same observer twice keeps one entry.
                        if (!it.contains(observer)) {
                            it.add(observer)
                        }
                    }
            } else {
                // Removing an unknown observer is harmless, and an empty list has its key dropped.
                val list = observers.observers[observers.clazz] ?: mutableListOf()
                list.remove(observer)
                if (list.isEmpty()) {
                    observers.observers.remove(observers.clazz)
                }

                // Once no observer is left, UnbindAction calls connection.b and removes
                // stateListener.
                if (observers.observers.isEmpty()) {
                    UnbindAction.invoke()
                }
            }

            // When init ran, the initial state is left to callback d; otherwise the observer gets
            // the cached state at once.
            if (!exeInit && isAdd) {
                observer.onInitialState(serviceCallback.state)
            }
        }
    }

    class VpnServiceCallback : ShadowsocksConnection.a {

        /**
         * Cached state: a and b reset it to Idle, while c and d replace it.
         */
        var state = VpnState.Idle

        override fun R(time: Long, stats: c.j.c.e.e) {
            observers.forEachObserver { it.onTrafficUpdate(time, VpnTrafficState(stats)) }
        }

        override fun Y(t: Long) {
            observers.forEachObserver { it.onTimeUpdate(t) }
        }

        override fun a() {
            state = VpnState.Idle
            observers.forEachObserver { it.onServiceDisconnected() }
        }

        /**
         * After notifying observers, it calls connection.b and then connection.a with this
         * callback when App.instance is set.
         */
        override fun b() {
            state = VpnState.Idle
            observers.forEachObserver { it.onServiceDisconnected() }

            App.instance?.let {
                connection.b(it)
                connection.a(it, this)
            }
        }

        override fun c(state: c.j.c.f.h, msg: String?, profileName: String?) {
            DebugLog.logError("state changed:  $state - $msg - $profileName")
            this.state = VpnState.transFrom(state)
            observers.forEachObserver { it.onStateChanged(this.state, msg, profileName) }
        }

        override fun d(service: c.j.c.e.a) {
            // service.x() is used as an ordinal of c.j.c.f.h; remote failures fall back to Idle.
            val state = try {
                c.j.c.f.h.values()[service.x()]
            } catch (e: DeadObjectException) {
                c.j.c.f.h.Idle
            } catch (e: RemoteException) {
                c.j.c.f.h.Idle
            }

            this.state = VpnState.transFrom(state)
            observers.forEachObserver { it.onInitialState(this.state) }
        }

    }

}
