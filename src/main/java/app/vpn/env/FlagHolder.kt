/*
 * Wraps a single read-only boolean, enabled, which is set when the object is constructed.
 */
package app.vpn.env

class FlagHolder(val enabled: Boolean)
