/*
 * Turns a socket event into an object of objectClass: ServerJsonEmitterListener.call builds the
 * ServerJsonObject, getObject converts it, and the listener lambda gets the result unless it is
 * null, in which case it is only logged.
 */
package de.weldetia.zennolin_api.connection.socket.listeners

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils

class ObjectEmitterListener<T>(private val objectClass: Class<T>, private val listener: (T) -> Unit) : ServerJsonEmitterListener {

    override fun onServerJsonObject(jsonObject: ServerJsonObject) {
        val obj = jsonObject.getObject(objectClass)
        if (obj == null) {
            LogUtils.w(ObjectEmitterListener::class.simpleName, "Did not receive a json with object %s from socket event. Args were: %s", objectClass.simpleName, jsonObject)
            return
        }
        listener(obj)
    }
}
