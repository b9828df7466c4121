/*
 * Turns the server's route-info JSON into an SSProfile and then into a shadowsocks Profile. A
 * lazily built Gson instance with a custom deserializer picks the protocol from the "kt" field
 * inside "key" and fills in the matching IKey. Parsing never throws: any failure gives a default
 * SSProfile of type NONE. The feedback, ping and speed methods just forward to the key.
 */
package com.pv.common.model

import android.util.Log
import com.github.shadowsocks.database.Profile
import app.log.LogFlags
import app.log.TraceLog
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import org.json.JSONObject

/**
 * 请求服务端获取线路信息的json解析
 */
class SSProfile {
	companion object {
		const val GENERATE_STATUS = "generate_status"
		const val REFRESH = "refresh"
		const val AVAILABLE_TIME = "key_et"
		const val DIALOG_MSG = "dialog_msg"
		const val TYPE_SS = "s"
		const val TYPE_V2RAY = "v"
		const val TYPE_VMESS = "vmess"

		const val SPEED_FILE_API = "/static/server/ds.file"

		const val FEED_ADDRESS = "address"
		const val FEED_HOST = "host"
		const val FEED_PORT = "port"
		const val FEED_ID = "id"
		const val FEED_PWD = "passwd"
		const val FEED_PATH = "path"
		const val FEED_UNIQUE_ID = "unique_id"

		/**
		 * The deserializer reads generate_status and refresh with asInt and no null check, so if
		 * either is missing it throws, and the catch below returns a plain SSProfile.
		 */
		private val gson by lazy {
			GsonBuilder().registerTypeAdapter(SSProfile::class.java, JsonDeserializer<SSProfile> { j, _, _ ->
				try {
					if (j != null) {
						val root = j.asJsonObject
						val generateStatus = root[GENERATE_STATUS].asInt
						val refresh = root[REFRESH].asInt

						// An empty kt, whether the key object or its kt field is absent, is
						// handled like "v". So {"key":{}} gives a VRAY profile, and
						// {"key":{"kt":"s"}} gives an SS one.
						val keyT = root.getAsJsonObject("key")?.get("kt")?.asString ?: ""
						val ip = root["ip"]?.asString ?: ""
						val dialog = ProfileDialog.parse(root.getAsJsonObject(DIALOG_MSG))
						// If key_et is absent this is -1, not the field's default of 0.
						var availableTime = root[AVAILABLE_TIME]?.asLong ?: -1
						val isFavorite = root["favorite_route"]?.asBoolean ?: false
						val routeName = root["route_name"]?.asString ?: ""
						// A kt value that matches none of the three branches, such as "x", falls
						// through to the default SSProfile at the end.
						if (keyT == TYPE_V2RAY || keyT.isEmpty()) {
							val v = VrayKey.parse(root.getAsJsonObject("key"))
							return@JsonDeserializer SSProfile().apply {
								type = Type.VRAY
								status = generateStatus
								this.refresh = refresh
								key = v
								this.ip = ip
								this.availableTime = availableTime
								this.routeName = routeName
								this.dialog = dialog
								favoriteRoute = isFavorite
							}
						}

						if (keyT == TYPE_SS) {
							return@JsonDeserializer SSProfile().apply {
								type = Type.SS
								status = generateStatus
								this.refresh = refresh
								key = SSKey.parse(root.getAsJsonObject("key"))
								this.ip = ip
								this.availableTime = availableTime
								this.routeName = routeName
								this.dialog = dialog
								favoriteRoute = isFavorite
							}
						}

						if (keyT == TYPE_VMESS) {
							return@JsonDeserializer SSProfile().apply {
								type = Type.VMESS
								status = generateStatus
								this.refresh = refresh
								this.routeName = routeName
								this.ip = ip
								this.availableTime = availableTime
								this.dialog = dialog
								val vmessKey = VMessKey.parse(root.getAsJsonObject("key"))
								if (LogFlags.enabled) {
									Log.d("${LogFlags.tag}_SProfile", TraceLog.format { "key: ${vmessKey?.log()}" })
								}
								key = vmessKey
								this.favoriteRoute = isFavorite
							}
						}
					}
				} catch(ex: Exception) {
					// do nothing.
				}

				// Reached when the element is null, when kt is unrecognised, or when reading the
				// JSON threw.
				SSProfile()
			}).create()
		}

		/**
		 * Gson returns null for null or empty input, so the elvis keeps the result non-null.
		 */
		fun parse(data: String?): SSProfile = try { gson.fromJson(data, SSProfile::class.java) ?: SSProfile() } catch (ex: Exception) { SSProfile() }

		fun speedUrl(host: String, path: String): String {
			return if (host.isNotEmpty())
				if (path.isNotEmpty() && path.replace("/", "").isNotEmpty()) {
					val trimmedPath = if (path.startsWith("/")) path.replaceFirst("/", "") else path
					"https://$host/$trimmedPath${SPEED_FILE_API}"
				} else
					"https://$host$SPEED_FILE_API"
			else
				""
		}
	}

	interface IKey {
		fun profile(): String

		fun rLog(): String

		fun feedback(): JSONObject?

		fun pingFeedback(): JSONObject?

		fun speedUrl(): String

		fun favoriteParam(): JSONObject?
	}

	interface IPlugin

	interface IDialog {
		fun title(): String

		fun content(): String

		fun actions(): List<Int>
	}

	enum class Type {
		NONE, VRAY, SS, VMESS
	}

	var type: Type = Type.NONE

	var status: Int = 1

	var refresh: Int = 0

	var key: IKey? = null

	var ip = ""

	var availableTime: Long = 0

	var routeName = ""

	var dialog: IDialog? = null

	var profile: Profile? = null

	var favoriteRoute = false

	fun feedback(): JSONObject? = key?.feedback()

	fun pingFeedback(): JSONObject? = key?.pingFeedback()

	fun speedUrl(): String = key?.speedUrl() ?: ""

	/**
	 * For VMESS it builds a new Profile from the VMessKey plugin fields, and a failed cast leaves
	 * them blank or 0. Every other type takes the first entry that Profile.parseAll finds in the
	 * key's profile string. The protocol is "v" for VRAY and "s" for everything else, including
	 * NONE.
	 */
	fun toProfile(): Profile {
		return when (type) {
			Type.VMESS -> {
				val wrapper = key as? VMessKey
				Profile().apply {
					protocol = TYPE_VMESS
					pluginAdd = wrapper?.pluginAdd ?: ""
					pluginPort = wrapper?.pluginPort?.toInt() ?: 0
					plugInfo = wrapper?.plugInfo() ?: ""
				}
			}
			else -> Profile.parseAll(key?.profile() ?: "").first().apply {
				protocol = when (type) {
					Type.VRAY -> TYPE_V2RAY
					else -> TYPE_SS
				}
			}
		}
	}
}
