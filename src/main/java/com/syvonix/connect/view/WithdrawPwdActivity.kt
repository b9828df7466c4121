/*
 * Sets up the withdraw-password screen: a title that goes back, a submit button and a verify-code
 * button. Each is wired to a listener class that receives this activity. verifyCodeButtonOf is a
 * static method that exposes the private lazy button, so code outside the class can reach it.
 */
package com.syvonix.connect.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.hosts.Constant
import app.referral.ui.BackPressCallback
import app.referral.ui.WithdrawClickListener
import app.referral.ui.WithdrawSubmitClickListener
import com.syvonix.connect.R
import com.pv.common.widget.Title

class WithdrawPwdActivity : BaseActivity(), Constant {
    /**
     * Lazy views resolve on first access, so they are valid only after setContentView in onCreate.
     */
    private val verifyCodeButton by lazy {
        findViewById<TextView>(R.id.get_verify_code)
    }

    private val inputVerifyCode by lazy {
        findViewById<EditText>(R.id.input_verify_code)
    }
    private val withdrawPwd by lazy {
        findViewById<EditText>(R.id.withdraw_pwd)
    }

    companion object {

        @JvmStatic
        fun verifyCodeButtonOf(activity: WithdrawPwdActivity) = activity.verifyCodeButton
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reset_pwd_activity_layout)
        findViewById<Title>(R.id.title).apply {
            setIcon(R.drawable.arrow_back)
            setTitle(R.string.withdraw_money)
            setClickListener(BackPressCallback(this@WithdrawPwdActivity))
        }
        findViewById<View>(R.id.reset_pwd).setOnClickListener(WithdrawSubmitClickListener(this))
        verifyCodeButton.setOnClickListener(WithdrawClickListener(this))
    }
}
