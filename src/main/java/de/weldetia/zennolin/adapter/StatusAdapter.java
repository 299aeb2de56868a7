package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.status.StatusViewHolder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.model.account.Status;

import java.util.ArrayList;

/**
 * Adapter that creates stati from an ArrayList of stati.
 * One item can be selected.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusViewHolder> {

    private ArrayList<Status> statuses;
    /**
     * -1 means nothing is selected; it is assumed no status has that id.
     */
    private long selectedId = -1;
    private final StatusAdapter.ClickListener clickListener;

    /**
     * Initializes the Adapters variables
     *
     * @param statuses list of all stati
     * @param listener Listener to notify clicks to
     */
    public StatusAdapter(ArrayList<Status> statuses, StatusAdapter.ClickListener listener) {
        // Copied, so later changes to the caller's list do not affect this adapter.
        this.statuses = new ArrayList<>(statuses);
        this.clickListener = listener;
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

    /**
     * refreshes the selected item
     */
    public void refreshSelection() {
        selectedId = -1;
        final Status userStatus = Settings.getInstance().getUserInformation().getStatus();
        if (userStatus != null) {
            for (Status status : statuses) {
                if (status.getName().equalsIgnoreCase(userStatus.getName())) {
                    selectedId = status.getId();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        Status status = statuses.get(position);

        holder.titleText.setText(status.getName());
        holder.checkedImage.setVisibility(selectedId == status.getId() ? View.VISIBLE : View.INVISIBLE);
        // The icon is shown when notifications are off, hidden when they are on.
        holder.notificationImage.setVisibility(status.isNotifications() ? View.INVISIBLE : View.VISIBLE);

        // Without a listener, rows get no click handler at all.
        if (clickListener != null)
            holder.itemLayout.setOnClickListener(v -> notifyClick(status, v));
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_row, viewGroup, false);
        return new StatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    public interface ClickListener {
        /**
         * Called when the user clicked the row
         */
        void onStatusClick(View view, String status);
    }
}
