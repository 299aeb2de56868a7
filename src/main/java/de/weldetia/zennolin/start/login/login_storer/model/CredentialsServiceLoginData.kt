/*
 * Models one stored credentials login as a parcelable, bindable data class whose private
 * constructor fields back the public bindable properties. It can be built from a JSON object. As a
 * sorted-list element, it is keyed by apiUrl and username in getId, equals and hashCode, compares
 * every field in hasChangedFrom, and orders itself among logins and header rows in compareTo.
 */
package de.weldetia.zennolin.start.login.login_storer.model

import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Holds basic Credentials Login data.
 */
@Parcelize
data class CredentialsServiceLoginData(
    private var _name: String? = null,
    private var _apiUrl: String? = null,
    private var _pushUrl: String? = null,
    private var _flavour: String? = null,
    private var _username: String? = null,
    private var _password: String? = null,
    private var _cryptoPassword: String? = null,
    private var _imageUrl: String? = null,
) : CredentialsServiceLoginBaseData() {

    /**
     * Reads each field with optString, so absent keys give non-null strings rather than null.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"),
        jsonObject.optString("apiUrl"),
        jsonObject.optString("pushUrl"),
        jsonObject.optString("flavour"),
        jsonObject.optString("username"),
        jsonObject.optString("password"),
        jsonObject.optString("cryptoPassword"),
        jsonObject.optString("imageUtl")
    )

    @get:Bindable
    var name: String? by delegatedBindable(::_name)

    @get:Bindable
    var apiUrl: String? by delegatedBindable(::_apiUrl)

    @get:Bindable
    var pushUrl: String? by delegatedBindable(::_pushUrl)

    @get:Bindable
    var flavour: String? by delegatedBindable(::_flavour)

    @get:Bindable
    var username: String? by delegatedBindable(::_username)

    @get:Bindable
    var password: String? by delegatedBindable(::_password)

    @get:Bindable
    var cryptoPassword: String? by delegatedBindable(::_cryptoPassword)

    @get:Bindable
    var imageUrl: String? by delegatedBindable(::_imageUrl)

    /** The row's avatar and, under the name, the account it logs in to. */
    val avatarPath: String? get() = imageUrl
    val description: String? get() = username

    /**
     * Concatenates apiUrl and username, and a null part appears as "null"; e.g. apiUrl "api" and
     * username "bob" give "apibob".
     */
    override fun getId(): String = this.apiUrl + this.username

    /**
     * Any model that is not a login, including null, counts as changed. Otherwise all eight fields
     * are compared, so items equal by apiUrl and username can still report a change.
     */
    override fun hasChangedFrom(model: CredentialsServiceLoginBaseData?): Boolean {
        if (model !is CredentialsServiceLoginData) return true

        if (this.name != model.name) return true
        if (this.apiUrl != model.apiUrl) return true
        if (this.pushUrl != model.pushUrl) return true
        if (this.flavour != model.flavour) return true
        if (this.username != model.username) return true
        if (this.password != model.password) return true
        if (this.cryptoPassword != model.cryptoPassword) return true
        if (this.imageUrl != model.imageUrl) return true
        return false
    }

    /**
     * Passes the current name as _name to the generated data-class copy, while the other fields
     * keep their current backing values.
     */
    fun copy(): CredentialsServiceLoginData {
        return copy(_name = name)
    }

    /**
     * Equality uses only username and apiUrl, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        return other is CredentialsServiceLoginData &&
            username == other.username &&
            apiUrl == other.apiUrl
    }

    override fun hashCode(): Int {
        var result = apiUrl?.hashCode() ?: 0
        result = 31 * result + (username?.hashCode() ?: 0)
        return result
    }

    override fun compareTo(other: CredentialsServiceLoginBaseData?): Int {
        if (other is CredentialsServiceLoginHeaderData) {
            val result = this.apiUrl?.compareTo(other.apiUrl) ?: 0
            // When the apiUrls are equal, or this apiUrl is null, this returns 1 so the login
            // sorts after its header.
            return if (result == 0) return 1 else result
        }
        if (other !is CredentialsServiceLoginData) return 0
        // Logins order by apiUrl, then by name. A null on the other side compares as empty, and a
        // null on this side yields 0; e.g. with the same apiUrl, names Anna and Ben give a
        // negative result.
        val apiUrlResult = this.apiUrl?.compareTo(other.apiUrl ?: "") ?: 0
        if (apiUrlResult != 0) return apiUrlResult
        return this.name?.compareTo(other.name ?: "") ?: 0
    }
}
