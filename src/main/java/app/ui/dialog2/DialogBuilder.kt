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

    internal var style: DialogBuilderApi.DialogStyle? = null

    // vertical by default, horizontal after useHorizontalLayout() (see R.layout.common_dialog_[*])
    private var layout = R.layout.common_dialog_vertical_layout

    private var iconResourceId = -1

    private var cancelable = true

    private var titleResourceId = -1
    private var titleString: CharSequence = ""

    private var contentResourceId = -1
    private var contentString: CharSequence = ""
    private var contentCallback: (TextView.() -> Unit)? = null

    private var showCancel = false

    private var positiveResourceId = -1
    private var positiveString: CharSequence = ""
    private var positiveCallback: ((AbstractDialog) -> Unit)? = NoOpCallbacks.NO_OP_SECOND

    private var negativeResourceId = -1
    private var negativeString: CharSequence = ""
    private var negativeCallback: ((AbstractDialog) -> Unit)? = NoOpCallbacks.NO_OP_FIRST

    private var cancelCallback: (Dialog.() -> Unit) = DismissNoOpCallback

    private var editorInit : ((EditText.() -> Unit))? = null

    override fun setPositiveButton(textResId: Int, action: ((AbstractDialog) -> Unit)?): DialogBuilderApi {
        this.positiveResourceId = textResId
        this.positiveCallback = action
        return this
    }

    override fun useHorizontalLayout(): DialogBuilderApi {
        this@DialogBuilder.layout = R.layout.common_dialog_horizontal_layout
        return this
    }

    override fun setContent(contentResId: CharSequence, callback: (TextView.() -> Unit)?): DialogBuilderApi {
        this.contentString = contentResId
        this.contentCallback = callback
        return this
    }

    override fun setDismissible(): DialogBuilderApi {
        this.cancelable = false
        return this
    }

    override fun setStyle(style: DialogBuilderApi.DialogStyle): DialogBuilderApi {
        this.style = style
        return this
    }

    fun setEditorInit(init: EditText.() -> Unit): DialogBuilderApi {
        this.editorInit = init
        return this
    }

    fun setCancelButton(action: Dialog.() -> Unit): DialogBuilderApi {
        this.showCancel = true
        this.cancelCallback = action
        return this
    }

    fun setNegativeButton(textResId: Int, action: ((AbstractDialog) -> Unit)?): DialogBuilderApi {
        this.negativeResourceId = textResId
        this.negativeCallback = action
        return this
    }

    override fun create(context: Context): AbstractDialog {
        return LoggingDialog(context).apply {

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)

            val iconView = findViewById<ImageView>(R.id.icon)
            val cancelView = findViewById<ImageView>(R.id.cancel)

            val titleView = findViewById<TextView>(R.id.title)
            val contentView = findViewById<TextView>(R.id.content)

            val editorContent = findViewById<EditText>(R.id.editor_content)

            val positiveView = findViewById<TextView>(R.id.positive)
            val negativeView = findViewById<TextView>(R.id.negative)

            if (style == DialogBuilderApi.DialogStyle.RED_LINE) {
                positiveView.setBackgroundResource(R.drawable.dialog_positive_redline_btn_bg)
                positiveView.setTextColor(contentView.resources.getColor(R.color.red_btn_line))
            }

            cancelView.visibility = if (showCancel) View.VISIBLE else View.GONE
            cancelView.setOnClickListener(ButtonClickListener(BEHAVIOR_CANCEL, this@apply, this@DialogBuilder))

            if (iconResourceId > 0)
                iconView.setImageResource(iconResourceId)
            else
                iconView.visibility = View.GONE

            setTextOrHide(titleResourceId, titleString, titleView)

            if (editorInit != null) {
                editorContent.visibility = View.VISIBLE
                contentView.visibility = View.GONE
                editorInit?.invoke(editorContent)
            } else {
                setTextOrHide(contentResourceId, contentString, contentView)
                editorContent.visibility = View.GONE
                contentView.visibility = View.VISIBLE
            }

            contentCallback?.invoke(contentView)

            setTextOrHide(positiveResourceId, positiveString, positiveView)
            setTextOrHide(negativeResourceId, negativeString, negativeView)

            positiveView.setOnClickListener(ButtonClickListener(BEHAVIOR_POSITIVE, this@apply, this@DialogBuilder))
            negativeView.setOnClickListener(ButtonClickListener(BEHAVIOR_NEGATIVE, this@apply, this@DialogBuilder))

            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
        }
    }

    private fun setTextOrHide(resId: Int, str: CharSequence, view: TextView) {
        if (resId > 0) view.setText(resId)
        else if (str.isNotEmpty()) view.text = str
        else view.visibility = View.GONE
    }

    fun setTitle(titleResId: CharSequence): DialogBuilderApi {
        this.titleString = titleResId
        return this
    }

    internal object DismissNoOpCallback : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {}
    }

    private class ButtonClickListener(
            val behavior: Int,
            val dialog: LoggingDialog,
            val builder: DialogBuilder) : View.OnClickListener {

        override fun onClick(v: View) {
            when (behavior) {
                BEHAVIOR_POSITIVE -> {
                    builder.positiveCallback!!.invoke(dialog)
                }
                BEHAVIOR_NEGATIVE -> {
                    builder.negativeCallback!!.invoke(dialog)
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
