/*
 * Holds a width and height pair, filled from two ints, from server JSON, from a Parcel or by
 * copying another instance. JSON fields that are missing become -1, which mergeMissingFromOld
 * later treats as absent and replaces with the older model's value. writeToParcel writes the base
 * state, then width, then height, and the Parcel constructor reads them back in that same order,
 * so both sides must change together. copy, isChanged, equals and hashCode all work on width and
 * height alone.
 */
package de.weldetia.zennolin_api.model.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.Objects;

public class MediaDimension extends ChangeableBaseModel<MediaDimension> {

    /**
     * Rebuilds instances through the private Parcel constructor, so any change to the parcel
     * layout must go there too.
     */
    public static final Parcelable.Creator<MediaDimension> CREATOR = new Parcelable.Creator<MediaDimension>() {
        @Override
        public MediaDimension createFromParcel(Parcel in) {
            return new MediaDimension(in);
        }

        @Override
        public MediaDimension[] newArray(int size) {
            return new MediaDimension[size];
        }
    };
    /**
     * Breite des erstellten Bildes
     */
    private int width;
    /**
     * Höhe des erstellten Bildes
     */
    private int height;

    public MediaDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * super runs first so the base state is read before width and height, which matches the order
     * in writeToParcel.
     */
    private MediaDimension(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
    }

    @Keep
    public MediaDimension(ServerJsonObject json) {
        super(json);
        // -1 marks a missing side; for example {"width":640} gives 640 x -1, and a later merge
        // takes the height from the old model.
        width = json.optInt("width", -1);
        height = json.optInt("height", -1);
    }

    private MediaDimension(MediaDimension src) {
        super(src);
        width = src.width;
        height = src.height;
    }

    @Override
    public MediaDimension copy() {
        return new MediaDimension(this);
    }

    @Override
    public boolean isChanged(MediaDimension otherModel) {
        if (otherModel == null) return true;
        return !(otherModel.width == width && otherModel.height == height);
    }

    /**
     * equals and hashCode both use only width and height, so two equal dimensions always hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaDimension that = (MediaDimension) o;
        return width == that.width && height == that.height;
    }

    @Override
    public void mergeMissingFromOld(MediaDimension otherModel) {
        // Takes the old value only when this one is -1, so current values are kept.
        // A null otherModel throws here.
        if (width == -1) width = otherModel.width;
        if (height == -1) height = otherModel.height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
