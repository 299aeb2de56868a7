/*
 * Turns a stored key back into an EmailValidation by looking it up through the given companion.
 */
package de.zennolin.messenger.settings

import de.weldetia.zennolin_api.model.user.EmailValidation

internal class EmailValidationConverter(private val companion: EmailValidation.Companion) : Deserializer<String, EmailValidation> {
    override fun invoke(key: String): EmailValidation {
        return companion.findByKey(key)
    }
}
