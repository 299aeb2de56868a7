/*
 * Four parallel sets of constants, one entry per notification type, supply a group key, a summary
 * notification id, a summary notification tag and a title string resource id. The sets list the
 * types in the same order, so a new type needs an entry in each set. Checked entry by entry, a
 * type with an empty group key also has summary id -1, an empty tag and title -1. Each type with a
 * group key has a positive id, a non-empty tag and an R.string title.
 */
package de.weldetia.zennolin.push_notifications.constants

import de.weldetia.zennolin.R

// Per notification type: group key, summary notification id, summary notification tag and title resource.
// An empty string or -1 marks a type without its own value.

internal const val undefinedGroupKey: String = ""
/**
 * The non-empty group keys are all distinct, so no two types here share a group key value.
 */
internal const val channelGroupKey: String = "notification_group_channels"
internal const val conversationGroupKey: String = "notification_group_conversations"
internal const val groupConversationGroupKey: String = "notification_group_group_conversations"
/**
 * This type has an empty key like undefinedGroupKey, so it has no group of its own; the same holds
 * for every other empty key below.
 */
internal const val newMessagesAvailableGroupKey: String = ""
internal const val uploadsGroupKey: String = "notification_group_uploads"
internal const val downloadsGroupKey: String = "notification_group_downloads"
internal const val otherDataTransferGroupKey: String = "notification_group_other_data_transfer"
internal const val channelInvitationsGroupKey: String = "notification_group_channel_invitations"
internal const val newDeviceGroupKey: String = "notification_group_new_devices"
internal const val discardedFirebaseMessagesGroupKey: String = ""
internal const val calendarEventsGroupKey: String = "notification_group_calendar_events"
internal const val pollsGroupKey: String = "notification_group_polls"
internal const val socketPushServiceGroupKey: String = ""
internal const val membershipRequestGroupKey: String = "notification_group_membership_request"
internal const val membershipExpiryGroupKey: String = "notification_group_membership_expiry"
internal const val sessionExpiryGroupKey: String = ""
internal const val masterKeyRestoreGroupKey: String = ""
internal const val voipIncomingCallGroupKey: String = ""
internal const val voipRunningCallGroupKey: String = ""
internal const val voipMissedCallGroupKey: String = ""
internal const val voipServicePlaceholderGroupKey: String = ""

/**
 * The positive summary ids are 1, 2, 3, 5 to 8, 10, 11, 13, 14 and 19, each used once, so no two
 * types here share a summary id.
 */
internal const val undefinedSummaryId: Int = -1
internal const val channelSummaryId: Int = 1
internal const val conversationSummaryId: Int = 2
internal const val groupConversationSummaryId: Int = 3
internal const val newMessagesAvailableSummaryId: Int = -1
internal const val uploadsSummaryId: Int = 5
internal const val downloadsSummaryId: Int = 6
/**
 * The value 19 does not follow the rising values around it, so a new id has to be checked against
 * every value in this set, not just the last one, to stay unique.
 */
internal const val otherDataTransferSummaryId: Int = 19
internal const val channelInvitationsSummaryId: Int = 7
internal const val newDeviceSummaryId: Int = 8
internal const val discardedFirebaseMessagesSummaryId: Int = -1
internal const val calendarEventsSummaryId: Int = 10
internal const val pollsSummaryId: Int = 11
internal const val socketPushServiceSummaryId: Int = -1
internal const val membershipRequestSummaryId: Int = 13
internal const val membershipExpirySummaryId: Int = 14
internal const val sessionExpirySummaryId: Int = -1
internal const val masterKeyRestoreSummaryId: Int = -1
internal const val voipIncomingCallSummaryId: Int = -1
internal const val voipRunningCallSummaryId: Int = -1
internal const val voipMissedCallSummaryId: Int = -1
internal const val voipServicePlaceholderSummaryId: Int = -1
/**
 * The upload service placeholder has entries only from this set on, with -1 here and empty or -1
 * values in the tag and title sets.
 */
