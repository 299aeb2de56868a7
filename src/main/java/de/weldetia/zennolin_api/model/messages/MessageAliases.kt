/*
 * Message ID aliases; both are plain String, so swapping them compiles without error.
 */
package de.weldetia.zennolin_api.model.messages

typealias MessageId = String
typealias MessageMxId = String
