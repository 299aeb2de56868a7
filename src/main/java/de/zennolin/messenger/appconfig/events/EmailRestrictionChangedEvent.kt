/*
 * Carries a changed restriction's key and its email, which defaults to an empty string.
 */
package de.zennolin.messenger.appconfig.events

data class EmailRestrictionChangedEvent(
    override val restrictionKey: String,
    val email: String = "",
) : RestrictionChangedEvent(restrictionKey)
