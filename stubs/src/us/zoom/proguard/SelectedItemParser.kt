/*
 * Stand-in for the meeting host's parser of the share chooser's answer (renamed us.zoom.proguard.SelectedItemParser):
 * a JSON array of the chosen chats' ids.
 */
package us.zoom.proguard

import org.json.JSONArray
import org.json.JSONException

object SelectedItemParser {
    @JvmStatic fun parse(json: String): ArrayList<String> {
        val ids = ArrayList<String>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) array.optString(i).takeIf { it.isNotEmpty() }?.let { ids.add(it) }
        } catch (e: JSONException) {
        }
        return ids
    }
}
