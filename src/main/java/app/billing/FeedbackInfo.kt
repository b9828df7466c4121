package app.billing

import app.account.AuthResult

/**
 * Always a SUCCESS result. message goes to the base; the other fields feed feedback and tracking,
 * and payType (as the pay page names it) the order check's retry budget.
 */
class FeedbackInfo(message: String, val message2: String, val productId: String, val purchaseToken: String, val orderId: String, val payType: String = "") :
    AuthResult(AuthResult.ResultCode.SUCCESS, message)
