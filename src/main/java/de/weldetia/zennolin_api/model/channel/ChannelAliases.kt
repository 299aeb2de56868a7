/*
 * Names identifier types for channels and their groups, organizations and creators.
 */
package de.weldetia.zennolin_api.model.channel

typealias ChannelId = String
typealias ChannelCode = String
/**
 * Unsigned byte, so values run from 0 to 255.
 */
typealias GroupId = UByte
typealias MetaGroupId = GroupId
typealias SubGroupId = GroupId
typealias ChannelSignature = String
typealias OrganizationId = UByte
typealias CreatorUserId = String
