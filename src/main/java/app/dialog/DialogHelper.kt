/*
 * Shows the prompts through DialogBuilder in the red-line style. showTips and
 * FavoriteDeleteDialogAction build the same two-button dialog, differing only in text and button
 * label, and hand it to DialogUtil for the activity. The positive button runs the caller's action
 * through ResultDialogWithCallback; cancel only removes the dialog.
 */
package app.dialog

import android.app.Activity
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R

/**
 * The app's prompts that callers open by name.
 */
object DialogHelper {
    /** Asks for a favourite's name; OK hands the text to callback. */
    fun showSiteNameDialog(activity: Activity, callback: (String) -> Unit) =
        PositiveInputAction(activity, R.string.favorite_name_title, callback).invoke()

    /** The SVIP-only notice; its button runs onPay. */
    fun showSvipTipsDialog(activity: Activity, onPay: () -> Unit) = SvipDialog(activity, onPay).invoke()

    /** How favourites work; OK runs onOk. */
    fun showFavoriteTipsDialog(activity: Activity, onOk: () -> Unit) =
        showTips(activity, R.string.favorite_tips_content, onOk)

    /** No problem kind was chosen for the feedback; OK runs onOk (sends it anyway). */
    fun showFeedSceneFailedDialog(activity: Activity, onOk: () -> Unit) =
        showTips(activity, R.string.feed_scene_failed_tips, onOk)

    /**
     * Shared by the favourite and feedback tips; only the content differs, while the title and
     * button text stay fixed.
     */
    private fun showTips(activity: Activity, contentRes: Int, onOk: () -> Unit) {
        val builder = DialogBuilder()
        builder.titleRes = R.string.tips
        builder.contentRes = contentRes
        builder.setPositiveButton(R.string.profile_dialog_common_positive, ResultDialogWithCallback(activity, onOk))
        // Cancel removes the dialog without running onOk.
        builder.setCancelButton { DialogUtil.removeDialog(activity, it) }
        builder.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
        DialogUtil.showDialog(activity, builder.create(activity))
    }
}

/** Asks whether to delete a favourite; OK runs onConfirm. */
class FavoriteDeleteDialogAction(val activity: Activity, val onConfirm: () -> Unit) : () -> Unit {
    /**
     * A delete button, not OK, confirms; cancel never calls onConfirm, so the favourite stays.
     */
    override fun invoke() {
        val builder = DialogBuilder()
        builder.titleRes = R.string.tips
        builder.contentRes = R.string.favorite_delete_tips
        builder.setPositiveButton(R.string.delete_favorite, ResultDialogWithCallback(activity, onConfirm))
        builder.setCancelButton { DialogUtil.removeDialog(activity, it) }
        builder.setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
        DialogUtil.showDialog(activity, builder.create(activity))
    }
}
