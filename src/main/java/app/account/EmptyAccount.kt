/*
 * AccountObserver with no members, which AccountHolder exposes as remoteAccount.
 */
package app.account

class EmptyAccount : AccountObserver
