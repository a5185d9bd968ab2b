/*
 * Turns a service description into Desc. Gson reads JSON into text, items and sections; any string
 * Gson rejects as JSON becomes the whole text, and null stays null.
 */
package common.index.desc

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/** 服务说明：简介 text，条目 items，须知 sections */
class Desc(val text: String? = null, val items: List<DescItem>? = null, val sections: List<DescSection>? = null)

class DescItem(val title: String? = null, val content: String? = null, val extra: String? = null)

class DescSection(val content: String? = null)

/**
 * 服务的 descn：JSON 形式的说明；不是 JSON 时整段作为简介
 */
class DescParser {
    fun parse(descn: String?): Desc? = descn?.let {
        try {
            Gson().fromJson(it, Desc::class.java)
        } catch (e: JsonSyntaxException) {
            Desc(it)
        }
    }
}
