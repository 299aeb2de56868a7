/*
 * Caches the child views of one status list row so a RecyclerView adapter can fill them without
 * repeated lookups.
 */
package de.weldetia.zennolin.adapter.view_holder.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class StatusViewHolder extends RecyclerView.ViewHolder
{
    /** Image if the status is currently selected */
    public ImageView checkedImage;
    public ImageView notificationImage;
    public TextView titleText;
    public ConstraintLayout itemLayout;

    /**
     * Each field is looked up once by id in the row view; an id absent from the inflated layout
     * leaves that field null.
     */
    public StatusViewHolder(View view)
    {
        super(view);
        checkedImage = view.findViewById(R.id.iv_checked);
        notificationImage = view.findViewById(R.id.iv_notification);
        titleText = view.findViewById(R.id.tv_title);
        itemLayout = view.findViewById(R.id.ll_item);
    }
}
