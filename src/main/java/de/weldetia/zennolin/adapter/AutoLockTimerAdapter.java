/*
 * Lists the auto-lock timeout choices and marks the enabled one with a check icon.
 * onBindViewHolder records which position is enabled. Tapping another row saves its timeout as the
 * PIN delay in Settings, moves the enabled flag on the shared list, and refreshes both affected
 * rows.
 */
package de.weldetia.zennolin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.view_holder.auto_lock_timer.AutoLockTimerViewHolder;
import de.weldetia.zennolin.model.AutoLockTimer;
import de.weldetia.zennolin.settings.Settings;

import java.util.List;

public class AutoLockTimerAdapter extends RecyclerView.Adapter<AutoLockTimerViewHolder> {
    private List<AutoLockTimer> timers;

    /**
     * Assigned only in onBindViewHolder from the row whose timer is enabled; it stays 0 until such
     * a row is bound.
     */
    private int selectedPosition;

    public AutoLockTimerAdapter(List<AutoLockTimer> timers) {
        this.timers = timers;
    }

    @Override
    public AutoLockTimerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_auto_lock_timer, parent, false);
        return new AutoLockTimerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AutoLockTimerViewHolder holder, int position) {
        AutoLockTimer timer = timers.get(position);
        // The label text comes from getPassword.
        holder.getTimeText().setText(timer.getPassword());
        if (timer.isEnabled()) {
            holder.getCheckedIcon().setVisibility(View.VISIBLE);
            selectedPosition = holder.getAdapterPosition();
        } else {
            holder.getCheckedIcon().setVisibility(View.INVISIBLE);
        }
        holder.getTimerLayout()
              .setOnClickListener(createClickListener(position));
    }

    // stores the new timeout and moves the selection mark from the old row to the new one
    private void onTimerSelected(int position, View view) {
        // A tap on the row that is already selected changes nothing.
        if (position != selectedPosition) {
            Settings instance = Settings.getInstance();

            instance.getPrivacySettings().setPinDelay(timers.get(
                position)
                    .getTimeout());
            timers.get(position)
                  .setEnabled(true);
            timers.get(selectedPosition)
                  .setEnabled(false);

            // Both rows are refreshed so that the old check icon hides and the new one shows;
            // selectedPosition itself is updated when the new row is bound again.
            notifyItemChanged(position);
            notifyItemChanged(selectedPosition);
        }

    }

    private View.OnClickListener createClickListener(int position) {
        return v -> onTimerSelected(position, v);
    }

    @Override
    public int getItemCount() {
        return timers.size();
    }
}
