/*
 * Caches the views of one search result row and turns touches on it into adapter callbacks.
 * Listeners are attached only when a callback object is given, and every callback is held back
 * while the overlay is not GONE. A click on the touch area opens the item menu, a click elsewhere
 * opens the item with the holder's search parameters, and a long press reports the item.
 */
package de.weldetia.zennolin.adapter.view_holder.search_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.SearchListAdapter;
import de.weldetia.zennolin.model.SearchParameters;

public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {
    public SearchListAdapter.ViewHolderClicks clicks;

    public ViewGroup itemContainer;
    public View overlay;
    public ProgressBar progressBar;
    public ImageView logoView, iconView;
    public TextView titleView, detailView, badgeView, dateView;
    public FrameLayout previewContainer;
    public View touchArea;

    public SearchParameters searchParameters;

    public SearchViewHolder(View v, SearchListAdapter.ViewHolderClicks clicks, SearchParameters searchParameters) {
        super(v);

        this.clicks = clicks;
        this.searchParameters = searchParameters;

        itemContainer = v.findViewById(R.id.rl_item);
        overlay = v.findViewById(R.id.overlay);
        progressBar = v.findViewById(R.id.progressBar);
        logoView = v.findViewById(R.id.logo);
        titleView = v.findViewById(R.id.title);
        detailView = v.findViewById(R.id.detail);
        badgeView = v.findViewById(R.id.badge);
        dateView = v.findViewById(R.id.date);
        touchArea = v.findViewById(R.id.touchArea);
        iconView = v.findViewById(R.id.icon);
        previewContainer = v.findViewById(R.id.preview_container);

        // Without callbacks the row attaches no listeners and stays inert. The long-click listener
        // goes only on the root view, not on the touch area.
        if (this.clicks != null) {
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            touchArea.setOnClickListener(this);

        }

        // The logo starts empty until a row binds an image into it.
        logoView.setImageDrawable(null);
    }

    @Override
    public void onClick(View view) {
        // An overlay that is VISIBLE or INVISIBLE blocks the click; only GONE lets it through. The
        // reported position can be RecyclerView.NO_POSITION while the holder is not bound.
        if (overlay.getVisibility() == View.GONE) {
            if (view == touchArea) {
                clicks.onItemMenuClick(view, -1, getAdapterPosition());
            } else {
                clicks.onItemClick(view, -1, getAdapterPosition(), searchParameters);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (overlay.getVisibility() == View.GONE) {
            clicks.onItemLongClick(view, -1, getAdapterPosition());
        }
        // Returns true even when the overlay blocks the callback, so the long press is always
        // consumed.
        return true;
    }
}
