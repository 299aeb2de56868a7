package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.model.enums.ChatType

/** A message id with the sender text shown for that message. */
typealias MessageToSenderNamePair = Pair<Long, String>

/** A chat, named by its type and id. */
typealias ChatTypeIdPair = Pair<ChatType, Long>
