package app.hosts.types

/** The config files on the download host, by their path (ConfigManager.getConfigUrl). */
enum class ConfigUrlType(val path: String) {
    /** The update check: {md5, version_name, url, version_code, size, force, msg}. */
    UPDATE("/config/update")
}
