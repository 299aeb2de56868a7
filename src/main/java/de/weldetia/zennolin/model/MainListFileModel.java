/*
 * Wraps a cloud File as an observable, selectable entry for a sorted file list, deriving icon,
 * size text, visibility flags and thumbnail source from the file and a state byte in which 1 marks
 * the back-navigation item. Data binding reads the @Bindable getters, while the sorted list
 * adapter uses getId, compareTo and hasChangedFrom to place rows and decide which to redraw. Only
 * fileId, file, state and marked are parcelled, so loading, dirty, progress, resources and
 * selection start at their field defaults after a round trip.
 */
package de.weldetia.zennolin.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.sortedlistbaseadapter.SelectableElementHelper;
import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin_api.model.cloud.File;

public class MainListFileModel extends BaseObservable implements SortedListSelectableBaseElement<MainListFileModel, Long>, UIModelImageView.UIImageModel {
    public static final Parcelable.Creator<MainListFileModel> CREATOR = new Parcelable.Creator<MainListFileModel>() {
        @Override
        public MainListFileModel createFromParcel(Parcel in) {
            return new MainListFileModel(in);
        }

        @Override
        public MainListFileModel[] newArray(int size) {
            return new MainListFileModel[size];
        }
    };
    /**
     * Identity behind getId and both branches of equals; it is set only from the parcel.
     */
    private long fileId;
    private File file;
    /**
     * State byte, -1 by default; the value 1 marks the back item, which changes its icon, sort
     * position, size text and selection visibility.
     */
    private byte state = -1;
    private boolean marked = false;

    @Nullable
    private Progress progress = null;
    private Resources resources;
    private MutableBoolean selection;
    private boolean loading = false;
    private boolean dirty = false;

    @SuppressLint("ParcelClassLoader")
    private MainListFileModel(Parcel p) {
        fileId = p.readLong();
        file = p.readParcelable(File.class.getClassLoader());
        state = p.readByte();
        marked = p.readByte() != 0;
    }

    @Override
    public int getPlaceholderRes() {
        // The back-item check runs before the folder check, so a back entry that is itself a
        // folder still shows the arrow icon.
        if (state == 1) {
            return R.drawable.ic_arrow_back_small;
        } else if (file.isFolder()) {
            return R.drawable.ic_folder_small;
        } else {
            return FileTypeUtils.getFileTypeIcon(getFileType());
        }
    }

    @Override
    public boolean isSkipForceDownload() {
        return UIImageModelUtilsKt.isLocalOnly(this);
    }

