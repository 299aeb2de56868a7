/*
 * Shows the months of one year as a grid and passes a tapped month on to the enclosing year pager
 * fragment. The year comes from the "year" argument, which newInstance puts and onCreate reads.
 * onViewCreated then builds a grid with 6 columns in landscape or 3 in portrait, using an adapter
 * for that year with this fragment as its month listener. onResume passes id 10 to the host
 * activity's setCurrentFragmentId.
 */
package de.weldetia.calendar.ui.year;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.CalendarAdapter;
import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.ui.year.view.adapter.CalendarGridLayoutManager;
import de.weldetia.calendar.ui.year.view.adapter.YearMonthsRecyclerviewAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YearFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YearFragment extends Fragment implements YearMonthsRecyclerviewAdapter.OnMonthSelectedListener {
    private final static String TAG = YearFragment.class.getSimpleName();

    private RecyclerView monthRecycler;
    /**
     * Stays -1 until onCreate reads the argument.
     */
    private int year = -1;
    private CalendarAdapter calendarAdapter;

    public YearFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param parameter1 Index of year.
     * @return A new instance of fragment YearFragment.
     */
    public static YearFragment newInstance(int parameter1) {

        YearFragment fragment = new YearFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putInt("year", parameter1);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onMonthSelected(int month) {
        // Forwarded only when the parent is a YearViewPagerFragment, whose selectYear stores the
        // month and shows the month view; under any other parent the tap is ignored.
        if(getParentFragment() instanceof YearViewPagerFragment) {
            ((YearViewPagerFragment) getParentFragment()).selectYear(month);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        year = getArguments().getInt("year");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_year_withgrid, container, false);
    }

    @Override
    public void onResume() {
        calendarAdapter = (CalendarAdapter) getActivity();
        ((SCCalendarActivity) calendarAdapter).setCurrentFragmentId(10);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        monthRecycler = view.findViewById(R.id.fragment_year_monthRV);

        Configuration config = getResources().getConfiguration();

        boolean orientationLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape gives 6 columns and portrait 3; the orientation flag is also passed to the
        // layout manager.
        int recyclerColumnCount =  orientationLandscape ? 6 : 3;

        CalendarGridLayoutManager layoutManager = new CalendarGridLayoutManager(getActivity(), recyclerColumnCount, orientationLandscape);

        // This fragment is the month listener, so taps reach onMonthSelected.
        YearMonthsRecyclerviewAdapter monthAdapter = new YearMonthsRecyclerviewAdapter(year, this);

        monthRecycler.setLayoutManager(layoutManager);
        monthRecycler.setAdapter(monthAdapter);
    }
}
