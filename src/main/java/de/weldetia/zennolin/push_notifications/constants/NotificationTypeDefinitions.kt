/*
 * String identifiers for the notification types. Each value is the constant's name without the
 * type prefix, written in upper snake case, and no two values are equal.
 */
package de.weldetia.zennolin.push_notifications.constants

internal const val typeUndefined: String = "UNDEFINED"

/**
 * The three chat types are grouped here, and the group definitions list them in this same order
 * right after the undefined entry.
 */
internal const val typeChannel: String = "CHANNEL"
internal const val typeConversation: String = "CONVERSATION"
internal const val typeGroupConversation: String = "GROUP_CONVERSATION"

internal const val typeNewMessagesAvailable: String = "NEW_MESSAGES_AVAILABLE"
internal const val typeUpload: String = "UPLOAD"
internal const val typeDownload: String = "DOWNLOAD"
internal const val typeOtherDataTransfer: String = "OTHER_DATA_TRANSFER"
internal const val typeChannelInvitation: String = "CHANNEL_INVITATION"
internal const val typeNewDevice: String = "NEW_DEVICE"
internal const val typeDiscardedFirebaseMessages: String = "DISCARDED_FIREBASE_MESSAGES"
internal const val typeCalendarEvents: String = "CALENDAR_EVENTS"
internal const val typePolls: String = "POLLS"
internal const val typeSocketPushService: String = "SOCKET_PUSH_SERVICE"
internal const val typeMembershipRequest: String = "MEMBERSHIP_REQUEST"
internal const val typeMembershipExpiry: String = "MEMBERSHIP_EXPIRY"
internal const val typeSessionExpiry: String = "SESSION_EXPIRY"
internal const val typeMasterKeyRestore: String = "MASTER_KEY_RESTORE"
internal const val typeVoipIncomingCall: String = "VOIP_INCOMING_CALL"
internal const val typeVoipRunningCall: String = "VOIP_RUNNING_CALL"
internal const val typeVoipMissedCall: String = "VOIP_MISSED_CALL"
internal const val typeVoipServicePlaceholder: String = "VOIP_SERVICE_PLACEHOLDER"
internal const val typeUploadServicePlaceholder: String = "UPLOAD_SERVICE_PLACEHOLDER"
internal const val typeLiveLocationServicePlaceholder: String = "LIVE_LOCATION_SERVICE_PLACEHOLDER"
/**
 * UNKNOWN_PAYLOAD and UNDEFINED are different strings, so code comparing types can tell the two
 * apart.
 */
internal const val typeUnknownPayload: String = "UNKNOWN_PAYLOAD"
