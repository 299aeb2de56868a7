/*
 * Wraps one socket.io client for the push server: it builds the socket from APIConfig's push URL,
 * binds a fixed set of socket events to listener fields, and exposes emit methods for reads,
 * typing, signalling and key sync. Each listener parses its payload and forwards it to a handler
 * property set through a setXListener method; handlers are read when the event arrives, so they
 * can be set before or after connecting. The socket, connectRequested and socketStatus form the
 * shared state. Callers set handlers, call start(), and end with stop(); reconnectSocket swaps in
 * a fresh socket and reconnects only if a connect was requested.
 */
package de.weldetia.zennolin_api.connection.socket

import android.util.Log

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.connection.socket.listeners.ObjectEmitterListener
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonArray
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import de.weldetia.zennolin_api.model.socket.NotificationModel
import de.weldetia.zennolin_api.model.socket.SocketRegisterData
import de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged
import de.weldetia.zennolin_api.model.socket.object_changed.ObjectChanged
import de.weldetia.zennolin_api.model.voip.RTCSignal
import de.jalvirio.zennolin.stashlog.LogUtils

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext

import org.json.JSONException
import org.json.JSONObject

class SocketConn {

    private val tag = "SocketConn"
    /**
     * Read once when the instance is built; every later setupSocket call reuses this value.
     */
    private val socketUrl = APIConfig.getPushUrl()

    /**
     * Null before a successful setup and after stop; getSocket rebuilds it on demand.
     */
    private var socket: Socket? = null

    /**
     * This class only reads it, in isConnecting; a null status counts as not connecting.
     */
    var socketStatus: SocketStatus? = null
    /**
     * Set by start, or connect(false), and cleared by stop; reconnectSocket reconnects only while
     * it is true.
     */
    private var connectRequested = false

    /**
     * The socket is created here but not connected; that waits for start or connect.
     */
    init {
        LogUtils.d("SocketConn", "********* SocketConn *******\n________ %s _______", socketUrl)
        setupSocket()
    }

    /* *********************************************************************
     *
     * REGISTER AS
     *
     *
     ********************************************************************* */

    private fun getSocket(): Socket? {
        if (socket == null) setupSocket()
        return socket
    }

    /**
     * Replaces the socket field with a new, unconnected socket; when an exception is caught, the
     * field keeps its previous value.
     */
    private fun setupSocket() {
        LogUtils.d(tag, "********* setup socket *******")
        try {
            val ctx = SSLContext.getInstance("SSL")
            SSLContext.setDefault(ctx)

            val options = IO.Options()
            options.secure = true
            options.port = 443
            options.reconnection = true
            options.timeout = 10000

            val url = URL(socketUrl)

            // a path in the push URL is passed as socket path and stripped from the host URL
            var realSocketUrl = socketUrl
            if (url.path.isNotEmpty() && url.path != "/") {
                options.path = url.path

                // replace removes every occurrence of the path text in the URL string, not just
                // the trailing one.
                realSocketUrl = socketUrl.replace(url.path, "")
            }

            // IO.socket only builds the client; no connection is opened until connect.
            socket = IO.socket(URL(realSocketUrl).toURI(), options)
        } catch (ex: NoSuchAlgorithmException) {
            LogUtils.e(tag, ex.toString())
        } catch (ex: URISyntaxException) {
            LogUtils.e(tag, ex.toString())
        } catch (ex: MalformedURLException) {
            LogUtils.e(tag, ex.toString())
        }

    }

    /**
     * True only when a socket exists and socketStatus is set to a state other than DISCONNECT or
     * UNKNOWN.
     */
    private val isConnecting: Boolean
        get() = getSocket() != null && socketStatus?.wasConnecting() == true

    val isConnected: Boolean
        get() = getSocket()?.connected() == true

