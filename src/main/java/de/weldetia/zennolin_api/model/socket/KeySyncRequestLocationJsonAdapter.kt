package de.weldetia.zennolin_api.model.socket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import org.json.JSONObject
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class KeySyncRequestLocation(
 *     val latitude: Double,
 *     val longitude: Double,
 *     @Json(name = "zip_code")
 *     val zipCode: Int,
 *     @Json(name = "metro_code")
 *     val metroCode: String,
 *     val city: String,
 *     @Json(name = "region_name")
 *     val region: String,
 *     @Json(name = "region_code")
 *     val regionCode: String,
 *     @Json(name = "country_code")
 *     val countryCode: String,
 *     @Json(name = "country_name")
 *     val countryName: String,
 *     @Json(name = "time_zone")
 *     val timeZone: String,
 *     val ip: String,
 * )
 * ```
 */
public class KeySyncRequestLocationJsonAdapter(moshi: Moshi) :
        JsonAdapter<KeySyncRequestLocation>() {
    /**
     * The position of each name here is the index that reader.selectName(options) returns, so the order
     * must match the when branches below and the bit each one clears in mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude", "zip_code",
            "metro_code", "city", "region_name", "region_code", "country_code", "country_name",
            "time_zone", "ip")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "latitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "zipCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "metroCode")

    @Volatile
    private var constructorRef: Constructor<KeySyncRequestLocation>? = null

    /**
     * 44 is only the initial buffer capacity for the built string.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KeySyncRequestLocation").append(')') }

    public override fun fromJson(reader: JsonReader): KeySyncRequestLocation {
        // Fields start at null so that a missing key is left out of the JSON object built below
        // and the location applies its own placeholder.
        var latitude: Double? = null
        var longitude: Double? = null
        var zipCode: Int? = null
        var metroCode: String? = null
        var city: String? = null
        var regionName: String? = null
        var regionCode: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var timeZone: String? = null
        var ip: String? = null
        // All bits start set and a bit is cleared when its field is read, so any bit still set
        // marks a field whose Kotlin default should be used.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options returns -1, and its value is skipped so that parsing goes on
            // with the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to a default; only a
                    // missing key leaves its bit set.
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                            "latitude", reader)
                    // $mask is inverted
                    mask = mask and 1.inv()
                }
                1 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                            "longitude", reader)
                    // $mask is inverted
                    mask = mask and 2.inv()
                }
                2 -> {
                    zipCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCode", "zip_code",
                            reader)
                    // $mask is inverted
                    mask = mask and 4.inv()
                }
                3 -> {
                    metroCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metroCode",
                            "metro_code", reader)
                    // $mask is inverted
                    mask = mask and 8.inv()
                }
                4 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
                    // $mask is inverted
                    mask = mask and 16.inv()
                }
                5 -> {
                    regionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
                            "region_name", reader)
                    // $mask is inverted
                    mask = mask and 32.inv()
                }
                6 -> {
                    regionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionCode",
                            "region_code", reader)
                    // $mask is inverted
                    mask = mask and 64.inv()
                }
                7 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
                            "country_code", reader)
                    // $mask is inverted
                    mask = mask and 128.inv()
                }
                8 -> {
                    countryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryName",
                            "country_name", reader)
                    // $mask is inverted
                    mask = mask and 256.inv()
                }
                9 -> {
                    timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
                            "time_zone", reader)
                    // $mask is inverted
                    mask = mask and 512.inv()
                }
                10 -> {
                    ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
                    // $mask is inverted
                    mask = mask and 1024.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // The location reads itself from its JSON object, with its own placeholders for missing
        // keys; the values read above are handed on in that form (the ip is not kept).
        val json = JSONObject()
        latitude?.let { json.put("latitude", it) }
        longitude?.let { json.put("longitude", it) }
        zipCode?.let { json.put("zip_code", it) }
        metroCode?.let { json.put("metro_code", it) }
        city?.let { json.put("city", it) }
        regionName?.let { json.put("region_name", it) }
        regionCode?.let { json.put("region_code", it) }
        countryCode?.let { json.put("country_code", it) }
        countryName?.let { json.put("country_name", it) }
        timeZone?.let { json.put("time_zone", it) }
        return KeySyncRequestLocation(json)
    }

    /**
     * Only a non-null value is accepted, and every field is always written, so the output carries
     * all 11 keys in a fixed order.
     */
    public override fun toJson(writer: JsonWriter, value: KeySyncRequestLocation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // These keys must stay the same as the names in options so that written JSON can be read
        // back.
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("zip_code")
        intAdapter.toJson(writer, value.zipCode.toInt())
        writer.name("metro_code")
        stringAdapter.toJson(writer, value.metroCode.toString())
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("region_name")
        stringAdapter.toJson(writer, value.regionName)
        writer.name("region_code")
        stringAdapter.toJson(writer, value.regionCode)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("country_name")
        stringAdapter.toJson(writer, value.countryName)
        writer.name("time_zone")
        stringAdapter.toJson(writer, value.timeZone)
        writer.endObject()
    }
}
