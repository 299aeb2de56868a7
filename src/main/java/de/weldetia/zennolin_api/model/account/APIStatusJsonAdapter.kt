/*
 * Converts a JSON object with the keys id, name, company_id, created and notifications to an
 * APIStatus and back, using Moshi adapters for Long, String and APIDate. fromJson reads the keys
 * in any order and skips unknown ones. It also records in a bit mask which of the fields that have
 * defaults appeared. If all of them appeared, it calls the constructor directly; otherwise it
 * passes the mask to a constructor looked up by reflection and cached in constructorRef.
 */
package de.weldetia.zennolin_api.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import java.lang.reflect.Constructor

internal class APIStatusJsonAdapter(moshi: Moshi) : JsonAdapter<APIStatus>() {
  /**
   * The order of the keys fixes the indexes selectName returns, so each branch of the when in
   * fromJson depends on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "company_id",
      "created", "notifications")

  /**
   * Shared by id and company_id, for both reading and writing.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  /**
   * Shared by name and notifications.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val dateAdapter: JsonAdapter<APIDate> = moshi.adapter(APIDate::class.java, emptySet(),
      "created")

  /**
   * Looked up on the first fromJson call that needs defaults and reused afterwards; being
   * volatile, the stored reference becomes visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<APIStatus>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"APIStatus"})"

  override fun fromJson(reader: JsonReader): APIStatus {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    // Starts at 0 only as a filler: when company_id is absent, its mask bit stays set and the
    // defaults constructor uses its own default instead.
    var companyID: Long = 0L
    var created: APIDate? = null
    var notifications: String? = null
    // Each cleared bit marks a parameter with a default value that was present in the JSON
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> {
          name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                  "name", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          companyID = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyID",
                  "company_id", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // There is no null check here, so a JSON null for created is accepted as null.
          created = this.dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          notifications = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_notifications",
                  "notifications", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 to 4 from -1 removes 2+4+8+16 and gives -31. If notifications is missing,
    // bit 4 stays set, mask0 becomes -15, and the reflective path is taken. Bit 0 is never cleared
    // because id has no default.
    if (mask0 == -31) {
      // All parameters with defaults are set, invoke the constructor directly
      return APIStatus(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name as String,
          companyID = companyID,
          created = created,
          notifications = notifications as String
          )
    }
    // Otherwise use the synthetic defaults constructor
    val localConstructor: Constructor<APIStatus> = this.constructorRef
        ?: APIStatus::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, Long::class.javaPrimitiveType, APIDate::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The mask tells the constructor which arguments to replace with their declared defaults, and
    // the trailing null fills the marker parameter. id is still required on this path.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        companyID,
        created,
        notifications,
        mask0,
        null
        )
  }

  /**
   * Writes all five keys in a fixed order; created is handed to dateAdapter as it is, so how a
   * null is written depends on that adapter.
   */
  override fun toJson(writer: JsonWriter, value_: APIStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.longAdapter.toJson(writer, value_.id)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("company_id")
    this.longAdapter.toJson(writer, value_.companyID)
    writer.name("created")
    this.dateAdapter.toJson(writer, value_.created)
    writer.name("notifications")
    this.stringAdapter.toJson(writer, value_.notifications)
    writer.endObject()
  }
}
