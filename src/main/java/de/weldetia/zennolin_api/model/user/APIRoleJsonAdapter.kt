/*
 * Converts APIRole to and from JSON with Moshi. fromJson matches each key against a fixed option
 * list. It records which of the six constructor parameters it saw by clearing bits in mask0. It
 * then calls the primary constructor or the reflective defaults constructor, and afterwards sets
 * the id and change date on the result. toJson writes all eight keys, in the same order as the
 * options.
 */
package de.weldetia.zennolin_api.model.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import de.weldetia.zennolin_api.customs.APIDate
import java.lang.reflect.Constructor

public class APIRoleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<APIRole>() {
  /**
   * The option indices 0 to 7 are the branch numbers in fromJson's when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "company_id", "global",
      "editable", "time", "permissions", "id", "changeDate")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val companyIDAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "companyID")

  private val globalAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_global")

  private val editableAdapter: JsonAdapter<Byte> = moshi.adapter(Byte::class.javaPrimitiveType,
      emptySet(), "editable")

  private val timeAdapter: JsonAdapter<APIDate?> = moshi.adapter(APIDate::class.java, emptySet(),
      "time")

  private val permissionsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "permissions")

  /**
   * Volatile makes the cached constructor visible across threads, and two threads racing only look
   * it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<APIRole>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("APIRole").append(')') }

  public override fun fromJson(reader: JsonReader): APIRole {
    var name: String? = null
    var companyID: Long? = 0.toLong()
    var global: String? = null
    var editable: Byte? = 0.toByte()
    var time: APIDate? = null
    var permissions: List<String>? = null
    var id: Long? = null
    var changeDate: APIDate? = null
    // Bits 0 to 5 stand for name, companyID, global, editable, time and permissions, and they
    // start set, meaning not yet seen.
    var mask0 = -1
    var mask1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped whole, value included.
          reader.skipValue()
        }
        0 -> {
          // An explicit null for a non-nullable field throws instead of falling back to the
          // default.
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          companyID = companyIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyID",
              "company_id", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // global, time and permissions accept null.
          global = globalAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          editable = editableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
              "editable", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          time = timeAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          permissions = permissionsAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        // The id reuses the Long adapter built for companyID.
        6 -> id = companyIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        7 -> {
          changeDate = timeAdapter.fromJson(reader)
          // mask1 records that the key was present, so an explicit null still reaches
          // setChangeDate.
          mask1 = mask1 or 1
        }
      }
    }
    reader.endObject()
    // If all six keys were seen, only the high bits stay set: -1 with the low six bits cleared is
    // 0xffffffc0.
    val result: APIRole = if (mask0 == 0xffffffc0.toInt()) {
      APIRole(
          name as String,
          companyID as Long,
          global,
          editable as Byte,
          time,
          permissions
      )
    } else {
      // With keys missing, for example only "name", mask0 is 0xfffffffe. The defaults constructor
      // then uses APIRole's own default for each parameter whose bit is still set. The values
      // passed for those parameters are ignored.
      val localConstructorRef: Constructor<APIRole> = this.constructorRef
          ?: APIRole::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, String::class.java, Byte::class.javaPrimitiveType,
          APIDate::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructorRef.newInstance(
          name,
          companyID,
          global,
          editable,
          time,
          permissions,
          mask0,
          null
      )
    }
    // Without an "id" key, the result keeps the id it already has.
    result.setId(id ?: result.idPrimitive)
    if (mask1 != 0) {
      result.setChangeDate(changeDate)
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: APIRole?): Unit {
    if (value_ == null) {
      // The adapter rejects null roles; a nullSafe wrapper handles them instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("company_id")
    companyIDAdapter.toJson(writer, value_.companyID)
    writer.name("global")
    globalAdapter.toJson(writer, value_._global)
    writer.name("editable")
    editableAdapter.toJson(writer, value_.editable)
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.name("permissions")
    permissionsAdapter.toJson(writer, value_.permissions)
    writer.name("id")
    companyIDAdapter.toJson(writer, value_.idPrimitive)
    writer.name("changeDate")
    // The change date comes from the base model, so a round trip through fromJson restores it
    // through setChangeDate.
    timeAdapter.toJson(writer, value_.getChangeDate())
    writer.endObject()
  }
}
