/*
 * Maps each pay type to an integer code, exposed as a plain Java field.
 */
package app.account

enum class PayType(@JvmField val code: Int) {
    NORMAL(-1),
    PAY(1),
    PAY_FREE(2)
}
