/*
 * Builds the POST parameters for inviting users to a channel. The users are given either as plain
 * IDs or as UserKeyPair entries, and are sent as a JSON array string under users, along with the
 * invite text.
 */
package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import org.json.JSONArray

/**
 * Each constructor sets exactly one of userIds and userKeyPairs and leaves the other null.
 */
class CreateChannelInviteData : ChannelData {
    private val text: String
    private val userIds: Set<Long>?
    private val userKeyPairs: List<UserKeyPair>?

    constructor(channelID: Long, userKeyPairs: List<UserKeyPair>, text: String) : super(channelID) {
        this.text = text
        userIds = null
        this.userKeyPairs = userKeyPairs
    }

    constructor(channelID: Long, userIDs: Set<Long>, text: String) : super(channelID) {
        this.text = text
        this.userIds = userIDs
        userKeyPairs = null
    }

    /**
     * Worked on each read. IDs {3, 7} give "[3,7]"; key pairs give an array of their JSON objects.
     */
    private val users: String
        get() = when {
            userIds != null -> idsToJsonArray(userIds)
            userKeyPairs != null -> userKeyPairs.toJsonArray()
            else -> ""
        }

    private fun List<UserKeyPair>.toJsonArray(): String {
        val array = JSONArray()
        // Pairs whose toJsonObject returns null are left out of the array.
        this.forEach { array.put(it.toJsonObject() ?: return@forEach) }
        return array.toString()
    }

    private fun idsToJsonArray(ids: Set<Long>): String {
        val array = JSONArray()
        ids.forEach { array.put(it) }
        return array.toString()
    }

    /**
     * For key pairs this lists every userId, including those left out of the users JSON.
     */
    fun getUserIds(): List<Long> {
        if (userIds != null)
            return userIds.toList()
        if (userKeyPairs != null)
            return userKeyPairs.map { it.userId }
        return listOf()
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("users", users)
            .put("text", text)
    }
}
