/*
 * Records which side of a call placed it.
 */
package de.weldetia.zennolin.voip.model

enum class CallDirection {
    OUTGOING,
    INCOMING
}
