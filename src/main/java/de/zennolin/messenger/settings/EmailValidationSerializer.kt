/*
 * Serializes an EmailValidation to the string returned by its getType method.
 */
package de.zennolin.messenger.settings

import de.weldetia.zennolin_api.model.user.EmailValidation

internal object EmailValidationSerializer : Serializer<EmailValidation, String> {
    override fun get(value: EmailValidation) = value.getType()
}
