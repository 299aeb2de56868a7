/*
 * Base for main list rows. The constructor looks up the shared child views by id, and any of them
 * is null when a layout lacks it. Only when callbacks are given does it wire the row and its touch
 * area to this holder. Clicks go to the callbacks with the adapter position and are dropped while
 * an overlay view is shown. Subclasses set itemId in bind, and unbind clears it.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;

public abstract class MainViewHolder<Model> extends BaseViewHolder<Model> implements View.OnClickListener, View.OnLongClickListener {
    public ViewGroup container;
    public ImageView logoImage;
    public ImageView iconImage;
    public TextView titleText;
    public TextView detailText;
    public TextView dateText;
    public View overlay;
    public ProgressBar progressBar;
    public MainListAdapter.ViewHolderClicks clicks;
    /**
     * -1 marks a holder with no bound item; unbind restores this value.
     */
    public long itemId = -1L;
    public View touchArea;

    public MainViewHolder(View itemView, MainListAdapter.ViewHolderClicks clicks) {
        super(itemView);
        this.clicks = clicks;
        container = itemView.findViewById(R.id.rl_item);
        overlay = itemView.findViewById(R.id.overlay);
        progressBar = itemView.findViewById(R.id.progressBar);
        logoImage = itemView.findViewById(R.id.logo);
        titleText = itemView.findViewById(R.id.title);
        detailText = itemView.findViewById(R.id.detail);
        dateText = itemView.findViewById(R.id.date);
        touchArea = itemView.findViewById(R.id.touchArea);
        iconImage = itemView.findViewById(R.id.icon);

        if (this.clicks != null) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            if (touchArea != null) {
                touchArea.setOnClickListener(this);
            }
        }

        if (logoImage != null) {
            logoImage.setImageDrawable(null);
        }
    }

    @Override
    public void unbind() {
        itemId = -1L;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A visible or invisible overlay blocks clicks; only GONE, or no overlay view at all, lets
        // them through. A tap on the touch area becomes an item action, and a tap anywhere else
        // becomes an item click.
        if (overlay == null || overlay.getVisibility() == View.GONE) {
            if (v == touchArea) {
                clicks.onItemAction(v, -1, getAdapterPosition());
            } else {
                clicks.onItemClick(v, -1, getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (overlay == null || overlay.getVisibility() == View.GONE) {
            clicks.onItemLongClick(v, -1, getAdapterPosition());
        }
        return true;
    }
}
