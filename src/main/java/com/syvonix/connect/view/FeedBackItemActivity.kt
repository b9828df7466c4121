/*
 * Lists six feedback scenes by title and starts FeedbackActivity for a result with the tapped
 * scene's ResultType under REQUEST_FEEDBACK. onActivityResult then closes this list only when that
 * request returns result code 100.
 */
package com.syvonix.connect.view

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import app.util.bindView
import app.vpn.service.VpnCodes.ResultType
import com.pv.common.widget.Title
import com.syvonix.connect.R

/**
 * Feedback (drawer item FEED_BACK): the list of problem kinds. A tap opens FeedbackActivity for
 * that scene; once it reports the feedback sent (result 100), this screen closes too.
 */
class FeedBackItemActivity : BaseActivity() {
    private val title by bindView<Title>(R.id.title)
    private val items by bindView<ListView>(R.id.feedback_items)

    /** The scenes offered, in list order, with their titles. */
    private val scenes = listOf(
        ResultType.USE_CANNOT_CONNECT to R.string.feed_scene_connect_failed,
        ResultType.USE_LOGIN to R.string.feed_scene_sign_failed,
        ResultType.USE_UPGRADE to R.string.feed_scene_upgrade_failed,
        ResultType.ORDER_OPEN_PAGE to R.string.feed_scene_order_white,
        ResultType.ORDER_SVIP to R.string.feed_scene_order_success_not_svip,
        ResultType.OTHERS to R.string.feed_scene_others
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_item)
        title.setIcon(R.drawable.arrow_back)
        title.setTitle(R.string.feed_back)
        // Going through the dispatcher makes the arrow act like the system back press, so any
        // registered back callbacks run too.
        title.setClickListener { onBackPressedDispatcher.onBackPressed() }
        // The adapter's rows follow the order of scenes, so a tapped position indexes scenes
        // directly; position 2, for example, gives USE_UPGRADE.
        items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, scenes.map { getString(it.second) })
        items.setOnItemClickListener { _, _, position, _ ->
            FeedbackActivity.startForResult(this, scenes[position].first, REQUEST_FEEDBACK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves the list open so the user can pick another
        // scene.
        if (requestCode == REQUEST_FEEDBACK && resultCode == 100) finish()
    }

    companion object {
        /**
         * Tells this screen's own feedback request apart in onActivityResult.
         */
        private const val REQUEST_FEEDBACK = 1001
    }
}
