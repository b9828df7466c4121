/*
 * Holds one feed entry's address, df, feed IP and local IP, compared by value.
 */
package app.vpn.task

internal data class FeedItemSource(
    internal val address: String,
    internal val df: String,
    internal val feedIp: String,
    internal val localIp: String
) {
    /**
     * Prints the IPs as feedip and localip, lowercase.
     */
    override fun toString(): String {
        return "FeedItemSource(address=" + this.address + ", df=" + this.df + ", feedip=" + this.feedIp + ", localip=" + this.localIp + ")"
    }
}
