/*
 * Shows either a first-run intro or a timed loading screen, then hands off to MainActivity.
 * onCreate first attaches a one-time Firestore listener for reward data and stores a random id on
 * first start. It then asks AppPrefs whether to show the intro: that branch builds a four-page
 * SCViewPager with dots, buttons and view animations sized from the screen. The other branch shows
 * the loading layout, may load a banner ad, and posts a delayed message 1 to the shared handler.
 * Handler messages go through KotlinClassWithHandler, and navigateToMain forwards the incoming
 * connect extras, clears the first-launch flags and finishes this screen.
 */
package com.syvonix.connect.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import java.util.UUID
import app.account.AccountManager
import app.account.PayType
import app.account.adsEnabled
import app.account.payType
import app.core.AppHolder
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.referral.ui.IntroNextClickListener
import app.referral.ui.IntroPageChangeListener
import app.referral.ui.IntroSkipListener
import app.referral.ui.IntroStartClickListener
import app.referral.ui.SplashIntLogger
import app.referral.ui.SplashLogger
import app.share.ShareSettings
import app.util.AppPrefs
import app.util.MarketUtil
import app.util.ViewUtils
import app.util.ifElse
import app.vpn.task.EnvironmentTask
import app.vpn.task.SignDayResultListener
import app.vpn.task.SignDayReward
import com.ad.adarena.AdBanner
import com.dev.sacot41.scviewpager.SCPositionAnimation
import com.dev.sacot41.scviewpager.SCViewAnimation
import com.dev.sacot41.scviewpager.SCViewPager
import com.dev.sacot41.scviewpager.SCViewPagerAdapter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.IntroDotsView
import unnamed.LaunchDelayMessage
import unnamed.SplashActivityAction

