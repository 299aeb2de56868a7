/*
 * Hosts the calendar screens as an abstract activity whose subclasses supply restoreState and the
 * data provider behind the event repository. Screens are pushed through FragmentStackHelper, each
 * carrying an "id" argument: 10 year, 11 month, 12 day, 13 create, 14 edit, 17 detail, 18 filter,
 * 19 settings. currentFragmentId, set from outside through setCurrentFragmentId, drives the
 * duplicate guards, the done action, the initial screen and refresh. onCreate wires settings,
 * calendar provider, CommandFactory and repository in a fixed order, and onDestroy tears them down
 * unless StaticValues.configurationChanging marks a recreate. The floating action button follows
 * the current fragment through FloatingActionButtonHelper.
 */
package de.weldetia.calendar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.threetenabp.AndroidThreeTen;

import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.domain.IEventRepository;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.interfaces.activity.FloatingActionButtonHelper;
import de.weldetia.calendar.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.calendar.interfaces.activity.FragmentActivityUtils;
import de.weldetia.calendar.ui.appointment.create.CreateAppointmentFragment;
import de.weldetia.calendar.ui.appointment.create.EditAppointmentFragment;
import de.weldetia.calendar.ui.appointment.detail.AppointmentDetailFragment;
import de.weldetia.calendar.ui.appointment.filter.AppointmentFilterFragment;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.base.BaseCalendarViewFragment;
import de.weldetia.calendar.ui.day.CalendarDayFragment;
import de.weldetia.calendar.ui.extern_calendar.GoogleCalendarProvider;
import de.weldetia.calendar.ui.month.CalendarMonthFragment;
import de.weldetia.calendar.ui.settings.SettingsFragment;
import de.weldetia.calendar.ui.year.YearViewPagerFragment;
import de.weldetia.calendar.util.FragmentStackHelper;
import de.weldetia.calendar.util.UIUtils;
import de.weldetia.calendar.viewmodel.CalendarViewModel;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SCCalendarActivity extends AppCompatActivity implements CalendarAdapter, FloatingActionButtonInterface {

    /**
     * Id of the screen on top as reported through setCurrentFragmentId, 0 until set; read by the
     * show guards, handleDoneAction, loadInitialFragment and refreshCurrentView.
     */
    private int currentFragmentId;
    private long startTimeMillis;
    /**
     * Subscription to prepareCalendar, stored in onSubscribe and disposed when it completes.
     */
    private Disposable disposable;
    /**
     * Receives onCalendarChanged when calendar preparation fails for lack of permission; onCreate
     * points it at this activity and onDestroy clears it.
     */
    private CalendarAdapter adapter;
    private BitmapHolder bitmapHolder;
    private FragmentStackHelper fragmentStackHelper;
    private CalendarViewModel viewModel;
    private CalendarSettings settings;

    private final String logTag = this.getClass().getName();
    private GoogleCalendarProvider calendarProvider;
    private CommandFactory commandFactory;
    private IEventRepository eventRepository;

    private FloatingActionButton floatingActionButton;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Called first in onCreate with the saved bundle, which is null on a fresh start; it runs
     * before the layout is set or any field below is initialised.
     */
    protected abstract void restoreState(Bundle outState);

    /**
     * Called once per onCreate, and the result is passed to EventRepository.initialize.
     */
    protected abstract CalendarDataProvider createDataProvider();

    /**
     * Runs 50 ms after a tap cleared focus; if focus has meanwhile moved into another EditText,
     * the keyboard stays open for it.
     */
    private void hideKeyboard() {
        if (!(getCurrentFocus() instanceof EditText)) {
            UIUtils.hideKeyboard(this);
        }
    }

    private void showFragment(Fragment fragment) {
        fragmentStackHelper.push(fragment);
    }

    public FragmentStackHelper getFragmentStackHelper() {
        return fragmentStackHelper;
    }

    /**
     * Routes the toolbar done action by screen. The detail screen (17) opens editing for its
     * appointment, and the edit screen (14) asks for confirmation. Selection screens 15 and 16
     * hand their result back to the screen that started them: StaticValues.createOriginId equal to
     * 13 means the create screen, and any other value means the edit screen under tag "14". Each
     * fragment is looked up by a tag equal to its id.
     */
    void handleDoneAction() {
        switch (currentFragmentId) {
            case 17:
                AppointmentDetailFragment detailFragment = (AppointmentDetailFragment) getSupportFragmentManager().findFragmentByTag("17");
                showEditAppointment(detailFragment.getAppointment());
                break;
            case 14:
                EditAppointmentFragment editFragment = (EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14");
                editFragment.showEditConfirm();
                break;
            case 15:
                if (StaticValues.createOriginId == 13) {
                    CreateAppointmentFragment fragment = (CreateAppointmentFragment) getSupportFragmentManager().findFragmentByTag("13");
                    fragment.applyChannelSelection();
                } else {
                    EditAppointmentFragment editFrag = (EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14");
                    editFrag.onChannelsSelected();
                }
                break;
            case 16:
                if (StaticValues.createOriginId == 13) {
                    CreateAppointmentFragment fragment = (CreateAppointmentFragment) getSupportFragmentManager().findFragmentByTag("13");
                    fragment.applyUserSelection();
                } else {
                    EditAppointmentFragment editFrag = (EditAppointmentFragment) getSupportFragmentManager().findFragmentByTag("14");
                    editFrag.onUsersSelected();
                }
                break;
        }
    }

    /**
     * Releases the shared BitmapHolder and the fragment stack; getBitmapHolder fetches a fresh
     * holder on its next call.
     */
    public void clearCachedState() {
        BitmapHolder.release();
        bitmapHolder = null;
        fragmentStackHelper.release();
    }

    public void setAdapter(CalendarAdapter calendarAdapter) {
        adapter = calendarAdapter;
    }

    /**
     * Empty hook called from onRequestPermissionsResult once calendar access is granted;
     * subclasses can override it.
     */
    public void onPermissionGranted() {

    }

    @Override
    public void onCalendarChanged() {
        // Request code 0 is the only one onRequestPermissionsResult accepts, and the results
        // arrive there asynchronously.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 0);
    }

    /**
     * commandFactory must already exist because the new repository is pushed into it. Commands the
     * factory has already cached keep their old repository until resetCommands.
     */
    void initRepository(CalendarDataProvider dataProvider) {
        eventRepository = EventRepository.initialize(dataProvider);
        commandFactory.setEventRepository(eventRepository);
    }

    public void setCurrentFragmentId(int id) {
        currentFragmentId = id;
    }

    public void setSyncEnabled(boolean value) {
        // The preference is stored before the provider call, so it stays changed even when the
        // provider throws; that exception is only printed.
        settings.setSyncWithDevice(value);
        try {
            calendarProvider.setSyncEnabled(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAppointmentDetail(Appointment appointment) {

        // Does nothing if the detail screen is already current, so repeated taps do not stack
        // duplicate screens.
        if (currentFragmentId == 17) {
            return;
        }

        Fragment fragment = new AppointmentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("appointment", appointment);
        args.putInt("id", 17);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showCreateAppointment() {
        showCreateAppointmentWithArgs(new Bundle());
    }

    public void showCreateAppointmentWithArgs(Bundle args) {

        // Same duplicate guard for the create screen; the caller's bundle gets id 13 added and
        // becomes the fragment's arguments.
        if (currentFragmentId == 13) {
            return;
        }

        Fragment fragment = new CreateAppointmentFragment();
        args.putInt("id", 13);
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @SuppressLint("CheckResult")
    public void showDayView() {
        if (currentFragmentId == 12) {
            return;
        }
        // Records the last calendar view in shared state before pushing; onCreate reopens the year
        // view when this value is YEAR.
        StaticValues.calendarView = StaticValues.CalendarView.DAY;
        showFragmentWithId(new CalendarDayFragment(), 12);
    }

    @Override
    public void onEventsRefreshed() {

    }


    @Override
    public FloatingActionButton getFloatingActionButton() {
        return floatingActionButton;
    }


    @Override
    public void show() {
        if (floatingActionButton != null) {
            floatingActionButton.show();
        }
    }

    @Override
    public void hide() {
        if (floatingActionButton != null) {
            floatingActionButton.hide();
        }
    }

    @Override
    public void reset() {
        // Re-syncs the button with the fragment in the container: it is hidden when there is none
        // and otherwise configured by FloatingActionButtonHelper. This runs from onResumeFragments
        // and onAttachFragment.
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            hide();
        } else {
            FloatingActionButtonHelper.setupFab(this, fragment);
        }
    }

    @Override
    public void initialize() {
        FloatingActionButtonHelper.bindClickListener(this);
    }

    @Override
    public void bindFragmentManager(FragmentManager fragmentManager) {
        FloatingActionButtonHelper.bindFragmentManager(this, fragmentManager);
    }

    @Override
    public boolean isIgnoredFragment(Fragment fragment) {
        return FragmentActivityUtils.isRequestManagerFragment(this, fragment);
    }

    @Override
    public boolean acceptsFragment(Fragment fragment) {
        return FloatingActionButtonHelper.isFabFragment(this, fragment);
    }

    @Override
    public void applyFragmentConfig(Fragment fragment) {
        FloatingActionButtonHelper.updateFabForFragment(this, fragment);
    }

    @Override
    public void applyFragmentIcon(Fragment currentFragment) {
        FloatingActionButtonHelper.updateFabIcon(this, currentFragment);
    }

    @Override
    public void applyFragmentTooltip(Fragment currentFragment) {
        FloatingActionButtonHelper.updateFabTooltip(this, currentFragment);
    }

    @Override
    public void applyFragmentVisibility(Fragment currentFragment) {
        // The cast is reached only when acceptsFragment reports a fragment that carries the
        // button; any other fragment hides the button with GONE.
        int visibility = acceptsFragment(currentFragment)
                ? ((de.weldetia.calendar.interfaces.fragment.FloatingActionButtonInterface) currentFragment).getFabVisibility()
                : View.GONE;
        FloatingActionButtonHelper.updateFabVisibility(this, visibility);
    }

    @Override
    public void setIconResource(int drawableResId) {
        if (floatingActionButton != null) {
            floatingActionButton.setImageResource(drawableResId);
        }
    }

    @Override
    public void updateTint(Fragment fragment) {
        if (fragment != null) {
            FloatingActionButtonHelper.updateFabTint(this, fragment);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        reset();
    }

    @Nullable
    @Override
    public Fragment getCurrentFragment() {
        // This is the same container id that FragmentStackHelper is built with in onCreate.
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        reset();
    }

    public void showEditAppointment(Appointment appointment) {
        // Pushes the edit screen with id 14 and the appointment; called from handleDoneAction and
        // the edit menu action.
        Fragment editFragment = new EditAppointmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", 14);
        bundle.putSerializable("appointment", appointment);
        editFragment.setArguments(bundle);
        showFragment(editFragment);
    }

    void showFilter() {
        Bundle args = new Bundle();
        args.putInt("id", 18);
        Fragment fragment = new AppointmentFilterFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void refreshToolbar() {
        invalidateOptionsMenu();
    }

    @SuppressLint("CheckResult")
    public void showMonthView() {
        if (currentFragmentId == 11) {
            return;
        }
        StaticValues.calendarView = StaticValues.CalendarView.MONTH;
        showFragmentWithId(new CalendarMonthFragment(), 11);
    }

    @SuppressLint("CheckResult")
    public void showYearView() {
        if (currentFragmentId == 10) {
            return;
        }
        StaticValues.calendarView = StaticValues.CalendarView.YEAR;
        showFragmentWithId(new YearViewPagerFragment(), 10);
    }

    private void showFragmentWithId(Fragment fragment, int fragmentId) {

        // Shared by the year, month and day views. The id travels as the "id" argument that
        // onBackPressed later reads from the top fragment.
        Bundle args = new Bundle();
        args.putInt("id", fragmentId);
        fragment.setArguments(args);

        showFragment(fragment);
    }

    void showSettings() {
        Bundle args = new Bundle();
        Fragment fragment = new SettingsFragment();
        args.putInt("id", 19);

        fragment.setArguments(args);
        showFragment(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before everything else so a subclass can restore state, for example through
        // setCurrentFragmentId, before loadInitialFragment reads it.
        restoreState(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        // Loads the time-zone data used by the ThreeTen date-time types, which must happen before
        // any of them are used.
        AndroidThreeTen.init(this);
        if (startTimeMillis == 0) {
            startTimeMillis = Calendar.getInstance().getTimeInMillis();
        }
        calendarProvider = new GoogleCalendarProvider(this);
        settings = new CalendarSettings(this.getApplicationContext());

        // On a new instance eventRepository is still null here. initRepository below supplies the
        // real repository through setEventRepository, so it has to run after the factory exists.
        commandFactory = new CommandFactory(calendarProvider, this.getApplicationContext(), settings, eventRepository);
        floatingActionButton = findViewById(R.id.fab);
        setAdapter(this);


        initRepository(createDataProvider());
        // Created before showYearView below, which pushes through it.
        fragmentStackHelper = new FragmentStackHelper(getSupportFragmentManager(), R.id.fragmentContainer);

        // Holds the "rotated" flag written by onSaveInstanceState; it is false on a fresh start.
        final AtomicBoolean rotationBool = new AtomicBoolean();
        if (savedInstanceState == null) {
            rotationBool.set(false);
        } else {
            rotationBool.set(savedInstanceState.getBoolean("rotated", false));
        }
        // Reopens the year view when YEAR is the last calendar view recorded in StaticValues; YEAR
        // is also the initial value there.
        if (StaticValues.calendarView == StaticValues.CalendarView.YEAR) {
            showYearView();
        }

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        // Hands this activity and its fragment manager to FloatingActionButtonHelper before
        // loadInitialFragment pushes any screen.
        initialize();
        bindFragmentManager(getSupportFragmentManager());
        loadInitialFragment();
    }

    public BitmapHolder getBitmapHolder() {
        if (bitmapHolder == null) {
            bitmapHolder = BitmapHolder.getInstance();
        }
        return bitmapHolder;
    }

    /**
     * A ViewModelProvider scoped to this activity returns the same CalendarViewModel across
     * configuration changes; the field only caches it.
     */
    public CalendarViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(CalendarViewModel.class);
        }
        return viewModel;
    }

    public CommandFactory getCommandFactory() {
        return commandFactory;
    }

    public int getCurrentFragmentId() {
        return currentFragmentId;
    }

    @Override
    protected void onDestroy() {
        // The repository is cleared on every destroy. The teardown below runs only when the
        // activity really ends, not for the recreate that onConfigurationChanged flags.
        eventRepository.clear();
        if (!StaticValues.configurationChanging) {
            // Runs while commandFactory still exists because initRepository writes into it;
            // EventRepository.initialize then receives a null provider.
            initRepository(null);
            setAdapter(null);
            clearCachedState();
            commandFactory.resetCommands();
            commandFactory = null;
            calendarProvider = null;
            settings = null;
            eventRepository.clear();
            eventRepository = null;
            fragmentStackHelper = null;
        }
        // Reset here so the next destroy tears down again unless another configuration change sets
        // the flag.
        StaticValues.configurationChanging = false;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers only the request made in onCalendarChanged. Only the first result is checked,
        // which is READ_CALENDAR in that request, and an empty result array grants nothing.
        if (requestCode != 0) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Any save marks the next onCreate as a restore, and onCreate reads this key back.
        outState.putBoolean("rotated", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every selected item is marked checked before it is dispatched.
        item.setChecked(true);

        int itemId = item.getItemId();
        if (itemId == R.id.scCal_action_today) {
            refreshCurrentView();
        } else if (itemId == R.id.scCal_action_filter) {
            showFilter();
        } else if (itemId == R.id.scCal_action_settings) {
            showSettings();
        } else if (itemId == R.id.scCal_action_done) {
            handleDoneAction();
        } else if (itemId == R.id.scCal_action_edit) {
            // The detail screen is looked up by its tag "17" to get the appointment it shows.
            AppointmentDetailFragment fragment = (AppointmentDetailFragment) getSupportFragmentManager().findFragmentByTag("17");
            showEditAppointment(fragment.getAppointment());
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(logTag, "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
        // Only the year, month and day views rebuild the activity on a configuration change; other
        // screens keep the current instance.
        switch (currentFragmentId) {
            case 10:
            case 11:
            case 12:
                // recreate() is asynchronous: the flag stays true until onDestroy of this instance
                // reads it and keeps the shared state.
                StaticValues.configurationChanging = true;
                recreate();
                break;
        }
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    /**
     * Starts calendar preparation off the main thread, then pushes the screen that matches
     * currentFragmentId.
     */
    void loadInitialFragment() {
        bitmapHolder = BitmapHolder.getInstance();
        // prepareCalendar runs on the computation scheduler and its result is delivered on io. An
        // error whose message is exactly "permission" goes to adapter.onCalendarChanged, which
        // asks for calendar access, and any other error is dropped.
        calendarProvider.prepareCalendar().subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                // RxJava calls onSubscribe before onComplete, so disposable is already set when
                // this runs.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if ("permission".equals(e.getMessage())) {
                    adapter.onCalendarChanged();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });

        // 15 and 16 lead to the create screen. 10 is not listed because onCreate already shows the
        // year view from StaticValues.calendarView, and each show method still applies its own
        // duplicate guard.
        switch (currentFragmentId) {
            case 11:
                showMonthView();
                break;
            case 12:
                showDayView();
                break;
            case 13:
            case 15:
            case 16:
                showCreateAppointment();
                break;
            case 18:
                showFilter();
                break;
            case 19:
                showSettings();
                break;
            case 17:
                AppointmentDetailFragment detailFragment = (AppointmentDetailFragment) getSupportFragmentManager().findFragmentByTag("17");
                showAppointmentDetail(detailFragment.getAppointment());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int key = -1;
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // The last fragment in the manager's list counts as the top screen, and its "id"
            // argument decides how back is handled.
            Fragment top = fragments.get(fragments.size() - 1);
            // A fragment with no arguments, or with no "id" entry, makes the null Integer unbox
            // into int and throw NullPointerException. That case falls through to the default back
            // handling in the catch below.
            key = (Integer) top.getArguments().get("id");
            // Back on the year view closes the activity and leaves YEAR as the view to reopen next
            // time.
            if (key == 10) {
                StaticValues.calendarView = StaticValues.CalendarView.YEAR;
                finish();
            } else {
                // Create and edit screens handle back themselves, through cancel or discard,
                // instead of being popped directly.
                if (top instanceof CreateAppointmentFragment) {
                    ((CreateAppointmentFragment) top).cancelAppointment();
                } else {
                    if (top instanceof EditAppointmentFragment) {
                        ((EditAppointmentFragment) top).discardEdit();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } catch (NullPointerException e) {
            super.onBackPressed();
        }
    }


    // A tap (not a drag) outside the focused text field clears its focus and hides the keyboard.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getRawX();
            touchDownY = event.getRawY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Threshold in raw pixels. A down at (100, 200) and an up at (108, 205) count as a
            // tap; an up at (115, 200) differs by 15 in x, so it counts as a drag and passes
            // straight through.
            final float touchSlop = 10;
            if (Math.abs(event.getRawX() - touchDownX) > touchSlop || Math.abs(event.getRawY() - touchDownY) > touchSlop) {
                return super.dispatchTouchEvent(event);
            }

            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect outRect = new Rect();
                currentFocus.getGlobalVisibleRect(outRect);
                // Focus is cleared only when the tap lands outside the field's visible rectangle
                // on screen.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    currentFocus.clearFocus();
                    // The delay lets the tap's own focus change settle before hideKeyboard checks
                    // where focus went.
                    new Handler().postDelayed(() -> hideKeyboard(), 50);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    void refreshCurrentView() {
        // Only the calendar views refresh. Each is looked up by a tag equal to its id, and a
        // missing fragment is skipped.
        switch (currentFragmentId) {
            case 10:
            case 11:
            case 12:
                BaseCalendarViewFragment fragment = (BaseCalendarViewFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(currentFragmentId));
                if (fragment != null) {
                    fragment.refreshData();
                }
        }
    }

}
