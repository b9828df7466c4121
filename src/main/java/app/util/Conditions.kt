/*
 * Boolean helpers that run one lambda or the other.
 */
package app.util

/** Runs block when this is true. */
fun Boolean.ifTrue(block: () -> Unit) {
    if (this) block()
}

/** Runs block when this is false. */
fun Boolean.ifFalse(block: () -> Unit) {
    if (!this) block()
}

/** Runs onTrue when this is true, else onFalse. */
fun Boolean.ifElse(onTrue: () -> Unit, onFalse: () -> Unit) = if (this) onTrue() else onFalse()
/**
 * Java code can't call a method named assert, a keyword there, so it gets another JVM name.
 */
@JvmName("assertElse")
fun Boolean.assert(onTrue: () -> Unit, onFalse: () -> Unit) = ifElse(onTrue, onFalse)
/**
 * Without the rename, this would clash on the JVM with the Boolean.ifElse extension, which
 * compiles to the same signature.
 */
@JvmName("ifElseOf")
fun ifElse(condition: Boolean, onTrue: () -> Unit, onFalse: () -> Unit) = condition.ifElse(onTrue, onFalse)
fun runIf(condition: Boolean, block: () -> Unit) = condition.ifTrue(block)
