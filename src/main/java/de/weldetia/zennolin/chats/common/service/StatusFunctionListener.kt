/*
 * Adapts a Kotlin lambda to OnStatusListener, passing each status code, possibly null, straight
 * through.
 */
package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener

internal class StatusFunctionListener(private val function: (Int?) -> Unit) : OnStatusListener {
    override fun onStatus(status: Int?) {
        function(status)
    }
}
