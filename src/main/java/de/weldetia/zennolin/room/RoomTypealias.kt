/*
 * Gives short names to the encrypted entity classes for code in this package; Sticker stands for
 * Sticker_Room.
 */
package de.weldetia.zennolin.room

typealias Channel_Room = de.weldetia.zennolin.room.encrypted.entities.Channel_Room

typealias Conversation_Room = de.weldetia.zennolin.room.encrypted.entities.Conversation_Room

typealias File_Room = de.weldetia.zennolin.room.encrypted.entities.File_Room

typealias Sticker = de.weldetia.zennolin.room.encrypted.entities.Sticker_Room

typealias User_Room = de.weldetia.zennolin.room.encrypted.entities.User_Room
