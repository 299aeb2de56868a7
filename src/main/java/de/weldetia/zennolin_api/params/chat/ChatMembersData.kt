/*
 * Builds the POST parameters for a paged, searchable query of a chat's members. The base builder
 * is extended with an optional filter, an optional field list and the chat ID. The chat ID's key
 * depends on the chat type. setFilter, withOffset and withLimit return the same instance, so calls
 * can be chained before the builder is read.
 */
package de.weldetia.zennolin_api.params.chat

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.SearchablePagedConnectionData

/**
 * The same chat ID is sent under a key chosen by the chat type; [fields] limits the member fields
 * returned (empty: all).
 */
class ChatMembersData @JvmOverloads constructor(
    private val chatID: Long,
    private val chatType: ChatType,
    private val fields: Collection<String> = emptyList()
) :
    SearchablePagedConnectionData<ChatMembersData>() {

    /**
     * Starts as MEMBERS; setFilter(null) makes the builder receive a null title for the filter
     * key.
     */
    private var filter: Filter? = Filter.MEMBERS


    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        val builder: ParamsMapBuilder = super.getPostParamsMapBuilder()
            .putOptionalString("filter", filter?.title)
            .putOptionalCollection("fields", fields.takeIf { it.isNotEmpty() })


        // Example: a BROADCAST chat with ID 5 is sent as list_id=5. Any type without its own
        // branch falls back to its text plus _id.
        val name = when (chatType) {
            ChatType.CHANNEL -> "channel_id"
            ChatType.BROADCAST -> "list_id"
            ChatType.CONVERSATION -> "conversation_id"
            else -> chatType.text + "_id"
        }
        return builder.putLong(name, chatID)
    }

    fun getChatType(): ChatType {
        return chatType
    }

    /**
     * Widens the Int offset to Long for the base setter.
     */
    fun withOffset(offset: Int): ChatMembersData = setOffset(offset.toLong())

    fun withLimit(limit: Int): ChatMembersData = setLimit(limit)

    fun setFilter(filter: Filter?): ChatMembersData {
        this.filter = filter
        return this
    }

    enum class Filter(val title: String) {
        MEMBERSHIP_REQUESTED("membership_requested"), MEMBERSHIP_PENDING("membership_pending"), MEMBERS(
            "members"
        );

        companion object {
            /** The filter with the given title; an unknown title means all members. */
            @JvmStatic
            fun fromTitle(title: String): Filter = values().firstOrNull { it.title == title } ?: MEMBERS
        }
    }
}
