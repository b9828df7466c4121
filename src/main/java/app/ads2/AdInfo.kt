/*
 * Wraps one AdCell and renders its priority, id and platform as one bracketed string.
 */
package app.ads2

import app.ads.model.AdCell

class AdInfo(
    val adcell: AdCell
) {
    override fun toString(): String {
        return "[" + "priority: ${adcell.priority}" + " - " + "id: ${adcell.id}" + " - " + "platform: ${adcell.platform}" + "]"
    }
}
