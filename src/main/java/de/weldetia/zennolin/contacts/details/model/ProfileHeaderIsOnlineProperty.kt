/*
 * Reads and writes the online flag kept directly in the backing field of the given ProfileHeader.
 */
package de.weldetia.zennolin.contacts.details.model

internal class ProfileHeaderIsOnlineProperty(private val header: ContactDetailsUIModel.ProfileHeader) {
    fun get() = header._isOnline
    fun set(value: Boolean) {
        header._isOnline = value
    }
}
