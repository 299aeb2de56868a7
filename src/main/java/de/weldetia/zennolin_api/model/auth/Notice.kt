package de.weldetia.zennolin_api.model.auth

import androidx.annotation.Keep

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

import kotlinx.parcelize.Parcelize

/**
 * Ein Hinweis/Problem-Meldung, die im Backend erzeugt wurde und an den Nutzer gesendet werden soll.
 * @param product Das Produkt für welches der Problem-Hinweis sichtbar sein soll
 * @param message Der zu sendende Text
 * @param valid Das Ablaufdatum des Problem-Hinweises
 * @param added Das Erstellungdatum des Problem-Hinweises
 */
@Parcelize
class Notice constructor(
    private var product: String?,
    var message: String,
    private var valid: APIDate?,
    private var added: APIDate?
) : ChangeableBaseModel<Notice>() {

    @Keep
    constructor(jsonObject: ServerJsonObject) : this(
        product = jsonObject.optString("product", null),
        message = jsonObject.optString("message"),
        valid = jsonObject.optAPIDate("valid"),
        added = jsonObject.optAPIDate("added")
    ) {
        // The id is set after delegation because the primary constructor takes no id; a missing
        // "id" yields -1.
        id = jsonObject.optLong("id", -1)
    }

    /**
     * Delegates to the copy constructor, so the returned copy has no id from this instance.
     */
    override fun copy(): Notice {
        return Notice(this)
    }

    override fun toString(): String {
        return "Notice(product=$product, message=$message, valid=$valid, added=$added)"
    }

    /**
     * Equality ignores id, so two notices with equal content but different ids compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notice) return false
        if (product != other.product) return false
        if (message != other.message) return false
        if (valid != other.valid) return false
        if (added != other.added) return false
        return true
    }

    /**
     * Compares the same four fields as equals; a null other always counts as a change.
     */
    override fun isChanged(other: Notice?): Boolean {
        other ?: return true
        if (product != other.product) return true
        if (message != other.message) return true
        if (valid != other.valid) return true
        if (added != other.added) return true
        return false
    }

    /**
     * Uses the same fields as equals so equal notices hash alike; keep both in step when adding a
     * field.
     */
    override fun hashCode(): Int {
        var result = product?.hashCode() ?: 0
        result = 31 * result + message.hashCode()
        result = 31 * result + (valid?.hashCode() ?: 0)
        result = 31 * result + (added?.hashCode() ?: 0)
        return result
    }

    /**
     * Copy constructor shares the field references and does not carry over id, so a copy's id
     * keeps its default.
     */
    constructor(notice: Notice) : this(
        product = notice.product,
        message = notice.message,
        valid = notice.valid,
        added = notice.added
    )

    /**
     * Überprüft ob die Problem-Meldung für diese App gedacht ist.
     * @return `true` bei korrekter App oder wenn kein Produkt angegeben ist
     * @see APIConfig.getAppName
     */
    fun isForCurrentApp() = product?.let { APIConfig.getAppName().contains(it) } ?: true

    /**
     * Überprüft, ob das Ablaufdatum des Problem-Hinweis bereits überschritten wurde.
     * @return `true` wenn die Meldung noch sichtbar sein soll.
     */
    fun isValid() = System.currentTimeMillis() < (valid?.time ?: Long.MAX_VALUE)

    /**
     * Fills only fields that are null or empty here from the old instance; a null old leaves
     * everything as it is. Blank product or message counts as missing, so the old value wins.
     */
    override fun mergeMissingFromOld(old: Notice?) {
        old ?: return
        if(product.isNullOrEmpty()) { product = old.product }
        if(message.isEmpty()) { message = old.message }
        if(valid == null) { valid = old.valid }
        if(added == null) { added = old.added }
    }
}
