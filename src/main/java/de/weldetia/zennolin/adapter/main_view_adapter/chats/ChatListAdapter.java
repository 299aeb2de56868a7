/*
 * Shared base for the chat lists. It picks a row layout per item, orders buttons ahead of chats,
 * supplies chat names for search, and refreshes a row when the last message of a chat of its own
 * chatType changes. Subclasses set chatType and may set lazyLoader, and the layout ID returned for
 * a position is what they inflate in onCreateViewHolder.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;
import de.weldetia.zennolin.adapter.view_holder.main.ChatViewHolder;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.model.BaseMainListChat;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin.model.MainListButton;
import de.weldetia.zennolin.model.MainListMessageChat;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;

import org.jetbrains.annotations.NotNull;

public abstract class ChatListAdapter extends MainListAdapter<ChatBaseUIModel, ChatViewHolder> {

	@Nullable
	protected ChatListLazyLoader lazyLoader;
	/**
	 * onLastMessageChanged only reacts to messages whose chat type equals this value.
	 */
	protected ChatType chatType = ChatType.NONE;

	public ChatListAdapter(@Nullable ViewHolderClicks clicks) {
		super(clicks, ChatBaseUIModel.class);
	}

	@Override
	public int getItemViewType(int position) {
		ChatBaseUIModel model = getItem(position);
		if (model != null && model.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
			return R.layout.row_chat;
		}
		// Null items and every non-chat item fall back to the button row.
		return R.layout.row_button;
	}

	@Override
	protected int compareItems(ChatBaseUIModel o1, ChatBaseUIModel o2) {
		// Order: buttons come before chats and are sorted by title; among chats muted ones come
		// first, and ties use the reverse of the items' own compareTo. For example, a button
		// against a chat gives -1, and a muted chat against an unmuted one gives -1.
		if (o1.getItemType() != o2.getItemType()) {
			return (o1.getItemType() == ChatBaseUIModel.ItemType.BUTTON) ?
					-1 : 1;
		}
		int res = 0;
		if (o1.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
			BaseMainListChat chat1 = (BaseMainListChat) o1;
			BaseMainListChat chat2 = (BaseMainListChat) o2;
			if (chat1.isMuted() != chat2.isMuted()) {
				res = chat1.isMuted() ?
						-1 : 1;
			}
		} else if (o1.getItemType() == ChatBaseUIModel.ItemType.BUTTON) {
			MainListButton button1 = ((MainListButton) o1);
			MainListButton button2 = ((MainListButton) o2);
			return button1.getTitle().compareTo(button2.getTitle());

		}
		if (res != 0) {
			return res;
		}
		return res = o2.compareTo(o1);
	}

	@Override
	protected String getSearchText(ChatBaseUIModel item) {
		if (item.getItemType() == ChatBaseUIModel.ItemType.CHAT_ITEM) {
			return StringUtils.getChatName(((BaseMainListChat) item).getChat());
		}
		// Non-chat rows contribute no name to search.
		return "";
	}

	@Nullable
	public ChatListLazyLoader getLazyLoader() {
		return lazyLoader;
	}

	public void onLastMessageChanged(MessageDataManager.LastMessageChangedEvent event) {
		Message message = event.getMessage();

		if (message.getChatType() == chatType) {
			BaseChat chat = ChatDataManager.INSTANCE.getChat(message.getTargetId(), message.getChatType());

			// Events for chats unknown to ChatDataManager are dropped; otherwise a fresh row model
			// with the current last message replaces the item.
			if (chat != null) {
				updateItem(new MainListMessageChat(chat, MessageDataManager.INSTANCE.getLastMessage(chat)));
			}
		}
	}

	public boolean isChangeDateBefore(@NotNull ChatBaseUIModel changed,
	                                  @NotNull ChatBaseUIModel other) {
		// False when either date is missing, and equal dates also give false since before is
		// strict.
		return changed.getChangeDate() != null && other.getChangeDate() != null &&
				changed.getChangeDate().before(other.getChangeDate());
	}
}
