/*
 * Stand-in for Gson's JsonObject under the renamed name and short member names that callers
 * use (mq.i_2; q, r, s, t = addProperty / add). It hands each call on to a real
 * com.google.gson.JsonObject, which is what Gson writes when an i_2 is sent as a request body
 * (network.api.AppApiHelper registers that).
 */
package mq

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class i_2(val json: JsonObject = JsonObject()) {

    fun q(key: String, value: Any?) = put(key, value)

    fun r(key: String, value: Any?) = put(key, value)

    fun s(key: String, value: Any?) = put(key, value)

    fun t(key: String, value: Any?) = put(key, value)

    private fun put(key: String, value: Any?) = when (value) {
        null -> json.add(key, null)
        is String -> json.addProperty(key, value)
        is Number -> json.addProperty(key, value)
        is Boolean -> json.addProperty(key, value)
        is Char -> json.addProperty(key, value)
        is i_2 -> json.add(key, value.json)
        is f_2 -> json.add(key, value.json)
        is JsonElement -> json.add(key, value)
        else -> json.addProperty(key, value.toString())
    }

    override fun toString(): String = json.toString()
}
