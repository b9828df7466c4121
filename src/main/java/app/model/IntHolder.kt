/*
 * Wraps one read-only integer value fixed when the object is made.
 */
package app.model

class IntHolder(val value: Int)
