/*
 * Shows one file row through a generated data binding. Taps on the row, long presses on the row
 * and taps on the action button go to the adapter's click callbacks, together with the holder's
 * adapter position. Each handler reads the model back from the binding and forwards nothing while
 * no model is bound. bind stores the loading flag on the model itself before setting the model on
 * the binding, so the layout reads both from one object.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import android.view.View;

import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.view_holder.BaseBindingViewHolder;
import de.weldetia.zennolin.databinding.RowFilesDeprecatedBinding;
import de.weldetia.zennolin.model.MainListFileModel;
import de.weldetia.zennolin.utils.GUIUtils;

@Deprecated
public class FileViewHolder extends BaseBindingViewHolder<MainListFileModel, RowFilesDeprecatedBinding> {
    public FileViewHolder(final RowFilesDeprecatedBinding binding, final MainListAdapter.ViewHolderClicks clicks) {
        super(binding);
        // Without callbacks no listener is attached at all, so the handlers never run with a null
        // clicks.
        if (clicks != null) {
            binding.rootLayout.setOnClickListener(view -> handleClick(binding, clicks, view));
            binding.rootLayout.setOnLongClickListener(view -> handleLongClick(binding, clicks, view));
            binding.actionButton.setOnClickListener(view -> handleButtonClick(binding, clicks, view));
        }
        binding.progressView.setup(true, GUIUtils.dpToPx(10));
        binding.progressView.setWidthInDp(3);
    }

    private void handleButtonClick(RowFilesDeprecatedBinding binding, MainListAdapter.ViewHolderClicks clicks, View view) {
        final MainListFileModel model = binding.getMainListFileModel();
        if (model != null) {
            clicks.onItemAction(view, -1, getAdapterPosition());
        }
    }

    private void handleClick(RowFilesDeprecatedBinding binding, MainListAdapter.ViewHolderClicks clicks, View view) {
        final MainListFileModel model = binding.getMainListFileModel();
        if (model != null) {
            clicks.onItemClick(view, -1, getAdapterPosition());
        }
    }


    /**
     * Returns false when no model is bound, so the long press is not consumed; with a model it is
     * consumed after forwarding.
     */
    private boolean handleLongClick(RowFilesDeprecatedBinding binding, MainListAdapter.ViewHolderClicks clicks, View view) {
        final MainListFileModel model = binding.getMainListFileModel();
        if (model != null) {
            clicks.onItemLongClick(view, -1, getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void bind(MainListFileModel model, boolean loading) {
        // This changes the caller's model, and the flag stays on that object after bind returns.
        model.setLoading(loading);
        getBinding().setMainListFileModel(model);
    }
}