    /**
     * The listener fields are fixed instances, so removeListeners can detach exactly these through
     * off.
     */
    private fun registerListeners() {
        val socket = getSocket() ?: return

        socket.on("notification", notificationListener)
        socket.on("message_sync", messageListener)
        socket.on("user-started-typing", userTypingListener)
        socket.on("new_invite", inviteListener)
        socket.on("file_change", fileChangeListener)
        socket.on("object_change", objectChangeListener)
        socket.on("online_status_change", onlineStatusListener)
        socket.on("message_changed", messageChangedListener)
        socket.on("key_request", keyRequestListener)
        // Both spellings of the key event name are bound to the same listener, so either one
        // reaches keyReceivedHandler.
        socket.on("recieving_key", keyReceivedListener)
        socket.on("receiving_key", keyReceivedListener)
        socket.on("key_sync_request", keySyncRequestListener)
        socket.on("key_sync_abort", keySyncAbortListener)
        socket.on("key_sync_payload", keySyncPayloadListener)
        socket.on("auth_requested", authRequestedListener)
        socket.on("new_device_connected", deviceConnectedListener)
        socket.on("device_disconnected", deviceDisconnectedListener)
        socket.on("connect", connectListener)
        socket.on("connecting", connectingListener)
        socket.on("connect_error", connectErrorListener)
        socket.on("connect_timeout", connectTimeoutListener)
        socket.on("reconnect", reconnectListener)
        socket.on("reconnect_attempt", reconnectAttemptListener)
        socket.on("reconnecting", reconnectingListener)
        socket.on("reconnect_failed", reconnectFailedListener)
        socket.on("reconnect_error", reconnectErrorListener)
        socket.on("disconnect", disconnectListener)
        socket.on("error", errorListener)
        socket.on("signal", rtcSignalListener)
    }

    /**
     * A null socket is ignored; otherwise it is disconnected and then stripped of this class's
     * listeners.
     */
    private fun disconnectSocket(socket: Socket?) {
        LogUtils.d(tag, "disconnect socket...")
        if (socket != null) {
            socket.disconnect()
            removeListeners(socket)
            LogUtils.i(tag, "disconnected")
        }
    }

    /**
     * When no socket exists and none can be built, the event is dropped without notice.
     */
    private fun emit(event: String, vararg args: Any) {
        val socket = getSocket() ?: return

        socket.emit(event, *args)
    }

    /**
     * Announces this client to the server with a default SocketRegisterData; connect and the
     * reconnect listener both send it.
     */
    private fun emitUserId(data: SocketRegisterData = SocketRegisterData()) {
        emit("userid", data.toJson())
    }

    /**
     * Must name the same event and listener pairs as registerListeners; a pair left out here would
     * stay attached to a socket after disconnect.
     */
    private fun removeListeners(socket: Socket) {
        socket.off("notification", notificationListener)
        socket.off("message_sync", messageListener)
        socket.off("user-started-typing", userTypingListener)
        socket.off("new_invite", inviteListener)
        socket.off("file_change", fileChangeListener)
        socket.off("object_change", objectChangeListener)
        socket.off("online_status_change", onlineStatusListener)
        socket.off("message_changed", messageChangedListener)
        socket.off("key_request", keyRequestListener)
        socket.off("recieving_key", keyReceivedListener)
        socket.off("receiving_key", keyReceivedListener)
        socket.off("key_sync_request", keySyncRequestListener)
        socket.off("key_sync_abort", keySyncAbortListener)
        socket.off("key_sync_payload", keySyncPayloadListener)
        socket.off("auth_requested", authRequestedListener)
        socket.off("new_device_connected", deviceConnectedListener)
        socket.off("device_disconnected", deviceDisconnectedListener)
        socket.off("connect", connectListener)
        socket.off("connecting", connectingListener)
        socket.off("connect_error", connectErrorListener)
        socket.off("connect_timeout", connectTimeoutListener)
        socket.off("reconnect", reconnectListener)
        socket.off("reconnect_attempt", reconnectAttemptListener)
        socket.off("reconnecting", reconnectingListener)
        socket.off("reconnect_failed", reconnectFailedListener)
        socket.off("reconnect_error", reconnectErrorListener)
        socket.off("disconnect", disconnectListener)
        socket.off("error", errorListener)
        socket.off("signal", rtcSignalListener)
    }

