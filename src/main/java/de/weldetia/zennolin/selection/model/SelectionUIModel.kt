package de.weldetia.zennolin.selection.model

import android.content.Context
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.other.extensions.toBooleanOrDefault
import de.weldetia.zennolin.selection.model.SelectionItem.CHANNEL
import de.weldetia.zennolin.selection.model.SelectionItem.CONVERSATION
import de.weldetia.zennolin.selection.model.SelectionItem.USER
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.User
import kotlinx.parcelize.Parcelize

/**
 * Representation of a selectable row item
 */
sealed class SelectionUIModel private constructor(
    val modelId: Long,
    @LayoutRes val rowType: Int,
    val selectionItem: SelectionItem,
    val config: SelectionUIConfig = SelectionUIConfig(false, false)
) : BaseObservable(),
    SortedListBaseElement<SelectionUIModel, Long>, ChipItem {
    override fun getId(): Long =
        modelId

    /**
     * Ordering uses only the subtitle, so entries with equal subtitles compare as equal regardless
     * of id or type.
     */
    override fun compareTo(other: SelectionUIModel): Int {
        return subtitle.compareTo(other.subtitle)
    }

    override fun hasChangedFrom(model: SelectionUIModel): Boolean {
        // Reports a change when this class cannot take the other model's runtime class or when the
        // list ids differ; subclasses only compare content after this returns false.
        return !javaClass.isAssignableFrom(model::class.java) || getId() != model.getId()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Check if given config settings are compatible for this model
     *
     * @return `true` if the requirements are fulfilled, `false` if not.
     */
    open val isConfigCompatible: Boolean
        get() = true

    /** What a search of the list matches this row by: the text it shows. */
    val searchText: String
        get() = subtitle

    /**
     * Header for splitting entries in the selection fragments
     *
     * @property item Item type that is represented by this header
     * @property title Title of the header
     */
    @Parcelize
    data class Header(private val item: SelectionItem, @get:Bindable val title: String) : SelectionUIModel(
        title.hashCode().toLong(),
        R.layout.row_selection_header,
        item
    ) {

        /**
         * Headers show only their title through the subtitle; an empty display name, no file
         * source and a zero icon mean no avatar or icon is drawn for them.
         */
        override val displayName: String
            get() = ""
        override val subtitle: String
            get() = title
        override val fileSource: FileSource? = null
        override val iconRes: Int = 0

        val title3: String
            get() = title

        /**
         * Builds a header whose title is the localized string from the item's headerTitleRes.
         */
        constructor(context: Context, item: SelectionItem) : this(item, context.getString(item.headerTitleRes))

        /**
         * Headers with the same id still differ when their titles differ, since the id comes from
         * the title hash and two titles can share a hash.
         */
        override fun hasChangedFrom(model: SelectionUIModel): Boolean {
            return if (super.hasChangedFrom(model)) {
                true
            } else {
                when (model) {
                    is Header -> title != model.title
                    else -> true
                }
            }
        }
    }

    /**
     * View model of a user entry.
     *
     * @param showOnlineStatus If the online status should be shown in the UI
     */
    @Parcelize
    data class UserSelection(
        val user: User,
        val showOnlineStatus: Boolean,
        private val _selectionUIConfig: SelectionUIConfig
    ) : SelectionUIModel(user.id.toLong(), R.layout.row_user_selection, USER, _selectionUIConfig) {

        override val isConfigCompatible: Boolean
            get() = when {
                // With neither requirement set every user fits; with exactly one set the user must
                // match it. Both flags set falls through to false, so such a config excludes every
                // user.
                !config.needsEncryption && !config.needsUnencrypted -> true
                isEncryptedUser && config.needsEncryption && !config.needsUnencrypted -> true
                !isEncryptedUser && !config.needsEncryption && config.needsUnencrypted -> true
                else -> false
            }

        /**
         * The raw user id is namespaced through USER.transformID, so a user row and a chat row
         * with the same numeric id do not collide as list ids; modelId keeps the untransformed
         * value.
         */
        override fun getId(): Long =
            USER.transformID(modelId)
        override val displayName: String
            get() = StringUtils.getUsernameWithDisplaySettings(user)
        override val subtitle: String
            get() = StringUtils.getShortenUsernameWithDisplaySettings(user)
        override val fileSource: FileSource?
            get() = ImageFileUtils.getUserFileSource(user, FileType.USER)

        @DrawableRes
        override val iconRes: Int = R.drawable.ic_person_white_24px

        /**
         * A user counts as encrypted only when publicKeyFlag converts to true; the default of
         * toBooleanOrDefault applies to any other value.
         */
        val isEncryptedUser: Boolean
            get() = user.publicKeyFlag.toBooleanOrDefault()

        override fun hasChangedFrom(model: SelectionUIModel): Boolean {
            return if (super.hasChangedFrom(model)) {
                true
            } else {
                // Past the class and id check, only the user's own change detection decides
                // whether the row is redrawn.
                when (model) {
                    is UserSelection -> user.isChanged(model.user)
                    else -> true
                }
            }
        }
    }

    /**
     * View model of a chat entry.
     */
    @Parcelize
    data class ChatSelection(
        val chat: BaseChat,
        private val _selectionUIConfig: SelectionUIConfig
    ) : SelectionUIModel(
        modelId = chat.id.toLong(),
        rowType = R.layout.row_chat_selection,
        selectionItem = if (chat.chatType === ChatType.CHANNEL) CHANNEL else CONVERSATION,
        config = _selectionUIConfig
    ) {

        override val isConfigCompatible: Boolean
            get() = when {
                // Same rules as for users, keyed on the chat's encryption flag: no requirement
                // accepts all, one requirement must match, both requirements accept none.
                !config.needsEncryption && !config.needsUnencrypted -> true
                chat.isEncrypted && config.needsEncryption && !config.needsUnencrypted -> true
                !chat.isEncrypted && !config.needsEncryption && config.needsUnencrypted -> true
                else -> false
            }

        override fun getId(): Long =
            (if (chat.chatType === ChatType.CHANNEL) CHANNEL else CONVERSATION).transformID(
                modelId
            )
        override val displayName: String
            get() = StringUtils.getChatNameWithPrefix(chat)

        override val subtitle: String
            get() = getChatNameWithPrefix()
        /**
         * Resolved once at construction, unlike the other properties, so later changes to the
         * chat's image are not picked up by this instance.
         */
        override val fileSource: FileSource? = ImageFileUtils.getChatFileSource(chat)

        @get:DrawableRes
        override val iconRes: Int
            get() = when (chat.chatType) {
                ChatType.CONVERSATION -> if (chat.isArchived) R.drawable.ic_forum_small else R.drawable.ic_chat_small
                // A CHANNEL chat type is cast to Channel here; a BaseChat of that type that is not
                // a Channel throws ClassCastException.
                ChatType.CHANNEL -> if ((chat as Channel).channelType == ChannelType.CONTACT_GROUP) {
                    R.drawable.ic_at
                } else {
                    R.drawable.ic_hash_smaller
                }
                ChatType.BROADCAST -> R.drawable.ic_broadcast
                else -> R.drawable.ic_chat_small
            }

        /**
         * Passes true to StringUtils.getChatName, so the subtitle also carries the prefix while
         * displayName uses getChatNameWithPrefix.
         */
        private fun getChatNameWithPrefix() = StringUtils.getChatName(chat, true)

        val isChatEncrypted: Boolean
            get() = chat.isEncrypted

        override fun hasChangedFrom(model: SelectionUIModel): Boolean {
            return if (super.hasChangedFrom(model)) {
                true
            } else {
                when (model) {
                    is ChatSelection -> chat.isChanged(model.chat)
                    else -> true
                }
            }
        }
    }

    /**
     * Pair of encryption requirements checked by isConfigCompatible; (false, false) is the default
     * and accepts every model.
     */
    @Parcelize
    data class SelectionUIConfig(val needsEncryption: Boolean, val needsUnencrypted: Boolean) :
        Parcelable

    companion object {
        /**
         * Helper to create chat selection models from chats
         *
         * @param chats               Chats that the models should based on
         * @param selectionUIConfig   Config for the selection UI
         */
        @JvmStatic
        fun createChatSelections(
            chats: Array<BaseChat>,
            selectionUIConfig: SelectionUIConfig
        ): Collection<SelectionUIModel> {
            // One model per chat in array order; an empty array yields an empty collection.
            // Filtering by isConfigCompatible is left to the caller.
            return chats.map { ChatSelection(it, selectionUIConfig) }
        }

        /**
         * Helper to create user selection models from users.
         *
         * @param showOnlineStatus  If the online status should be shown in the UI
         * @param users             Users that the models should based on
         */
        @JvmStatic
        fun createUserSelections(
            showOnlineStatus: Boolean,
            vararg users: User
        ): List<UserSelection> {
            // Shares the default config (false, false) through the overload below, so every
            // created user is config compatible.
            return createUserSelectionsWithConfig(showOnlineStatus, users)
        }

        /**
         * Helper to create user selection models from users.
         *
         * @param showOnlineStatus  If the online status should be shown in the UI
         * @param users             Users that the models should based on
         * @param selectionUIConfig Selection UI config element
         */
        @JvmStatic
        @JvmOverloads
        fun createUserSelectionsWithConfig(
            showOnlineStatus: Boolean = false,
            users: Array<out User>,
            selectionUIConfig: SelectionUIConfig = SelectionUIConfig(false, false)
        ): List<UserSelection> {
            // Every user shares the same showOnlineStatus flag and config instance.
            return users.map { UserSelection(it, showOnlineStatus, selectionUIConfig) }
        }
    }
}
