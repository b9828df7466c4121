/*
 * Routes work to different threads: a thread pool with a bounded queue for background tasks, a
 * single-thread executor that runs tasks one by one, a dedicated HandlerThread for delayed posts,
 * and the main-thread Handler for UI callbacks. executeAsync offloads to the pool only when it is
 * called from the main looper, and otherwise runs the work inline. executeWithResult chains that
 * path with runOnMainThread, so the callback always lands on the main thread.
 */
package app.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.pv.common.log.LogView
import app.log.LogFlags
import app.log.TraceLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AppExecutor {
    @get:JvmName("instanceValue")
    val instance get() = this
    fun getInstance() = this
    /**
     * Capacity 30. Once the queue is full and all threads up to the maximum are busy,
     * rejectHandler is called, and it only logs, so the rejected task never runs.
     */
    private val workQueue = LinkedBlockingQueue<Runnable>(30);
    private val threadFactory = object : ThreadFactory {
        private val counter = AtomicInteger(1);
        override fun newThread(runnable: Runnable): Thread {
            // The pool and the single executor share this counter, so thread numbers start at 1
            // and are unique across both.
            return Thread(runnable, "Execute #" + counter.getAndIncrement());
        }
    };

    val rejectHandler = RejectedExecutionHandler { r, executor ->
        logPoolStatus();
        if (LogFlags.isLogView) {
            val tag = "";
            val message = "$tag | " + TraceLog.format { "rejExe: ${executor.corePoolSize} - ${executor.activeCount} - ${executor.completedTaskCount}" };
            LogView.log(1, message, this);
        }
    };

    private val threadPoolExecutorLazy = lazy {
        var cpuCount: Int = Runtime.getRuntime().availableProcessors();
        // Example: 8 CPUs gives core min(7,4)=4 and max 17; 1 CPU gives core max(2,0)=2 and max 3,
        // so max stays at or above core.
        var corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        var maximumPoolSize = cpuCount * 2 + 1;
        var threadPoolExecutor = ThreadPoolExecutor(
                corePoolSize, maximumPoolSize, 30, TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                rejectHandler
        );
        // Core threads also exit after 30 idle seconds, so an idle pool can shrink to zero
        // threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor;
    };

    private val threadPoolExecutor by threadPoolExecutorLazy;

    // Created eagerly together with the object
    private var executor: ExecutorService = threadPoolExecutor;

    private var singleExecutor: ExecutorService = Executors.newSingleThreadExecutor(threadFactory);

    private val mainHandler = Handler(Looper.getMainLooper());
    private val executeHandlerLazy = lazy {
        // The thread is started once, on the first postDelayed, and is never quit.
        val handlerThread = HandlerThread("Execute");
        handlerThread.start();
        Handler(handlerThread.looper);
    };
    private val mExecuteHandler: Handler by executeHandlerLazy;

    private fun logPoolStatus() {
        if (LogFlags.isDebug) {
            Log.d("${LogFlags.tagPrefix}_Execute", TraceLog.format { StringBuilder().apply {
                append("[corePoolSize: ").append(threadPoolExecutor.corePoolSize).append("] ");
                append(" [ activeCount : ").append(threadPoolExecutor.activeCount).append(" ]");
                append(" [ completeTask: ").append(threadPoolExecutor.completedTaskCount).append(" ]");
                append(" [ queue size: ").append(threadPoolExecutor.queue.size).append(']');
            }.toString(); });
        }
    }

    fun executeAsync(work: () -> Unit) {
        val currentLooper = Looper.myLooper();
        // A pool thread has no looper, so myLooper is null there and the work runs on the caller's
        // thread.
        if (Looper.getMainLooper() == currentLooper) {
            executor.execute { logPoolStatus(); work(); };
        } else {
            work();
        }
    }

    /**
     * When called off the main thread, work runs synchronously on the caller before the callback
     * is posted.
     */
    fun <T> executeWithResult(work: () -> T, callback: (T) -> Unit) {
        executeAsync {
            var result = work();
            runOnMainThread { callback(result) };
        };
    }

    fun postDelayed(work: () -> Unit, delayTime: Long) {
        mExecuteHandler.postDelayed({ work() }, delayTime);
    }

    /**
     * Unlike executeAsync, this always queues to the pool, even from a background thread.
     */
    fun execute(work: () -> Unit) {
        executor.execute { logPoolStatus(); work() };
    }

    fun runOnMainThread(work: () -> Unit) {
        val currentLooper = Looper.myLooper();
        if (Looper.getMainLooper() == currentLooper) {
            work();
        } else {
            mainHandler.post { work() };
        }
    }

    /**
     * Tasks run one at a time, in submission order.
     */
    fun executeSingle(work: () -> Unit) {
        singleExecutor.execute { work() };
    }

    /**
     * Runs on the main thread, not on the delayed-work HandlerThread.
     */
    fun post(work: () -> Unit) = postToHandler(work)
    fun postDelayed2(work: () -> Unit, delayTime: Long) = postDelayed(work, delayTime)

    fun postToHandler(work: () -> Unit) {
        mainHandler.post { work() };
    }
}
