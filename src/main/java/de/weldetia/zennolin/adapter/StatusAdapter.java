package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.databinding.StatusRowBinding;
import de.weldetia.zennolin_api.model.account.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows the stati as rows, each bound to its {@link StatusUIModel}.
 * One item can be selected: changing a model's selection redraws its row.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusRowHolder> {

    private final List<StatusUIModel> items;
    private final StatusAdapter.ClickListener clickListener;

    /**
     * Initializes the Adapters variables
     *
     * @param items    the rows, one per status
     * @param listener Listener to notify clicks to
     */
    public StatusAdapter(List<StatusUIModel> items, StatusAdapter.ClickListener listener) {
        // Copied, so later changes to the caller's list do not affect this adapter.
        this.items = new ArrayList<>(items);
        this.clickListener = listener;
    }

    public List<StatusUIModel> getItems() {
        return items;
    }

    /**
     * Notifies the interested party that a particular item was selected
     *
     * @param status the status item that was selected
     * @param view   the view that was selected
     */
    private void notifyClick(Status status, View view) {
        clickListener.onStatusClick(view, status.getName());
    }

    @Override
    public void onBindViewHolder(@NonNull StatusRowHolder holder, int position) {
        StatusUIModel model = items.get(position);
        holder.binding.setStatusModel(model);
        holder.binding.executePendingBindings();

        // Without a listener, rows get no click handler at all.
        if (clickListener != null)
            holder.binding.getRoot().setOnClickListener(v -> notifyClick(model.getStatus(), v));
    }

    @NonNull
    @Override
    public StatusRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new StatusRowHolder(StatusRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ClickListener {
        /**
         * Called when the user clicked the row
         */
        void onStatusClick(View view, String status);
    }

    static class StatusRowHolder extends RecyclerView.ViewHolder {
        final StatusRowBinding binding;

        StatusRowHolder(StatusRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** One status row: the status, whether it is the user's current one, and whether it mutes notifications. */
    public static class StatusUIModel extends BaseObservable {
        /** The binding's id of the badge (selection) property. */
        private static final int BADGE_PROPERTY = 546;

        private final Status status;
        private boolean selected;

        public StatusUIModel(@NonNull Status status, boolean isSelected) {
            this.status = status;
            this.selected = isSelected;
        }

        public Status getStatus() {
            return status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            notifyPropertyChanged(BADGE_PROPERTY);
        }

        public String getStatusText() {
            return status.getName();
        }

        public String getStatusSubtext() {
            return "";
        }

        /** The check mark of the current status. */
        public int getBadgeVisibility() {
            return selected ? View.VISIBLE : View.INVISIBLE;
        }

        /** The icon shows that the status mutes notifications. */
        public int getIconVisibility() {
            return status.isNotifications() ? View.INVISIBLE : View.VISIBLE;
        }
    }
}