class IntroActivity : BaseActivity(), Constant {
    /**
     * The handler's only callback: message 0 runs observeAccount and message 1 runs
     * navigateToMain.
     */
    inner class KotlinClassWithHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                0 -> observeAccount()
                1 -> navigateToMain()
            }
            // Returning true marks every message as handled, so codes other than 0 and 1 are
            // silently dropped.
            return true
        }
    }
    /**
     * Reassigned for each single-view animation built in the intro branch of onCreate, so
     * afterwards it holds the last one built. It is never assigned on the loading-screen branch,
     * where reading it would throw UninitializedPropertyAccessException.
     */
    lateinit var animation: SCViewAnimation
    var isStarted = false
    /**
     * Built on first use with the Handler(Callback) constructor, which binds it to the Looper of
     * the thread that first touches it; inside this class that happens in onCreate or onDestroy.
     */
    private val handler by lazy { Handler(KotlinClassWithHandler()) }
    fun observeAccount() {
        // Builds two SplashActivityAction values with codes 0 and 1 for this activity, and the
        // ready result of the start checks picks between them through ifElse.
        ViewUtils.checkTask(this).allTasksReady().ifElse(SplashActivityAction(0, this), SplashActivityAction(1, this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only VIP plans contribute their duration; any other plan yields -1, which the check
        // below never saves.
        val localReward = if (AccountManager.get().account.plan.isVip()) {
            AccountManager.get().account.plan.getDuration()
        } else {
            -1L
        }
        // The block runs with SignDayReward as receiver, so path, loadConfig and saveRewardData
        // are called on it.
        SignDayReward.run {
            // The reward document is only listened to once per process
            if (!SignDayReward.initialized) {
                // The flag is set before the listener is attached, so any later onCreate skips the
                // whole block while the flag stays true, and no second listener is added.
                SignDayReward.initialized = true
                val docRef = FirebaseFirestore.getInstance().collection("reward").document(path)
                // MetadataChanges.INCLUDE makes Firestore also call SignDayResultListener when
                // only snapshot metadata changes, such as cache or pending-write state, not just
                // when the document data changes.
                docRef.addSnapshotListener(MetadataChanges.INCLUDE, SignDayResultListener)

                loadConfig()
                // A VIP duration of 0 is not saved either; only a positive duration is sent,
                // together with the share channel.
                if (localReward > 0) {
                    saveRewardData(mapOf("localReward" to localReward, "channel" to ShareSettings.shareConfig.getChannel()))
                }
            }
        }

        // Window features must be requested before setContentView, which both branches below call,
        // or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Store a generated id the first time the app starts
        val sp = AppHolder.application!!.getSharedPreferences("ppaa", Context.MODE_PRIVATE)
        // The default passed to getString equals the text it is compared with. A new random UUID
        // is therefore written only when the entry is missing or holds that same text, and later
        // starts keep the stored UUID.
        if (TextUtils.equals(sp.getString("ppaa", "ppaa"), "ppaa")) {
            sp.edit().putString("ppaa", UUID.randomUUID().toString()).apply()
        }
        // This answer decides the whole screen: the animated intro here, or the loading screen
        // with a timed hand-off in the else branch.
        if (AppPrefs.PrefsStore.shouldShowIntro()) {
            setContentView(R.layout.activity_intro)
            val start_with_code = findViewById<TextView>(R.id.start_with_code)
            val start_free = findViewById<TextView>(R.id.start_free)

            val title_introduce_policy = findViewById<TextView>(R.id.intro_policy)
            val policyText = getString(R.string.intro_policy)
            // LinkMovementMethod makes the links in the HTML policy text tappable, and the
            // transparent highlight colour hides the tap highlight on them.
            title_introduce_policy.movementMethod = LinkMovementMethod.getInstance()
            title_introduce_policy.highlightColor = resources.getColor(android.R.color.transparent)
            title_introduce_policy.text = Html.fromHtml(policyText)

            val introDotsView = findViewById<IntroDotsView>(R.id.dotsview_main)
            introDotsView.selectedDotRes = R.drawable.dot_red
            introDotsView.unselectedDotRes = R.drawable.dot_gray
            // Must match the adapter's page count below. Both read numberOfPages, so the dots and the pager agree
            // on four pages.
            introDotsView.setNumberOfPage(numberOfPages)

            // Wires the pager to the dots and the two buttons. The page-change listener receives
            // the dots and both buttons, start_free's click listener also receives the pager, and
            // start_with_code's receives only the activity.
            val pager = findViewById<SCViewPager>(R.id.viewpager_main_activity).apply {
                val adapter = SCViewPagerAdapter(this@IntroActivity.supportFragmentManager)
                adapter.setNumberOfPage(numberOfPages)
                adapter.setFragmentBackgroundColor(R.color.bg_color)
                this.adapter = adapter
                addOnPageChangeListener(IntroPageChangeListener(this@IntroActivity, introDotsView, start_with_code, start_free))
                start_free.setOnClickListener(IntroNextClickListener(this@IntroActivity, this))
                start_with_code.setOnClickListener(IntroStartClickListener(this@IntroActivity))
            }

            val size = Point()

            // size holds the display width in x and height in y, in pixels, and every offset below
            // is a fraction or multiple of them. For example, on a 1080-pixel-wide screen
            // intro_1_2's x offset is (1080 * 1.3).toInt() = 1404.
            windowManager.defaultDisplay.getSize(size)

            // The first page's views have no start position and only a page 0 offset; the
            // background, title and content each move one screen width to the left.
            SCViewAnimation(findViewById<View>(R.id.intro_bg_1)!!).run {
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_1_title)!!).run {
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_1_content)!!).run {
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                pager.addAnimation(this)
            }
            animation = SCViewAnimation(findViewById<View>(R.id.intro_1_1)!!)
            animation.addPageAnimation(SCPositionAnimation(0, (-size.x * 1.3).toInt(), 0))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_1_2)!!)
            animation.addPageAnimation(SCPositionAnimation(0, (size.x * 1.3).toInt(), size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_1_3)!!)
            animation.addPageAnimation(SCPositionAnimation(0, (size.x * 1.5).toInt(), -size.y / 2))
            pager.addAnimation(animation)

            // The second page's background, title and content start one screen width to the right
            // and carry -size.x offsets on both page 0 and page 1. Pages three and four repeat
            // this pattern, shifted by one page index.
            SCViewAnimation(findViewById<View>(R.id.intro_bg_2)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))

                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_2_title)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))

                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_2_content)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(0, -size.x, 0))
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))

                pager.addAnimation(this)
            }
            // Each decorative view on pages two to four starts at a position that its first page
            // offset cancels exactly. Here (-w/2, h/2) plus (w/2, -h/2) gives (0, 0), and the
            // second offset then moves the view away again.
            animation = SCViewAnimation(findViewById<View>(R.id.intro_2_1)!!)
            animation.startToPosition(-(size.x / 2), size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(0, size.x / 2, -size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(1, -size.x, size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_2_2)!!)
            // The same double is truncated in both places, so for a width of 1080 both values are
            // 1296 and they still cancel.
            animation.startToPosition((size.x * 1.2).toInt(), size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(0, -(size.x * 1.2).toInt(), -size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(1, (size.x * 1.2).toInt(), size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_2_3)!!)
            animation.startToPosition(-size.x, -size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(0, size.x, size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(1, -size.x, -size.y / 2))
            pager.addAnimation(animation)

            SCViewAnimation(findViewById<View>(R.id.intro_bg_3)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_3_title)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_3_content)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(1, -size.x, 0))
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                pager.addAnimation(this)
            }
            animation = SCViewAnimation(findViewById<View>(R.id.intro_3_1)!!)
            // In Kotlin, -size.x / 2 means (-size.x) / 2, and integer division truncates toward
            // zero, so it has the same size as size.x / 2. With a height of 1921, -1921 / 2 is
            // -960 and 1921 / 2 is 960, so the start and the offset still cancel.
            animation.startToPosition(-size.x / 2, -size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(1, size.x / 2, size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(2, -size.x / 2, -size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_3_2)!!)
            // This view moves only vertically, by a full screen height each way.
            animation.startToPosition(0, -size.y)
            animation.addPageAnimation(SCPositionAnimation(1, 0, size.y))
            animation.addPageAnimation(SCPositionAnimation(2, 0, -size.y))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_3_3)!!)
            animation.startToPosition(size.x, -size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(1, -size.x, size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(2, size.x, -size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_3_4)!!)
            animation.startToPosition(0, -size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(1, 0, size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(2, 0, -size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_3_5)!!)
            animation.startToPosition(-size.x / 2, 0)
            animation.addPageAnimation(SCPositionAnimation(1, size.x / 2, 0))
            animation.addPageAnimation(SCPositionAnimation(2, -size.x / 2, 0))
            pager.addAnimation(animation)

            SCViewAnimation(findViewById<View>(R.id.intro_bg_4)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                addPageAnimation(SCPositionAnimation(3, -size.x, 0))

                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_4_title)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                addPageAnimation(SCPositionAnimation(3, -size.x, 0))

                pager.addAnimation(this)
            }
            SCViewAnimation(findViewById<View>(R.id.intro_4_content)!!).run {
                startToPosition(size.x, null)
                addPageAnimation(SCPositionAnimation(2, -size.x, 0))
                addPageAnimation(SCPositionAnimation(3, -size.x, 0))

                pager.addAnimation(this)
            }
            animation = SCViewAnimation(findViewById<View>(R.id.intro_4_1)!!)
            animation.startToPosition(-size.x, size.y / 2)
            animation.addPageAnimation(SCPositionAnimation(2, size.x, -size.y / 2))
            animation.addPageAnimation(SCPositionAnimation(3, -size.x, size.y / 2))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_4_2)!!)
            animation.startToPosition(size.x / 2, 0)
            animation.addPageAnimation(SCPositionAnimation(2, -size.x / 2, 0))
            animation.addPageAnimation(SCPositionAnimation(3, size.x / 2, 0))
            pager.addAnimation(animation)
            animation = SCViewAnimation(findViewById<View>(R.id.intro_4_3)!!)
            // Thirds of the height cancel the same way: for a height of 2400, the start y is -800
            // and the page 2 offset is 800.
            animation.startToPosition(-size.x / 2, -size.y / 3)
            animation.addPageAnimation(SCPositionAnimation(2, size.x / 2, size.y / 3))
            animation.addPageAnimation(SCPositionAnimation(3, -size.x / 2, -size.y / 3))
            pager.addAnimation(animation)


            pager.addAnimation(animation)

            findViewById<View>(R.id.intro_cancel).setOnClickListener(IntroSkipListener(this))
            // Hands SplashLogger and SplashIntLogger to the start checks obtained through
            // checkTask, the same call observeAccount reads from.
            ViewUtils.checkTask(this).connect(SplashLogger, SplashIntLogger)
        } else {
            // isFirstLaunch lives in the companion, so it stays true only until navigateToMain
            // first runs in this process; after that, loading screens wait 1000 ms.
            if (isFirstLaunch) {
                setContentView(R.layout.activity_welcom_loading)
                val account = AccountManager.get().account
                // Paying accounts wait 2000 ms before message 1 opens main, and all other accounts
                // wait 5000 ms.
                if (account.payType == PayType.PAY) {
                    // The log tag is LogFlags.tagPrefix, an underscore and SPLASH_ACT, and nothing
                    // is logged unless LogFlags.enabled is true.
                    if (LogFlags.enabled) {
                        Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(LaunchDelayMessage.SHORT_DELAY))
                    }
                    handler.sendEmptyMessageDelayed(1, 2000)
                } else {
                    if (LogFlags.enabled) {
                        Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(LaunchDelayMessage.LONG_DELAY))
                    }
                    handler.sendEmptyMessageDelayed(1, 5000)
                }
                // Called after setContentView so the banner view can be found in the loading
                // layout.
                loadBanner()
            } else {
                setContentView(R.layout.activity_welcom_loading)
                handler.sendEmptyMessageDelayed(1, 1000)
                loadBanner()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Drops every pending message and callback, so a delayed message 1 cannot call
        // navigateToMain after this activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun loadBanner() {
        // Loads an ad only when the account's session has ads enabled and Google Play services is
        // available; the ?. call skips loading if the layout has no adbanner view.
        if (AccountManager.get().account.session.adsEnabled && MarketUtil.isGooglePlayServicesAvailable(this)) {
            (findViewById<AdBanner>(R.id.adbanner))?.loadAd(this)
        }
    }
    fun navigateToMain() {
        if (LogFlags.enabled) {
            Log.d(LogFlags.tagPrefix + '_' + "SPLASH_ACT", TraceLog.format(LogEnterMain))
        }
        // Removes a still-pending message 1, so that reaching this method another way, such as
        // through onActivityResult or the companion's handleSplashTimeout, does not repeat
        // navigation when the timer fires.
        handler.removeMessages(1)
        // The incoming extras are passed on unchanged, with false and "1" as defaults when they
        // are absent.
        val connectDir = intent.getBooleanExtra("CONNECT_DIR", false)
        val connectSource = intent.getStringExtra("CONNECT_SOURCE") ?: "1"
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("CONNECT_DIR", connectDir)
        mainIntent.putExtra("CONNECT_SOURCE", connectSource)
        startActivity(mainIntent)
        // Clears the in-process flag and stores false under dd_f_l; finish then removes this
        // screen, so going back from MainActivity does not return to it.
        isFirstLaunch = false
        AppPrefs.PrefsStore.editor().putBoolean("dd_f_l", false).apply()
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2000 with RESULT_OK continues to main; any other result leaves this
        // screen as it is.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            navigateToMain()
        }
    }


    /**
     * Initialized during construction, before onCreate runs, so the dots and the adapter read 4
     * even though the property is declared after onCreate.
     */
    val numberOfPages = 4
    /**
     * A singleton function object that returns the log text; it is passed to TraceLog.format in
     * the same way as the LaunchDelayMessage values.
     */
    private object LogEnterMain : () -> String {
        override fun invoke() = " enter main"
    }

    companion object {
        /**
         * Shared by every instance in the process; it starts true and becomes false the first time
         * navigateToMain runs.
         */
        var isFirstLaunch = true

        /** For the intro's skip and next buttons: go on to main once the start checks allow. */
        @JvmStatic
        fun observeAccount(activity: IntroActivity) = activity.observeAccount()

        /** The start checks are ready: go to main now. */
        @JvmStatic
        fun handleSplashTimeout(activity: IntroActivity) = activity.navigateToMain()

        /**
         * Gives outside code the activity's own handler, so messages 0 and 1 sent to it run
         * observeAccount and navigateToMain. If the handler has not been created yet, this call
         * creates it on the caller's Looper.
         */
        @JvmStatic
        fun getHandlerOf(activity: IntroActivity): Handler = activity.handler
    }
}
