package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.model.user.UserAttribute
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.messages.FlagData
import de.weldetia.zennolin_api.params.messages.ListFlaggedData
import de.weldetia.zennolin_api.params.search.SearchMessagesData
import de.weldetia.zennolin_api.params.user.ListBlockedUsersData
import de.weldetia.zennolin_api.params.user.UserData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Calls the app makes on users and messages that the listener-form connections lack: blocking,
// unblocking and reporting users, reporting and flagging messages, searching messages.

/** Blocks the user: the server no longer delivers the user's messages to the own account. */
suspend fun UserConn.blockUser(data: UserData): ApiResponse<Boolean> = requestSuccess("/users/block", data)

suspend fun UserConn.unblockUser(data: UserData): ApiResponse<Boolean> = requestSuccess("/users/unblock", data)

/** The users the own account blocked, one page of them. */
suspend fun UserConn.listBlockedUsers(data: ListBlockedUsersData): ApiResponse<ArrayList<User>> =
    request("/users/list_blocked", data).mapResult("/users/list_blocked") { it.optList("users", ArrayList(), User::class.java) }

/** The company's attributes of the user that the own account may see. */
suspend fun UserConn.fetchUserAttributes(data: UserData): ApiResponse<List<UserAttribute>> =
    request("/users/list_attributes", data).mapResult("/users/list_attributes") { it.optList("attributes", ArrayList(), UserAttribute::class.java) }

/** Reports the user to the company's administrators, with an optional reason. */
suspend fun UserConn.reportUser(userID: Long, reason: String = ""): ApiResponse<Boolean> =
    requestSuccess("/users/report", ReportData("user_id", userID, reason))

/** Reports the message to the company's administrators, with an optional reason. */
suspend fun MessageConn.reportMessage(messageID: Long, reason: String = ""): ApiResponse<Boolean> =
    requestSuccess("/message/report", ReportData("message_id", messageID, reason))

/** Marks the message for the own account; the result tells whether it was not flagged before. */
fun MessageConn.flag(data: FlagData, onResult: (Boolean) -> Unit, onError: OnErrorListener) =
    send("/message/flag", data, { onResult(it.optBoolean("success", false)) }, onError)

fun MessageConn.unflag(data: FlagData, onResult: (Boolean) -> Unit, onError: OnErrorListener) =
    send("/message/unflag", data, { onResult(it.optBoolean("success", false)) }, onError)

/**
 * The messages the own account flagged in a chat, newest first, and the ids of flagged messages
 * the server could not hand out.
 */
fun MessageConn.listFlagged(data: ListFlaggedData, onResult: (List<Message>, List<Long>) -> Unit, onError: OnErrorListener) =
    send("/message/list_flagged", data, { json ->
        onResult(json.optList("messages", ArrayList(), Message::class.java).orEmpty(), json.optList("missing_ids", ArrayList(), Long::class.javaObjectType).orEmpty())
    }, onError)

/** The messages found in the time range (and chat) the data names, one page of them. */
suspend fun SearchConn.searchMessages(data: SearchMessagesData): ApiResponse<ArrayList<Message>> = suspendCoroutine { continuation ->
    searchMessages(data, { continuation.resume(ApiResponse.of(it)) }, { continuation.resume(ApiResponse.error(it)) })
}

internal fun BaseConn.send(
    endpoint: String, data: ConnectionData, onResult: (de.weldetia.zennolin_api.customs.ServerJsonObject) -> Unit, onError: OnErrorListener
) {
    connectionManager.execute(APIConfig.getBaseUrl() + endpoint, data, ConnectionTaskManaged.listenerModel({ onResult(it) }, onError))
}

/** The id of the reported user or message, with the reason given. */
private class ReportData(private val idKey: String, private val id: Long, private val reason: String) : ConnectionData() {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder =
        super.getPostParamsMapBuilder().putLong(idKey, id).putString("reason", reason)
}