    /**
     * The old socket is captured before setupSocket overwrites the field, then disconnected after
     * the new one exists.
     */
    fun reconnectSocket() {
        val oldSocket = getSocket()
        setupSocket()

        if (oldSocket != null) {
            disconnectSocket(oldSocket)
        }

        // connect(true) keeps connectRequested as it is; nothing reconnects unless socketStatus
        // shows a connecting state and a connect was requested earlier.
        if (isConnecting && connectRequested) {
            connect(true)
            LogUtils.d(tag, "connect socket...")
        }
    }

    /**
     * The message id goes out as the sole argument of the "message_read" event.
     */
    fun markMessageRead(message_id: Long) {
        emit("message_read", message_id)
    }

    /**
     * A connect from the caller, as opposed to reconnectSocket, which records that a connection is
     * wanted.
     */
    fun start() {
        connect(false)
    }

    /**
     * isReconnect = true is for internal use by reconnectSocket, so that a reconnect does not mark
     * a connection as requested.
     */
    fun connect(isReconnect: Boolean) {
        if (!isReconnect) {
            connectRequested = true
        }

        val socket = getSocket()

        if (socket != null) {
            // Listeners are registered before the connection is opened so no early event is
            // missed; those of an earlier connect on this socket go first, so each is there once.
            removeListeners(socket)
            registerListeners()
            socket.connect()
            // Emitted right after connect() returns; socket.io holds emits made before the
            // connection opens and sends them once it does.
            emitUserId()
            // connect() returns before the handshake completes, so this can log false even when
            // the connection later succeeds.
            LogUtils.i(tag, "connected:" + socket.connected())
        }
    }

    /* *********************************************************************
     *
     * CONNECTING
     *
     ******************************************************************** */

    fun stop() {
        disconnectSocket(getSocket())
        // The stopped socket is dropped: its close runs later on the socket's own thread, and a
        // connect before that would open it again, with its events then delivered more than once.
        // The next connect sets up a new one.
        socket = null
        connectRequested = false
    }

    /* *********************************************************************
     *
     * KEY Sync
     *
     ******************************************************************** */

    fun sendKeySyncAbort() {
        // Like the other key-sync emits, this sends the refresh token and then the auth token as
        // the first two arguments.
        emit("key_sync_abort", APIConfig.getRefreshToken(), APIConfig.getAuthToken())
    }

    /**
     * With a null key, JSONObject.put removes the entry, so an empty payload object is sent.
     */
    fun sendKeySyncPayload(encryptedPrivateKey: String?) {
        val payload = JSONObject()
        try {
            payload.put("encrypted_private_key", encryptedPrivateKey)

            emit("key_sync_payload", APIConfig.getRefreshToken(), APIConfig.getAuthToken(), payload)
        } catch (e: JSONException) {
            LogUtils.e(tag, Log.getStackTraceString(e))
        }

    }

    /** Sends the private key in PEM and JWK form to the device that asked for it. */
    fun sendKeySyncPayload(privateKeyPEM: String, privateKeyJWK: String) {
        val payload = JSONObject()
        try {
            payload.put("encrypted_private_key", privateKeyPEM)
            payload.put("encrypted_private_key_jwk", privateKeyJWK)

            emit("key_sync_payload", APIConfig.getRefreshToken(), APIConfig.getAuthToken(), payload)
        } catch (e: JSONException) {
            LogUtils.e(tag, Log.getStackTraceString(e))
        }
    }

    /** Sends a key object to the device the sign-in was approved for. */
    fun send(message: de.weldetia.zennolin_api.model.encrypt.KeySyncMessage) {
        // The message's own JSON replaces the hand-built payload of the two overloads above; the
        // event name and token arguments stay the same.
        emit("key_sync_payload", APIConfig.getRefreshToken(), APIConfig.getAuthToken(), message.toJson())
    }

