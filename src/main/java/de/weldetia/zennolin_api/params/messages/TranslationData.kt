/*
 * Request parameters asking for a text to be translated into a target locale. When the POST
 * parameters are built, that locale is narrowed to a supported language. Equality, hashing and
 * toString use the text and the full locale, not the narrowed language code.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

import java.util.Locale

import kotlin.jvm.JvmOverloads

class TranslationData @JvmOverloads constructor(private val text: String, private val targetLocale: Locale = Locale.getDefault()) : ConnectionData() {

    companion object {
        private val DEFAULT_TARGET = Locale.ENGLISH

        private val supportedLocales: Set<Locale> = setOf(DEFAULT_TARGET, Locale.GERMAN)

        /** Whether this locale equals one of the supported locales or shares its language */
        private fun Locale.matchesSupportedLocale(): Boolean = supportedLocales.firstOrNull {
            it == this || it.language == language
        } != null
    }

    /**
     * A locale whose language is supported keeps its own language, so German as spoken in Austria
     * yields de. Any other locale, such as French, falls back to en.
     */
    private val languageCode: String
        get() = if (targetLocale.matchesSupportedLocale()) targetLocale.language else DEFAULT_TARGET.language

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslationData) return false

        if (text != other.text) return false
        if (targetLocale != other.targetLocale) return false

        return true
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("text", text)
            .put("language", languageCode)
    }


    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + targetLocale.hashCode()
        return result
    }

    override fun toString(): String {
        return "TranslationData(text=$text, targetLocale=$targetLocale)"
    }
}
