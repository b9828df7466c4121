/*
 * Holds a single read-only integer count set at construction.
 */
package app.model

class CountHolder(val count: Int)
