/*
 * Distribution flavors, each with the code GoogleAccount sends to TrackUtil.
 */
package app.account

enum class Flavor( val code: String) {
     GooglePlay("0"), MainLand("100");

    companion object
}
