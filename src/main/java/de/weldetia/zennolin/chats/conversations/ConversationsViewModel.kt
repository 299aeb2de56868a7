/*
 * Declares a view model extending BaseViewModel with no members.
 */
package de.weldetia.zennolin.chats.conversations

import de.weldetia.zennolin.viewmodel.BaseViewModel

class ConversationsViewModel : BaseViewModel() {

}
