/*
 * Collects dialog settings through fluent setters and alias properties. create() then inflates the
 * chosen common_dialog layout into a new LoggingDialog, fills or hides each view and wires the
 * clicks. ButtonClickListener keeps the builder itself and reads its callbacks at click time, so a
 * callback changed after create() still affects dialogs already built. No click path dismisses the
 * dialog itself; a callback has to do that.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.core.R

/**
 * Builder pattern for existing common_dialog_[*] layouts.
 * To add new functionality, you need to first update the underlying layouts.
 */
internal class DialogBuilder : DialogBuilderApi {

    /**
     * Null keeps the layout's own button look; RED_LINE restyles only the positive button.
     */
    internal var style: DialogBuilderApi.DialogStyle? = null

    // vertical by default, horizontal after useHorizontalLayout() (see R.layout.common_dialog_[*])
    private var layout = R.layout.common_dialog_vertical_layout

    /**
     * Any value of zero or below hides the icon view.
     */
    var iconRes = -1

    /**
     * Renamed on the JVM because the fluent setCancelable(Boolean) below would otherwise clash
     * with this setter, which has the same name and parameter; setTitleText avoids the same clash
     * with setTitle.
     */
    @set:JvmName("setCancelableFlag")
    var cancelable = true

    /** Null: touching outside cancels exactly when the dialog is cancelable. */
    var canceledOnTouchOutside: Boolean? = null

    var titleRes = -1
    @set:JvmName("setTitleText")
    var title: CharSequence = ""

    var contentRes = -1
    var contentText: CharSequence = ""
    /**
     * Runs on the content view after its text is set, even when the editor replaces it.
     */
    var contentCallback: ((TextView) -> Unit)? = null

    /**
     * Only decides whether the cancel icon is visible; its click handler is attached regardless.
     */
    var showCancelButton = false

    var positiveRes = -1
    var positiveText: CharSequence = ""
    /**
     * The defaults do nothing, and null is allowed too; in both cases a click has no effect and
     * the dialog stays open.
     */
    var positiveCallback: ((AbstractDialog) -> Unit)? = NoOpCallbacks.NO_OP_SECOND

    var negativeRes = -1
    var negativeText: CharSequence = ""
    var negativeCallback: ((AbstractDialog) -> Unit)? = NoOpCallbacks.NO_OP_FIRST

    var cancelCallback: (Dialog) -> Unit = DismissNoOpCallback

    private var dismissListener: ((Dialog) -> Unit)? = null

    /**
     * When set, the editor is shown instead of the content text and receives this callback;
     * inputText later reads what was typed.
     */
    private var editorInit : ((EditText) -> Unit)? = null

    // Other names callers give the same settings: the body text, the right (positive) and left
    // (negative) buttons of the horizontal layout, and the cancel (close) button.
    var textRes by ::contentRes
    /**
     * Each alias delegates to a property reference, so both names share one value: setting
     * rightTextRes = 5 makes positiveRes and positiveTextRes read 5.
     */
    var messageRes by ::contentRes
    var positiveTextRes by ::positiveRes
    var rightTextRes by ::positiveRes
    var negativeTextRes by ::negativeRes
    var leftTextRes by ::negativeRes
    var positiveListener by ::positiveCallback
    var rightListener by ::positiveCallback
    var negativeListener by ::negativeCallback
    var leftListener by ::negativeCallback
    /**
     * These aliases only toggle the cancel icon's visibility and leave cancelCallback unchanged.
     */
    var hasCancelCallback by ::showCancelButton
    var hasCancelListener by ::showCancelButton
    var cancelListener by ::cancelCallback

    /**
     * A null action makes this button's click do nothing.
     */
    override fun setPositiveButton(textResId: Int, action: ((AbstractDialog) -> Unit)?): DialogBuilderApi {
        this.positiveRes = textResId
        this.positiveCallback = action
        return this
    }

    override fun useHorizontalLayout(): DialogBuilderApi {
        this@DialogBuilder.layout = R.layout.common_dialog_horizontal_layout
        return this
    }

    /**
     * The text goes into contentText, so a positive contentRes still wins in create(); the
     * receiver-style callback is stored as a plain one-argument function.
     */
    override fun setContent(contentResId: CharSequence, callback: (TextView.() -> Unit)?): DialogBuilderApi {
        this.contentText = contentResId
        this.contentCallback = callback
        return this
    }

    /**
     * Sets cancelable to false; with canceledOnTouchOutside left null, touching outside no longer
     * cancels either.
     */
    override fun setDismissible(): DialogBuilderApi {
        this.cancelable = false
        return this
    }

    override fun setStyle(style: DialogBuilderApi.DialogStyle): DialogBuilderApi {
        this.style = style
        return this
    }

    fun setEditorInit(init: (EditText) -> Unit): DialogBuilderApi {
        this.editorInit = init
        return this
    }

    override fun useVerticalLayout(): DialogBuilderApi {
        this.layout = R.layout.common_dialog_vertical_layout
        return this
    }

    fun setCancelable(cancelable: Boolean): DialogBuilderApi {
        this.cancelable = cancelable
        return this
    }

    fun setOnDismissListener(listener: (Dialog) -> Unit): DialogBuilderApi {
        this.dismissListener = listener
        return this
    }

