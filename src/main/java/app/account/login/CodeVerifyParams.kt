/*
 * Holds the three string values of a code verification request, which cannot change after
 * construction.
 */
package app.account.login

class CodeVerifyParams(val cid: String, val token: String, val vcode: String)
