/*
 * Stand-in for Gson's JsonArray under the renamed name and short member name that callers use
 * (mq.f_2; q, r and s = add). It hands each call on to a real com.google.gson.JsonArray.
 */
package mq

import com.google.gson.JsonArray
import com.google.gson.JsonElement

class f_2 {
    val json = JsonArray()

    fun q(value: Any?) = when (value) {
        null -> json.add(null as JsonElement?)
        is String -> json.add(value)
        is Number -> json.add(value)
        is Boolean -> json.add(value)
        is Char -> json.add(value)
        is i_2 -> json.add(value.json)
        is f_2 -> json.add(value.json)
        is JsonElement -> json.add(value)
        else -> json.add(value.toString())
    }

    fun r(value: Any?) = q(value)
    fun s(value: Any?) = q(value)

    fun size(): Int = json.size()

    override fun toString(): String = json.toString()
}
