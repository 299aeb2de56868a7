/*
 * Represents a section header in the list of stored logins. It is keyed by its title, and it sorts
 * against logins by API URL so that it comes before them.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class CredentialsServiceLoginHeaderData(private var _title: String, private var _apiUrl: String) : CredentialsServiceLoginBaseData() {

    private val titleBinding = delegatedBindable(this::_title)
    @IgnoredOnParcel
    @get:Bindable
    var title: String by titleBinding

    val titleBindable: String get() = title

    private val apiUrlBinding = delegatedBindable(this::_apiUrl)
    @IgnoredOnParcel
    @get:Bindable
    var apiUrl: String by apiUrlBinding


    /**
     * Uses the title as the id, so two headers with equal titles share an id.
     */
    override fun getId(): String = title

    override fun compareTo(other: CredentialsServiceLoginBaseData?): Int {
        return when(other) {
            is CredentialsServiceLoginData -> {
                // A login with a null API URL compares as if its URL were empty.
                val c = apiUrl.compareTo(other.apiUrl ?: "")
                if (c == 0) -1 else c // header sorts before the logins of the same API URL
            }
            is CredentialsServiceLoginHeaderData -> title.compareTo(other.title)
            else -> 0
        }
    }

    override fun hasChangedFrom(model: CredentialsServiceLoginBaseData?): Boolean {
        // Data-class equality compares only the constructor fields _title and _apiUrl, not the
        // delegated properties.
        return this != model
    }

    fun copy(): CredentialsServiceLoginHeaderData {
        return copy(_title = title)
    }
}
