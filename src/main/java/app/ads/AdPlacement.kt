/*
 * Lets callers write AdPlacement without naming the enclosing AdManager.
 */
package app.ads

typealias AdPlacement = AdManager.AdPlacement
