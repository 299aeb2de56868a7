/*
 * Full-screen dialog that lists choices. newInstance stores an optional title and a TreeMap of
 * keys to labels in the arguments, and populateView inflates one row per entry in ascending key
 * order. A row tap reports that entry's key to the optional listener and dismisses. A tap on the
 * root view dismisses without a choice.
 */
package de.weldetia.zennolin.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.weldetia.zennolin.R;

import java.util.Map;
import java.util.TreeMap;

public class ChooserDialog extends DialogFragment {

    /**
     * i is the map key of the chosen entry, not its row position.
     */
    public interface OnClickListener {
        void onItemChosen(View view, int i);
    }

    /**
     * Argument keys shared by newInstance and populateView.
     */
    protected static String TITLE_KEY = "TITLE";
    protected static String TITLES_KEY = "TITLES";

    private OnClickListener itemClickListener;

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * The listener is optional; the dialog dismisses whether or not one is set.
     */
    private void onRowClicked(Map.Entry<Integer, String> entry, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemChosen(v, entry.getKey());
        }
        dismiss();
    }

    /**
     * A null title is left out of the arguments, so no title header is shown. Example: titles
     * {3:"B", 1:"A"} show rows A then B, and tapping B reports 3.
     */
    public static ChooserDialog newInstance(@Nullable String title, @NonNull TreeMap<Integer, String> titles) {
        ChooserDialog frag = new ChooserDialog();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString(TITLE_KEY, title);
        }
        args.putSerializable(TITLES_KEY, titles);
        frag.setArguments(args);
        return frag;
    }

    public void setItemClickListener(OnClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Called from onCreateView. getArguments() must be non-null, which newInstance ensures.
     */
    protected void populateView(View view, ViewGroup rowContainer) {
        view.setOnClickListener(this::onCancelClicked);

        Activity activity = getActivity();

        Bundle args = getArguments();
        String title = args.getString(TITLE_KEY, null);
        // The title's parent is made visible only when a title was given; otherwise it keeps
        // whatever visibility the layout sets.
        if (title != null) {
            TextView titleView = view.findViewById(R.id.titleView);
            titleView.setText(title);
            ((View) titleView.getParent()).setVisibility(View.VISIBLE);
        }

        Map<Integer, String> storedTitles = (Map<Integer, String>) args.getSerializable(TITLES_KEY);
        // Copying into a new TreeMap keeps the rows sorted by key whatever Map type comes back
        // from the arguments.
        TreeMap<Integer, String> titles = storedTitles != null ? new TreeMap<>(storedTitles) : null;

        // No rows are added when there are no titles or the fragment has no activity.
        if (titles != null && activity != null) {
            for (Map.Entry<Integer, String> entry : titles.entrySet()) {
                View row = activity.getLayoutInflater().inflate(R.layout.view_chooser_row, rowContainer, false);
                ((TextView) row.findViewById(R.id.textView)).setText(entry.getValue());
                rowContainer.addView(row);
                // Each listener captures its own entry, so a tap reports that row's key.
                row.setOnClickListener(v -> onRowClicked(entry, v));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chooser, container, false);

        // The title bar must be removed before the dialog gets its content, which DialogFragment
        // sets after onCreateView. This needs the fragment to be shown as a dialog, since
        // getDialog() is dereferenced.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ViewGroup rowContainer = view.findViewById(R.id.contentView);
        populateView(view, rowContainer);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {

                // Full-screen size with a transparent window background, so only the inflated
                // layout is seen and its root covers the screen to catch the cancelling tap.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
        }
    }

}
