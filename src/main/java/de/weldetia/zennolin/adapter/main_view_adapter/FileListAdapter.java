/*
 * Deprecated file list adapter that keeps the newest pending model on screen: whenever items are
 * replaced or updated and pendingModels is not empty, its last entry is added to the incoming
 * collection if missing. Rows share one data-bound layout whose resource id is the view type, and
 * the scrollbar indicator shows each file name's first character.
 */
package de.weldetia.zennolin.adapter.main_view_adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.turingtechnologies.materialscrollbar.INameableAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.main.FileViewHolder;
import de.weldetia.zennolin.databinding.RowFilesDeprecatedBinding;
import de.weldetia.zennolin.model.MainListFileModel;
import de.weldetia.zennolin_api.model.cloud.File;

import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public class FileListAdapter extends MainListAdapter<MainListFileModel, FileViewHolder> implements INameableAdapter {

    /**
     * Models waiting to be shown; only the last one is merged into incoming items.
     */
    private ArrayList<MainListFileModel> pendingModels = new ArrayList<>();

    /**
     * Default constructor
     */
    protected FileListAdapter() {
        // Neither clicks nor the model class is passed here, and pendingModels starts out empty
        // in this class.
        super(null, null);
    }

    @Override
    public void replaceItems(Collection<MainListFileModel> items) {
        if (!isPendingEmpty()) {
            MainListFileModel lastModel = peekLastModel();
            if (!items.contains(lastModel)) {
                // Both overrides add to the collection they are given, so callers must pass a
                // modifiable one.
                items.add(lastModel);
            }
        }
        super.replaceItems(items);
    }

    @Override
    public Character getCharacterForElement(int position) {
        // Out-of-range positions, a missing file and an empty name all fall back to a space.
        if (position >= 0 && position < items.size()) {
            File file = items.get(position).getFile();
            if (file != null && file.getName().length() > 0) {
                return file.getName().charAt(0);
            }
        }
        return ' ';
    }

    @Override
    public void updateItems(Collection<MainListFileModel> newItems) {
        if (!isPendingEmpty()) {
            MainListFileModel pendingFile = peekLastModel();
            // Unlike replaceItems, this checks the current items, not the incoming ones, so a
            // pending model already shown is not added again even if newItems lacks it.
            if (items.indexOf(pendingFile) == -1) {
                newItems.add(pendingFile);
            }
        }
        super.updateItems(newItems);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.row_files_deprecated;
    }

    @Override
    protected boolean areItemsDifferent(MainListFileModel item1, MainListFileModel item2) {
        return item1 == item2 && !item1.consumeDirtyFlag(true);
    }

    @Override
    protected int compareItems(MainListFileModel item1, MainListFileModel item2) {
        return item1.compareTo(item2);
    }

    @Override
    protected String getSearchText(MainListFileModel item) {
        // Back items search as an empty string; other items use their file name.
        return item.isBackItem() ? "" : item.getFile().getName();
    }

    public MainListFileModel peekLastModel() {
        // Throws on an empty list; both overrides call isPendingEmpty first.
        return pendingModels.get(pendingModels.size() - 1);
    }

    public boolean isPendingEmpty() {
        return pendingModels.size() <= 0;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RowFilesDeprecatedBinding binding = DataBindingUtil.inflate(LayoutInflater.from(createThemedContext(viewGroup)), viewType, viewGroup, false);
        return new FileViewHolder(binding, clicks);
    }

    public interface DetailClickListener {

    }

    public interface FilesClickListener {

    }
}
