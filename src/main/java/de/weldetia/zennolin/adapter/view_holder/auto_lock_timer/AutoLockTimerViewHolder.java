/*
 * Holds the time text, check icon and container of one auto-lock timer row, looking each view up
 * once when the holder is created so the adapter can read and set them through getters on every
 * rebind without searching the view tree again.
 */
package de.weldetia.zennolin.adapter.view_holder.auto_lock_timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class AutoLockTimerViewHolder extends RecyclerView.ViewHolder {

    private ImageView checkedIcon;
    private TextView timeText;
    private ConstraintLayout timerLayout;

    public AutoLockTimerViewHolder(View v) {
        super(v);

        timeText = (TextView) v.findViewById(R.id.tv_time);
        checkedIcon = (ImageView) v.findViewById(R.id.iv_checked);
        timerLayout = (ConstraintLayout) v.findViewById(R.id.ll_timer);
    }

    public ImageView getCheckedIcon() {
        return checkedIcon;
    }

    public ConstraintLayout getTimerLayout() {
        return timerLayout;
    }

    public TextView getTimeText() {
        return timeText;
    }
}
