/*
 * Manages one socket connection for the app. connect checks the saved login state, attaches the
 * handler objects and status callbacks to the SocketConn taken from ConnectionUtils, and then
 * starts it. Incoming socket data becomes SocketEvents posted on eventBus. Each status callback
 * stores its SocketStatus on the connection and passes it to every listener in
 * statusChangedListeners. isStarted records whether connect reached start with no disconnect
 * since, and the two flow functions wrap status listeners for coroutine collectors.
 */
package de.weldetia.zennolin.socket

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.extensions.newAsyncEventBus
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.logDebugFormat
import de.weldetia.zennolin.other.extensions.logFatalFormat
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.other.extensions.logInfoFormat
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.extensions.logVerboseFormat
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.weldetia.zennolin_api.connection.socket.SocketConn
import de.weldetia.zennolin_api.connection.socket.SocketStatus
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.concurrent.CopyOnWriteArraySet

object Socket {

    /**
     * Evaluates to the simple class name of Socket and is used only as the log tag in the
     * successful-connect callback.
     */
    private val TAG: String = Socket::class.java.simpleName

    /**
     * Socket status listeners, which get called as soon as the Socket status changes.
     * @see SocketPushServiceUtils.OnSocketStatusChangedListener
     */
    private val statusChangedListeners = CopyOnWriteArraySet<SocketPushServiceUtils.OnSocketStatusChangedListener>()

    /**
     * An event bus, which sends notifications on SocketEvents.
     * @see [SocketEvents]
     */
    @JvmField
    val eventBus: AsyncLifecycleEventBus = newAsyncEventBus(this)

