/*
 * Holds one role and moves it between four forms: Moshi JSON through its primary constructor, a
 * ServerJsonObject, a copy of another role, and a Parcel. The id and change date belong to
 * ChangeableBaseModel, so each secondary constructor sets them with setId or setChangeDate after
 * delegating. Reading a Parcel must follow the order writeToParcel writes in: base fields first,
 * then name, companyID, _global, editable, time and permissions.
 */
package de.weldetia.zennolin_api.model.user

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import java.util.ArrayList

/**
 * The generated adapter falls back to these defaults when a key is missing, so JSON without
 * "company_id" leaves companyID at -1.
 */
@JsonClass(generateAdapter = true)
public class APIRole @JvmOverloads constructor(
    override var name: String = "unknown",
    @Json(name = "company_id")
    override var companyID: Long = -1L,
    @Json(name = "global")
    public var _global: String? = null,
    override var editable: Byte = -1,
    override var time: APIDate? = null,
    override var permissions: List<String>? = null
) :
    ChangeableBaseModel<APIRole>(), IRole {

    // Numeric form of _global, -1 when it is absent
    @Json(ignore = true)
    override var global: Byte = _global?.toByte() ?: -1

    /**
     * Reads a role from the server's JSON, as the old connection path hands it on.
     */
    @Keep
    constructor(json: ServerJsonObject) : this(
        json.optString("name", "unknown"),
        json.optLong("company_id", -1),
        json.optString("global", null),
        json.optByte("editable"),
        json.optApiDate("time"),
        json.optJSONArray("permissions")?.let { array -> List(array.length()) { array.optString(it) } }
    ) {
        // The id is not a constructor parameter, so it is set here, and a JSON object without "id"
        // gives -1.
        setId(json.optLong("id", -1))
    }

    constructor(other: APIRole) : this(
        other.name,
        other.companyID,
        other._global,
        other.editable,
        other.time,
        other.permissions
    ) {
        // Of the base model's state, only the id is passed over from the other role.
        setId(other.id)
    }

    /**
     * Kotlin evaluates arguments left to right, so the id and change date are read off the parcel
     * before the private constructor reads the remaining fields.
     */
    constructor(parcel: Parcel) : this(parcel, parcel.readLong(), parcel.readParcelable<APIDate>(APIDate::class.java.classLoader))

    // Id and change date come first, as ChangeableBaseModel.writeToParcel writes them first.
    private constructor(parcel: Parcel, id: Long, changeDate: APIDate?) : this(
        parcel.readString() ?: "unknown",
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte(),
        ParcelUtils.readParcelableWithClass<APIDate>(parcel),
        null
    ) {
        // Permissions go in as null above and are filled here, because writeToParcel writes them
        // last, after time.
        setId(id)
        setChangeDate(changeDate)
        val readPermissions = ArrayList<String>()
        parcel.readList(readPermissions, String::class.java.classLoader)
        permissions = readPermissions
    }

    /**
     * Builds the copy with the copy constructor, so the same fields and id carry over.
     */
    override fun copy(): APIRole {
        return APIRole(this)
    }

    override fun isChanged(other: APIRole): Boolean {
        return isChangedFrom(other)
    }

    /**
     * Passes the work to mergeMissing in the base model.
     */
    public override fun mergeMissingFromOld(other: APIRole) {
        mergeMissing(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be read at the same point in the private parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeLong(companyID)
        dest.writeString(_global)
        dest.writeByte(editable)
        ParcelUtils.writeParcelable(time, flags, dest)
        dest.writeList(permissions)
    }

    /**
     * Android finds this companion through the CREATOR name when it unparcels an APIRole.
     */
    public companion object CREATOR : Parcelable.Creator<APIRole> {
        override fun createFromParcel(parcel: Parcel): APIRole {
            return APIRole(parcel)
        }

        override fun newArray(size: Int): Array<APIRole?> {
            return arrayOfNulls(size)
        }
    }

}
