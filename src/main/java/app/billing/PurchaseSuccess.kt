/*
 * A SUCCESS AuthResult that carries its message and the related Purchase.
 */
package app.billing

import app.account.AuthResult
import com.android.billingclient.api.Purchase

class PurchaseSuccess(message: String, val purchase: Purchase) : AuthResult(AuthResult.ResultCode.SUCCESS, message)
