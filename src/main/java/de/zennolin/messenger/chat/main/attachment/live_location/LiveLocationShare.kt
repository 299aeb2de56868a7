/*
 * Pairs a live location model with the ID and type of the chat it is shared to.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.LiveLocation

data class LiveLocationShare(val model: LiveLocation, val chatID: Long, val chatType: ChatType)
