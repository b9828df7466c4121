/*
 * Collects user feedback for a problem scene, shows scene-specific hints, a star rating and a
 * log-switch hint, and sends the result through the feedback manager from ViewUtils. onCreate
 * reads the scene, rating and sub key from the intent and calls updateSceneUi, which builds a
 * Config that drives which views are visible. For ORDER_SVIP, onCreate opens a blocking dialog
 * instead. onSubmit checks the input, may ask for an email, and then calls sendFeedback, which
 * picks a feedback code, resets the scene log, sets result 100 and closes the screen.
 */
package com.syvonix.connect.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.dialog.ResultDialogWithCallback
import app.dialog.ResultDialogHandler
import app.dialog.DialogHelper
import app.referral.ui.FeedbackBackHandler
import app.referral.ui.FeedbackClickListener
import app.referral.ui.FeedbackExitAction
import app.referral.ui.FeedbackRatingClickListener
import app.referral.ui.FeedbackSubmitAction
import app.referral.ui.FeedbackSubmitCallback
import app.ui.dialog.EmailFillDialog
import com.syvonix.connect.R
import com.pv.common.model.VpnState
import com.pv.common.widget.Title
import app.account.AccountManager
import app.account.Flavor
import app.billing.NoopBillingActivity
import app.billing.PayGoogleController
import app.billing.PayLifecycle
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.LoadingDialog
import app.log.ResetSceneLog
import app.log.SceneLog
import app.util.AppExecutor
import app.util.DialogUtil
import app.util.ToastUtil
import app.util.TrackUtil
import app.util.ViewUtils
import app.util.vpnController
import app.hosts.Constant
import app.vpn.service.VpnCodes.ResultType

class FeedbackActivity : BaseActivity(), Constant {
    var scene: ResultType = ResultType.OTHERS
    /**
     * Sub key from the intent, -1 when absent; startOthers passes 1, and only the value 2 changes
     * routing in sendFeedback.
     */
    private var subKey: Int = -1
    /**
     * Count of active stars, 3 unless the intent overrides it; it must stay within 0 to 5 because
     * it indexes the five-star array in onCreate.
     */
    var rate = 3
    /**
     * Extra text sent under the "pay" key, but only for an OTHERS scene with sub key 2.
     */
    private var extra = ""

    /**
     * Each of these getters calls findViewById on every access, so they are valid only after
     * setContentView in onCreate.
     */
    private val title: Title
        get() = findViewById(R.id.title)

    val desEditor: EditText
        get() = findViewById(R.id.feedback_des)

    private val emailEditor: EditText
        get() = findViewById(R.id.feedback_email)

    private val suggestion: TextView
        get() = findViewById(R.id.suggest)

    private val logSwitchContainer: TextView
        get() = findViewById(R.id.log_switch)

    private val feedScene: TextView
        get() = findViewById(R.id.feed_scene)

    private val feedRateContainer: View
        get() = findViewById(R.id.feedback_ll)

    /**
     * These four strings are lazy because their lengths set the span bounds in updateSceneUi.
     */
    private val switchOpenBefore: String by lazy {
        resources.getString(R.string.feed_scene_switch_open_before)
    }

    private val switchOpenAfter: String by lazy {
        resources.getString(R.string.feed_scene_switch_open_after)
    }

    private val switchCloseBefore: String by lazy {
        resources.getString(R.string.feed_scene_switch_close_before)
    }

    private val switchCloseAfter: String by lazy {
        resources.getString(R.string.feed_scene_switch_close_after)
    }

    /**
     * The flavor picks the pay checker: MainLand uses NoopBillingActivity, all others PayGoogleController.
     */
    val payUI: PayLifecycle by lazy {
        // Being lazy, payUI is first built on whichever access comes first, which may be the pause
        // call in onDestroy.
        when (AccountManager.instance.flavor) {
            Flavor.MainLand -> NoopBillingActivity()
            else -> PayGoogleController()
        }
    }

    /**
     * For ORDER_SVIP, onSubmit sends this text as the log instead of a scene log dump.
     */
    var submitExtra = ""

    /**
     * Placeholder only; updateSceneUi replaces it in onCreate before anything reads hasLogSwitch
     * or hasRate.
     */
    var config: Config = Config(false, false, -1, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.feed_back)
        title.setClickListener(FeedbackBackHandler(this))
        intent?.let {
            rate = it.getIntExtra(FEEDBACK_EXTRA_RATE, rate)
            // The safe cast falls back to OTHERS when the extra is missing or is not a ResultType.
            scene = it.getSerializableExtra(SCENE_KEY) as? ResultType ?: ResultType.OTHERS
            subKey = it.getIntExtra(SUB_KEY, -1)
            extra = it.getStringExtra("extra") ?: ""
        }

        // This must run before the branch below, because that branch reads config.hasLogSwitch,
        // which updateSceneUi sets.
        updateSceneUi()

