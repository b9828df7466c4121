/*
 * Declares an empty class carrying neither state nor behavior of its own.
 */
package app.model

class Reserved
