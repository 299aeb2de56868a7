/*
 * Base adapter holding selected rows; a position p counts as selected when p + 1 is stored.
 */
package de.weldetia.zennolin.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class MultiListAdapter extends RecyclerView.Adapter {
    protected ArrayList<Integer> selectedPositions = new ArrayList<>();

    public boolean isPositionSelected(int position) {
        return selectedPositions.contains(position + 1);
    }
}
