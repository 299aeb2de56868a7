/*
 * Callback that the map model passes along while a map style loads.
 */
package de.zennolin.messenger.chat.common.maps.listener

fun interface OnMapStyleReadyListener {
    fun onMapStyleReady()
}
