/*
 * A ViewPager2 adapter that builds one YearFragment per position, passing it the value from the
 * months list at that index. The page count comes from CalendarManager's window size, while the
 * position math uses the size of months. Positions from getPositionForMonth therefore line up with
 * pages only when both sizes agree.
 */
package de.weldetia.calendar.ui.year.view.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.year.YearFragment;

import java.util.List;

/**
 * The fragments map keeps the last fragment created for each position until that fragment is
 * destroyed; it is written here but
 * never read in this class.
 */
public class YearFragmentPagerAdapter extends FragmentStateAdapter
{

    private SparseArray<YearFragment> fragments = new SparseArray<>();

    /**
     * Indexed by adapter position in createFragment, so it needs at least getItemCount() entries
     * or List.get throws.
     */
    private List<Integer> months;


    public YearFragmentPagerAdapter(@NonNull Fragment fragment, List<Integer> months)
    {
        super(fragment);
        this.months = months;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        YearFragment yearFragment = YearFragment.newInstance(months.get(position));
        fragments.put(position, yearFragment);
        yearFragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
        {
            // Removing only when the map still holds this fragment keeps a newer fragment for the
            // same position, created before the old one was destroyed, in the map.
            if (event == Lifecycle.Event.ON_DESTROY && fragments.get(position) == yearFragment)
            {
                fragments.remove(position);
            }
        });
        return yearFragment;
    }


    public int getCurrentPosition()
    {
        // Always months.size() / 2, since the current year cancels out in getPositionForMonth.
        return getPositionForMonth(CalendarManager.getInstance().getCurrentYear());
    }


    public int getPositionForMonth(int month)
    {
        int currentYear = CalendarManager.getInstance().getCurrentYear();
        int windowSize = months.size();
        // Example: 11 entries and a value three below the current year give 5 - 3 = 2.
        return (windowSize / 2) + month - currentYear;
    }


    @Override
    public int getItemCount()
    {
        // Reads the count from the manager, not from months.
        return CalendarManager.getInstance().getWindowSize();
    }
}