    /**
     * Connect to Socket, or reconnect if already connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun connect() {
        // Fetched anew on every call rather than cached, so connect works with whatever connection
        // ConnectionUtils holds at that moment.
        val socketConn = ConnectionUtils.getConnection().getSocketConn()
        // Logged before any branch runs, so every call leaves a trace even when it returns early.
        logStatus()

        // Read once here, and every status callback built below closes over this object to log its
        // advancedPushUrl.
        val loginInformation = Settings.getInstance().loginInformation

        // The already-connected case is tested first, so a live, logged-in session goes to
        // reconnect even when socketId is null. Every other case falls through to the guards
        // below.
        if (socketConn.isConnected && loginInformation.hasConnectionId() && !getCurrentUserId().isUnset()) {
            logVerbose("Already connected, reconnect...")
            reconnect()
            return
        } else if (loginInformation.socketId == null) {
            logInfo(
                "Could not connect to socket because socketID is null."
            )
            return
        } else if (!loginInformation.hasConnectionId()) {
            logInfo( "Could not connect to socket because user is not logged in.")
            return
        } else if (getCurrentUserId().isUnset()) {
            logInfo( "Could not connect to socket because myUserID has not been set.")
            return
        }

        logVerbose("connect()")

        // The data handlers are plain objects that forward each payload to eventBus.
        socketConn.setNotificationListener(NotifiedHandler)
        socketConn.setUserTypingListener(UserTypingHandler)
        socketConn.setMessageListener(MessageSyncHandler)
        socketConn.setObjectChangeListener(ObjectChangedHandler)
        socketConn.setOnlineStatusListener(OnlineStatusHandler)

        // Each status callback stores its SocketStatus on socketConn, logs it with the push URL,
        // then calls notifyListeners. Error, connect timeout and disconnect also post
        // SocketEvents.Disconnected before storing the status, and reconnect posts
        // SocketEvents.Reconnected.
        val errorHandler: (Array<out Any?>?) -> Unit = {
            eventBus.post(SocketEvents.Disconnected())
            socketConn.logInfo("Error")
            val status = SocketStatus.ERROR
            socketConn.socketStatus = status
            socketConn.logInfoFormat(
                " - errorListener - status: %s",
                status
            )
            socketConn.logInfoFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )

            notifyListeners(status)
        }
        // CONNECTED is the only status that connectedFlow maps to true and that connectFlow
        // reports as success.
        val connectHandler: (Array<out Any?>?) -> Unit = {
            LogUtils.log(TAG, "Connect successful")
            val status = SocketStatus.CONNECTED
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - connectListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        // Progress statuses such as CONNECTING, RECONNECT_ATTEMPT and RECONNECTING post no
        // SocketEvents and only reach status listeners.
        val connectingHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.CONNECTING
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - connectingListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        // connectFlow maps CONNECT_ERROR, like ERROR and CONNECT_TIMEOUT, to false.
        val connectErrorHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.CONNECT_ERROR
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - connectErrorListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        val connectTimeoutHandler: (Array<out Any?>?) -> Unit = {
            socketConn.logVerbose("timeout successful")
            eventBus.post(SocketEvents.Disconnected())
            val status = SocketStatus.CONNECT_TIMEOUT
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - timeoutListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        val disconnectHandler: (Array<out Any?>?) -> Unit = {
            eventBus.post(SocketEvents.Disconnected())
            socketConn.logVerbose("Disconnect successful")
            val status = SocketStatus.DISCONNECT
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - disconnectListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        // RECONNECT is not CONNECTED, so connectedFlow emits false for it and connectFlow ignores
        // it.
        val reconnectHandler: (Array<out Any?>?) -> Unit = {
            eventBus.post(SocketEvents.Reconnected())
            socketConn.logVerbose("Reconnect successful")
            val status = SocketStatus.RECONNECT
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - reconnectListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        val reconnectAttemptHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.RECONNECT_ATTEMPT
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - reconnectAttemptListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        val reconnectingHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.RECONNECTING
            socketConn.socketStatus = status
            socketConn.logDebugFormat(
                " - reconnectingListener - status: %s",
                status
            )
            socketConn.logDebugFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        val reconnectErrorHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.RECONNECT_ERROR
            socketConn.socketStatus = status
            socketConn.logInfoFormat(
                " - reconnectErrorListener - status: %s",
                status
            )
            socketConn.logInfoFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }
        // Logged at fatal level, and connectFlow treats this status as a failed connect.
        val reconnectFailedHandler: (Array<out Any?>?) -> Unit = {
            val status = SocketStatus.RECONNECT_FAILED
            socketConn.socketStatus = status
            socketConn.logFatalFormat(
                " - reconnectFailedListener - status: %s",
                status
            )
            socketConn.logFatalFormat(
                " - socket url - %s",
                loginInformation.advancedPushUrl
            )
            notifyListeners(status)
        }

        socketConn.setErrorListener(errorHandler)
        socketConn.setConnectedListener(connectHandler)
        socketConn.setConnectingListener(connectingHandler)
        socketConn.setConnectErrorListener(connectErrorHandler)
        socketConn.setConnectTimeoutListener(connectTimeoutHandler)
        socketConn.setDisconnectedListener(disconnectHandler)
        socketConn.setReconnectedListener(reconnectHandler)
        socketConn.setReconnectAttemptListener(reconnectAttemptHandler)
        socketConn.setReconnectingListener(reconnectingHandler)
        socketConn.setReconnectErrorListener(reconnectErrorHandler)
        socketConn.setReconnectFailedListener(reconnectFailedHandler)
        // Key, key-sync, invite, file and RTC events go to the handler and emitter objects of this
        // package.
        socketConn.setKeyRequestListener(KeyRequestedHandler)
        socketConn.setKeyReceivedListener(ReceivedKeyHandler)
        socketConn.setKeySyncRequestListener(KeySyncRequestHandler)
        socketConn.setKeySyncAbortListener(KeySyncAbortEmitter)
        socketConn.setKeySyncPayloadListener(KeySyncPayloadEmitter)
        // Auth requests are forwarded inline as AuthRequestedEvent with the three values
        // unchanged.
        socketConn.setAuthRequestedListener { requestID, authSecret, loginMethod ->
            eventBus.post(SocketEvents.AuthRequestedEvent(requestID, authSecret, loginMethod))
        }
        socketConn.setNewInviteListener(ReviewedInviteEmitter)
        socketConn.setFileSocketListener(FileChangedEmitter)
        socketConn.setDeviceConnectionListener(object : SocketConn.OnDeviceConnectionListener {
            override fun onDeviceChanged(deviceID: String, ipAddress: String) {
                eventBus.post(SocketEvents.DeviceConnectedEvent(deviceID, ipAddress))
            }
        })
        socketConn.setRTCSignalingListener(RtcSignalEmitter)

        // Called only after every data and status listener above has been set.
        socketConn.start()
        // Set only after start returns, so the flag is left unchanged if start throws. connectFlow
        // reads it to tell a started connection from an early return.
        isStarted = true
    }

    /**
     * Disconnect from Socket, if there is a current connection.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun disconnect() {
        logVerbose("Socket should be stopped...")
        val socketConn = ConnectionUtils.getConnection().getSocketConn()
        // A missing SocketConn is only logged, and isStarted keeps its value because nothing was
        // stopped.
        if (socketConn == null) {
            logVerbose("SocketConn is null, -- NOT -- stopped")
        } else {
            socketConn.stop()
            isStarted = false
            logVerbose("Socket stopped")
        }
    }

    /**
     * Gets the current Socket status.
     * @return the {@link SocketStatus} of the SocketConn, or null if it has none.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    val status: SocketStatus?
        get() {
            // Read from the SocketConn on every access, so it reflects whatever status was last
            // stored there, such as by the callbacks set in connect.
            val socketConn = ConnectionUtils.getConnection().getSocketConn()
            return socketConn.socketStatus
        }

    /**
     * Checks if the Socket is currently connected.
     * @return True, if connected, False otherwise.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    val isConnected: Boolean
        get() {
            val socketConn = ConnectionUtils.getConnection().getSocketConn()
            // The safe call yields null when there is no SocketConn, and isTrue turns that
            // nullable result into a plain Boolean.
            return socketConn?.isConnected.isTrue()
        }

    /**
     * Log in-depth information about the current socket connection.
     */
    @Suppress("DEPRECATION")
    private fun logStatus() {
        val socketConn = ConnectionUtils.getConnection().getSocketConn()
        val loginInformation = Settings.getInstance().loginInformation
        // The elvis operator gives the format a readable placeholder when socketId is missing.
        logVerboseFormat(
            "Init Socket\nLogged in: %b\nConnected: %b\nSocket_id: %s",
            loginInformation.hasConnectionId(),
            socketConn.isConnected,
            loginInformation.socketId ?: "null"
        )
    }