internal const val uploadServicePlaceholderSummaryId: Int = -1

/**
 * Each non-empty tag is summary_notification_tag_ followed by the same suffix as its group key.
 * For example, uploads pairs notification_group_uploads with summary_notification_tag_uploads.
 */
internal const val undefinedSummaryTag: String = ""
internal const val channelSummaryTag: String = "summary_notification_tag_channels"
internal const val conversationSummaryTag: String = "summary_notification_tag_conversations"
internal const val groupConversationSummaryTag: String = "summary_notification_tag_group_conversations"
internal const val newMessagesAvailableSummaryTag: String = ""
internal const val uploadsSummaryTag: String = "summary_notification_tag_uploads"
internal const val downloadsSummaryTag: String = "summary_notification_tag_downloads"
internal const val otherDataTransferSummaryTag: String = "summary_notification_tag_other_data_transfer"
internal const val channelInvitationsSummaryTag: String = "summary_notification_tag_channel_invitations"
internal const val newDeviceSummaryTag: String = "summary_notification_tag_new_devices"
internal const val discardedFirebaseMessagesSummaryTag: String = ""
internal const val calendarEventsSummaryTag: String = "summary_notification_tag_calendar_events"
internal const val pollsSummaryTag: String = "summary_notification_tag_polls"
internal const val socketPushServiceSummaryTag: String = ""
internal const val membershipRequestSummaryTag: String = "summary_notification_tag_membership_request"
internal const val membershipExpirySummaryTag: String = "summary_notification_tag_membership_expiry"
internal const val sessionExpirySummaryTag: String = ""
internal const val masterKeyRestoreSummaryTag: String = ""
internal const val voipIncomingCallSummaryTag: String = ""
internal const val voipRunningCallSummaryTag: String = ""
internal const val voipMissedCallSummaryTag: String = ""
internal const val voipServicePlaceholderSummaryTag: String = ""
internal const val uploadServicePlaceholderSummaryTag: String = ""

/**
 * Titles are R.string resource ids rather than text, so they must be resolved through Android
 * resources before they are shown.
 */
internal const val undefinedTitle: Int = -1
internal const val channelTitle: Int = R.string.push_notification_channel_title_channel
internal const val conversationTitle: Int = R.string.push_notification_channel_title_conversation
internal const val groupConversationTitle: Int = R.string.push_notification_channel_title_group_conversation
internal const val newMessagesAvailableTitle: Int = -1
/**
 * Uploads and downloads take their titles from push_summary_title_ resources, while the other
 * titled types use push_notification_channel_title_ resources.
 */
internal const val uploadsTitle: Int = R.string.push_summary_title_uploads
internal const val downloadsTitle: Int = R.string.push_summary_title_downloads
internal const val otherDataTransferTitle: Int = R.string.push_notification_channel_title_other_data_transfer
/**
 * The channel invitations title is named invitesTitle, not with the channelInvitations prefix used
 * for this type in the other sets, so look for it under that name.
 */
internal const val invitesTitle: Int = R.string.push_notification_channel_title_invites
internal const val newDeviceTitle: Int = R.string.push_notification_channel_title_new_device
internal const val discardedFirebaseMessagesTitle: Int = -1
internal const val calendarEventsTitle: Int = R.string.push_notification_channel_title_calendar_events
internal const val pollsTitle: Int = R.string.push_notification_channel_title_polls
internal const val socketPushServiceTitle: Int = -1
internal const val membershipRequestTitle: Int = R.string.push_notification_channel_title_membership_request
internal const val membershipExpiryTitle: Int = R.string.push_notification_channel_title_membership_expiry
internal const val sessionExpiryTitle: Int = -1
internal const val masterKeyRestoreTitle: Int = -1
internal const val voipIncomingCallTitle: Int = -1
internal const val voipRunningCallTitle: Int = -1
internal const val voipMissedCallTitle: Int = -1
internal const val voipServicePlaceholderTitle: Int = -1
internal const val uploadServicePlaceholderTitle: Int = -1
