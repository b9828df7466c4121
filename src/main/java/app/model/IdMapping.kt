/*
 * Pairs an old identifier string with its new one, both read-only.
 */
package app.model

class IdMapping(val oldId: String, val newId: String)
