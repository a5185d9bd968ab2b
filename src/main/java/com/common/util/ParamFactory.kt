/*
 * Turns alternating keys and values into a string map by calling toString on each one.
 */
package com.common.util

/**
 * 按 key, value, key, value ... 生成请求参数
 */
object ParamFactory {
    fun create(vararg kv: Any): HashMap<String, String> {
        val map = HashMap<String, String>()
        // An odd count drops the last item: ("a", 1, "b") gives {a=1}. A repeated key keeps its
        // last value.
        for (i in 0 until kv.size - 1 step 2) {
            map[kv[i].toString()] = kv[i + 1].toString()
        }
        return map
    }

    fun param(key: String, value: Any) = create(key, value)
}