    fun sendKeySyncRequest() {
        emit("key_sync_request", APIConfig.getRefreshToken(), APIConfig.getAuthToken())
    }

    /* *********************************************************************
     *
     * CHAT SIGNALLING
     *
     ******************************************************************** */

    fun sendSignal(signal: RTCSignal) {
        // The signal's JSON is the only argument; no tokens go with it.
        emit("signal", signal.toJson())
    }

    /* *********************************************************************
     *
     * TYPING EVENTS
     *
     ******************************************************************** */

    fun sendStartedTyping(type: ChatType, chat_id: Long) {
        // The chat id is sent as a string, after the chat type's text.
        emit("started-typing", APIConfig.getRefreshToken(), APIConfig.getAuthToken(), type.text, chat_id.toString())
    }

    /* *********************************************************************
     *
     * CHAT ENCRYPTION
     *
     ******************************************************************** */

    fun sendMissingKey2(type: ChatType, chatID: Long, key: String?, targetSocketID: String?) {
        try {
            val missingKeyObject = ServerJsonObject()
            missingKeyObject.put("reciever", targetSocketID)

            val chatType = if (type == ChatType.CHANNEL) "channel_id" else "conversation_id"
            missingKeyObject.put(chatType, chatID.toString())
            missingKeyObject.put("key", key)

            val socketJson = missingKeyObject.toString()

            emit("sentMissingKey", socketJson)
        } catch (e: Exception) {
            LogUtils.i(tag, "Error in sendMissingKey()", e)
        }

    }

    /* *********************************************************************
     *
     * OBJECT INTERFACES
     *
     ******************************************************************** */

    fun interface OnDeviceConnectionListener {
        fun onDeviceChanged(deviceID: String, ipAddress: String)
    }

    /**
     * Each handler has a public getter and private setter and is assigned through its setXListener
     * method; a null handler drops the event, as each listener checks it when the event arrives.
     */
    var notificationHandler: ((NotificationModel) -> Unit)? = null
        private set

    /**
     * ObjectEmitterListener turns the payload into a NotificationModel before this closure runs.
     */
    private val notificationListener = ObjectEmitterListener(NotificationModel::class.java) { notification -> notificationHandler?.invoke(notification) }


    var errorHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val errorListener = Emitter.Listener { args ->
        errorHandler?.invoke(args)
    }

    var connectHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val connectListener = Emitter.Listener { args ->
        connectHandler?.invoke(args)
    }

    var connectTimeoutHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val connectTimeoutListener = Emitter.Listener { args ->
        connectTimeoutHandler?.invoke(args)
    }

    var disconnectHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val disconnectListener = Emitter.Listener { args ->
        disconnectHandler?.invoke(args)
    }

    var reconnectHandler: ((Array<Any>) -> Unit)? = null
        private set
    /**
     * The user id is sent again on every reconnect, before the handler is told, so the server
     * knows this client on the new connection.
     */
    private val reconnectListener = Emitter.Listener { args ->
        emitUserId()

        reconnectHandler?.invoke(args)
    }

    var messageHandler: ((Message) -> Unit)? = null
        private set
    private val messageListener = ObjectEmitterListener(Message::class.java) { msg ->
        messageHandler?.invoke(msg)
    }
    var keyRequestHandler: ((Long, Long) -> Unit)? = null
        private set
    /**
     * A missing "user_id" or "asking_user" reaches the handler as -1.
     */
    private val keyRequestListener = createJsonListener { json ->
        keyRequestHandler?.invoke(json.optLong("user_id", -1), json.optLong("asking_user", -1))
    }

    var inviteHandler: (() -> Unit)? = null
        private set
    /**
     * The payload is only logged; the handler is called with no arguments.
     */
    private val inviteListener = createJsonListener { json ->
        inviteHandler?.also { handler ->
            LogUtils.d("Socket-recive-invite", json.toString())
            handler.invoke()
        }
    }

