/*
 * Shows a cancelable reminder dialog. show() builds it in mode 2 with a message and an action,
 * then displays it. In mode 2, onCreate inflates the tips layout, runs one of two VipTipLambda
 * variants chosen by whether message is empty, and wires the action view to ActionClickListener.
 * Other modes set no content view.
 */
package app.account.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import app.account.R
import app.hosts.Constant
import app.util.ifElse
import unnamed.VipTipLambda

class PayRemindDialog(context: Context, private var mode: Int, onAction: () -> Unit) : Dialog(context, R.style.Theme_Transparent), Constant {
    companion object {
        fun show(context: Activity, message: String, action: () -> Unit): Dialog {
            return PayRemindDialog(context, 2, action).also {
                // message is assigned before show() because onCreate reads it the first time the
                // dialog is shown.
                it.message = message
            }.also(Dialog::show)
        }
    }

    var message: String = ""

    /**
     * This can be null; in that case a click on the action view only dismisses the dialog.
     */
    var onAction: (() -> Unit)? = onAction

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true)

        when(mode) {
            2 -> {
                setContentView(R.layout.pay_remind_tips)
                // Picks one of the two actions depending on whether a message is set
                ifElse(message.isEmpty(), VipTipLambda(0, this), VipTipLambda(1, this))
                requireViewById<View>(R.id.update_active).setOnClickListener(ActionClickListener(this))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