        // The ORDER_SVIP dialog cannot be dismissed by cancel; the connection state picks its
        // message and is also passed to the exit action.
        if (scene == ResultType.ORDER_SVIP) {
            val connected = ViewUtils.vpnController(this).state == VpnState.Connected
            val dialog = DialogBuilder().apply {
                titleRes = R.string.feed_scene_failed_title
                cancelable = false
                useHorizontalLayout()
                contentRes = if (connected) {
                    R.string.feed_scene_pay_not_svip_tips_connect
                } else {
                    R.string.feed_scene_pay_not_svip_tips_unconnect
                }
                setPositiveButton(R.string.feed_scene_open_positive_btn,
                        ResultDialogWithCallback(this@FeedbackActivity, FeedbackExitAction(this@FeedbackActivity, connected)))
                setNegativeButton(R.string.dialog_cancel, ResultDialogHandler(this@FeedbackActivity))
            }
            DialogUtil.instance.showDialog(this, dialog.create(this))
        } else {
            // resolves the feedback service before the scene log is read
            ViewUtils.getFeedBackManager(this)
            // This is the inverse of the log flag in updateSceneUi: the prompt appears only when
            // there is a log switch and no matching, non-empty scene log.
            if (SceneLog.currentScene != scene || SceneLog.dump(scene).isEmpty()) {
                if (config.hasLogSwitch) {
                    DialogHelper.showFeedSceneFailedDialog(this, FeedbackSubmitAction(this))
                }
            }
        }

        logSwitchContainer.setOnClickListener(FeedbackClickListener(this))

