/*
 * Models a user group with a name, a description, member ids, a member count and a manage flag,
 * read from server JSON and tracked for changes through ChangeableBaseModel. isChanged compares
 * this group with another field by field. mergeMissingFromOld fills the fields this object lacks,
 * marked by -1 or empty values, from an older object. The Parcel form carries the base fields
 * followed by name, description, count and date.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Group extends ChangeableBaseModel<Group> {
	private String name = "";
	private String description = "";
	private int count = -1;
	/**
	 * -1 marks an unknown manage flag; mergeMissingFromOld checks for this value.
	 */
	private byte mayManage = -1;
	@Nonnull
	private ArrayList<Long> members = new ArrayList<>();
	@Nullable
	private Date date;

	public Group() {
	}

	public Group(long id, String name, @Nonnull ArrayList<Long> members) {
		this.id = id;
		this.name = name;
		this.members = members;
	}

	@Keep
	public Group(@Nonnull ServerJsonObject jsonObject) {
		super(jsonObject);
		this.id = jsonObject.optInt("id", -1);
		this.name = jsonObject.optString("name");
		this.description = jsonObject.optString("description");
		this.count = jsonObject.optInt("count", -1);
		this.mayManage = jsonObject.optByte("may_manage");

		ArrayList<Long> users = jsonObject.optArrayList("members", Long.class);
		if (users != null) {
			this.members = users;
			// The date records when a member list was received; it is set to the current time only
			// when the JSON contains a members array.
			this.date = new Date();
		}

		// count falls back to the member list size. Example: no "count" key and members [4, 7]
		// give count 2; an empty member list leaves count at -1.
		if (this.count == -1 && members.size() > 0) {
			count = members.size();
		}
	}

	// copy constructor
	protected Group(Group other) {
		super(other);
		this.id = other.id;
		this.name = other.name;
		this.description = other.description;
		this.count = other.count;
		this.mayManage = other.mayManage;
		// The member list is copied, so changing the copy's members leaves the original's
		// unchanged.
		this.members = new ArrayList<>(other.members);
		this.date = other.date;
	}

	protected Group(Parcel in) {
		super(in);
		name = in.readString();
		description = in.readString();
		count = in.readInt();
		long temp = in.readLong();
		// -1 is the marker writeToParcel stores for a null date.
		this.date = temp != -1 ? new Date(temp) : null;
	}

	public static final Creator<Group> CREATOR = new Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel in) {
			return new Group(in);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	public void setDate(@Nullable Date date) {
		this.date = date;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMembers(@Nonnull ArrayList<Long> members) {
		this.members = members;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getCount() {
		return this.count;
	}

	@Nullable
	public Date getDate() {
		return date;
	}

	@Nonnull
	public ArrayList<Long> getMembers() {
		return members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!Group.class.isAssignableFrom(o.getClass())) {
			return false;
		}
		final Group other = (Group) o;
		// Groups are equal by id alone, and hashCode uses only the id so that it matches.
		return this.id == other.id;
	}

	@Override
	public int hashCode() {
		int hash = 5;
		return 61 * hash + (int) this.id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeInt(count);
		dest.writeLong(date != null ? date.getTime() : -1L);
	}

	@Override
	public Group copy() {
		return new Group(this);
	}

	@Override
	public boolean isChanged(Group other) {
		if (this.mayManage != other.mayManage)
			return true;
		if (!this.name.equals(other.name)) {
			return true;
		}
		if (!this.description.equals(other.description)) {
			return true;
		}

		if (this.count != other.count)
			return true;

		if (this.members.size() != other.members.size())
			return true;
		// The sizes are equal at this point, so membership is checked by keeping, in a copy of
		// this list, only the ids that other also has. Example: this [1, 2, 3] and other [1, 2, 4]
		// keep [1, 2]; size 2 is not 3, so the groups count as changed. Order does not matter.
		if (other.members.size() > 0) {
			ArrayList<Long> test = new ArrayList<>(this.members);
			test.retainAll(other.members);
			return test.size() != other.members.size();
		}
		return false;
	}

	@Override
	public void mergeMissingFromOld(Group old) {
		if (this.name == null || this.name.isEmpty()) {
			this.name = old.name;
		}
		if (this.description == null || this.description.isEmpty()) {
			this.description = old.description;
		}

		if (this.mayManage == -1)
			this.mayManage = old.mayManage;

		// The old list itself is assigned, not copied, so both objects share it afterwards.
		if (this.members.isEmpty())
			this.members = old.members;

		if (this.count == -1)
			this.count = old.count;
	}
}
