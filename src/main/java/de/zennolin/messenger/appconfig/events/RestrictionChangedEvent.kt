/*
 * Common base for restriction events that holds the key, which subclasses override.
 */
package de.zennolin.messenger.appconfig.events

abstract class RestrictionChangedEvent(open val restrictionKey: String)