    @Override
    public FileSource getThumbnailSource() {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Bindable
    @Nullable
    public Progress getProgress() {
        return progress;
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        // Folders map to FOLDER whatever their extension; every other file is classified by its
        // extension.
        return file.isFolder() ? FileTypeUtils.FileTypes.FOLDER : FileTypeUtils.getFileTypeFromExtension(file.getExt());
    }

    @Override
    @Nullable
    public FileSource getFileSource(@Nullable Context context) {
        FileTypeUtils.FileTypes type = getFileType();
        // Only images, GIFs and videos get a FileSource; every other type returns null.
        if (type == FileTypeUtils.FileTypes.IMAGE || type == FileTypeUtils.FileTypes.GIF || type == FileTypeUtils.FileTypes.VIDEO) {
            return new FileSource(file);
        }
        return null;
    }

    @Override
    public int compareTo(@NonNull MainListFileModel o) {
        // Among folders the back item comes first
        if (file.isFolder() && o.file.isFolder()) {
            // Applies only when both are folders and exactly one has state 1, which then sorts
            // first: back item vs folder "Docs" gives -1, the reverse gives 1. Two back items, or
            // any pair involving a non-folder, fall through to the File ordering.
            if (state == 1 && state != o.state) {
                return -1;
            }
            if (o.state == 1 && state != o.state) {
                return 1;
            }
        }
        return file.compareTo(o.file);
    }

    @Override
    public boolean hasChangedFrom(MainListFileModel other) {
        return isModelChanged(other);
    }

    @Override
    public int describeContents() {
        // Returns the ordering value from SelectableElementHelper rather than Parcelable content
        // flags.
        return SelectableElementHelper.defaultPosition(this);
    }

    @Bindable
    public double getProgressFraction() {
        // Reports 0 while no transfer progress is attached.
        return progress != null ? progress.getPercent() : 0f;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches either another model or a raw File by id, so a File can be compared directly
        // against list entries.
        if (MainListFileModel.class.isAssignableFrom(obj.getClass())) {
            return fileId == ((MainListFileModel) obj).fileId;
        }
        if (File.class.isAssignableFrom(obj.getClass())) {
            return ((File) obj).getId() == fileId;
        }
        return false;
    }

    @Bindable
    @NonNull
    public File getFile() {
        return file;
    }

    @Bindable
    public boolean isMarked() {
        return marked;
    }

    @Bindable
    public int getSelectionVisibility() {
        // Hidden while selection mode is on and always for the back item; a null selection counts
        // as off.
        return ((selection != null && selection.get()) || isBackItem()) ? View.GONE : View.VISIBLE;
    }

    @Override
    public Long getId() {
        return fileId;
    }

    @Bindable
    public byte getState() {
        return state;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Bindable
    public int getMarkedVisibility() {
        return marked ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getSizeText() {
        // Folders show the localized folder label, the back item returns null, and other files
        // show their size string uppercased, e.g. "1.5 mb" becomes "1.5 MB".
        if(!isBackItem()) {
            if (file.isFolder()) {
                return resources.getString(R.string.folder);
            }
        }
        if(isBackItem()){
            return null;
        }
        return String.format("%s", file.getSizeString().toUpperCase());
    }

    @Bindable
    public String getName() {
        return file.getName();
    }

    public boolean isFileChanged(File o1, File o2) {

        // Each text field is compared null-safely: two nulls count as equal, and null against a
        // value counts as a change; the folder and deleted flags are compared directly.
        return o1.isFolder() != o2.isFolder() ||
                o1.isDeleted() != o2.isDeleted() ||
                (o1.getExt() != null ? !o1.getExt().equals(o2.getExt()) : o2.getExt() != null) ||
                (o1.getSizeString() != null ? !o1.getSizeString().equals(o2.getSizeString()) : o2.getSizeString() != null) ||
                (o1.getPreviewUrl() != null ? !o1.getPreviewUrl().equals(o2.getPreviewUrl()) : o2.getPreviewUrl() != null) ||
                (o1.getPreview() != null ? !o1.getPreview().equals(o2.getPreview()) : o2.getPreview() != null) ||
                (o1.getName() != null ? !o1.getName().equals(o2.getName()) : o2.getName() != null);
    }

    public boolean isModelChanged(MainListFileModel other) {
        // A row counts as changed when any displayed file property, the marked flag or the state
        // byte differs; loading and progress are not compared.
        return isFileChanged(file, other.file) ||
                marked != other.marked ||
                state != other.state;
    }

    public boolean isBackItem() {
        return state == 1;
    }

    @Override
    public UIModelImageView.DataSource getDataSource() {
        return UIImageModelUtilsKt.getDefaultDataSource(this);
    }

    @Bindable
    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the current dirty flag and clears it only when reset is true, so passing false just
     * reads it.
     */
    public boolean consumeDirtyFlag(boolean reset) {
        boolean r = dirty;
        if (reset) {
            dirty = false;
        }
        return r;
    }

    public void setLoading(boolean loading) {
        // Fires the property notification only on a real change, so an unchanged value causes no
        // rebinding.
        if (loading != this.loading) {
            this.loading = loading;
            notifyPropertyChanged(418);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor.
        dest.writeLong(fileId);
        dest.writeParcelable(file, flags);
        dest.writeByte(state);
        dest.writeByte((byte) (marked ? 1 : 0));
    }
}
