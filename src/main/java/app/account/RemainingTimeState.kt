/*
 * Observer event that only carries a remaining-time value, remainingMills.
 */
package app.account

class RemainingTimeState(val remainingMills: Long) : AccountObserver
