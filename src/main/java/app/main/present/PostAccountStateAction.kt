/*
 * Posts a FlagHolder on the default EventBus whose flag is true whenever the current account's pay
 * type is not PAY.
 */
package app.main.present

import app.vpn.env.FlagHolder
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import org.greenrobot.eventbus.EventBus

object PostAccountStateAction : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(
            FlagHolder(
                AccountManager.instance().account.payType != PayType.PAY))
    }
}
