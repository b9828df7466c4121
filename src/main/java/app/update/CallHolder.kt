/*
 * Holds a single OkHttp Call in a read-only property.
 */
package app.update

import okhttp3.Call

internal class CallHolder(val call: Call) {
}
