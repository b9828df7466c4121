/*
 * Lets the user add or change a withdrawal address protected by a password. The isAdd extra, set
 * by startActivity, switches the title, the password hint and the visibility of the password tips.
 * The submit button hands the activity to WithdrawAddressSubmitListener.
 */
package com.syvonix.connect.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.hosts.Constant
import app.referral.ui.WithdrawAddressBackAction
import app.referral.ui.WithdrawAddressSubmitListener
import app.util.ViewUtils
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.PasswordEditText
import com.pv.common.widget.Title

class WithdrawAddressActivity : ReferBaseActivity(), Constant {

    /**
     * Defaults to false, so a launch without the extra shows the change-address variant.
     */
    private var isAdd  = false

    val address: EditText by lazy {
        findViewById<EditText>(R.id.withdraw_address)
    }

    val password: PasswordEditText by lazy {
        findViewById<PasswordEditText>(R.id.withdraw_pwd)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw_address_layout)
        isAdd  = intent.getBooleanExtra("isAdd", false)
        findViewById<Title>(R.id.title).apply {
            setIcon(R.drawable.arrow_back)
            setTitle(if(isAdd) R.string.withdraw_address_add_title else R.string.withdraw_address_change_title)
            setClickListener(WithdrawAddressBackAction(this@WithdrawAddressActivity))
        }
        password.setHint(if(isAdd) R.string.input_password_set_tips else R.string.input_password_tips)
        findViewById<View>(R.id.withdraw_pwd_tips).apply {
            // The password tips are shown only when adding an address.
            visibility = ViewUtils.toVisibility(isAdd)
        }
        findViewById<View>(R.id.set_withdraw_address).setOnClickListener(WithdrawAddressSubmitListener(this))
    }

    companion object{
        /**
         * Puts isAdd under the same key that onCreate reads and starts the screen from the given
         * activity.
         */
        fun startActivity(activity: BaseActivity, isAdd: Boolean){
            activity.startActivity(Intent().apply {
                setClass(activity, WithdrawAddressActivity::class.java)
                putExtra("isAdd", isAdd)
            })
        }
    }
}
