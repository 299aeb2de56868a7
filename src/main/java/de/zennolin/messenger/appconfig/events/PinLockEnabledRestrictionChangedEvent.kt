/*
 * Carries a changed restriction's key and whether PIN lock is now enabled.
 */
package de.zennolin.messenger.appconfig.events

data class PinLockEnabledRestrictionChangedEvent(
    override val restrictionKey: String,
    val pinLockEnabled: Boolean,
) : RestrictionChangedEvent(restrictionKey)