    var fileChangeHandler: ((Long, File, FileStatus, Long) -> Unit)? = null
        private set
    /**
     * Logs every file change, but parses the file only when a handler is set; status and user come
     * from separate keys, and a missing "time" becomes 0.
     */
    private val fileChangeListener = createServerJsonListener { json ->
        LogUtils.d(tag, "Socket-File-Changed: $json")
        fileChangeHandler?.also { handler ->
            val userID = json.optLong("user_id", -1)
            val file = json.getObject("file", File::class.java)
            val status = file.status
            val time = json.optLong("time")

            handler(userID, file, status, time)
        }
    }

    var objectChangedHandler: ((ObjectChanged<*>) -> Unit)? = null
        private set
    /**
     * Parsing runs even with no handler set; a null result from the parser ends the event here.
     */
    private val objectChangeListener = createServerJsonListener { json ->
        LogUtils.d(tag, "Socket objectChanged")

        val changedObjects = ObjectChangedParser.parseChanges(json)
        if (changedObjects == null) {
            LogUtils.i(tag, "ObjectChanged is null.")
            return@createServerJsonListener
        }

        // Each record of the set is delivered in its own call, in no defined order, since the
        // parser fills a HashSet.
        objectChangedHandler?.also { handler ->
            for (objectChanged in changedObjects) {
                handler(objectChanged)
            }
        }
    }

    /**
     * Has no handler of its own: each changed message reaches objectChangedHandler as a
     * MessageChanged record.
     */
    private val messageChangedListener = createServerJsonArrayListener { json ->
        LogUtils.d(tag, "Socket messageChanged")

        objectChangedHandler?.also { handler ->
            val timestamp = APIDate()

            // transform every message represented by the received JSONArray to Message
            val size = json.length()
            for (i in 0 until size) {
                // Parses the message
                val msg = json.getObject(i, Message::class.java)

                // Array entries that do not parse into a Message are skipped.
                if (msg != null) {
                    // calls handler for every valid message
                    handler(MessageChanged(timestamp, MessageChanged.Event.MESSAGE_CHANGED, msg))
                }
            }
        }
    }

    var keyReceivedHandler: ((ChatType, Long) -> Unit)? = null
        private set
    private val keyReceivedListener = createJsonListener { json ->
        var chatID = -1L
        var chatType: ChatType? = null

        // "conversation_id" is checked first, so a payload carrying both ids is treated as a
        // conversation.
        keyReceivedHandler?.also { handler ->
            if (json.has("conversation_id")) {
                chatID = json.optLong("conversation_id", -1)
                chatType = ChatType.CONVERSATION
            } else if (json.has("channel_id")) {
                chatID = json.optLong("channel_id", -1)
                chatType = ChatType.CHANNEL
            }
            // A payload with neither id, or with an id of -1, never reaches the handler.
            if (chatType != null && chatID != -1L) {
                handler(chatType!!, chatID)
            }
        }
    }

    var userTypingHandler: ((ChatType, Long, Long) -> Unit)? = null
        private set
    /**
     * Reads positional arguments: a chat type key, then two numbers as text or numbers; fewer than
     * three arguments, or a non-numeric value, throws here.
     */
    private val userTypingListener = Emitter.Listener { args ->
        userTypingHandler?.also { handler ->
            val chatTypeKey: String = args[0] as String
            val chatType = ChatType.findByKey(chatTypeKey)
            handler(chatType, args[1].toString().toLong(), args[2].toString().toLong())
        }
    }

    var onlineStatusHandler: ((Long, Boolean) -> Unit)? = null
        private set
    /**
     * This event uses the camelCase key "userId"; a missing "online" value counts as offline.
     */
    private val onlineStatusListener = createJsonListener { json ->
        onlineStatusHandler?.invoke(json.optLong("userId", -1), json.optBoolean("online"))
    }

