/*
 * Schema version that EncryptedRoomDatabase declares and its migrations must reach.
 */
package de.weldetia.zennolin.room.encrypted

const val ENCRYPTED_DATABASE_VERSION = 17
