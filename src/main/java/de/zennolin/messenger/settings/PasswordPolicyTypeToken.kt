/*
 * Captures the PasswordPolicy type as a Gson TypeToken for deserializing it.
 */
package de.zennolin.messenger.settings

import com.google.gson.reflect.TypeToken
import de.weldetia.zennolin_api.model.user.PasswordPolicy

internal class PasswordPolicyTypeToken : TypeToken<PasswordPolicy>()