    var keySyncRequestHandler: ((String, String, KeySyncRequestLocation, Long, String) -> Unit)? = null
        private set
    /**
     * Missing device or IP fields read as "unknown", a missing timestamp as -1, and a missing
     * "worm" as an empty string.
     */
    private val keySyncRequestListener = createJsonListener { json ->
        keySyncRequestHandler?.also { handler ->
            val deviceID = json.optString("device_id", "unknown")
            val ipAddress = json.optString("ip_address", "unknown")
            val timestamp = json.optLong("timestamp", -1)
            // optJSONObject gives null when "location" is absent, and that null is what
            // KeySyncRequestLocation receives.
            val location = KeySyncRequestLocation(json.optJSONObject("location"))
            val worm = json.optString("worm")

            handler.invoke(deviceID, ipAddress, location, timestamp, worm)
        }
    }

    var keySyncAbortHandler: ((String, Long) -> Unit)? = null
        private set
    private val keySyncAbortListener = createJsonListener { json ->
        keySyncAbortHandler?.also { handler ->
            val deviceID = json.optString("device_id", "unknown")
            val timestamp = json.optLong("timestamp", -1)
            handler.invoke(deviceID, timestamp)
        }
    }
    var keySyncPayloadHandler: ((String, String) -> Unit)? = null
        private set
    /**
     * Only "encrypted_private_key" is forwarded from the payload; a missing payload or key arrives
     * as an empty string.
     */
    private val keySyncPayloadListener = createJsonListener { json ->
        keySyncPayloadHandler?.also { handler ->
            handler.invoke(json.optString("device_id"), json.optJSONObject("payload")?.optString("encrypted_private_key") ?: "")
        }
    }
    /** A new device of this account asks to be signed in (request id, auth secret, login method). */
    var authRequestedHandler: ((Long, String?, LoginMethod) -> Unit)? = null
        private set
    /**
     * An empty or missing "auth_secret" reaches the handler as null, and a missing "request_id" as
     * -1.
     */
    private val authRequestedListener = createJsonListener { json ->
        authRequestedHandler?.invoke(json.optLong("request_id", -1), json.optString("auth_secret").ifEmpty { null },
            LoginMethod.findByKey(json.optString("login_method")))
    }
    var deviceConnectionListener: OnDeviceConnectionListener? = null
        private set
    private val deviceConnectedListener = createJsonListener { json ->
        deviceConnectionListener?.also { listener ->
            listener.onDeviceChanged(json.optString("device_id"), json.optString("ip_address"))
        }
    }
    /**
     * Calls the same callback, with the same fields, as deviceConnectedListener.
     */
    private val deviceDisconnectedListener = createJsonListener { json ->
        deviceConnectionListener?.also { listener ->
            listener.onDeviceChanged(json.optString("device_id"), json.optString("ip_address"))
        }
    }
    var connectingHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val connectingListener = Emitter.Listener { args ->
        connectingHandler?.invoke(args)
    }
    var reconnectingHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val reconnectingListener = Emitter.Listener { args ->
        reconnectingHandler?.invoke(args)
    }
    var reconnectAttemptHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val reconnectAttemptListener = Emitter.Listener { args ->
        reconnectAttemptHandler?.invoke(args)
    }
    var reconnectFailedHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val reconnectFailedListener = Emitter.Listener { args ->
        reconnectFailedHandler?.invoke(args)
    }
    var reconnectErrorHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val reconnectErrorListener = Emitter.Listener { args ->
        reconnectErrorHandler?.invoke(args)
    }
    var connectErrorHandler: ((Array<Any>) -> Unit)? = null
        private set
    private val connectErrorListener = Emitter.Listener { args ->
        connectErrorHandler?.invoke(args)
    }
    var rtcSignalHandler: ((RTCSignal) -> Unit)? = null
        private set
    /**
     * Every signal is logged by its type text, whether or not a handler is set.
     */
    private val rtcSignalListener = ObjectEmitterListener(RTCSignal::class.java) { signal ->
        LogUtils.d(tag, "Signal %s", signal.signalType.text)
        rtcSignalHandler?.invoke(signal)
    }