    /**
     * Notify all currently registered Socket status listeners about the Socket Status change.
     * @param socketStatus The {@link SocketStatus}.
     */
    private fun notifyListeners(socketStatus: SocketStatus) {
        // Listeners run synchronously on whatever thread the socket handler calls from; adding or
        // removing a listener during this loop does not affect the snapshot being iterated.
        for (listener in statusChangedListeners) {
            // Listeners are called one after another in insertion order. A listener that blocks
            // delays the rest and the socket callback that triggered it.
            listener.onSocketStatusChanged(socketStatus)
        }
    }

    /**
     * Whether [connect] started the socket and no [disconnect] stopped it since.
     */
    @JvmStatic
    var isStarted: Boolean = false
        /**
         * Only connect and disconnect in this object change the flag.
         */
        private set

    /**
     * start and stop behave exactly as connect and disconnect.
     */
    @JvmStatic
    fun start() = connect()

    @JvmStatic
    fun stop() = disconnect()

    /**
     * Registers [subscriber] for the events posted on the socket's event bus.
     */
    @JvmStatic
    fun register(subscriber: Any) = eventBus.register(subscriber)

    /**
     * Emits whether the socket is connected, first the current state, then each change.
     */
    fun connectedFlow(): Flow<Boolean> = callbackFlow {
        // Every status except CONNECTED maps to false. Starting from a disconnected state with
        // CONNECTING, CONNECTED, DISCONNECT, the flow emits false, true, false, because
        // distinctUntilChanged drops the repeated false.
        val listener = SocketPushServiceUtils.OnSocketStatusChangedListener { status ->
            trySend(status == SocketStatus.CONNECTED)
        }
        // The listener is registered before the current state is read, so a status change racing
        // with that read still reaches the flow.
        addStatusChangedListener(listener)
        trySend(isConnected)
        // The listener stays in the set until the collector cancels.
        awaitClose { removeStatusChangedListener(listener) }
    }.distinctUntilChanged()

    /**
     * Connects the socket and emits true once it is connected, or false when connecting fails or
     * cannot start.
     */
    fun connectFlow(): Flow<Boolean> = callbackFlow {
        // Only outcome statuses emit, and progress statuses are ignored. The flow does not close
        // after its first value and keeps emitting until the collector cancels.
        val listener = SocketPushServiceUtils.OnSocketStatusChangedListener { status ->
            when (status) {
                SocketStatus.CONNECTED -> trySend(true)
                SocketStatus.ERROR, SocketStatus.CONNECT_ERROR, SocketStatus.CONNECT_TIMEOUT,
                SocketStatus.RECONNECT_FAILED -> trySend(false)
                else -> {}
            }
        }
        // Added before connect, so callbacks fired while start runs are not missed.
        addStatusChangedListener(listener)
        connect()
        // If already connected, true is sent at once. If isStarted is still false, connect
        // returned at a guard without starting and no status will come, so false is sent.
        // Otherwise the result waits for the listener.
        if (isConnected) trySend(true) else if (!isStarted) trySend(false)
        awaitClose { removeStatusChangedListener(listener) }
    }

    /**
     * Disconnect and reconnect from Socket.
     */
    @JvmStatic
    fun reconnect() {
        // Disconnect runs first so that start() in connect begins from a stopped socket. If
        // connect still finds it connected, it calls reconnect again.
        disconnect()
        connect()
    }

    /**
     * Register an OnSocketStatusChangedListener, which gets called as soon as the Socket status changes.
     * @param statusChangedListener - The listener.
     */
    @JvmStatic
    fun addStatusChangedListener(statusChangedListener: SocketPushServiceUtils.OnSocketStatusChangedListener) {
        // Because this is a set, adding the same listener instance twice registers it once, and a
        // single remove drops it.
        statusChangedListeners.add(statusChangedListener)
    }

    /**
     * Unregister an OnSocketStatusChangedListener, which gets called as soon as the Socket status changes.
     * @param statusChangedListener - The listener.
     */
    @JvmStatic
    fun removeStatusChangedListener(statusChangedListener: SocketPushServiceUtils.OnSocketStatusChangedListener) {
        // Removing a listener that is not registered does nothing.
        statusChangedListeners.remove(statusChangedListener)
    }

    /**
     * Send a key to a user.
     * @param chatType Type of the chat.
     * @param chatID Id of the chat respective to the type.
     * @param key (optional) The key as a string.
     * @param targetSocketID (optional) The socket id of the target device.
     */
    fun sendKey(
        chatType: ChatType,
        chatID: Long,
        key: String?,
        targetSocketID: String?,
    ) {
        // Passes the arguments as given, including a null key or targetSocketID, to
        // sendMissingKey2 on the current SocketConn.
        ConnectionUtils.getConnection().getSocketConn()
            .sendMissingKey2(chatType, chatID, key, targetSocketID)

    }
}