        val stars = arrayOf(findViewById<ImageButton>(R.id.rate_star_1),
                findViewById<ImageButton>(R.id.rate_star_2),
                findViewById<ImageButton>(R.id.rate_star_3),
                findViewById<ImageButton>(R.id.rate_star_4),
                findViewById<ImageButton>(R.id.rate_star_5))
        // Stars 0 to rate-1 are set active; for example, rate 3 lights stars 0, 1 and 2.
        for (i in 0 until rate) {
            stars[i].setImageResource(R.drawable.dialog_rate_us_star_active)
        }
        // This loop starts at rate+1, so for rate 3 it sets only star 4 and leaves star 3 with its
        // layout image.
        for (i in rate + 1 until 5) {
            stars[i].setImageResource(R.drawable.dialog_rate_us_star_inactive)
        }
        // One shared listener gets the whole array and both drawables, so it can redraw every star
        // when any star is clicked.
        val listener = FeedbackRatingClickListener(this, stars, R.drawable.dialog_rate_us_star_active, R.drawable.dialog_rate_us_star_inactive)
        for (star in stars) {
            star.setOnClickListener(listener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        payUI.pause()
    }

    fun updateSceneUi() {
        // OTHERS is the only scene with a rating and no log switch; every other scene shows the
        // log switch and hides the rating. Known scenes also get a suggestion string, while the
        // else branch has none (-1).
        config = when (scene) {
            ResultType.USE_CANNOT_CONNECT -> {
                Config(
                        true, false,
                        R.string.feed_scene_connect_failed_suggestion,
                        false, R.string.feed_scene_connect_failed)
            }
            ResultType.USE_LOGIN -> {
                Config(
                        true, false,
                        R.string.feed_scene_sign_failed_suggestion,
                        false, R.string.feed_scene_sign_failed)
            }
            ResultType.USE_UPGRADE -> {
                Config(
                        true, false,
                        R.string.feed_scene_upgrade_failed_suggestion,
                        false, R.string.feed_scene_upgrade_failed)
            }
            ResultType.ORDER_OPEN_PAGE -> {
                Config(
                        true, false,
                        R.string.feed_scene_order_white_suggestion,
                        false, R.string.feed_scene_order_white)
            }
            ResultType.ORDER_SVIP -> {
                Config(
                        true, false,
                        R.string.feed_scene_order_success_not_svip_suggestion,
                        false, R.string.feed_scene_order_success_not_svip)
            }
            ResultType.OTHERS -> {
                Config(
                        false, false,
                        -1, true, R.string.feed_scene_others)
            }
            else -> {
                Config(
                        true, false,
                        -1, false, R.string.feed_scene_others)
            }
        }

        // resolves the feedback service before the scene log is read
        ViewUtils.getFeedBackManager(this)
        // The log counts as present only when the recorded scene equals this screen's scene and
        // its dump is non-empty.
        val log = SceneLog.currentScene == scene && SceneLog.dump(scene).isNotEmpty()
        config = config.copy(switchOpen = log)
        // The second component, switchOpen, is skipped because the local log flag holds the same
        // value.
        val (hasLogSwitch: Boolean, _, suggestId: Int, hasRate: Boolean) = config

        feedScene.setText(config.title)
        // A value of -1 marks a missing suggestion, so only positive resource ids are shown.
        if (suggestId > 0) {
            suggestion.visibility = View.VISIBLE
            try {
                // The string is parsed as HTML; if parsing throws, the raw resource text is shown
                // instead.
                suggestion.text = Html.fromHtml(getString(suggestId))
            } catch (e: Exception) {
                suggestion.setText(suggestId)
            }
        } else {
            suggestion.visibility = View.GONE
        }

        logSwitchContainer.visibility = if (hasLogSwitch) View.VISIBLE else View.GONE

        // With a log present, the text after the open prefix turns red. For example, if the prefix
        // is 5 characters and the suffix 7, the span covers indices 5 to 12.
        if (hasLogSwitch && log) {
            SpannableString(switchOpenBefore + switchOpenAfter)
                    .let {
                        // The ARGB literal is opaque red; toInt is needed because 0xffff0000
                        // exceeds Int range and is a Long.
                        val span = ForegroundColorSpan(0xffff0000.toInt())
                        it.setSpan(span, switchOpenBefore.length, (switchOpenBefore + switchOpenAfter).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        logSwitchContainer.text = it
                    }
        } else if (hasLogSwitch && !log) {
            // With no log, only the close prefix turns red, from index 0 to its length.
            SpannableString(switchCloseBefore + switchCloseAfter)
                    .let {
                        val span = ForegroundColorSpan(0xffff0000.toInt())
                        it.setSpan(span, 0, switchCloseBefore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        logSwitchContainer.text = it
                    }
        }

        feedRateContainer.visibility = if (hasRate) View.VISIBLE else View.GONE
    }

    /**
     * The clicked view is not used. Submission is refused only when both the log and the
     * description are empty.
     */
    fun onSubmit(@Suppress("UNUSED_PARAMETER") view: View) {
        val log = if (scene == ResultType.ORDER_SVIP) {
            submitExtra
        } else {
            SceneLog.dump(scene)
        }
        val des = desEditor.text.toString()
        if (log.isEmpty() && TextUtils.isEmpty(des)) {
            ToastUtil.instance.showToastRes(R.string.settings_feedback_submit_failed)
            return
        }
        var email = emailEditor.text.toString()
        // ORDER_SVIP needs an email, so an empty field opens EmailFillDialog, and its callback
        // sends the feedback with the entered address.
        if (scene == ResultType.ORDER_SVIP && email.isEmpty()) {
            EmailFillDialog(this) { emailText ->
                submitFeedbackFromDialog(this, des, emailText, log)
            }.show()
        } else {
            sendFeedback(des, email, log)
        }
    }

    private fun sendFeedback(des: String, email: String, log: String) {
        // The rate key is added only when the scene shows the rating, that is, for OTHERS.
        val data = HashMap<String, String>().apply {
            put("des", des)
            put("email", email)
            if (config.hasRate) {
                put("rate", rate.toString())
            }
            put("log", log)
        }
        if (scene == ResultType.OTHERS) {
            // Sub key 2 sends with code 2 and attaches the pay extra; any other sub key sends with
            // the OTHERS code.
            if (subKey == 2) {
                data["pay"] = extra
                ViewUtils.getFeedBackManager(this).sendFeedBack(2, data)
            } else {
                ViewUtils.getFeedBackManager(this).sendFeedBack(ResultType.OTHERS.code, data)
            }
        } else {
            ViewUtils.getFeedBackManager(this).sendFeedBack(scene.code, data)
        }
        ToastUtil.instance.showToastRes(R.string.settings_feedback_thanks)

        TrackUtil.instance.log("trackPostScore:  $rate")
        // The scene log reset is posted to the main thread after the send call.
        AppExecutor.instance.runOnMainThread(ResetSceneLog)
        // Result code 100 lets callers of startForResult detect that feedback was sent.
        setResult(100)
        finish()
    }

    companion object {

        private const val FEEDBACK_EXTRA_RATE = "feedback_extra_rate"
        private const val SCENE_KEY = "scene_type"
        private const val SUB_KEY = "sub_key"

        /**
         * This sets sub key 1, so sendFeedback uses the OTHERS code and attaches no pay extra.
         */
        fun startOthers(context: Context, rate: Int) {
            context.startActivity(Intent(context, FeedbackActivity::class.java)
                    .putExtra(SCENE_KEY, ResultType.OTHERS)
                    .putExtra(SUB_KEY, 1)
                    .putExtra(FEEDBACK_EXTRA_RATE, rate))
        }

        /**
         * A loading dialog is shown before the pay check; FeedbackSubmitCallback receives the
         * outcome for this activity.
         */
        fun startPay(context: FeedbackActivity) {
            LoadingDialog.show(context, true)
            context.payUI.checkPay(context, FeedbackSubmitCallback(context))
        }

        /**
         * Only the scene is passed, so the rating stays at its default of 3 and the sub key at -1.
         */
        fun startForResult(context: FragmentActivity, scene: ResultType, requestCode: Int) {
            context.startActivityForResult(Intent(context, FeedbackActivity::class.java)
                    .putExtra(SCENE_KEY, scene),
                    requestCode
            )
        }

        /**
         * This lets the email dialog's lambda reach the private sendFeedback of the given
         * activity.
         */
        private fun submitFeedbackFromDialog(context: FeedbackActivity, des: String,
                                             email: String, log: String) {
            context.sendFeedback(des, email, log)
        }
    }

    /**
     * Fields follow the destructuring order in updateSceneUi; a title of -1 means none, although
     * updateSceneUi always passes one.
     */
    data class Config(var hasLogSwitch: Boolean, var switchOpen: Boolean,
                      var suggestId: Int, var hasRate: Boolean,
                      @StringRes var title: Int = -1)
}
