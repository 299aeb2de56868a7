package de.weldetia.zennolin_api.model.user

import android.util.Log
import com.squareup.moshi.Json

/**
 * Validation state of a user's e-mail address.
 */
enum class EmailValidation(private val type: String) {
    @Json(name = "deactivated")
    DEACTIVATED("deactivated"),

    @Json(name = "required")
    REQUIRED("required"),

    @Json(name = "optional")
    OPTIONAL("optional");

    companion object {

        val TAG: String = this::class.java.simpleName

        /**
         * Keyed by each entry's type string, and built once when the companion is initialised.
         */
        private val map: Map<String, EmailValidation> = LinkedHashMap<String, EmailValidation>().apply {
            EmailValidation.values().forEach {
                put(it.getType(), it)
            }
        }

        /**
         * Finds an instance of [EmailValidation] by its type
         *
         * @param type the type to look for
         * @return [OPTIONAL] if no corresponding entry was found. Otherwise the corresponding entry.
         */
        @JvmStatic
        fun findByKey(type: String): EmailValidation {
            // Any unrecognised type becomes OPTIONAL and a warning is logged, so callers never
            // receive null.
            return map[type] ?: OPTIONAL.also {
                Log.w(TAG, "findByKey: $type not found, returning OPTIONAL as default.")
            }
        }
    }

    fun getType(): String {
        return type
    }
}
