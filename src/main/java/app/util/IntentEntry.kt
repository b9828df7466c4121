package app.util

import android.content.Intent

class IntentEntry(val name: String, val code: Int, val label: String, val priority: Int, val flags: Int, val type: Int, val intent: Intent?) {
    companion object {
        /**
         * Shared by every IntentEntry; one mutable map for the whole process.
         */
        val registry = mutableMapOf<String, Int>()

        /**
         * Always null; the nullable type lets it stand in where an entry may be absent.
         */
        val EMPTY: IntentEntry? = null
    }
}
