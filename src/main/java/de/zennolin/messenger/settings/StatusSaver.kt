/*
 * Saves a status setting to shared preferences. A non-null status is turned into a string by
 * RoomConverters and stored under the setting's key. A null status removes that key, and the
 * androidx edit default applies the change asynchronously.
 */
package de.zennolin.messenger.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin_api.model.account.IStatus

internal object StatusSaver : (DelegatedSetting<IStatus>, IStatus?, SharedPreferences) -> Unit {
    override fun invoke(setting: DelegatedSetting<IStatus>, value: IStatus?, currentPrefs: SharedPreferences) {
        val key = setting.key
        val string = value?.let { RoomConverters().statusToString(it) }

        currentPrefs.edit {
            if (string == null) {
                remove(key)
            } else {
                putString(key, string)
            }
        }
    }
}
