package de.weldetia.calendar.ui.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.weldetia.calendar.SCCalendarActivity;

/**
 * The base fragment for other fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the most recently created menu; null until onCreateOptionsMenu has run with a non-null
     * menu and inflater.
     */
    private Menu optionsMenu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabling the options menu in onCreate makes the host call onCreateOptionsMenu for every
        // subclass.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@Nullable Menu menu, @Nullable MenuInflater inflater) {
        if (menu != null && inflater != null) {
            super.onCreateOptionsMenu(menu, inflater);
            // Clearing first drops items contributed by the activity or other fragments, so only
            // this fragment's items are shown.
            menu.clear();
            // When the subclass reports no menu, the menu is left empty but still stored.
            if (hasMenu()) {
                inflater.inflate(getMenuResId(), menu);
                this.addMenuItems(menu);
            }
            optionsMenu = menu;
        }
    }

    /**
     * Allows to add custom menu items to the menu.
     *
     * @param menu The menu.
     */
    protected void addMenuItems(Menu menu) {
        // fragment can add menu items (custom rows)
    }

    /**
     * Retrieves the {@link Menu} for this fragment.
     *
     * @return The options menu
     */
    @SuppressWarnings("WeakerAccess")
    @Nullable
    protected Menu getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * Retrieves whether this fragment should inflate its menu items.
     *
     * @return whether this fragment should inflate its menu items
     */
    public abstract boolean hasMenu();

    /**
     * Retrieves the title resource id for the action bar.
     *
     * @return The resource id for the title.
     */
    public abstract int getTitleResId();

    /**
     * Retrieves the menu resource id for the menu items of the action bar.
     *
     * @return The resource id for the menu
     */
    public abstract int getMenuResId();

    /**
     * Retrieves the resource id for the navigation icon.
     *
     * @return The resource id for the navigation icon
     */
    public abstract int getNavigationIconResId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The action bar is configured only when hosted by the calendar activity.
        if (activity instanceof SCCalendarActivity) {
            setupActionBar(activity);
        }
    }

    /**
     * Sets up the action bar.
     *
     * @param activity The activity.
     */
    protected void setupActionBar(@NonNull AppCompatActivity activity) {
        this.setHasOptionsMenu(true);
        ActionBar ab = activity.getSupportActionBar();

        // Activities without a support action bar are skipped silently.
        if (ab == null) return;

        ab.setTitle(getTitleResId());
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(getNavigationIconResId());
    }

    /**
     * The hosting calendar activity, or null while hosted elsewhere or detached.
     */
    @Nullable
    protected SCCalendarActivity getCalendarActivity() {
        return getActivity() instanceof SCCalendarActivity ? (SCCalendarActivity) getActivity() : null;
    }

    /**
     * Sets the title of the action bar.
     *
     * @param title The title
     */
    protected void setActionBarTitle(@NonNull String title) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Titles are only set inside the calendar activity, matching setupActionBar.
        if (!(activity instanceof SCCalendarActivity)) return;

        ActionBar ab = activity.getSupportActionBar();

        if (ab == null) return;

        ab.setTitle(title);
    }
}
