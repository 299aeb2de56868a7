/*
 * Links companies to roles, one row per pair.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.Index

/**
 * The composite key allows each pair only once; the extra roleID index covers lookups by role
 * alone.
 */
@Entity(
    tableName = "CompanyRolesRef",
    primaryKeys = ["companyID", "roleID"],
    indices = [Index(value = ["roleID"])]
)
data class CompanyRolesCrossRef(
    val companyID: Long,
    val roleID: Long,
) {
    override fun toString(): String {
        return "CompanyRolesCrossRef(companyID=$companyID, roleID=$roleID)"
    }
}
