/*
 * Event that makes UserAccount replace its timer and recheck VIP when reset is true.
 */
package app.account

class RefreshState(val reset: Boolean) : AccountObserver
