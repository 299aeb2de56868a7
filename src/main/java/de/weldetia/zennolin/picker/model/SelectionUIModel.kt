/*
 * Models the rows of a selection list: users, chats or channels, and section headers, which can be
 * sorted, compared for changes, shown as chips and bound to views. Each subclass supplies its own
 * label, subtitle, icon, image source and ID, while the base class keeps the online flag and the
 * shared sort and change rules. SelectionUIConfig carries the caller's requirements, which the
 * user and chat rows check in isSelectable. The companion factories wrap users, chats and chat
 * rooms into rows and unwrap selected rows back into chats or users.
 */
package de.weldetia.zennolin.picker.model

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
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.other.extensions.isNotNullOrEmpty
import de.weldetia.zennolin.other.extensions.isNullOrZero
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.toBooleanOrDefault
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.online_status.UserOnlineStatusRepository
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.interfaces.ImageModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.zennolin.messenger.other.MaterialItemDecorationListItem

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The constructor is private, so only the nested classes below can extend this model.
 */
abstract class SelectionUIModel private constructor(
	val modelID: Long,
	@LayoutRes val rowType: Int,
	val selectionItem: SelectionItem,
	val selectionUIConfig: SelectionUIConfig = SelectionUIConfig(),
	isOnline: Boolean = false
) :
	SortedListBaseElement<SelectionUIModel, Long>,
	ChipItem,
	MaterialItemDecorationListItem,
	BaseObservable() {

	/**
	 * Starts from the constructor value and changes only through setOnline.
	 */
	private var online: Boolean = isOnline

	/**
	 * Header uses this raw ID, while UserSelection and ChatSelection override it with an ID
	 * transformed by their SelectionItem.
	 */
	override fun getId(): Long = modelID

	fun isOnline(): Boolean = online

	open fun setOnline(isOnline: Boolean) {
		online = isOnline
	}

	open fun isAvailable(): Boolean = true

	open fun isSelectable(): Boolean = true

	/**
	 * Uses plain String ordering, which is case-sensitive: "Zoe" sorts before "anna" because
	 * uppercase letters have lower code points.
	 */
	override fun compareTo(other: SelectionUIModel): Int = label.compareTo(other.label)

	// A model of another type or with another ID always counts as changed
	override fun hasChangedFrom(model: SelectionUIModel): Boolean =
		!javaClass.isAssignableFrom(model.javaClass) || getId() != model.getId()

	abstract fun copy(): SelectionUIModel

	companion object {
		@JvmStatic
		fun chatsToSelections(vararg chats: BaseChat, config: SelectionUIConfig): Collection<SelectionUIModel> {
			return chats.map { chat -> ChatSelection(chat, config) }
		}

		@JvmStatic
		fun chatRoomsToSelections(
			vararg chats: BaseChat_Room,
			uiConfig: SelectionUIConfig
		): Collection<SelectionUIModel> = chats.map { room ->
			val userIsOnline = if (room is Conversation_Room && !room.userId.isNullOrZero()) {
				// Only conversation rooms with a non-zero user ID look up online status. Channels
				// and other rooms start offline.
				UserOnlineStatusRepository.isUserOnline(room.userId)
			} else { false }
			// The room is converted to a BaseChat first, so the row holds an API chat rather than
			// the Room entity.
			ChatSelection(BaseChat_Room.toBaseChat(room), uiConfig, userIsOnline)
		}

		@JvmStatic
		fun createUserSelections(vararg users: IUser): List<UserSelection> {
			return createUserSelectionsWithConfig(
				*users,
				config = SelectionUIConfig()
			)
		}

		@JvmStatic
		fun createUserSelectionsWithConfig(
			vararg users: IUser,
			config: SelectionUIConfig = SelectionUIConfig()
		): List<UserSelection> = users.map { user -> UserSelection(user, config) }

		@JvmStatic
		fun extractChats(vararg models: SelectionUIModel): List<BaseChat> {
			// Rows that are not ChatSelection, such as headers and users, are dropped from the
			// result.
			return models.mapNotNull { (it as? ChatSelection)?.chat }
		}

		@JvmStatic
		fun extractUsers(vararg models: SelectionUIModel): List<UIUser> {
			return models.mapNotNull {
				// Only user rows whose user is a UIUser are kept. Each one is passed to the UIUser
				// constructor instead of being returned as it is.
				if (it is UserSelection && it.user is UIUser) UIUser(it.user) else null
			}
		}
	}

	/**
	 * If both needsEncryption and needsUnencrypted are set, none of the encryption clauses in
	 * isSelectable can hold, so every user and chat row is rejected.
	 */
	@Parcelize
	data class SelectionUIConfig constructor(
		val needsEncryption: Boolean = false,
		val needsUnencrypted: Boolean = false,
		val needsWritability: Boolean = false,
		val needsNonFederalTarget: Boolean = false
	) : Parcelable

	/**
	 * The ID cast requires user.id to be a Number. The row starts online only when user.online
	 * converts to exactly 1.
	 */
	@Parcelize
	data class UserSelection constructor(
		val user: IUser,
		private val _selectionUIConfig: SelectionUIConfig = SelectionUIConfig()
	) :
		SelectionUIModel(
			(user.id as Number).toLong(),
			R.layout.row_two_lines_user,
			SelectionItem.USER,
			_selectionUIConfig,
			user.online.toInt() == 1
		) {
		/**
		 * The copy shares the same user object and config. Because setOnline also writes into that
		 * user, the online state carries over to the copy.
		 */
		constructor(other: UserSelection) : this(other.user, other.selectionUIConfig)

		@get:DrawableRes
		override val iconRes: Int
			get() = R.drawable.ic_person_white_24px_outline
		override val label: String
			get() = StringUtils.getShortenUsernameWithDisplaySettings(user)
		override val subtitle: String
			get() = StringUtils.getUsernameWithDisplaySettings(user)
		/**
		 * Computed on every read, and it requires the user to implement ImageModel.
		 */
		override val fileSource: FileSource?
			get() = ImageFileUtils.getImageSource(user as ImageModel, FileType.USER, StringUtils.getInitials(user))

		/**
		 * Keeps the row's flag and the user's own flag in sync.
		 */
		override fun setOnline(isOnline: Boolean) {
			super.setOnline(isOnline)
			user.setOnline(isOnline)
		}

		/**
		 * With neither requirement set, every user is selectable. With needsEncryption, only users
		 * whose isEncrypted is true qualify, and with needsUnencrypted, only users whose
		 * isEncrypted is false.
		 */
		override fun isSelectable(): Boolean {
			return !selectionUIConfig.needsEncryption && !selectionUIConfig.needsUnencrypted ||
					isEncrypted && selectionUIConfig.needsEncryption && !selectionUIConfig.needsUnencrypted ||
					!isEncrypted && !selectionUIConfig.needsEncryption && selectionUIConfig.needsUnencrypted
		}

		override fun getId(): Long {
			return SelectionItem.USER.transformID(modelID)
		}

		val isEncrypted: Boolean
			get() {
				// Only User instances can be encrypted, and only through their publicKeyFlag. Any
				// other IUser counts as unencrypted.
				return (user as? User)?.publicKeyFlag?.toBooleanOrDefault() ?: false
			}

		/**
		 * If the base check finds no type or ID difference, the two rows are compared by user
		 * content.
		 */
		override fun hasChangedFrom(model: SelectionUIModel): Boolean {
			return super.hasChangedFrom(model) || (model as? UserSelection)?.let {
				user.isUserChanged(it.user)
			} ?: true
		}

		override fun copy(): UserSelection {
			return UserSelection(this)
		}
	}

	/**
	 * Channels become CHANNEL rows. Every other chat type, including broadcasts, becomes a
	 * CONVERSATION row.
	 */
	@Parcelize
	data class ChatSelection constructor(
		val chat: BaseChat,
		private val _selectionUIConfig: SelectionUIConfig = SelectionUIConfig(),
		private val _isOnline: Boolean = false
	) :
		SelectionUIModel(
			chat.id.toLong(),
			R.layout.row_two_lines_chat,
			if (chat.chatType === ChatType.CHANNEL) SelectionItem.CHANNEL else SelectionItem.CONVERSATION,
			_selectionUIConfig,
			_isOnline
		) {
		val chatType: ChatType
			get() = chat.chatType

		/**
		 * Computed once when the object is constructed and not written to the parcel, so it is
		 * rebuilt each time the constructor runs. The chat must implement ChatImageModel.
		 */
		@IgnoredOnParcel
		override val fileSource: FileSource? = ImageFileUtils.getChatImageSource(chat as ChatImageModel)

		private val chatNameWithPrefix: String get() = StringUtils.getChatNameWithPrefix(chat, true)

		override val label: String
			get() = chatNameWithPrefix

		override val subtitle: String
			get() = StringUtils.getChatNameWithPrefix(chat)

		@get:DrawableRes
		override val iconRes: Int
			get() = when (chat.chatType) {
				ChatType.CONVERSATION -> if (chat.isGroup) {
					R.drawable.ic_group_small_outline
				} else { R.drawable.ic_chat_small }

				// A CHANNEL chat is assumed to be a Channel instance, and the cast fails
				// otherwise.
				ChatType.CHANNEL -> if ((chat as Channel).channelType === ChannelType.CONTACT_GROUP) {
					R.drawable.ic_at
				} else {
					R.drawable.ic_hash_smaller
				}

				ChatType.BROADCAST -> R.drawable.ic_broadcast
				else -> R.drawable.ic_chat_small
			}

		/**
		 * Only a Conversation supplies isActive. For any other chat the value passed to isTrue is
		 * null.
		 */
		override fun isAvailable(): Boolean {
			return ((chat as? Conversation)?.isActive).isTrue()
		}

		val isEncrypted: Boolean
			get() = chat.isEncrypted

		val isEncryptedChannel: Boolean
			get() = (chat as? Channel)?.channelType == ChannelType.ENCRYPTED

		/**
		 * Blocks only encrypted channels, and only when the config asks for a non-federal target.
		 */
		val isFederationAllowed: Boolean
			get() = !selectionUIConfig.needsNonFederalTarget || !isEncryptedChannel

		val isMemberOfChannel: Boolean
			get() {
				// Non-channel rows always count as members. A channel counts only if it has a
				// membership that is writable.
				if (selectionItem == SelectionItem.CHANNEL && chat is Channel) {
					return chat.membership?.isWritable ?: false
				}
				return true
			}

		val hasRequiredMembership: Boolean
			get() = !selectionUIConfig.needsWritability || isMemberOfChannel

		/**
		 * Follows the same three-way encryption rule as UserSelection, but reads chat.isEncrypted.
		 */
		val isCompatibleWithConfig: Boolean
			get() = !selectionUIConfig.needsEncryption && !selectionUIConfig.needsUnencrypted ||
					chat.isEncrypted && selectionUIConfig.needsEncryption && !selectionUIConfig.needsUnencrypted ||
					!chat.isEncrypted && !selectionUIConfig.needsEncryption && selectionUIConfig.needsUnencrypted

		/**
		 * All three checks must pass. For example, with needsWritability set, a channel whose
		 * membership is read-only is not selectable, whatever its encryption state.
		 */
		override fun isSelectable(): Boolean {
			return hasRequiredMembership && isFederationAllowed && isCompatibleWithConfig
		}

		override fun getId(): Long {
			// Picks the same kind from chatType as the constructor did, so the ID stays consistent
			// with selectionItem.
			return (if (chat.chatType == ChatType.CHANNEL) SelectionItem.CHANNEL else SelectionItem.CONVERSATION)
				.transformID(modelID)
		}

		override fun hasChangedFrom(model: SelectionUIModel): Boolean {
			return super.hasChangedFrom(model) || (model as? ChatSelection)?.let {
				chat.isChanged(it.chat)
			} ?: true
		}

		/**
		 * The generated copy reuses _isOnline, the constructor value, so a later setOnline call is
		 * not carried into the copy.
		 */
		override fun copy(): ChatSelection {
			return copy(chat = chat)
		}
	}

	@Parcelize
	data class Header constructor(
		// The model ID is derived from the title's hash code
		private val item: SelectionItem,
		@get:Bindable val title: String,
	) :
		SelectionUIModel(
			title.hashCode().toLong(),
			R.layout.row_selection_header,
			item
		) {

		/**
		 * Headers have no icon, no image and an empty subtitle.
		 */
		@get:DrawableRes
		override val iconRes: Int
			get() = 0

		override val fileSource: FileSource?
			get() = null
		override val subtitle: String
			get() = ""

		override val label: String
			get() = title

		/**
		 * Takes the title from the item's header string resource, so the ID depends on the current
		 * locale's text.
		 */
		constructor(context: Context, item: SelectionItem) : this(
			item,
			context.getString(item.headerTitleRes)
		)

		constructor(other: Header) : this(other.item, other.title)

		override fun copy(): Header = Header(this)

		/**
		 * Once type and ID match, only a title difference counts as a change.
		 */
		override fun hasChangedFrom(model: SelectionUIModel): Boolean {
			return super.hasChangedFrom(model) || (model as? Header)?.let {
				title != it.title
			} ?: true
		}
	}
}
