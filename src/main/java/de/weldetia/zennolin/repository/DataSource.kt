/*
 * Enumerates data origins, including UNKNOWN and NONE for unspecified ones.
 */
package de.weldetia.zennolin.repository

enum class DataSource {
    ROOM_DB,
    OLD_DB,
    API,
    REALTIME_CACHE,
    SETTINGS,
    UNKNOWN,
    NONE
}
