/*
 * Connection states of the push socket; wasConnecting is true for every state except DISCONNECT
 * and UNKNOWN.
 */
package de.weldetia.zennolin_api.connection.socket

enum class SocketStatus {
    UNKNOWN,
    CONNECTED,
    CONNECTING,
    DISCONNECT,
    CONNECT_FAILED,
    CONNECT_ERROR,
    CONNECT_TIMEOUT,
    ERROR,
    RECONNECT,
    RECONNECT_ATTEMPT,
    RECONNECTING,
    RECONNECT_FAILED,
    RECONNECT_ERROR;

    fun wasConnecting() = this !== DISCONNECT && this !== UNKNOWN
}
