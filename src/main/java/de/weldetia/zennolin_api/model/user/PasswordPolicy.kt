package de.weldetia.zennolin_api.model.user

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils
import kotlinx.parcelize.Parcelize
import kotlin.math.max

/**
 * Speichert und parsed die vom Server empfangenen Passwort-Richtlinien.
 */
@Parcelize
class PasswordPolicy(
    /**
     * Gibt an, ob überhaupt restriktionen gesetzt wurden. Standardmäßig wird von einem Preset ausgegangen,
     * welches zu ausschliesslich zu langen Passwörtern führt.
     */
    val isRestrictions: Boolean = false,
    private var _minLength: Int = 8,
    /**
     * Gibt an, ob im Passwort min. 1 Upper- UND 1 Lowercase verwendet werden muss.
     */
    val isLowerUppercase: Boolean = false,
    /**
     * Gibt an, ob im Passwort min. 1 Sonderzeichen verwendet werden muss.
     */
    val isSpecialChars: Boolean = false,
    /**
     * Gibt an, ob im Passwort min. 1 Zahl verwendet werden muss.
     */
    val isNumbers: Boolean = false
) : Parcelable {

    /**
     * Runs after the constructor assigns the field, so every construction path, including parsing
     * and unparceling, ends with at least 8; a server value of 4 or 0 becomes 8, while 12 stays
     * 12.
     */
    init {
        // Die minimale Länge beträgt immer mindestens 8 Zeichen
        _minLength = max(8, _minLength)
    }

    /**
     * Gibt die minimale Anzahl an Zeichen an, welche ein Passwort benötigt
     */
    val minLength: Int get() = _minLength

    /**
     * Compares the clamped length, so policies built with 5 and with 8 are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordPolicy) return false

        if (isRestrictions != other.isRestrictions) return false
        if (minLength != other.minLength) return false
        if (isLowerUppercase != other.isLowerUppercase) return false
        if (isSpecialChars != other.isSpecialChars) return false
        if (isNumbers != other.isNumbers) return false

        return true
    }

    /**
     * Must use the same fields as equals; booleans count as 1 or 0, combined with factor 31.
     */
    override fun hashCode(): Int {
        var result = if (isRestrictions) 1 else 0
        result = 31 * result + minLength
        result = 31 * result + (if (isLowerUppercase) 1 else 0)
        result = 31 * result + (if (isSpecialChars) 1 else 0)
        result = 31 * result + (if (isNumbers) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Reports the stored length after clamping, never the value passed in.
        return "PasswordPolicy(restrictions=$isRestrictions, _minLength=$_minLength, lowerUppercase=$isLowerUppercase, specialChars=$isSpecialChars, numbers=$isNumbers)"
    }

    companion object {
        /**
         * Gibt die StandardPasswordPolicy zurück.
         *
         * restrictions = false
         * minLength = 8
         * isLowerUppercase = false
         * isSpecialChars = false
         * isNumbers = false
         */
        @JvmStatic
        fun getDefault(): PasswordPolicy {
            // The explicit 8 matches the constructor default and the lower bound from init.
            return PasswordPolicy(_minLength = 8)
        }

        /**
         * Versucht ein ServerJSONObject in eine PasswordPolicy umzuwandeln.
         *
         * Ist das Objekt null, wird null zurückgegeben.
         */
        @JvmStatic
        fun fromJsonOrNull(json: ServerJsonObject?): PasswordPolicy? {
            // Differs from fromJson only here: a missing object yields null rather than the
            // default policy.
            if (json == null) return null

            // Absent boolean keys read as false and an absent length as 8, so a partial object
            // still gives a usable policy.
            return PasswordPolicy(
                isRestrictions = json.optBoolean("pw_restrictions"),
                _minLength = json.optInt("pw_min_length", 8),
                isLowerUppercase = json.optBoolean("pw_uppercase_lowercase"),
                isSpecialChars = json.optBoolean("pw_specialchars"),
                isNumbers = json.optBoolean("pw_numbers")
            )
        }

        /**
         * Versucht ein ServerJSONObject in eine PasswordPolicy umzuwandeln.
         *
         * Ist das Objekt null, wird die Standard PasswordPolicy zurückgegeben.
         *
         * @return PasswordPolicy Parsed Password Policy, oder Default Policy
         */
        @JvmStatic
        fun fromJson(json: ServerJsonObject?): PasswordPolicy {
            if (json == null) return getDefault()

            return PasswordPolicy(
                isRestrictions = json.optBoolean("pw_restrictions"),
                _minLength = json.optInt("pw_min_length", 8),
                isLowerUppercase = json.optBoolean("pw_uppercase_lowercase"),
                isSpecialChars = json.optBoolean("pw_specialchars"),
                isNumbers = json.optBoolean("pw_numbers")
            )
        }

        /**
         * Parsed einen String zu einem Server JSON Object und erstellt daraus eine Password Policy.
         *
         * Bei null oder ungültigem JSON wird die Standard PasswordPolicy zurückgegeben.
         *
         * @param jsonString String mit ServerJson
         * @return PasswordPolicy
         */
        @JvmStatic
        fun fromJsonString(jsonString: String?): PasswordPolicy {
            // Null input skips parsing and gives the default without a log entry.
            return if (jsonString == null) {
                getDefault()
            } else try {
                fromJson(
                    ServerJsonObject(
                        jsonString
                    )
                )
            } catch (e: Exception) {
                // Any failure while parsing or building is logged with the raw string and turned
                // into the default, so this method never throws for bad input.
                LogUtils.i(
                    "PasswordPolicy",
                    "Json exception, returning default policy. String: $jsonString",
                    e
                )
                getDefault()
            }
        }

        /**
         * Erzeugt ein ServerJsonObject in das die PasswordPolicy gespeichert werden kann.
         */
        @JvmStatic
        fun toJson(passwordPolicy: PasswordPolicy?): ServerJsonObject {
            // A null policy yields an empty object, which fromJson reads back as the default
            // values.
            val json = ServerJsonObject()
            if (passwordPolicy != null) {
                json.put("pw_restrictions", passwordPolicy.isRestrictions)
                // Writes the clamped length, so a round trip through fromJson returns an equal
                // policy.
                json.put("pw_min_length", passwordPolicy.minLength)
                json.put("pw_uppercase_lowercase", passwordPolicy.isLowerUppercase)
                json.put("pw_specialchars", passwordPolicy.isSpecialChars)
                json.put("pw_numbers", passwordPolicy.isNumbers)
            }
            return json
        }
    }
}
