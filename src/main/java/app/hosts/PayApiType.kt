/*
 * Only the names matter here; the constants carry no host values of their own.
 */
package app.hosts

/** The hosts that client_config's hostconfig names, besides the API host. */
enum class PayApiType {
    PAY, PAY_IP, DOC, DOWNLOAD
}
