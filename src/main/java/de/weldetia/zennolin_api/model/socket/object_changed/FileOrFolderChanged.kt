/*
 * Base for file and folder changes. Both carry a File and parse their event text through one
 * nested enum, so FileChanged and FolderChanged share the same event names.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.jalvirio.zennolin.stashlog.LogUtils

abstract class FileOrFolderChanged(
    time: APIDate, event: ChangedEvent, file: File
) : ObjectChanged<File>(time, event, file) {
    enum class Event(override var text: String) : ChangedEvent {
        CREATED("created"),
        DELETED("deleted"),
        MOVED("moved"),
        RENAMED("renamed"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Built once from every constant and keyed by its text, so lookups are exact and
             * case-sensitive: "Moved" does not match MOVED.
             */
            private val map = values().associateBy { it.text }

            /**
             * Finds the Event by a given String.
             *
             * @param key text of the Event
             * @return Found Event (else UNKNOWN)
             */
            @JvmStatic
            fun findByKey(key: String): Event {
                // For example, "moved" returns MOVED, while "copied" logs a warning and returns
                // UNKNOWN.
                return map[key] ?: run {
                    LogUtils.w(Type::class.java.simpleName, "%s not found in the keys map", key)
                    UNKNOWN
                }
            }
        }
    }
}
