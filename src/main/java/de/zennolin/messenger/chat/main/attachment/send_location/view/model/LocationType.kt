/*
 * Names the two location kinds; the string given to each is not kept as a property.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

enum class LocationType(type: String) {
    CURRENT_LOCATION("current_location"),
    LIVE_LOCATION("live_location")
}
