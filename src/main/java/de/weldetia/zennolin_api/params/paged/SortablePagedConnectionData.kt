package de.weldetia.zennolin_api.params.paged

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import org.json.JSONArray

/**
 * Basisklasse für alle Connections, welche die Parameter sorting nutzen.
 *
 * Das Json Objekt entspricht der Form: Liste von Objekten wobei das Objekt der Form: {Field: Direction} mit Field (String) und Direction (+/-) , also [{"created_at":"+"},...]
 */
open class SortablePagedConnectionData<Data : SortablePagedConnectionData<Data>> : PagedConnectionData<Data>() {
    private var sorting: String? = null

    /**
     * Lets subclasses read the sorting without being able to bypass the fluent setters.
     */
    protected fun getSorting() = sorting

    /**
     * Sortierreihenfolge angeben.
     * Dieser Parameter erwartet ein JSON Objekt in String Form.
     * Das Objekt sollte einen Feldnamen (z.B. 'created_at') besitzen, welcher ein + oder - als Wert annimmt (als Sortierrichtung).
     *
     * @param sortingJson welches die Sortierreihenfolge angibt
     * @return Instanz von Data
     */
    fun setSorting(sortingJson: String?): Data {
        // Null clears a previously set sorting, so the "sorting" parameter is left out of the
        // request again.
        sorting = sortingJson
        @Suppress("UNCHECKED_CAST")
        return this as Data
    }

    /**
     * Sortierreihenfolge aus der übergebenen Liste von Strings bestimmen
     *
     * @param sortingList, diese Liste muss aus Strings der Form "{feldname}: +/-" bestehen
     * @return Instanz von Data
     */
    fun setSortingList(sortingList: Collection<String>?): Data {
        // A null or empty list leaves any earlier sorting untouched rather than clearing it; use
        // setSorting(null) to clear.
        if (sortingList != null && sortingList.isNotEmpty()) {
            // Each entry becomes one JSON string element, e.g. ["created_at: +"]; entries are not
            // parsed into objects.
            sorting = JSONArray(sortingList).toString()
        }
        @Suppress("UNCHECKED_CAST")
        return this as Data
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder = super.getPostParamsMapBuilder()
            .putOptional("sorting", sorting)
}
