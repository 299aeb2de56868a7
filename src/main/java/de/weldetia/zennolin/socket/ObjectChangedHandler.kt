/*
 * Posts object-change payloads from the socket directly onto the event bus, with no SocketEvents
 * wrapper, and hands even a null payload to post as is.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.socket.object_changed.ObjectChanged

internal object ObjectChangedHandler : (ObjectChanged<*>?) -> Unit {
    override fun invoke(objectChanged: ObjectChanged<*>?) {
        Socket.eventBus.post(objectChanged)
    }
}
