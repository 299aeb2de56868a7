/*
 * Stacks three children vertically and keeps them in step: a weekday header, a pager of week rows
 * (DayLabelView pages from CalendarDayVPAdapter) and a scroll view holding a pager with one page
 * per day of the year. The caller sets setDate and setAppointmentList, then calls
 * refreshAppointments. That first call starts setupDayPager, which prepares the weeks
 * asynchronously and, once finished on the main thread, installs the week pager and then
 * setupDayList. A tap in a week row reaches onDaySelected, which moves the day list. Swiping the
 * day list moves the week pager with ignorePageChange set. Swiping the week pager selects the
 * first or last day of the new week.
 */
package de.weldetia.calendar.ui.day.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.day.view.adapter.CalendarDailyListVPAdapter;
import de.weldetia.calendar.ui.day.view.adapter.CalendarDayVPAdapter;
import de.weldetia.calendar.ui.day.view.viewpager.SCDayViewPager;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DayView extends ViewGroup implements DayLabelView.OnDaySelectedListener
{
    private final String tag = "DayView";
    private List<Appointment> appointments;
    private CalendarDailyListVPAdapter dayListAdapter;
    private CalendarDayVPAdapter dayAdapter;
    private WeekdayLabelView weekdayLabel;
    private SCDayViewPager dayPager, dayListPager;

    private OnDaySelectListener selectListener;
    private OnAppointmentClickedListener appointmentClickListener;

    private ScrollView scrollView;
    /**
     * Handle of the running week preparation, kept so reset can cancel it before starting a new
     * one.
     */
    private Disposable subscription;
    private CalendarManager calendarManager;

    private double weekdayLabelHeight;
    private double dayPagerHeight;
    private double labelHeight;
    private double contentHeight;

    /**
     * Set just before the day list moves the week pager, so the week pager's listener skips
     * selecting a first or last day for that page change.
     */
    private boolean ignorePageChange = false,
            landscape;

    private int width,
            height,
            dayPageIndex,
            selectedDay,
            selectedWeek,
            year,
            month,
            weekOfMonth,
            weekNumber,
            currentWeek,
            day;


    public DayView(Context context)
    {
        super(context);
        initViews(context);
    }

    public DayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        calendarManager = CalendarManager.getInstance();
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        this.weekdayLabel = new WeekdayLabelView(context);
        this.dayPager = new SCDayViewPager(context);
        this.dayListPager = new SCDayViewPager(context, "DayListPager");
        this.scrollView = new ScrollView(context);
        addView(dayPager);
        addView(weekdayLabel);

        // the day list pager is wrapped in a scroll view
        scrollView.addView(dayListPager);
        addView(scrollView);
    }

    private void setupDayList()
    {
        // Maps the start date to a week page: day 30 in week 1 gives 53, day 2 in week 53 gives 1,
        // and day 3 in week 52 stays 52.
        int w = day >= 7 || weekNumber <= 52? (day > 7 && weekNumber == 1?53: weekNumber): 1;
        currentWeek = w;

        //  getting the position of the selected day in the day list viewpager from calendar manager
        int d = calendarManager.getDayOfYear(w, day, year);

        dayListAdapter = new CalendarDailyListVPAdapter(getContext(), appointments, appointmentClickListener, year);

        dayListPager.setAdapter(dayListAdapter);
        // The initial page is set before the listener is added, so this positioning does not run
        // the week-sync logic below.
        dayListPager.setCurrentItem(d);

        // dayAdapter already exists here because setupDayList is only reached from the week
        // preparation's onComplete.
        dayAdapter.selectDay(w, day);

        // onPageSelected receives the newly selected page position.
        dayListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }

            @Override
            public void onPageSelected(final int pos)
            {
                int cw = calendarManager.getWeekOfYear(pos, year);
                int dom = calendarManager.getDayOfMonth(pos, year);
                // Late-January days mapped into week 53 become week 0 and late-December days in
                // week 1 become 53; for example a position with week 1 and day of month 30 gives w
                // = 53 and week page 52.
                int w = dom < 7 && cw > 52 ? 0 :(dom > 7 && cw == 1?53:cw);

                // checking if selected goes to another week -> change to the first or last week page
                if(w != currentWeek)
                {
                    ignorePageChange = true;
                    currentWeek = w;
                    dayPager.setCurrentItem(w-1);
                }

                dayAdapter.selectDay(w, dom);
            }
        });
    }

    private void setupDayPager()
    {
        // Passing this makes every DayLabelView report its selections to onDaySelected.
        dayAdapter = new CalendarDayVPAdapter(calendarManager, getContext(), appointments, this);

        dayAdapter.setSelectedWeek(weekNumber);
        dayAdapter.setCalendarWeek(day);
        dayAdapter.setCalendarMonth(month);

        dayAdapter.prepareWeeks(year).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                DayView.this.subscription = d;
            }

            @Override
            public void onComplete()
            {
                // The adapter is attached only after prepareWeeks completes, so the pager has no
                // pages until then.
                dayPager.setAdapter(dayAdapter);

                // including days to index for overlapping weeks (dec/jan)
                dayPageIndex = weekNumber - 1;
                // This overrides the line above; for a late-December day in week 1 the page is 52,
                // otherwise weekNumber - 1, or 1 when week exceeds 53 with day below 7.
                dayPageIndex = day >= 7 || weekNumber - 1 <= 52?
                        (day > 7 && weekNumber == 1?
                                52:
                                weekNumber - 1):
                        1;

                dayPager.setCurrentItem(dayPageIndex);

                dayPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int i, float v, int i1)
                    {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i)
                    {

                    }

                    @Override
                    public void onPageSelected(int i)
                    {
                        // Pages are looked up by tag equal to their position, so the adapter has
                        // to tag each page that way; an unfound page means no day is selected.
                        DayLabelView v = ((DayLabelView) dayPager.findViewWithTag(i));
                        if(!ignorePageChange)
                        {
                            if(v != null)
                            {
                                // Swiping back to an earlier week selects its last day, swiping
                                // forward selects its first day.
                                if(i < dayPageIndex) v.selectLastDay();
                                else v.selectFirstDay();

                                dayPageIndex = i;
                            }
                        }
                        dayPageIndex = i;
                        ignorePageChange = false;
                    }
                });

                // On the first run and after reset, when dayListAdapter is null, the day list is
                // rebuilt; otherwise the existing one is kept.
                if(dayListAdapter == null)
                    setupDayList();
            }

            @Override
            public void onError(Throwable e)
            {
            }
        });
    }

    @Override
    public void onDaySelected(int w, int d, List<Appointment> appointments)
    {
        if(selectListener != null)
            selectListener.onDaySelected(w, d, appointments);

        // The day list is only moved once setupDayList has run; its page listener then highlights
        // the same day in the week pager.
        if(dayListPager != null && dayListAdapter != null)
        {
            // getting the position of the selected day in the day list viewpager from calendar manager by passing the week of year and day of month
            int dayInYear = calendarManager.getDayOfYear(w, d, year);
            dayListPager.setCurrentItem(dayInYear);
        }

        selectedDay = d;
        selectedWeek = w;
    }

    public int getCurrentlySelectedDay()
    {
        return selectedDay;
    }

    public int getCurrentlySelectedWeek()
    {
        return selectedWeek;
    }

    public int getDayOfMonth()
    {
        // Derived from the day list page, so it follows the last swipe or selection rather than
        // the value given to setDate.
        return calendarManager.getDayOfMonth(dayListPager.getCurrentItem(), year);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Children are stacked with the weekday header at the top, the week pager below it and the
        // scroll view from labelHeight down to the bottom.
        weekdayLabel.layout(0,0,width,(int)weekdayLabelHeight);
        dayPager.layout(0,(int)weekdayLabelHeight,width,(int)(dayPagerHeight+weekdayLabelHeight));
        // The scroll view starts at labelHeight and runs to the view's own height b - t.
        scrollView.layout(0,(int)labelHeight,getWidth(),b - t);
        int count = scrollView.getChildCount();
        for(int i = 0; i < count ; i++)
            // the day list is laid out at twice the available height
            scrollView.getChildAt(i).layout(0,0,getWidth(), (b - t)*2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // With a portrait height of 2000: labelHeight 300, weekday header 120, week pager 180,
        // contentHeight 1900, and the day list is measured at 3800.
        labelHeight = height * (landscape?0.2:0.15);

        weekdayLabelHeight = labelHeight * 0.4;
        dayPagerHeight = labelHeight * 0.6;

        contentHeight = height * (landscape?0.9:0.95);

        measureChild(weekdayLabel, widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)weekdayLabelHeight, MeasureSpec.EXACTLY));
        measureChild(dayPager, widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)dayPagerHeight, MeasureSpec.EXACTLY));
        measureChild(scrollView,widthMeasureSpec,MeasureSpec.makeMeasureSpec((int)contentHeight,MeasureSpec.EXACTLY));

        int count = scrollView.getChildCount();
        for(int i = 0; i < count; i++)
            // the day list is measured at twice the content height
            scrollView.getChildAt(i).measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec((int)contentHeight*2,MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }

    public void refreshAppointments()
    {
        // The first call builds the pagers from the current list; later calls only hand the list
        // to the existing week adapter.
        if(dayAdapter == null) setupDayPager();
        else
            dayAdapter.setAppointments(appointments);
    }

    public void setAppointmentList(List<Appointment> list)
    {
        // The list is only stored here; refreshAppointments or reset has to run for it to show.
        appointments = list;
    }

    public void setOnAppointmentClickedListener(OnAppointmentClickedListener appointmentClickListener)
    {
        this.appointmentClickListener = appointmentClickListener;
    }

    public void setOnDaySelectListener(OnDaySelectListener listener)
    {
        this.selectListener = listener;
    }

    public void reset()
    {
        dayPager.clearOnPageChangeListeners();
        dayListPager.clearOnPageChangeListeners();
        // dayAdapter must exist, so reset needs a prior refreshAppointments. Clearing both
        // adapters makes the next onComplete rebuild the day list as well.
        dayAdapter.release();
        dayAdapter = null;
        dayListAdapter = null;

        // canceling a still running week preparation
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();

        setupDayPager();
    }

    public void setDate(int day, int month, int year)
    {
        this.day = day;
        // The week comes from CalendarManager, and both the start position and the selection are
        // reset to this date; the pagers only follow after refreshAppointments or reset.
        int week = weekNumber = calendarManager.getWeekOfYearFromDate(day, month, year);
        this.year = year;
        this.month = month;
        selectedDay = day;
        selectedWeek = week;
    }

    public interface OnDaySelectListener
    {
        void onDaySelected(int w, int d, List<Appointment> appointments);
    }

    public interface OnAppointmentClickedListener extends DailyAppointmentView.OnAppointmentClickedListener{}
}