    /**
     * Each setter replaces the handler outright; passing null stops delivery of that event.
     */
    fun setFileSocketListener(l: ((Long, File, FileStatus, Long) -> Unit)?) {
        fileChangeHandler = l
    }

    fun setObjectChangeListener(l: ((ObjectChanged<*>) -> Unit)?) {
        objectChangedHandler = l
    }

    fun setKeyReceivedListener(l: ((ChatType, Long) -> Unit)?) {
        keyReceivedHandler = l
    }

    fun setDeviceConnectionListener(l: OnDeviceConnectionListener?) {
        deviceConnectionListener = l
    }

    fun setKeyRequestListener(l: ((Long, Long) -> Unit)?) {
        keyRequestHandler = l
    }

    fun setRTCSignalingListener(l: ((RTCSignal) -> Unit)?) {
        rtcSignalHandler = l
    }

    fun setUserTypingListener(l: ((ChatType, Long, Long) -> Unit)?) {
        userTypingHandler = l
    }

    fun setMessageListener(l: ((Message) -> Unit)?) {
        messageHandler = l
    }
    fun setNewInviteListener(l:(() -> Unit)?) {
        inviteHandler = l
    }
    fun setOnlineStatusListener(l: ((Long, Boolean) -> Unit)?) {
        onlineStatusHandler = l
    }

    fun setKeySyncRequestListener(l: ((String, String, KeySyncRequestLocation, Long, String) -> Unit)?) {
        keySyncRequestHandler = l
    }

    fun setKeySyncAbortListener(l: ((String, Long) -> Unit)?) {
        keySyncAbortHandler = l
    }

    fun setKeySyncPayloadListener(l: ((String, String) -> Unit)?) {
        keySyncPayloadHandler = l
    }

    fun setAuthRequestedListener(l: ((Long, String?, LoginMethod) -> Unit)?) {
        authRequestedHandler = l
    }

    fun setNotificationListener(l: ((NotificationModel) -> Unit)?) {
        notificationHandler = l
    }

    fun setErrorListener(l: ((Array<Any>) -> Unit)?) {
        errorHandler = l
    }

    fun setConnectedListener(l: ((Array<Any>) -> Unit)?) {
        connectHandler = l
    }

    fun setConnectTimeoutListener(l: ((Array<Any>) -> Unit)?) {
        connectTimeoutHandler = l
    }

    fun setConnectingListener(l: ((Array<Any>) -> Unit)?) {
        connectingHandler = l
    }

    fun setConnectErrorListener(l: ((Array<Any>) -> Unit)?) {
        connectErrorHandler = l
    }

    fun setReconnectedListener(l: ((Array<Any>) -> Unit)?) {
        reconnectHandler = l
    }

    fun setReconnectAttemptListener(l: ((Array<Any>) -> Unit)?) {
        reconnectAttemptHandler = l
    }

    fun setReconnectingListener(l: ((Array<Any>) -> Unit)?) {
        reconnectingHandler = l
    }

    fun setReconnectFailedListener(l: ((Array<Any>) -> Unit)?) {
        reconnectFailedHandler = l
    }

    fun setReconnectErrorListener(l: ((Array<Any>) -> Unit)?) {
        reconnectErrorHandler = l
    }

    fun setDisconnectedListener(l: ((Array<Any>) -> Unit)?) {
        disconnectHandler = l
    }

    /**
     * Wraps the closure in a listener class whose base interface does the payload conversion
     * before it calls the closure.
     */
    private fun createServerJsonListener(handler: (ServerJsonObject) -> Unit): SocketConnServerJsonListenerOfClosure {
        return SocketConnServerJsonListenerOfClosure(handler)
    }

    private fun createJsonListener(handler: (JSONObject) -> Unit): SocketConnJsonListenerOfClosure {
        return SocketConnJsonListenerOfClosure(handler)
    }

    private fun createServerJsonArrayListener(handler: (ServerJsonArray) -> Unit): SocketConnServerJsonArrayListenerOfClosure {
        return SocketConnServerJsonArrayListenerOfClosure(handler)
    }

    companion object
}
