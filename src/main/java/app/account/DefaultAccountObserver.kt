/*
 * Implements AccountObserver with an empty body, adding no behaviour.
 */
package app.account

class DefaultAccountObserver : AccountObserver
