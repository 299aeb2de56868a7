/*
 * Carries a changed restriction's key and its new proxy port as an integer.
 */
package de.zennolin.messenger.appconfig.events

data class ProxyPortRestrictionChangedEvent(
    override val restrictionKey: String,
    val proxyPort: Int,
) : RestrictionChangedEvent(restrictionKey)
