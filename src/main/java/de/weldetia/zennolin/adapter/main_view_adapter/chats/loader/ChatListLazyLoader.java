package de.weldetia.zennolin.adapter.main_view_adapter.chats.loader;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.model.base.BaseChat;

/**
 * Defers loading of chats added to a list until scrolling stops.
 */
public interface ChatListLazyLoader {
	/**
	 * Called when the scroll state of the list changes.
	 * Once the scrolling has stopped, the pending chats are fetched from server.
	 */
	void onScrollStateChanged(int newState);

	/**
	 * Handle added chat.
	 * @param chat - added chat
	 */
	void addChat(@NonNull BaseChat chat);
}
