/*
 * Callback that receives the list of users once the chat members are loaded.
 */
package de.weldetia.zennolin_api.interfaces.chat_wrapper;

import de.weldetia.zennolin_api.model.user.User;

import java.util.List;

public interface ChatMembersListener {
    public void onMembersLoaded(List<User> members);
}
