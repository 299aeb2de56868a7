/*
 * Models a company role with a name, permission strings, global and editable flags and a time. A
 * role is read from server JSON, copied, parcelled, or written back to JSON by toJson. The time is
 * kept in epoch seconds and converted to APIDate milliseconds in the getter and the setter.
 * Equality and hashing use id and companyId, while isChanged reports a change for every
 * comparison.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Role extends ChangeableBaseModel<Role> implements IRole {

	@Nullable
	private List<String> permissions;
	private String name = "unknown";
	private long companyId = -1;
	private Byte global;
	/**
	 * The chained assignment sets both global and editable to -1, as boxed Bytes, before any
	 * constructor body runs.
	 */
	private Byte editable = global = -1;
	private long time = -1;

	private Role() {
		permissions = new ArrayList<>();
	}

	@Keep
	public Role(ServerJsonObject jsonObject) {
		permissions = new ArrayList<>();
		// A null object keeps every default: name "unknown", companyId and time -1, both flags -1
		// and an empty permission list.
		if (jsonObject != null) {
			this.id = jsonObject.optLong("id", -1);
			this.name = jsonObject.optString("name", "unknown");
			this.companyId = jsonObject.optLong("company_id", -1);
			this.time = jsonObject.optLong("time", -1);
			this.global = jsonObject.optByte("global");
			this.editable = jsonObject.optByte("editable");
			this.permissions = parsePermissions(jsonObject.optJSONArray("permissions"));
		}
	}

	// copy constructor
	protected Role(Role other) {
		permissions = new ArrayList<>();
		this.id = other.id;
		this.name = other.name;
		this.companyId = other.companyId;
		this.global = other.global;
		this.time = other.time;
		this.editable = other.editable;
		// The permission list is copied, so the copy does not share it with the original. The list
		// created at the top of this constructor is discarded.
		this.permissions = other.permissions == null ? null : new ArrayList<>(other.permissions);
	}

	private static final String TAG = Role.class.getSimpleName();

	/**
	 * The field order must mirror writeToParcel: base fields, name, companyId, time, global,
	 * editable, then the permission list.
	 */
	private Role(Parcel in) {
		super(in);
		permissions = new ArrayList<>();
		this.name = in.readString();
		this.companyId = in.readLong();
		this.time = in.readLong();
		this.global = in.readByte();
		this.editable = in.readByte();
		// readList adds to the list created above, so that list must exist before this call.
		in.readList(permissions, String.class.getClassLoader());
	}

	public String getName() {
		return this.name;
	}


	public Long getBoxedId() {
		return this.id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public long getCompanyID() {
		return companyId;
	}

	@Override
	public void setCompanyID(long companyID) {
		this.companyId = companyID;
	}

	@Override
	public byte getEditable() {
		return editable;
	}

	@Override
	public void setEditable(byte editable) {
		this.editable = editable;
	}

	/**
	 * The time is kept in epoch seconds, as the server sends it; -1 gives null.
	 */
	@Override
	@Nullable
	public APIDate getTime() {
		// Zero gives null as well as -1. Example: a stored time of 120 gives an APIDate of 120000
		// ms.
		return time > 0 ? new APIDate(time * 1000) : null;
	}

	@Override
	public void setTime(@Nullable APIDate time) {
		// Integer division drops the remaining milliseconds: 1999 ms is stored as 1 second, and
		// getTime then returns 1000 ms.
		this.time = time == null ? -1 : time.getTime() / 1000;
	}

	@Override
	@Nullable
	public List<String> getPermissions() {
		return permissions;
	}

	@Override
	public void setPermissions(@Nullable List<String> permissions) {
		// The list is stored as given, not copied, so the caller's later changes to it show
		// through.
		this.permissions = permissions;
	}

	@Override
	public byte getGlobal() {
		return global;
	}

	@Override
	public void setGlobal(byte global) {
		this.global = global;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.name);
		dest.writeLong(this.companyId);
		dest.writeLong(this.time);
		dest.writeByte(this.global);
		dest.writeByte(this.editable);
		dest.writeList(permissions);
	}

	public static final Creator<Role> CREATOR = new Creator<Role>() {
		@Override
		public Role createFromParcel(Parcel in) {
			return new Role(in);
		}

		@Override
		public Role[] newArray(int size) {
			return new Role[size];
		}
	};

	@Override
	public Role copy() {
		return new Role(this);
	}

	@Override
	public void mergeMissingFromOld(Role old) {
		// nothing to do
	}

	@Override
	public boolean isChanged(Role other) {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!Role.class.isAssignableFrom(o.getClass())) {
			return false;
		}
		final Role other = (Role) o;
		if (this.id != other.id) {
			return false;
		}
		return this.companyId == other.companyId;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		// Uses the same two fields as equals, so equal roles share a hash.
		hash = 91 * hash + (int) this.id;
		hash = 91 * hash + (int) this.companyId;
		return hash;
	}

	private List<String> parsePermissions(@Nullable ServerJsonArray jsonArray) {
		// A missing array gives an empty list rather than null.
		if (jsonArray == null) {
			return new ArrayList<>(0);
		}
		List<String> out = new ArrayList<>(jsonArray.length());
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is stored as its toString form, so non-string entries such as
				// numbers become text. If get throws, the entries read so far are kept and the
				// exception is logged.
				out.add(jsonArray.get(i).toString());
			}
		} catch (JSONException e) {
			LogUtils.i(TAG, "exception", e);
		}
		return out;
	}

	public String toJson() {
		JSONObject jsonObject = new ServerJsonObject();
		try {
			jsonObject.put("id", this.id);
			jsonObject.put("name", this.name);
			jsonObject.put("company_id", this.companyId);
			jsonObject.put("global", this.global);
			jsonObject.put("editable", this.editable);
			jsonObject.put("time", this.time);
			jsonObject.put("permissions", new JSONArray(this.permissions));
			return jsonObject.toString();
		} catch (JSONException e) {
			// Any JSONException from put gives an empty string instead of partly built JSON.
			return "";
		}
	}
}
