/*
 * Stand-in for Gson under the renamed name and short member names that callers use
 * (com.google.gson.b_2; A = toJsonTree, whose answer's f = getAsJsonObject, given back as the
 * renamed JsonObject mq.i_2; B = toJsonTree with a type, whose answer's e = getAsJsonArray, given back as
 * the renamed JsonArray mq.f_2; t = toJson, j = fromJson). Each call is handed on to a real com.google.gson.Gson.
 */
package com.google.gson

import mq.i_2

class b_2 {
    private val gson = Gson()

    fun A(src: Any?): Tree = Tree(gson.toJsonTree(src))

    // recommend: B = toJsonTree(src, type)
    fun B(src: Any?, type: java.lang.reflect.Type): Tree = Tree(gson.toJsonTree(src, type))

    // store4: toJsonTree with a type under its own name (a course's new sub-category)
    fun toJsonTree(src: Any?, type: java.lang.reflect.Type): Tree = B(src, type)

    // notices: t = toJson, j = fromJson
    fun t(src: Any?): String = gson.toJson(src)

    fun <T> j(json: String?, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    class Tree(private val element: JsonElement) {
        fun f(): i_2 = i_2(element.asJsonObject)

        fun e(): mq.f_2 = mq.f_2().also { array -> element.asJsonArray.forEach { array.q(it) } }
    }
}
