package app.vpn.task

import app.hosts.Constant

/** 0：游戏版本的偏好键；1：由 ANDROID_ID 派生的文档路径 */
class ConfigKeyProvider(private val kind: Int) : () -> String {
    /**
     * Kind 0 gives a version-scoped preference key, 1 the document path; other kinds throw.
     */
    override fun invoke(): String = when (kind) {
        0 -> "game_ent_v_code_${Constant.getVersionCode()}"
        // The ID followed by its reverse, e.g. "ab" becomes "abba", as an MD5 hex digest.
        1 -> Constant.md5(Constant.ANDROID_ID + Constant.ANDROID_ID.reversed())
        else -> throw NullPointerException()
    }

    companion object {
        val versionProvider: () -> String = ConfigKeyProvider(0)
        val codeProvider: () -> String = ConfigKeyProvider(1)
    }
}
