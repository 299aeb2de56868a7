/*
 * Holds a parsed deep link: its scheme, action, optional target, parameters and the Uri it came
 * from. It can be built step by step, passed between Android components as a Parcelable, and
 * rendered back to a URI-like string. writeToParcel and fromParcel must keep the same field order:
 * Uri, scheme, action, target, then the parameter count and pairs.
 */
package de.weldetia.zennolin.deep_link.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.deep_link.model.Target.NO_TARGET
import de.weldetia.zennolin_api.APIUtils.ParcelUtils

class DeepLink(
    val scheme: String,
    val action: Action,
    val params: Map<Parameter, String>,
    val originalUri: Uri? = null,
    val target: Target = NO_TARGET
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeepLink> {
            override fun createFromParcel(parcel: Parcel): DeepLink {
                return fromParcel(parcel)
            }

            override fun newArray(size: Int): Array<DeepLink?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromParcel(parcel: Parcel): DeepLink {
            // Reads in exactly the order writeToParcel writes, so changing one side alone shifts
            // every following field.
            val originalUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
            val linkScheme = parcel.readString() ?: ""
            val action = ParcelUtils.readEnum(Action.values(), parcel) ?: Action.UNKNOWN
            val target = ParcelUtils.readEnum(Target.values(), parcel) ?: NO_TARGET
            // writeToParcel stores -1 for an empty map, and a count of 0 would loop zero times, so
            // both give an empty map.
            val parameterMapSize = parcel.readInt()
            val parameters = mutableMapOf<Parameter, String>()
            if (parameterMapSize != -1) {
                for (i in 0 until parameterMapSize) {
                    // Keys are stored as Parameter ordinals, so reordering the enum changes which
                    // key an index means, and an index outside values() throws. A null value
                    // becomes an empty string.
                    val entry = Parameter.values()[parcel.readInt()] to (parcel.readString() ?: "")
                    parameters[entry.first] = entry.second
                }
            }
            return DeepLink(linkScheme, action, parameters, originalUri, target)
        }
    }

    class Builder(val scheme: String, val action: Action) {
        var target: Target = NO_TARGET
        var params: Map<Parameter, String> = LinkedHashMap()
        var originalUri: Uri? = null

        fun withOriginalUri(originalUri: Uri): Builder {
            this.originalUri = originalUri
            return this
        }

        fun withParams(params: Map<Parameter, String>): Builder {
            // toMap() copies the entries, so later changes to the caller's map don't reach the
            // built link.
            this.params = params.toMap()
            return this
        }

        fun withTarget(target: Target): Builder {
            this.target = target
            return this
        }

        fun build(): DeepLink {
            return DeepLink(scheme, action, params, originalUri, target)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalUri, flags)
        parcel.writeString(scheme)

        ParcelUtils.writeEnum(action, parcel)
        ParcelUtils.writeEnum(target, parcel)
        // An empty map is marked with -1 rather than a count of zero.
        if (params.isNotEmpty()) {
            parcel.writeInt(params.size)
            for ((key, value) in params) {
                parcel.writeInt(key.ordinal)
                parcel.writeString(value)
            }
        } else parcel.writeInt(-1)
    }

    override fun toString(): String {
        return buildString {
            append(scheme)
            append("://")
            append(action.actionString)
            append('/')
            if (target != NO_TARGET) {
                append(target.targetString)
                append('/')
            }
            if (params.isNotEmpty()) {
                append('?')
                for ((k, v) in params) {
                    append(k.parameterString)
                    append('=')
                    append(v)
                    append('&')
                }
                // Drops the '&' left after the last pair.
                deleteCharAt(lastIndex)
            }
        }
    }
}
