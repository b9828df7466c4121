/*
 * Receives a failure for an AdConfigRequest together with an optional cause.
 */
package ad.config

interface AdConfigCallback {
    fun onFailure(parser: AdConfigRequest, parseException: Throwable?)
}
