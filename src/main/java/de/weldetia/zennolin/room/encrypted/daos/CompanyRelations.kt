/*
 * Builds FullCompany values by hand. A company Flow from the caller is combined with one Flow that
 * reads every ROLES and COMPANYMAPS row, and each company keeps the roles and maps whose companyID
 * equals its companyId. Relation rows are read through raw cursors by column name: NULL columns
 * become null, and list columns are split by RoomConverters.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.room.encrypted.entities.CompanyMap_Room
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.room.encrypted.entities.Role_Room
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Joins company rows with the ROLES and COMPANYMAPS rows that carry their company id, the
 * relations [FullCompany] holds; the result follows writes to all three tables.
 */
internal object CompanyRelations {
    private val converters = RoomConverters()

    /**
     * combine emits only after both Flows have produced a value, and then again for each new value
     * from either one. With companies 1 and 2 and roles for 1, 1 and 2, company 1 gets two roles
     * and company 2 gets one.
     */
    @JvmStatic
    fun withRelations(db: RoomDatabase, companies: Flow<List<Company_Room>>): Flow<List<FullCompany>> =
        companies.combine(relations(db)) { list, (roles, maps) -> list.map { full(it, roles, maps) } }

    /**
     * A null company row stays null, however the relations change.
     */
    @JvmStatic
    fun withRelation(db: RoomDatabase, company: Flow<Company_Room?>): Flow<FullCompany?> =
        company.combine(relations(db)) { row, (roles, maps) -> row?.let { full(it, roles, maps) } }

    private fun full(company: Company_Room, roles: List<Role_Room>, maps: List<CompanyMap_Room>) =
        FullCompany(company, roles.filter { it.companyID == company.companyId }, maps.filter { it.companyID == company.companyId })

    /**
     * Room runs the Callable again after each write to ROLES or COMPANYMAPS. The false argument
     * means the two SELECTs do not share a transaction.
     */
    private fun relations(db: RoomDatabase): Flow<Pair<List<Role_Room>, List<CompanyMap_Room>>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("ROLES", "COMPANYMAPS"), Callable {
            val roles = db.query("SELECT * FROM ROLES", null).use { c ->
                c.rows {
                    Role_Room().apply {
                        name = c.getString(c.getColumnIndexOrThrow("name"))
                        companyID = c.longOrNull("companyID")
                        // Stored integers become Booleans: NULL stays null, 0 is false, and any
                        // other value, such as 1, is true.
                        global = c.longOrNull("global")?.let { it != 0L }
                        editable = c.longOrNull("editable")?.let { it != 0L }
                        time = c.longOrNull("time")
                        permissions = converters.splitStrings(c.stringOrNull("permissions"))
                    }
                }
            }
            val maps = db.query("SELECT * FROM COMPANYMAPS", null).use { c ->
                c.rows {
                    CompanyMap_Room().apply {
                        id = c.getLong(c.getColumnIndexOrThrow("id"))
                        companyID = c.getLong(c.getColumnIndexOrThrow("companyID"))
                        server = c.stringOrNull("server")
                        protocol = c.stringOrNull("protocol")
                        added = c.longOrNull("added")?.toInt()
                        styles = converters.splitStringLists(c.stringOrNull("styles"))
                    }
                }
            }
            roles to maps
        })

    /**
     * The list is sized from the row count. read takes no arguments and takes each value from the
     * cursor that the caller captured.
     */
    private fun <T> Cursor.rows(read: () -> T): List<T> = ArrayList<T>(count).also { while (moveToNext()) it.add(read()) }

    private fun Cursor.longOrNull(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

    private fun Cursor.stringOrNull(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }
}
