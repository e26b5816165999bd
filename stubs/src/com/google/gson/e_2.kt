/*
 * Stand-in for Gson's JsonParser under the renamed name and short member that callers use
 * (com.google.gson.e_2; b = parse). An object comes back as the renamed JsonObject mq.i_2 (which
 * callers cast it to), anything else as the real JsonElement. Parsing is handed on to Gson.
 */
package com.google.gson

import mq.i_2

class e_2 {
    fun b(json: String?): Any {
        val element = JsonParser.parseString(json ?: "")
        return if (element.isJsonObject) i_2(element.asJsonObject) else element
    }
}
