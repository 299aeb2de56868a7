package de.weldetia.zennolin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.StringResInterface;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A standard adapter that uses an array of items
 *
 * @param <T> the type of item that is used
 */
public class StringResListAdapter<T extends StringResInterface> extends ArrayAdapter<T> {
    private final LayoutInflater inflater;
    /**
     * Compared by reference when drawing, so it must be one of the same array instances.
     */
    T selectedItem;
    protected List<OnItemSelectedInterface> listeners = new ArrayList<>();

    public StringResListAdapter(@NonNull Context context, @NonNull T[] arrayItems, T selected) {
        super(context, R.layout.view_holder_string_res, arrayItems);
        this.selectedItem = selected;
        inflater = LayoutInflater.from(context);
    }

    /**
     * What to do if one clicked an item
     *
     * @param item item that was clicked
     * @param view the selected view
     */
    private void onItemClicked(StringResInterface item, View view) {
        // Listeners are told before selectedItem changes.
        notifyListeners(getPosition((T) item));
        selectedItem = (T) item;
    }

    /**
     * adds a listener, so it gets updates of items that were clicked
     *
     * @param listener the listener to add
     */
    @SuppressWarnings("WeakerAccess")
    public void addOnItemSelectedListener(OnItemSelectedInterface listener) {
        listeners.add(listener);
    }

    /**
     * Makes the inflated view for each item in the list with the necessary information
     *
     * @param inflater     layoutInflater to inflate the view
     * @param position     position of the inflated view
     * @param convertView  the inflated view, can be null, in that case, inflate it
     * @param parent       the parent view, so the inflater can inflate to the correct size
     * @param itemRessource layout file to inflate
     * @return the proper filled view with information
     */
    @NonNull
    @SuppressLint("InflateParams")
    @SuppressWarnings("all")
    protected View createRow(@NonNull final LayoutInflater inflater, int position,
                             @Nullable View convertView, @NonNull ViewGroup parent, int itemRessource) {
        View view = convertView;

        if (view == null) {
            // Inflated with attachToRoot false; the list view adds the row itself.
            view = inflater.inflate(itemRessource, parent,
                    false);
        }

        final RadioButton textView;
        try {
            // The lookup uses radio_content, while the error message names tv_content.
            textView = view.findViewById(R.id.radio_content);

            if (textView == null) {
                throw new RuntimeException("Failed to find view with ID "
                        + getContext().getResources().getResourceName(R.id.tv_content) + " in item layout");
            }
        } catch (ClassCastException e) {
            LogUtils.error("StringResListAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("StringResListAdapter requires the resource ID " +
                    "to be a TextView", e);
        }

        @SuppressWarnings("unchecked") final T item = getItem(position);
        // A null item shows the placeholder text and leaves the checked state as the recycled view
        // had it.
        if (item != null)
        {
            textView.setText(item.getStringRes());
            textView.setChecked(item == selectedItem);
        } else {
            textView.setText(R.string.placeholder);
        }

        // Each row view keeps one listener; the one from its previous bind is replaced.
        Object previousListener = view.getTag(R.id.radio_content);
        if (previousListener instanceof OnItemSelectedInterface) {
            listeners.remove(previousListener);
        }
        OnItemSelectedInterface rowListener = checkedPos -> textView.setChecked(position == checkedPos);
        listeners.add(rowListener);
        view.setTag(R.id.radio_content, rowListener);

        // Clicking a row whose item is null passes null to onItemClicked.
        textView.setOnClickListener(v -> onItemClicked(item, v));
        return view;
    }

    /**
     * Notify all listeners that a particular item at position has been clicked
     *
     * @param positionChecked the position that was clicked
     */
    protected void notifyListeners(int positionChecked) {
        for (OnItemSelectedInterface listener : listeners) {
            listener.onPositionSelected(positionChecked);
        }
    }

    /**
     * Returns the dropdown view for a particular position
     *
     * @param position    position of the view to return
     * @param convertView the view to retrieve if not null
     * @param parent      parent view of the requested view
     * @return the created or reused view for the position
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.createRow(inflater, position, convertView, parent, R.layout.view_holder_string_res);
    }

    /**
     * Returns the view for a particular position
     *
     * @param position    position of the view to return
     * @param convertView the view to retrieve if not null
     * @param parent      parent view of the requested view
     * @return the created or reused view for the position
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return this.createRow(inflater, position, convertView, parent, R.layout.view_holder_string_res);
    }

    /**
     * Interface for listeners of item selection
     */
    public interface OnItemSelectedInterface {
        /**
         * Position of the view that was checked
         *
         * @param positionChecked position of checked item
         */
        void onPositionSelected(int positionChecked);
    }
}
