package de.weldetia.zennolin_api.model.user

/**
 * Typed id wrappers keep user and logged-in user ids from being swapped with each other or with
 * raw Longs.
 */
typealias UserId = Id<User, Long>
typealias LoggedInUserId = Id<LoggedInUser, Long>
