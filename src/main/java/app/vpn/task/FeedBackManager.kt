/*
 * Collects feedback records (pay events, caller-supplied key/value maps and per-host download
 * probe results) and posts each one as JSON in the form field "feed_back". Every post runs through
 * a CycleRequest. SinglePostAction sends one record to the RemoteContext endpoint. BatchPostAction
 * sends one or more records and, if that post fails, posts the same body again to a default host
 * URL. Probing walks hostItems one host at a time from OkHttp callbacks, turns each outcome into a
 * type-3 record and batches the collected records when the walk stops. When the manager is built,
 * records stored in the database are loaded into cachedFeedBacks on a background executor.
 */
package app.vpn.task

import app.log.TraceLogger
import android.os.Build
import android.os.SystemClock
import android.util.Log
import app.dao.FeedBack
import app.dao.FeedsErrorLog
import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.StartScene
import app.log.TraceLog
import app.net.headers.ConfigCenter
import app.net.headers.HostChooser
import app.util.AppExecutor
import app.util.AppState
import app.util.NetworkChecker
import app.util.runIf
import app.util.vpnController
import app.core.AppHolder
import app.vpn.service.VpnCodes
import com.pv.common.database.VpnDatabase
import com.pv.common.model.SSProfile
import com.pv.common.model.VpnState
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class FeedBackManager: VpnCodes {
    companion object {
        /**
         * Lazy singleton built under a lock. The first read of instance runs init, which starts
         * the database load.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ::FeedBackManager)

        /**
         * URL on the first default host, used only as the batch fallback. The two paths are
         * resolved against the chosen host by RemoteContext.
         */
        private val feedBackUrl get() = ConfigManager.defaultHostUrl("/vpn/fb/feed_back")
        /**
         * SinglePostAction resolves feedBackPath and BatchPostAction resolves feedBackSpeedPath,
         * each through RemoteContext.buildUrl.
         */
        private var feedBackPath = "/vpn/fb/feed_back"
        private var feedBackSpeedPath = "/vpn/fb/feed_back"

        /**
         * BatchPostAction sends the list as a JSON array, or as a single JSON object when the list
         * has exactly one entry.
         */
        fun batchFeedBack(feedBack: List<FeedBack>): CycleRequest<Boolean> {
            return CycleRequest(BatchPostAction(feedBack), false)
        }

        fun singleFeedBack(feedBack: FeedBack): CycleRequest<Boolean> {
            return CycleRequest(SinglePostAction(feedBack), false)
        }
    }

    /**
     * Batch callback that only writes the result pair to the log when logging is on. The result is
     * not acted on, so a failed batch is neither retried nor cached here.
     */
    object LogHostResultAction: (Pair<Boolean?, app.hosts.Error>) -> Unit {
        override fun invoke(p1: Pair<Boolean?, app.hosts.Error>) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_FeedBackTask_HOST", TraceLog.format(PingHostSpeedLog(p1)))
            }
        }

    }

    /**
     * Holds records loaded from the database at startup and entries that pingNextHost failed to
     * send. Entries are added from executeSingle and from request callbacks.
     */
    var cachedFeedBacks = mutableListOf<FeedBack>()

    internal var lastCheckTime = 0L
    var pending = false

    /**
     * Probe targets. pingHostSpeed walks a copy of this list, so the removeAt calls in pingHosts
     * leave this list intact.
     */
    internal var hostItems: MutableList<FeedItemSource> = mutableListOf()

    /**
     * The database read runs on AppExecutor, so building the singleton does not block. A read
     * failure is logged and treated as an empty list. Loaded rows are added through executeSingle
     * rather than on the reading thread.
     */
    init {
        //把上次存入的负反馈上一次上传
        AppExecutor.execute {
            //load all feed back
            val feedbacks: List<FeedBack> = try {
                VpnDatabase.feedBackDao.getAll()
            } catch (e: Exception) {
                val error = FeedsErrorLog(e)
                if (LogFlags.enabled) {
                    Log.e("${LogFlags.prefix}_FeedBackManager", TraceLog.format(error))
                }
                arrayListOf<FeedBack>()
            }
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_FeedBackTask", TraceLog.format { "pending feedbacks: ${feedbacks.size}" })
            }
            if (feedbacks.isNotEmpty()) {
                AppExecutor.executeSingle { cachedFeedBacks.addAll(feedbacks) }
            }
         }
    }

    /**
     * Returns 1 only when the controller reports Connected. It returns 2 for every other state,
     * and also when vpnController() returns null.
     */
    private fun getVpnStateCode(): Int {
        return if (vpnController()?.state == VpnState.Connected) 1 else 2
    }

    /**
     * Type 3 records take the batch path, which has the default-host fallback. Every other type
     * takes the single path. In both cases ResultHandler receives this manager and the record.
     */
    private fun postFeedBack(feedBack: FeedBack) {
        if (feedBack.type == 3) {
            batchFeedBack(mutableListOf(feedBack)).execute(ResultHandler(this, feedBack))
        } else {
            singleFeedBack(feedBack).execute(ResultHandler(this, feedBack))
        }
    }

    /**
     * Sends entries strictly one after another: the next send starts only from the previous send's
     * callback. The list is consumed front to back, and finished runs once it is empty. Example:
     * for [a, b] where a fails, a is appended to cachedFeedBacks, then b is sent, then finished
     * runs.
     */
    internal fun pingNextHost(items: MutableList<FeedBack>, finished: ()->Unit) {
        if (items.isEmpty()) {
            finished()
        } else {
            val current = items.removeAt(0)
            singleFeedBack(current).execute { (sent, _) ->
                // An entry that did not go out stays cached for the next flush.
                if (sent != true) cachedFeedBacks.add(current)
                pingNextHost(items, finished)
            }
        }
    }

    /**
     * Returns (speed, bytes, millis), with -1 for any value that could not be measured. The time
     * is counted from a start stamp taken before the call was enqueued, so it includes connect and
     * header time. Speed is bytes / (ms × 1.024), which is KiB per second. Example: 20480 bytes in
     * 200 ms gives 20480 / 204.8 = 100.0.
     */
    private fun measureDownload(resp: Response, localHost: TraceLog, speedHostSubBeginTime: Long): Triple<Double, Long, Long> {
        if (!resp.isSuccessful) {
            // With a non-success status the body is never read, and all three values stay -1.
            localHost + { "response fail: $resp" }
            return Triple(-1.0, -1L, -1L)
        }
        val inputStream: InputStream? = resp.body?.byteStream()
        localHost + { "response: $resp" }
        var speedDouble = -1.0
        var pingHostBytesRead = -1L
        var speedHostSubEndTime = -1L
        if (inputStream != null) {
            val streamReader = ByteArrayOutputStream()
            try {
                // The whole body is read and buffered in memory, but only the byte count feeds the
                // result.
                val buffer = ByteArray(2048)
                var bytesRead: Long = 0
                var numRead = 0
                while (inputStream.read(buffer).also { numRead = it } != -1) {
                    bytesRead += numRead
                    streamReader.write(buffer, 0, numRead)
                }
                val downTime = SystemClock.elapsedRealtime() - speedHostSubBeginTime
                localHost + { "bytes read: $bytesRead" }
                localHost + { "down time: $downTime" }
                // An empty body leaves speed at -1 while bytes (0) and elapsed time are still
                // reported. An exception thrown while reading skips both assignments below, so all
                // three values stay -1.
                if (bytesRead > 0) {
                    speedDouble = bytesRead / (downTime * 1.024)
                    localHost + { "speed: $speedDouble bytes: $pingHostBytesRead time: $speedHostSubEndTime" }
                }
                pingHostBytesRead = bytesRead
                speedHostSubEndTime = downTime
            } catch (e: Exception) {
                (localHost + { "speed test error: $e" }).done()
            } finally {
                // Both streams are closed whether reading succeeds or fails.
                inputStream.close()
                streamReader.close()
            }

        }
        return Triple(speedDouble, pingHostBytesRead, speedHostSubEndTime)
    }

    /**
     * When more than 30 s have passed since lastCheckTime, the host list is refreshed through
     * HostChooser first and the walk starts from its callback. Otherwise the walk starts at once
     * on the current hostItems.
     */
    fun pingHostSpeed() {
        if (SystemClock.elapsedRealtime() - lastCheckTime > 30000) {
            HostChooser.instance.pingHosts(ConfigCenter.service.hosts) {
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.prefix}_FeedBackTask", TraceLog.format { "feed ping begin with hosts ${hostItems.size}" })
                }
                pingHosts(hostItems.toMutableList(), ArrayList())
            }
        } else {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_FeedBackTask", TraceLog.format { "feed ping begin with cache" })
            }
            pingHosts(hostItems.toMutableList(), ArrayList())
        }
    }

    /**
     * Converts a flat string map into JSON object text and returns an empty string on any failure.
     * Callers treat an empty result as "do not send". An empty map yields "{}", which is still
     * sent.
     */
    private fun toJson(extras: Map<String, String>): String {
        var result = ""
        try {
            val eJson = JSONObject()
            for (item in extras.entries) {
                eJson.put(item.key, item.value)
            }
            result = eJson.toString()
        } catch (e: Exception) {
            result = ""
        }
        return result
    }

    /**
     * An empty pay value is dropped. The scene is stored as a string, and the record is posted as
     * type 1 through the single path.
     */
    fun reportPayEvent(scene: Int, pay: String) {
        if (pay.isEmpty()) {
            return
        }
        var payJson: String
        payJson = toJson(mapOf("pay" to pay, "scene" to scene.toString()))
        runIf(payJson.isNotEmpty()) {
            postFeedBack(
                FeedBack(
                    date = System.currentTimeMillis(),
                    type = 1,
                    channel = AppHolder.channel,
                    content = payJson,
                    version = Constant.VERSION_NAME
                )
            )
        }
    }

    /**
     * Builds on the profile's own feedback() JSON and returns silently when that JSON is null. Any
     * exception is only logged. The batch result goes to LogHostResultAction, so it is only
     * logged.
     */
    private fun reportSpeed(feedBack: SSProfile, speed: Int, state: Int, bytes: Long, seconds: Long) {
        try {
            val resp = feedBack.feedback() ?: return
            resp.put("fb_type", 3)
            resp.put("speed", speed)
            resp.put("bytes", bytes)
            resp.put("down_time", seconds)
            resp.put("state", state)
            resp.put("ip", feedBack.ip)
            val cache = FeedBack(
                date = System.currentTimeMillis(),
                type = 3,
                channel = AppHolder.channel,
                content = resp.toString(),
                version = Constant.VERSION_NAME
            )
            batchFeedBack(mutableListOf(cache)).execute(LogHostResultAction)
        } catch (e: Exception) {
            if (LogFlags.enabled) {
                Log.d("${LogFlags.prefix}_FeedBackTask", TraceLog.format(FedSpeedFailureMessage(e)))
            }
        }
    }

    /**
     * Returns (false, NO_ERROR) for an empty list. In an array, records whose toJson is null are
     * skipped; if every record is skipped, the body is "[]" and is still posted. A single record
     * whose toJson is null gives empty content: nothing is sent and the action returns (true,
     * NO_ERROR).
     */
    private class BatchPostAction(private val feedBacks: List<FeedBack>): (RemoteContext) -> Pair<Boolean, app.hosts.Error> {
        override fun invoke(p1: RemoteContext): Pair<Boolean, app.hosts.Error> {
            var state = true
            var error = app.hosts.Error.NO_ERROR
            if (feedBacks.isEmpty()) {
                return Pair<Boolean, app.hosts.Error>(false, error)
            }
            //post
            val content: String = if(feedBacks.size != 1){
                val speedFeedJson = JSONArray()
                for (item in feedBacks) {
                    item.toJson()?.also {
                        speedFeedJson.put(it)
                    }
                }
                speedFeedJson.toString()
            }else {
                val jsonObj = feedBacks[0].toJson()
                jsonObj?.toString()?:""
            }
            val logger = TraceLogger(LogFlags.enabled, "${LogFlags.prefix}_FeedBackTask", "pingfeedback")
            if (content.isNotEmpty()) {
                logger + { "start feedback: $content" }
                val formBody = FormBody.Builder().add("feed_back", content).build()
                // State is set to false before the try block, so an exception leaves the post
                // counted as failed.
                state = false
                try {
                    val feedBackPath = p1.buildUrl(feedBackSpeedPath)
                    logger + { "using path: $feedBackPath" }
                    val request = Request.Builder().url(feedBackPath).post(formBody).build()
                    val response: Response = p1.endpoint.newCall(request).execute()
                    state = response.isSuccessful
                    if (!state) {
                        error = app.hosts.Error(ErrorCode.COMMON, "", response.code)
                    }
                    logger + { response }
                    response.close()
                } catch (exception: IOException) {
                    logger + { "result exception: $exception" }
                    error = app.hosts.Error(ErrorCode.COMMON)
                } catch (exception: Exception) {
                    logger + { "result exception: $exception" }
                    error = app.hosts.Error(ErrorCode.COMMON)
                }
                logger + { "result error: $error" }
                // A non-success status counts as an error here, just like an exception. The error
                // is reset before the fallback, so the returned pair reflects only the fallback
                // post. Example: the primary post gets 500, the fallback gets 200, and the action
                // returns (true, NO_ERROR).
                if (error != app.hosts.Error.NO_ERROR) {
                    error = app.hosts.Error.NO_ERROR
                    val oldUrl = feedBackUrl
                    logger + { "old path: $oldUrl" }
                    try {
                        val r = Request.Builder().url(oldUrl).post(formBody).build()
                        // The fallback uses a fresh client from ConfigCenter.setupClient instead
                        // of the RemoteContext endpoint.
                        val resp: Response = ConfigCenter.setupClient(OkHttpClient.Builder().build()).newCall(r).execute()
                        state = resp.isSuccessful
                        if (!state) {
                            error = app.hosts.Error(ErrorCode.COMMON, "", resp.code)
                        }
                        logger + { resp }
                        resp.close()
                    } catch (exception: IOException) {
                        logger + { "old result exception: $exception" }
                        error = app.hosts.Error(ErrorCode.COMMON)
                    } catch (exception: Exception) {
                        logger + { "old result exception: $exception" }
                        error = app.hosts.Error(ErrorCode.COMMON)
                    }
                    logger + { "old result error: $error" }
                }
            }
            logger.done()
            return Pair<Boolean, app.hosts.Error>(state, error)
        }

    }

    /**
     * An empty list sends nothing, so a walk that collected no results makes no request.
     */
    private fun postFeedBacks(alternative: List<FeedBack>) {
        if(alternative.isNotEmpty()){
            batchFeedBack(alternative).execute(LogHostResultAction)
        }
    }

    /**
     * Has no fallback: a non-success status or an exception is returned as a COMMON error. A
     * record whose toJson is null sends nothing and returns (true, NO_ERROR).
     */
    private class SinglePostAction(private val feedBack: FeedBack):(RemoteContext) -> Pair<Boolean, app.hosts.Error> {
        override fun invoke(p1: RemoteContext): Pair<Boolean, app.hosts.Error> {
            var state = true
            var error = app.hosts.Error.NO_ERROR
            var content: String
            //post
            val jsonObj = feedBack.toJson()
            content = jsonObj?.toString()?:""
            val logger = TraceLogger(LogFlags.enabled, "${LogFlags.prefix}_FeedBackTask", "feedback")
            if (content.isNotEmpty()) {
                val path = p1.buildUrl(feedBackPath)
                val formBody = FormBody.Builder().add("feed_back", content).build()
                state = false
                try {
                    val r = Request.Builder().url(path).post(formBody).build()
                    val resp: Response = p1.endpoint.newCall(r).execute()
                    state = resp.isSuccessful
                    if (!state) {
                        error = app.hosts.Error(ErrorCode.COMMON, "", resp.code)
                    }
                    logger + { resp }
                    resp.close()
                } catch (exception: IOException) {
                    logger + { "result exception: $exception" }
                    error = app.hosts.Error(ErrorCode.COMMON)
                } catch (exception: Exception) {
                    logger + { "result exception: $exception" }
                    error = app.hosts.Error(ErrorCode.COMMON)
                }
            }
            logger + { "result error: $error" }
            logger.done()
            return Pair<Boolean, app.hosts.Error>(state, error)
        }

    }

    /**
     * Each step removes the head item and recurses from the OkHttp callback, so probes run one at
     * a time. The collected results are batched once the list empties. The remaining hosts are
     * skipped and the results are batched early if an entry lacks df or address, or if the VPN is
     * Connecting or Stopping.
     */
    private fun pingHosts(items: MutableList<FeedItemSource>, cachedFbs: MutableList<FeedBack>) {
        if(items.isEmpty()){
            postFeedBacks(cachedFbs)
            return
        }
        val current = items.removeAt(0)
        if(current.df.isEmpty() || current.address.isEmpty()){
            postFeedBacks(cachedFbs)
            return
        }
        val currentState = vpnController()?.state
        if (currentState == VpnState.Connecting || currentState == VpnState.Stopping) {
            val title = "current state not enable speed: $currentState"
            val builder = StringBuilder()
            val time = SimpleDateFormat("HH:mm:ss SSSS").format(Date(System.currentTimeMillis()))
            builder.append("$time | ********* $title begin********* \n")
            SystemClock.elapsedRealtime()
            postFeedBacks(cachedFbs)
            return
        }

        //每个连接独立,不要公用下面的对象
        val host = current.df
        val localHost: TraceLog = TraceLogger(
            LogFlags.enabled,
            "${LogFlags.prefix}_FeedBackTask_HOST",
            "feedPingHostSpeedItem ${items.size} $host"
        )
        // A separate client per probe carries this entry's HostReplaceInterceptor. The request
        // targets the df URL, but the interceptor swaps in feedIp as the host when feedIp is set.
        val okHttpClient = ConfigCenter.setupClient(OkHttpClient.Builder().build()).newBuilder().addInterceptor(
            HostReplaceInterceptor(current, localHost)
        ).build()
        val request = Request.Builder().url(host).get().build()

        // The start stamp is taken before enqueue, and measureDownload measures from it.
        val speedHostSubBeginTime = SystemClock.elapsedRealtime()
        // The profile is captured here so onFailure can tell whether the VPN profile changed while
        // the probe was in flight.
        val currentProfile = vpnController()?.profile
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            // A failure is recorded as speed -1 only if the profile and state still match the
            // captured ones, the network is available and the app is not stopped. Otherwise
            // nothing is recorded, and the walk moves on in both cases.
            override fun onFailure(call: Call, e: IOException) {
                val manager = this@FeedBackManager
                if (currentProfile == manager.vpnController()?.profile &&
                        currentState == manager.vpnController()?.state && NetworkChecker.isNetworkAvailable()) {
                    if (!AppState.stopped) {
                        val jsonA = JSONObject()
                        jsonA.put("fb_type", 3)
                        jsonA.put("speed", -1)
                        jsonA.put("state", getVpnStateCode())
                        jsonA.put("address", current.address)
                        jsonA.put("ip", current.localIp)
                        val cache = FeedBack(
                            date = System.currentTimeMillis(),
                            type = 3,
                            channel = AppHolder.channel,
                            content = jsonA.toString(),
                            version = Constant.VERSION_NAME
                        )
                        // Each step copies the list before adding to it, so lists held by earlier
                        // steps are never changed.
                        val newCacheList = cachedFbs.toMutableList()
                        newCacheList.add(cache)
                        pingHosts(items, newCacheList)
                        return
                    }
                }
                (localHost + { "profile or state or net not same and not upload" }).done()
                pingHosts(items, cachedFbs.toMutableList())
            }

            // Every response produces a record, even when measureDownload returns -1 values. The
            // state code here is read when the response arrives, not when the probe started.
            override fun onResponse(call: Call, response: Response) {
                val state = getVpnStateCode()
                val speedResult = measureDownload(response, localHost, speedHostSubBeginTime)
                val jsonA = JSONObject()
                jsonA.put("fb_type", 3)
                // The speed is truncated toward zero, so a measured 100.7 is reported as 100.
                jsonA.put("speed", speedResult.first.toInt())
                jsonA.put("bytes", speedResult.second)
                jsonA.put("down_time", speedResult.third)
                jsonA.put("state", state)
                jsonA.put("address", current.address)
                jsonA.put("ip", current.localIp)

                val cache = FeedBack(
                    date = System.currentTimeMillis(),
                    type = 3,
                    channel = AppHolder.channel,
                    content = jsonA.toString(),
                    version = Constant.VERSION_NAME
                )
                val newCacheList = cachedFbs.toMutableList()
                newCacheList.add(cache)
                pingHosts(items, newCacheList)
            }


        })
    }

    /**
     * Replaces only the host of each probe request, keeping scheme, path and query. When item.feedIp
     * is empty the URL is left unchanged.
     */
    internal class HostReplaceInterceptor(private val item: FeedItemSource, private val localHost: TraceLog): Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val req = chain.request()
            val newReq = req.newBuilder()
            if(item.feedIp.isNotEmpty()){
                val u = req.url.newBuilder()
                u.host(item.feedIp)
                newReq.url(u.build())
            }
            val replaced = newReq.build()
            localHost + { "replace url:  ${replaced.url}" }
            // Only the request is swapped.
            return chain.proceed(replaced)
        }

    }

    /**
     * The device fingerprint is added only when the caller has not set "device". This changes the
     * caller's map. Because postFeedBack routes by type, a feedType of 3 goes through the batch
     * path.
     */
    fun sendFeedBack(feedType: Int, map: MutableMap<String, String>) {
        //feedType上报
        val device = Build.FINGERPRINT
        if (!map.containsKey("device")) {
            map["device"] = device
        }
        val feedBackBody = toJson(map)
        runIf(feedBackBody.isNotEmpty()) {
            postFeedBack(
                FeedBack(
                    date = System.currentTimeMillis(),
                    type = feedType,
                    channel = AppHolder.channel,
                    content = feedBackBody,
                    version = Constant.VERSION_NAME
                )
            )
        }
    }

    /**
     * Hands StartScene for this scene to AppExecutor and returns without waiting.
     */
    fun onFeedBackScene(scene: VpnCodes.ResultType) {
        AppExecutor.execute(StartScene(scene))
    }

}
