/*
 * Lists user groups as checkable rows sorted by name, and reports the selected ids to a listener
 * whenever a row is clicked or ids are preselected. Groups become UI models through toUiModels and
 * are held in the base adapter's sorted list. UserFilterViewHolder binds each row, and its row
 * clicks come back through itemClickListener to onItemSelected. Whether a click toggles the id
 * depends on the flag given to the constructor, and the listener is notified either way with the
 * base adapter's current selection.
 */
package de.weldetia.zennolin.filter.ui.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.user.Group;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class UserFilterAdapter extends LongIdentifierBaseAdapter<UserFilterUIModel, UserFilterViewHolder> {

    private OnUserFilterClickListener onUserFilterClickListener;
    /**
     * When true, each click or preselected id toggles that id in the selection; when false, clicks
     * only notify the listener and leave the selection as it is.
     */
    private boolean deselectAfterClick = false;

    public UserFilterAdapter(boolean deselectAfterClick) {
        super();
        this.deselectAfterClick = deselectAfterClick;
        // The batched callback merges consecutive insert, remove and change notifications before
        // they reach the adapter. Items are ordered by name through compareTo and identified
        // through equals. A row is redrawn only when hasChangedFrom reports a change.
        initSortedList(UserFilterUIModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<UserFilterUIModel>(this) {
            @Override
            public boolean areContentsTheSame(UserFilterUIModel oldItem, UserFilterUIModel newItem) {
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public boolean areItemsTheSame(UserFilterUIModel oldItem, UserFilterUIModel newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public int compare(UserFilterUIModel o1, UserFilterUIModel o2) {
                return o1.compareTo(o2);
            }
        }));
    }

    public static Collection<UserFilterUIModel> toUiModels(Collection<Group> finds) {
        List<UserFilterUIModel> uiGroups = new ArrayList<>(finds.size());
        for (Group group : finds) {
            if (group.getId() > 0) {
                UserFilterUIModel uiGroup = new UserFilterUIModel(group);
                uiGroup.setName('@' + group.getName());
                uiGroups.add(uiGroup);
            }
        }
        return uiGroups;
    }

    /**
     * Toggling happens before notification, so the listener sees the selection already updated; a
     * second call with the same id toggles it back.
     */
    private void onItemSelected(long id) {
        if (deselectAfterClick) {
            toggleId(id);
        }
        if (onUserFilterClickListener != null) {
            onUserFilterClickListener.onSelectionChanged(getSelectedIds());
        }
    }

    private void onModelClicked(UserFilterUIModel model) {
        long id = model.getId();
        onItemSelected(id);
    }

    /**
     * Method reference bound to this adapter and handed to every view holder, so row clicks route
     * to onModelClicked.
     */
    private UserFilterViewHolder.OnItemClickListener itemClickListener = this::onModelClicked;

    @Override
    protected String getSearchText(UserFilterUIModel item) {
        // Search matches the displayed name, which includes the '@' prefix for models built by
        // toUiModels.
        return item.getName();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and its resource id doubles as the view type that
        // onCreateViewHolder inflates.
        return R.layout.row_checkable_simple_text;
    }

    @NonNull
    @Override
    public UserFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Wrapping the parent's context applies the quaternary theme style to the inflated row
        // only.
        Context context = new ContextThemeWrapper(parent.getContext(), ThemeUtils.getQuaternaryStyle());
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false);
        return new UserFilterViewHolder(binding, itemClickListener);
    }

    /**
     * Runs each id through the same path as a click, so the listener is notified once per id and
     * ids are toggled only when the flag is set. A null set is logged and ignored, and an empty
     * set does nothing.
     */
    public void preselectItems(@Nullable Set<Long> selectedUsers) {
        if (selectedUsers == null) {
            LogUtils.log(logTag, "Preselected items list is null, return.");
            return;
        }
        for (Long id : selectedUsers) {
            onItemSelected(id);
        }
    }

    @Override
    protected boolean acceptsItem(UserFilterUIModel item) {
        // Items are accepted only if the base filter passes and the id is positive.
        return super.acceptsItem(item) && item.getId() > 0;
    }

    /**
     * Receives the base adapter's selected ids after each click or preselected id.
     */
    public interface OnUserFilterClickListener {
        void onSelectionChanged(Collection<Long> selectedIds);
    }


}
