/*
 * Builds the schema migrations that bring the encrypted Room database up to version 17. Each
 * migration(start, end) block runs raw SQLite statements on the database it receives. Steps are
 * added in version order. Room picks the chain to apply from the installed version, so two entries
 * may end at the same version when different starting points need different work.
 */
package de.weldetia.zennolin.room.encrypted

import androidx.room.migration.Migration
import de.weldetia.zennolin.extensions.migration

object EncryptedRoomDBMigrations {
    /**
     * Collects the steps in a mutable list and hands them to Room as an array.
     */
    fun createMigrations(from: Int = 6, to: Int = 17) = mutableListOf<Migration>().apply {
        // The NOT NULL column needs a default so that existing rows can be filled; every old
        // FileShare row gets -1.
        add(migration(7, 9) { migrate ->
            migrate.execSQL("ALTER TABLE `FileShare` ADD COLUMN `deletedMemberCount` INTEGER NOT NULL DEFAULT -1")
        })

        // SQLite cannot change an existing column in place, so FileShare is rebuilt: a copy with
        // the wanted schema is created, filled, and renamed over the old table.
        add(migration(8, 9) { migrate ->
            migrate.execSQL("CREATE TABLE IF NOT EXISTS `FileShare_backup` (`file_id` INTEGER NOT NULL, `chat_id` INTEGER NOT NULL, `chatType` TEXT NOT NULL, `name` TEXT NOT NULL, `image` TEXT, `sharedAt` INTEGER NOT NULL, `firstMemberID` INTEGER NOT NULL, `memberCount` INTEGER NOT NULL, `deletedMemberCount` INTEGER NOT NULL, `channelType` TEXT, PRIMARY KEY(`file_id`, `chat_id`));")
            // SELECT * copies by position, so the old FileShare must have exactly these ten
            // columns in this order, or the insert fails or shifts values into the wrong columns.
            migrate.execSQL("INSERT INTO `FileShare_backup` SELECT * FROM `FileShare`;")
            migrate.execSQL("DROP TABLE `FileShare`;")
            // Renaming the copy after the drop leaves the table under its old name, which the
            // entity mapping expects.
            migrate.execSQL("ALTER TABLE `FileShare_backup` RENAME TO `FileShare`;")
        })

        add(migration(9, 10) { migrate ->
            migrate.execSQL(
                "CREATE TABLE IF NOT EXISTS `Sticker` (`stickerID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `group` TEXT NOT NULL," +
                        " `category` TEXT NOT NULL);"
            )
            // The unique index allows one row per sticker name; a second insert with the same name
            // conflicts.
            migrate.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Sticker_name` ON `Sticker` (`name`)")
        })

        // SQLite table names ignore case, so this drops the same table that the next line
        // recreates as Users; existing user rows are not copied and are gone after this step.
        add(migration(10, 11) { migrate ->
            migrate.execSQL("DROP TABLE `USERS`;")
            migrate.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`userID` INTEGER NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `online` INTEGER, `status` TEXT, `isUserStatusKnown` INTEGER NOT NULL, `active` INTEGER, `deleted` INTEGER, `timeJoined` INTEGER, `isManager` INTEGER NOT NULL, `image` TEXT NOT NULL, `id` INTEGER, `name` TEXT, `company_id` INTEGER, `created` INTEGER, `notifications` INTEGER, PRIMARY KEY(`userID`));")

        })

        // The key combines id and fileType, so the same id can appear once per file type.
        add(migration(11, 12) { migrate ->
            migrate.execSQL("CREATE TABLE IF NOT EXISTS `LocalFiles` (`id` INTEGER NOT NULL, `fileType` TEXT NOT NULL, `localFileName` TEXT NOT NULL, `changeIdentifier` TEXT NOT NULL, PRIMARY KEY(`id`, `fileType`))")
            // Each local file name may belong to only one row.
            migrate.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_localFileName` ON `LocalFiles` (`localFileName`)")
        })

        // Direct path from 12 that only adds the company counter column.
        add(migration(12, 14) { migrate ->
            migrate.execSQL("ALTER TABLE `COMPANIES` ADD COLUMN `createdUserCount` INTEGER NOT NULL DEFAULT -1")
        })

        // Path for databases at 13, which also removes the TimeStorage table before adding the
        // same counter column.
        add(migration(13, 14) { migrate ->
            migrate.execSQL("DROP TABLE IF EXISTS `TimeStorage`")
            migrate.execSQL("ALTER TABLE `COMPANIES` ADD COLUMN `createdUserCount` INTEGER NOT NULL DEFAULT -1")
        })

        // The old SHARES table is dropped rather than converted, so its rows do not carry over to
        // ShareLink.
        add(migration(14, 15) { migrate ->
            migrate.execSQL("DROP TABLE IF EXISTS `SHARES`")
            migrate.execSQL(
                "CREATE TABLE IF NOT EXISTS `ShareLink` (`share_id` INTEGER NOT NULL, "
                        + "`fileID` INTEGER NOT NULL, "
                        + "`isActive` INTEGER NOT NULL, "
                        + "`key` TEXT, `url` TEXT, `created` INTEGER, "
                        + "`isShareProtected` INTEGER NOT NULL, "
                        + "PRIMARY KEY(`share_id`))"
            )
        })

        // Links messages to files; the composite key stops the same message–file pair from being
        // stored twice.
        add(migration(15, 16) { migrate ->
            // Create new table MessageFileRef
            migrate.execSQL(
                "CREATE TABLE IF NOT EXISTS MessageFileRef (" +
                        "`messageID` INTEGER NOT NULL, " +
                        "`fileID` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`messageID`, `fileID`)" +
                        ")"
            )
        })

        // Existing user rows get -1 in the new NOT NULL column.
        add(migration(16, 17) { migrate ->
            migrate.execSQL("ALTER TABLE `USERS` ADD COLUMN `allowsVoipCalls` INTEGER NOT NULL DEFAULT -1")
        })
    }.toTypedArray()
}
