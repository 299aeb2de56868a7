/*
 * Links an adapter's multi-select state to a contextual action mode started from a toolbar. The
 * constructor registers three adapter callbacks. The first selection starts the mode and shows the
 * selected count as its title, each change refreshes that count, and clearing the selection
 * finishes the mode. When the mode is destroyed, the adapter selection is cleared, so the two stay
 * in step in both directions. Menu clicks are passed on by item id to the optional listener.
 */
package de.weldetia.zennolin.actionmode;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class MultiSelectActionModeHandler {

    @NonNull
    private final Toolbar toolbar;
    @MenuRes
    private final int menuRes;
    @NonNull
    private final SortedListBaseAdapter adapter;
    @Nullable
    private ActionModeNotificationListener listener;

    @Nullable
    private ActionMode actionMode;

    private final String TAG = getClass().getSimpleName();

    public MultiSelectActionModeHandler(@NonNull Toolbar toolbar, @MenuRes int menuRes,
                                        @NonNull SortedListBaseAdapter adapter,
                                        @Nullable ActionModeNotificationListener listener) {
        this.toolbar = toolbar;
        this.menuRes = menuRes;
        this.adapter = adapter;
        this.listener = listener;
        // The callbacks are registered at construction, so the handler follows selections from the
        // moment it exists.
        setupAdapter();
    }

    private void setupAdapter() {
        // -1: no limit on the number of selected items
        adapter.setSelectionLimit(-1);
        adapter.setSelectionStartedListener(this::onSelectionStarted);
        adapter.setSelectionClearedListener(this::finishActionMode);
        adapter.setSelectionChangedListener(this::onItemSelected);
    }

    /**
     * The mode must be started before the title is set, because setTitle does nothing while
     * actionMode is still null.
     */
    private void onSelectionStarted() {
        startActionMode();
        updateTitle();
    }

    private void onItemSelected(Object item, int position, boolean selected) {
        updateTitle();
    }

    private void updateTitle() {
        int numSelected = adapter.getSelectedIds().size();
        // The title is the count as plain text, so 3 selected items show "3". A count of zero
        // leaves the title unchanged.
        if (numSelected > 0) setTitle(numSelected + "");
    }

    public void finishActionMode() {
        // Does nothing if no mode was ever started. The reference is not reset after finish().
        if (actionMode == null) return;
        actionMode.finish();
    }

    public void startActionMode() {
        // Each call starts a new mode and replaces the stored reference.
        actionMode = toolbar.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (listener != null) listener.onActionItemClicked(item.getItemId());
                // Returning false reports the click as not handled by the mode itself. Only the
                // listener reacts to it.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(menuRes, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                LogUtils.debug(TAG, "ActionMode destroyed");
                // Whenever the mode ends, the adapter selection is emptied as well.
                adapter.clearSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The menu inflated in onCreateActionMode is never changed afterwards.
                return false;
            }
        });
    }

    /**
     * Does nothing before startActionMode has stored a mode.
     */
    public void setTitle(CharSequence title) {
        if (actionMode == null) return;
        actionMode.setTitle(title);
    }

    /**
     * Receives the menu item id of each action tapped while the mode is active.
     */
    public interface ActionModeNotificationListener {
        void onActionItemClicked(@IdRes int menuItemId);
    }
}