    fun build(context: Context): AbstractDialog = create(context)

    /**
     * Shows the cancel icon and installs its handler at once, unlike the hasCancel aliases.
     */
    fun setCancelButton(action: (Dialog) -> Unit): DialogBuilderApi {
        this.showCancelButton = true
        this.cancelCallback = action
        return this
    }

    fun setNegativeButton(textResId: Int, action: ((AbstractDialog) -> Unit)?): DialogBuilderApi {
        this.negativeRes = textResId
        this.negativeCallback = action
        return this
    }

    /**
     * Every call inflates a fresh dialog from the current settings and returns it unshown.
     * requireViewById throws if an id is absent, so both common_dialog layouts must contain all
     * seven views.
     */
    override fun create(context: Context): AbstractDialog {
        return LoggingDialog(context).apply {

            // Window features must be requested before content is set, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)

            val iconView = requireViewById<ImageView>(R.id.icon)
            val cancelView = requireViewById<ImageView>(R.id.cancel)

            val titleView = requireViewById<TextView>(R.id.title)
            val contentView = requireViewById<TextView>(R.id.content)

            val editorContent = requireViewById<EditText>(R.id.editor_content)

            val positiveView = requireViewById<TextView>(R.id.positive)
            val negativeView = requireViewById<TextView>(R.id.negative)

            if (style == DialogBuilderApi.DialogStyle.RED_LINE) {
                positiveView.setBackgroundResource(R.drawable.dialog_positive_redline_btn_bg)
                positiveView.setTextColor(contentView.resources.getColor(R.color.red_btn_line))
            }

            cancelView.visibility = if (showCancelButton) View.VISIBLE else View.GONE
            // Attached even when the icon is hidden; the listener reads cancelCallback only when
            // clicked.
            cancelView.setOnClickListener(ButtonClickListener(BEHAVIOR_CANCEL, this@apply, this@DialogBuilder))

            if (iconRes > 0)
                iconView.setImageResource(iconRes)
            else
                iconView.visibility = View.GONE

            setTextOrHide(titleRes, title, titleView)

            if (editorInit != null) {
                editorContent.visibility = View.VISIBLE
                contentView.visibility = View.GONE
                editorInit?.invoke(editorContent)
            } else {
                setTextOrHide(contentRes, contentText, contentView)
                editorContent.visibility = View.GONE
                contentView.visibility = View.VISIBLE
            }

            // Called after the text steps, so it can override the text or styling just applied; it
            // also runs in editor mode.
            contentCallback?.invoke(contentView)

            // A button with neither resource nor text is hidden, for example positiveRes -1 with
            // empty positiveText.
            setTextOrHide(positiveRes, positiveText, positiveView)
            setTextOrHide(negativeRes, negativeText, negativeView)

            positiveView.setOnClickListener(ButtonClickListener(BEHAVIOR_POSITIVE, this@apply, this@DialogBuilder))
            negativeView.setOnClickListener(ButtonClickListener(BEHAVIOR_NEGATIVE, this@apply, this@DialogBuilder))

            setCancelable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside ?: cancelable)
            // The wrapper ignores the interface Android passes and calls the listener with this
            // dialog.
            dismissListener?.let { listener -> setOnDismissListener { listener(this) } }
        }
    }

    /**
     * Precedence is a positive resource id, then non-empty text; with neither, the view becomes
     * GONE. This method never makes a view visible.
     */
    private fun setTextOrHide(resId: Int, str: CharSequence, view: TextView) {
        if (resId > 0) view.setText(resId)
        else if (str.isNotEmpty()) view.text = str
        else view.visibility = View.GONE
    }

    fun setTitle(titleResId: CharSequence): DialogBuilderApi {
        this.title = titleResId
        return this
    }

    /**
     * Does nothing, so the cancel icon has no effect until setCancelButton or cancelListener
     * replaces it.
     */
    internal object DismissNoOpCallback : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {}
    }

    /**
     * Holds the builder rather than copies of its callbacks, so each click uses the builder's
     * current field.
     */
    private class ButtonClickListener(
            val behavior: Int,
            val dialog: LoggingDialog,
            val builder: DialogBuilder) : View.OnClickListener {

        override fun onClick(v: View) {
            when (behavior) {
                BEHAVIOR_POSITIVE -> {
                    builder.positiveCallback?.invoke(dialog)
                }
                BEHAVIOR_NEGATIVE -> {
                    builder.negativeCallback?.invoke(dialog)
                }
                BEHAVIOR_CANCEL -> {
                    builder.cancelCallback.invoke(dialog)
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Only the two companion instances exist, with ids 0 and 1, and both do nothing; any other id
     * would throw.
     */
    private class NoOpCallbacks(private val id: Int) : (AbstractDialog) -> Unit {

        override fun invoke(dialog: AbstractDialog) {
            return when(id) {
                0 -> {
                }
                1 -> {
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

        companion object {
            val NO_OP_FIRST = NoOpCallbacks(0)
            val NO_OP_SECOND = NoOpCallbacks(1)
        }
    }

    companion object {
        private const val BEHAVIOR_POSITIVE = 1
        private const val BEHAVIOR_NEGATIVE = 2
        private const val BEHAVIOR_CANCEL = 0
    }
}
