/*
 * Builds a changelog from JSON, reading the "features" and "fixes" arrays, where a missing or
 * non-array key yields an empty list.
 */
package de.weldetia.zennolin.whats_new.model

import org.json.JSONObject

data class Changelog(val newFeatures: List<String>, val bugFixes: List<String>) {

    constructor(json: JSONObject) : this(
        json.optStringList("features") ?: listOf(),
        json.optStringList("fixes") ?: listOf()
    )
}

fun JSONObject.optStringList(name: String): List<String>? {
    val array = optJSONArray(name) ?: return null
    val list = arrayListOf<String>()
    for (index in 0 until array.length()) {
        // Non-string elements are kept as their toString text.
        list.add(array.get(index).toString())
    }
    return list
}
