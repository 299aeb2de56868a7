package de.weldetia.zennolin.users.data

/**
 * Compares two message ID to sender name pairs by their message ID and their mapped sender name.
 */
internal object SenderKeyComparator : Function2<MessageToSenderNamePair, MessageToSenderNamePair, Boolean> {
    /**
     * Equal only if both message ID and name match, so a changed sender name counts as an update.
     */
    override fun invoke(old: MessageToSenderNamePair, new: MessageToSenderNamePair): Boolean {
        return old.first == new.first && old.second == new.second
    }
}
