/*
 * Immutable strategy record. Changes go through update, which returns a new instance and never
 * changes this one.
 */
package com.pv.common.model

class VpnStrategy(
    val id: Long,
    val name: String,
    val enableTime: Long,
    val enableUse: Long,
    val type: Int,
    val status: Boolean,
    val version: Int,
    val totalUse: Long = 0,
    val totalTime: Long = 0
) {
    /**
     * The id, name and type are always copied. Any other field left out keeps its current value,
     * so update(status = false) differs only in status.
     */
    fun update(
        enableTime: Long = this.enableTime,
        enableUse: Long = this.enableUse,
        status: Boolean = this.status,
        version: Int = this.version,
        totalUse: Long = this.totalUse,
        totalTime: Long = this.totalTime
    ): VpnStrategy {
        return VpnStrategy(
            id,
            name,
            enableTime,
            enableUse,
            type,
            status,
            version,
            totalUse,
            totalTime
        )
    }

    companion object {
        /**
         * Readable from anywhere, but only code inside VpnStrategy can reassign them.
         */
        var TIME = 1
            private set
        var TRAFFIC = 2
            private set
    }
}
