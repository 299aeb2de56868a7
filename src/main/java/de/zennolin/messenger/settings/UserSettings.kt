package de.zennolin.messenger.settings

import android.content.Context

/**
 * The settings the server gives the logged in user (see the client's user settings), kept between
 * starts.
 */
class UserSettings @JvmOverloads constructor(
    context: Context,
    preferencesProvider: PreferencesProvider = defaultPreferencesProvider
) : BaseSettings(context, "settings_user", preferencesProvider) {

    var encryptionEnabled by booleanSetting("setting_user_settings_encryption", true)

    fun isEncryptionEnabled(): Boolean = encryptionEnabled

    /** whether the server lets the user delete the own account (self deletion) */
    var selfDeletionAllowed by booleanSetting("setting_user_settings_self_deletion", false)

    fun isAccountDeletionEnabled(): Boolean = selfDeletionAllowed

    fun canDeleteOwnAccount(): Boolean = selfDeletionAllowed

    /**
     * Stores the server's values and returns the names of those that changed.
     */
    fun applyRemoteSettings(remote: de.weldetia.zennolin_api.model.user.UserSettings): Set<String> {
        val changed = mutableSetOf<String>()
        if (encryptionEnabled != remote.isEncryption) {
            encryptionEnabled = remote.isEncryption
            changed.add("encryption")
        }
        if (selfDeletionAllowed != remote.isSelfDeletion) {
            selfDeletionAllowed = remote.isSelfDeletion
            changed.add("self_deletion")
        }
        return changed
    }

    override fun resetSettings(fullReset: Boolean) {
        encryptionEnabled = true
        selfDeletionAllowed = false
    }
}
