/*
 * Generic base for server models that carry an id and a change date and can be compared with,
 * merged from and copied into instances of their own type. The self-referencing type parameter
 * lets isChanged, mergeMissingFromOld and copy take and return the concrete subclass. Parcel
 * writing and reading start with the id and change date, so subclasses must write their own fields
 * after calling super.
 */
package de.weldetia.zennolin_api.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.interfaces.Identifiable;

import java.util.Date;

import javax.annotation.Nullable;

import org.json.JSONObject;

public abstract class ChangeableBaseModel<Model extends ChangeableBaseModel<Model>> extends
    BaseModel implements Parcelable, Identifiable {
  protected long id = -1;
  @Nullable
  protected APIDate changeDate;

  public ChangeableBaseModel() {
    this(-1, (APIDate) null);
  }

  public ChangeableBaseModel(long id, APIDate date) {
    setId(id);
    setChangeDate(date);
  }

  public abstract Model copy();

  @Deprecated
  public ChangeableBaseModel(long id, Date date) {
    this(id, APIDate.fromDate(date));
  }

  protected ChangeableBaseModel(Parcel in) {
    id = in.readLong();
    changeDate = in.readParcelable(APIDate.class.getClassLoader());
  }

  public ChangeableBaseModel(Model other) {
    this(other.id, other.changeDate);
  }

  @Keep
  public ChangeableBaseModel(@Nullable JSONObject data) {
    if (data == null) {
      return;
    }
    this.setId(data.optLong("id", -1));
    // The change date is the local time of parsing, not a value from the JSON; a null object
    // leaves the id at -1 and no date set.
    this.setChangeDate(new APIDate());
  }

  public abstract boolean isChanged(Model other);

  public abstract void mergeMissingFromOld(Model old);

  @Override
  public int describeContents() {
    return 0;
  }

  @Nullable
  public APIDate getChangeDate() {
    return changeDate;
  }

  public void setChangeDate(@Nullable APIDate changeDate) {
    this.changeDate = changeDate;
  }

  @Deprecated
  public void setChangeDate(@Nullable Date changeDate) {
    setChangeDate(APIDate.fromDate(changeDate));
  }

  /**
   * Boxed into a Long for Identifiable; an unset id comes back as -1, never null.
   */
  @Override
  public Long getId() {
    return id;
  }

  /** The id as a primitive, -1 when unset. */
  public long getIdPrimitive() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeParcelable(changeDate, flags);
  }
}
