package de.weldetia.zennolin_api.interfaces

/** Interface, welches implementiert werden sollte, wenn ein Endpoint, welches eine Liste
 *  von Daten speichert, diese Daten in Seiten zurückliefert. */
interface PagedData<Data : PagedData<Data>>
