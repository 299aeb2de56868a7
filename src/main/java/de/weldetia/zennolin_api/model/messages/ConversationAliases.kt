/*
 * Conversation ID aliases; the compiler treats both as plain String, so mixing them up compiles.
 */
package de.weldetia.zennolin_api.model.messages

typealias ConversationModelId = String
typealias ConversationMessageId = String
