/*
 * Holds one chat for observers as read-only LiveData; setChat replaces it and, because it sets
 * value, must run on the main thread.
 */
package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin_api.model.base.BaseChat

class ChatMembersViewModel : BaseViewModel() {

    private val mutableChat = MutableLiveData<BaseChat>()

    val chat: LiveData<BaseChat> get() = mutableChat

    fun setChat(chat: BaseChat) {
        mutableChat.value = chat
    }

}
