package de.weldetia.zennolin.start

import de.weldetia.zennolin.other.extensions.defaultUserInformation
import de.zennolin.messenger.settings.UserInformation

/**
 * Supplies the default user information on each call; it holds no state of its own.
 */
internal object UserInfoProvider : () -> UserInformation {
    override fun invoke(): UserInformation = defaultUserInformation()
}
