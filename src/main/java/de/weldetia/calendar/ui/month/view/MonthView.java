/*
 * Draws one month as a grid of seven rows and eight columns, where row 0 holds the weekday names
 * and column 0 holds a week number fetched per row from the CalendarManager, and turns taps on
 * that grid into day selections. Grid positions are computed lazily in onDraw, which also stores
 * the cell size and paddings in fields that hitTestDay later reads; onSizeChanged clears them so
 * the next draw recomputes them. A tap goes from onTouchEvent through hitTestDay to setMarkedDay,
 * which invalidates the view, and the following onDraw highlights the day and reports it to the
 * OnDaySelectedListener once, guarded by lastNotifiedDay. Callers set the month, year, calendar
 * manager and listener, and setMonthIndex has to come before setAppointmentList because
 * appointments are indexed by the current month.
 */
package de.weldetia.calendar.ui.month.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import de.weldetia.calendar.R;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.util.AppointmentDateResolver;
import de.weldetia.calendar.ui.util.SortedAppointmentHolder;

import java.util.List;

/**
 * Day indices are zero based throughout: 0 is the first of the month, while -1 means nothing hit
 * or selected, -2 a cell of the previous month and -3 a cell of the next month.
 */
public class MonthView extends View {
    private final String tag = "MonthView";

    //position in the pager
    private int positionInPager;

    //year of this View
    private int yearIndex;
    //month of this View [0..11]
    private int monthIndex;
    //the day count of this month
    private int daysInMonth;
    //the current day (-1 because of zero based counter)
    private int lastDay;
    //current day clicked by user
    private int selectedDay = -1;
    //last day wich has been send as selected to listener
    private int lastNotifiedDay = -2;

    //real current year
    private int startYear;
    //real current month
    private int startMonth;

    //flag for display weekends Settings for users.
    private boolean showWeekends = true;

    private float touchX;
    private float touchY;

    private boolean isLandscape;
    private float cellWidth;         //calculated width of cell
    private float cellHeight;        //calculated height of cell
    private float leftPadding;       //gap on left of view
    private float topPadding;        //gap on top of view
    private RectF cellRect;
    /**
     * Left edges of the eight columns and top edges of the seven rows; null until the first onDraw
     * and again after onSizeChanged, and hitTestDay expects them filled.
     */
    private float[] columnX;
    private float[] rowY;
    /**
     * Monday to Sunday for columns 1 to 7; the index is the column minus 1, which makes column 7
     * the Sunday column that isWeekendColumn picks out.
     */
    private String[] weekdayLabels;

    private Paint dayTextPaint;
    private Paint weekendTextPaint;
    private Paint inactiveWeekendPaint;
    private Paint currentDayPaint;
    private Paint calendarWeeksPaint;
    private Paint selectedBackgroundPaint;
    private Paint weekLabelPaint;
    private Paint inactiveDayPaint;
    private Paint selectedDayTextPaint;

    /**
     * Radius of the selection circle; appointment dots use a tenth of it.
     */
    private float dayRadius;

    /**
     * Shift of the appointment dot from the cell centre: a tenth of the day text size to the right
     * and 0.8 of it downwards, so with a text size of 40 the dot sits 4 px right and 32 px below
     * the centre, with radius 6.
     */
    private float circleOffsetX;
    private double dotOffsetY;

    /**
     * May be null; the getters below then fall back to fixed values.
     */
    private CalendarManager calendarManager;

    private SortedAppointmentHolder appointmentHolder;

    /**
     * While this is null, onTouchEvent handles no taps.
     */
    private OnDaySelectedListener daySelectedListener;

    private long lastTapTime = 0;

    public MonthView(Context context)
    {
        super(context);
        initialize(context.getResources());
    }

    public MonthView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context.getResources());
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context.getResources());
    }

    /**
     * Fills a circle around the centre of cellRect, so it has to run after cellRect is set for the
     * current cell and before that cell's label is drawn on top.
     */
    private void drawSelectionCircle(Canvas canvas)
    {
            canvas.drawCircle(cellRect.centerX(), cellRect.centerY(),dayRadius, selectedBackgroundPaint);
    }

    /**
     * Asks the manager for the number of days; any NullPointerException, including one from a
     * missing manager, yields 30.
     */
    private int getMonthLength(int month, int year)
    {
        try {
            return calendarManager.getMonthDayCount(month, year);
        } catch (NullPointerException e) {
            return 30; //fallback if calManager is not available
        }
    }

    /**
     * Returns the manager's first weekday: 1 puts day 1 in the Monday column, 3 in the Wednesday
     * column with columns 1 and 2 showing the previous month. Any NullPointerException yields 0,
     * which gives no leading cells.
     */
    private int getLeadingDayCount(int month, int year)
    {
        try {
            return calendarManager.getFirstWeekday(month, year);
        } catch (NullPointerException e) {
            return 0; //fallback if calManager is not available
        }
    }

    /**
     * Splits the width left after one margin into eight equal cells and returns each cell's left
     * edge, starting half a cell in, and stores leftPadding and cellWidth on the way. For a
     * portrait width of 800: leftPadding 100, cellWidth 87.5, edges 43.75, 131.25 and so on up to
     * 656.25.
     */
    private float[] computeColumnX(Canvas canvas) {
        float actualWidth = canvas.getWidth();
        double leftAndRightMargin = isLandscape ? 0.05 : 0.125; //gap on left and right of view
        leftPadding = (float) (actualWidth * leftAndRightMargin);
        float availableWidth = (actualWidth - leftPadding);
        float initialWidth = availableWidth / 8f;
        cellWidth = initialWidth;
        float availableWidthOffset = availableWidth / 8f;

        //fill with margins
        return new float[]{
                initialWidth / 2f,
                (initialWidth / 2f) + availableWidthOffset,
                (initialWidth / 2f) + availableWidthOffset * 2,
                (initialWidth / 2f) + availableWidthOffset * 3,
                (initialWidth / 2f) + availableWidthOffset * 4,
                (initialWidth / 2f) + availableWidthOffset * 5,
                (initialWidth / 2f) + availableWidthOffset * 6,
                (initialWidth / 2f) + availableWidthOffset * 7,
        };
    }

    /**
     * Takes a tenth of the width, not the height, as topPadding, splits the remaining height into
     * seven rows and returns each row's top shifted down by a tenth of a row, storing cellHeight
     * on the way. For 800 by 700: topPadding 80, cellHeight about 88.6, tops about 8.9, 97.4 and
     * so on.
     */
    private float[] computeRowY(Canvas canvas){
        float actualWidth = canvas.getWidth();
        topPadding = (float) (actualWidth * 0.1);
        float totalHeight = (canvas.getHeight() - topPadding);
        float cellHeight = totalHeight / 7f;
        this.cellHeight = cellHeight;
        double heightOffset = cellHeight * 0.1;

        float[] result = new float[7];
        result[0] = (float) (0 * cellHeight + heightOffset * 1);
        result[1] = (float) (1 * cellHeight + heightOffset * 1);
        result[2] = (float) (2 * cellHeight + heightOffset * 1);
        result[3] = (float) (3 * cellHeight + heightOffset * 1);
        result[4] = (float) (4 * cellHeight + heightOffset * 1);
        result[5] = (float) (5 * cellHeight + heightOffset * 1);
        result[6] = (float) (6 * cellHeight + heightOffset * 1);
        return result;
    }

    /**
     * Returns the number shown in column 0 of a row under the week header; onDraw passes an offset
     * of 1 for the first week row and adds 7 per row after that, and any NullPointerException
     * yields 0.
     */
    private int getDayNumber(int year, int month, int offset){
        try {
            return calendarManager.getWeekOfYearOffset(month, year, offset);
        } catch (NullPointerException e) {
            return 0; //fallback if calManager is not available
        }
    }

    /**
     * Builds every Paint once from theme attributes and dimension resources so onDraw only reuses
     * them; the landscape flag is read once here and later picks the margins and the measuring
     * rule.
     */
    @SuppressLint("CheckResult")
    private void initialize(Resources resource)
    {
        appointmentHolder = new SortedAppointmentHolder(new AppointmentDateResolver());
        isLandscape = resource.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        dayTextPaint = new Paint();
        selectedBackgroundPaint = new Paint();
        weekLabelPaint = new Paint();
        calendarWeeksPaint = new Paint();
        inactiveDayPaint = new Paint();
        selectedDayTextPaint = new Paint();
        currentDayPaint = new Paint();
        weekendTextPaint = new Paint();
        inactiveWeekendPaint = new Paint();

        Resources.Theme theme = this.getContext().getTheme();
        String fontBold = this.getContext().getResources().getString(R.string.font_calendar);

        float weekLabelTextSize = resource.getDimension(R.dimen.month_size_calendar_week_label);
        float dayTextSize = resource.getDimension(R.dimen.month_size_calendar_day_label);
        dayRadius = (float) (dayTextSize * 1.5); //circle around selected date is 1.5 times the text size


        TypedValue normalDayColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayColor, normalDayColor,true);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setTextSize(dayTextSize);
        dayTextPaint.setTextAlign(Paint.Align.LEFT);
        dayTextPaint.setStyle(Paint.Style.FILL);
        dayTextPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        dayTextPaint.setStrokeWidth(0.4f);
        dayTextPaint.setColor(normalDayColor.data);

        TypedValue weekendDayColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayWeekendColor, weekendDayColor,true);
        weekendTextPaint.setAntiAlias(true);
        weekendTextPaint.setTextSize(dayTextSize);
        weekendTextPaint.setTextAlign(Paint.Align.LEFT);
        weekendTextPaint.setStyle(Paint.Style.FILL);
        weekendTextPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        weekendTextPaint.setStrokeWidth(0.4f);
        weekendTextPaint.setColor(weekendDayColor.data);

        TypedValue inactiveWeekendColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayInactiveWeekendColor, inactiveWeekendColor,true);
        inactiveWeekendPaint.setAntiAlias(true);
        inactiveWeekendPaint.setTextSize(dayTextSize);
        inactiveWeekendPaint.setTextAlign(Paint.Align.LEFT);
        inactiveWeekendPaint.setStyle(Paint.Style.FILL);
        inactiveWeekendPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        inactiveWeekendPaint.setStrokeWidth(0.4f);
        inactiveWeekendPaint.setColor(inactiveWeekendColor.data);

        TypedValue currentDay = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayCurrentColor, currentDay,true);
        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setTextSize(dayTextSize);
        currentDayPaint.setTextAlign(Paint.Align.LEFT);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setTypeface(Typeface.create(fontBold, Typeface.BOLD));
        currentDayPaint.setStrokeWidth(0.4f);
        currentDayPaint.setColor(currentDay.data);

        // Selected day text takes a fixed white colour resource instead of a theme attribute, as
        // it is drawn on the filled selection circle.
        selectedDayTextPaint.setAntiAlias(false);
        selectedDayTextPaint.setTextSize(dayTextSize);
        selectedDayTextPaint.setColor(resource.getColor(R.color.scCal_White));
        selectedDayTextPaint.setTextAlign(Paint.Align.LEFT);
        selectedDayTextPaint.setStyle(Paint.Style.FILL);
        selectedDayTextPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        selectedDayTextPaint.setStrokeWidth(0.4f);

        TypedValue inactiveDayColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayInactiveColor, inactiveDayColor,true);
        inactiveDayPaint.setAntiAlias(false);
        inactiveDayPaint.setTextSize(dayTextSize);
        inactiveDayPaint.setTextAlign(Paint.Align.LEFT);
        inactiveDayPaint.setColor(inactiveDayColor.data);
        inactiveDayPaint.setStyle(Paint.Style.FILL);
        inactiveDayPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        inactiveDayPaint.setStrokeWidth(0.4f);

        TypedValue calendarWeeksColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalCalendarWeeksColor, calendarWeeksColor,true);
        calendarWeeksPaint.setAntiAlias(true);
        calendarWeeksPaint.setTextSize(weekLabelTextSize);
        calendarWeeksPaint.setTextAlign(Paint.Align.LEFT);
        calendarWeeksPaint.setStyle(Paint.Style.FILL);
        calendarWeeksPaint.setColor(calendarWeeksColor.data);
        calendarWeeksPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        calendarWeeksPaint.setStrokeWidth(0.4f);

        TypedValue selectedBackgroundColor = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDaySelectedBackgroundColor, selectedBackgroundColor,true);
        selectedBackgroundPaint.setAntiAlias(true);
        selectedBackgroundPaint.setStyle(Paint.Style.FILL);
        selectedBackgroundPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        selectedBackgroundPaint.setStrokeWidth(0.4f);
        selectedBackgroundPaint.setColor(selectedBackgroundColor.data);

        weekLabelPaint.setAntiAlias(true);
        weekLabelPaint.setTextSize(weekLabelTextSize);
        weekLabelPaint.setTextAlign(Paint.Align.LEFT);
        weekLabelPaint.setStyle(Paint.Style.FILL);
        weekLabelPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        weekLabelPaint.setColor(normalDayColor.data);

        // Reused for every cell in onDraw instead of allocating a rectangle per cell.
        cellRect = new RectF();

        circleOffsetX = dayTextSize / 10f; //beware of magic numbers
        dotOffsetY = (dayTextSize * 0.8); //beware of magic numbers

        // Being clickable makes View.onTouchEvent claim ACTION_DOWN, so the ACTION_UP that
        // triggers hit testing is delivered to this view.
        this.setClickable(true);

        weekdayLabels = new String[]{
                getContext().getString(R.string.month_short_label_monday),
                getContext().getString(R.string.month_short_label_tuesday),
                getContext().getString(R.string.month_short_label_wednesday),
                getContext().getString(R.string.month_short_label_thursday),
                getContext().getString(R.string.month_short_label_friday),
                getContext().getString(R.string.month_short_label_saturday),
                getContext().getString(R.string.month_short_label_sunday)
        };
    }

    private boolean isFirstColumn(int column){
        return column == 0;
    }

    private boolean isHeaderCell(int row, int column){
        return row == 0 && column == 0;
    }

    /**
     * Compares against lastDay - 1, the zero based index of the manager's current day.
     */
    private boolean isToday(int day){
        return isCurrentMonth() && day == lastDay - 1;
    }

    /**
     * Adding startYear to both sides leaves yearIndex == 0, so only year index 0 together with the
     * manager's month counts as the current month.
     */
    private boolean isCurrentMonth(){
        return monthIndex == startMonth && yearIndex + startYear == startYear;
    }
    /**
     * Only column 7, the Sunday column, counts, and none while showWeekends is false.
     */
    private boolean isWeekendColumn(int column){
        if (!showWeekends) { return false; }
        return column == 7;
    }

    /**
     * Row 0 outside column 0 holds the weekday names.
     */
    private boolean isWeekLabelCell(int row, int column){
        return row == 0 && column > 0;
    }
    /**
     *
     * @param x relative x position on this view
     * @param y relative y position on this view
     * @return the zero based day index that was hit, -2 for a day of the previous month,
     * -3 for a day of the next month, -1 if no day was hit
     */
    private int hitTestDay(float x, float y) {

        // The manager's first weekday minus one is the number of previous-month cells at the start
        // of row 1; with 3, columns 1 and 2 of row 1 return -2.
        int leadingDayCount = getLeadingDayCount(monthIndex, yearIndex) - 1;
        int day = 0; //zero based day index
        int selectedDay = -1;

        // Points left of column 1 or above row 1 fall on the week numbers or weekday names and
        // return -1 without scanning.
        if (x > columnX[1] && y > rowY[1]) {
            // The outer loop ends after a row that yields a positive day; a hit on day 0 or a
            // neighbouring cell keeps scanning, but no other cell contains the same point, so the
            // result stands.
            for (int row = 1; row < rowY.length  && selectedDay <= 0; row++) {
                for (int column = 1; column < columnX.length; column++) {
                    // Leading cells do not advance day, so the first cell after them is day 0.
                    if (row == 1 && column <= leadingDayCount) {
                        if (x > columnX[column] && x < (columnX[column] + cellWidth) && y > rowY[row] && y < (rowY[row] + cellHeight)) {
                            selectedDay = -2;
                            break;
                        }
                    }else {
                        // Once day reaches daysInMonth, taken from the last draw, every further
                        // cell belongs to the next month.
                        if (day >= daysInMonth && x > columnX[column] && x < (columnX[column] + cellWidth) && y > rowY[row] && y < (rowY[row] + cellHeight)) {
                            selectedDay = -3;
                            break;
                        }

                        if ((x > columnX[column]) && (x < (columnX[column] + cellWidth)) &&
                                (y > rowY[row] && y < (rowY[row] + cellHeight))) {
                            selectedDay = day;
                            break;
                        }
                        // day advances only past cells that were not hit. With two leading cells,
                        // row 1 columns 3 to 7 are days 0 to 4, so a tap in row 2 column 3 returns
                        // 7, the eighth of the month.
                        day++;
                    }
                }
            }
        }
        return selectedDay;
    }

    /**
     * Records selectedDay, not day, as notified before calling the listener, so the next onDraw
     * does not report the same selection again.
     */
    private void showEventsForDay(int day) {
        Log.d(tag,"Showing events for day "+day);
        List<Appointment> appointments = appointmentHolder.getAppointmentsForDay(day);

        lastNotifiedDay = selectedDay;
        // Throws if no listener is set. Callers in onDraw check for a listener first.
        daySelectedListener.onDayChanged(
                day,
                monthIndex,
                appointments
        );
    }

    public int get_positionInPager()
    {
        return positionInPager;
    }

    /**
     * Marks today in the current month and the first day in any other; setMarkedDay then redraws,
     * and that draw reports the choice.
     */
    public void selectToday()
    {
        setMarkedDay(isCurrentMonth()? lastDay - 1 : 0);
    }

    /**
     * Draws all 56 cells row by row while counting days, and also carries the listener reporting:
     * a newly marked day is sent to the listener from here, not from the touch handler.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // A selection on a neighbouring month's cell is reported once per change of selection,
        // with null appointments.
        if (selectedDay == -2 || selectedDay == -3) {
            if (daySelectedListener != null && lastNotifiedDay != selectedDay) {
                lastNotifiedDay = selectedDay;
                daySelectedListener.onDayChanged(selectedDay, monthIndex, null);
            }
        }

        // With nothing selected yet, the first of the month becomes the selection before any cell
        // is drawn.
        if (selectedDay == -1) {
            selectedDay = 0;
        }

        //how many days has this month
        daysInMonth = getMonthLength(monthIndex, yearIndex);

        //leading days of this month
        int leadingDayCount = getLeadingDayCount(monthIndex, yearIndex);

        // Previous month's length, needed only for the leading cells; January assumes 31 for
        // December, and -1 remains when there are no leading cells.
        int daysOfLastMonth = -1;

        if(leadingDayCount > 0) {
            if (monthIndex == 0) {
                daysOfLastMonth = 31; //december of last year
            } else {
                daysOfLastMonth = getMonthLength(monthIndex - 1, yearIndex);
            }
        }

        //compute the grid positions once per size
        if (columnX == null || rowY == null) {
            // Besides the arrays, these calls set cellWidth, cellHeight, leftPadding and
            // topPadding, which the cell rectangles below and hitTestDay use.
            columnX = computeColumnX(canvas);
            rowY = computeRowY(canvas);
        }

        // dayIndex is the zero based day of the cell being drawn; weekOffset is passed for the
        // week number and is 1 for the first week row, then 8, 15 and so on, because the header
        // cell in row 0 does not advance it.
        int dayIndex = 0;
        int weekOffset = 1;

        // Set once the month runs out; from then on dayIndex counts the next month's days from 0
        // again.
        boolean isTrailingBlock = false;
        for (int row = 0; row < rowY.length; row++) {
            int dayOfTheYear = getDayNumber(yearIndex, monthIndex, weekOffset);
            for (int column = 0; column < columnX.length; column++) {
                //after the last day of this month the days of the next month follow
                if (dayIndex == daysInMonth) {
                    isTrailingBlock = true;
                    dayIndex = 0;
                    leadingDayCount = 0;
                }

                Paint currentDrawingPaint = dayTextPaint;
                // Day cells start a tenth of leftPadding right of the column edge and a tenth of
                // topPadding below the row edge, while the right and bottom stay on the next edge;
                // at width 800, column 1 spans 141.25 to 218.75.
                float x = columnX[column] + (column == 0 ? 0 : leftPadding / 10);
                float y = rowY[row] + (row == 0 ? 0 : topPadding / 10);
                float columnRightX = columnX[column] + cellWidth;
                float rowTopY = rowY[row] + cellHeight;
                // Every label is centred on this rectangle: half the measured text width is taken
                // off the centre x, and a third of the text size is added to the centre y as the
                // baseline, so at width 800 column 1 is centred at 180.
                cellRect.set(x, y, columnRightX, rowTopY);
                String label;

                if (isHeaderCell(row, column)){ //top left
                    label = getContext().getString(R.string.scCal_calendarWeekShort);
                    currentDrawingPaint = calendarWeeksPaint;
                }else if (isFirstColumn(column)){ //first column
                    label = String.valueOf(dayOfTheYear);
                    currentDrawingPaint = calendarWeeksPaint;
                    //advance the day offset by one week for the next row
                    weekOffset += 7;
                }
                else if (isWeekLabelCell(row, column)) {
                    // column 0 holds the calendar weeks
                    label = weekdayLabels[column - 1];
                    currentDrawingPaint = weekLabelPaint;
                } else {
                    // Row 1 cells before the first weekday count back to the previous month's last
                    // day: with a first weekday of 3 and 30 days before, columns 1 and 2 read 29
                    // and 30.
                    if (column <= leadingDayCount - 1 && row == 1) {
                        label = String.valueOf(daysOfLastMonth + 1 + column - leadingDayCount);
                        currentDrawingPaint = inactiveDayPaint;
                    } else {
                        label = String.valueOf(dayIndex + 1);
                        boolean isSunday = isWeekendColumn(column);

                        // Next-month cells get the inactive paints and skip the selection and
                        // appointment checks, so their restarted dayIndex values never match
                        // selectedDay.
                        if (isTrailingBlock) {
                            currentDrawingPaint = isSunday ? inactiveWeekendPaint : inactiveDayPaint;
                        } else {
                            currentDrawingPaint = isSunday ? weekendTextPaint : dayTextPaint;

                            // The circle is drawn before the label further down, so the white text
                            // lands on top of it.
                            if (dayIndex == selectedDay || (isToday(dayIndex) && selectedDay == -1)) {
                                currentDrawingPaint = selectedDayTextPaint;
                                drawSelectionCircle(canvas);

                                // Today only notifies when this page is the pager's current
                                // position; every day notifies once per change of selection.
                                if (daySelectedListener != null && lastNotifiedDay != selectedDay
                                        && (!isToday(dayIndex) || positionInPager == StaticValues.currentPagerPosition)) {
                                    showEventsForDay(dayIndex);
                                }
                            } else if (isToday(dayIndex)) {
                                currentDrawingPaint = currentDayPaint;
                            }

                            // A small dot below and right of the centre marks days the holder has
                            // appointments for.
                            if (appointmentHolder.hasDay(dayIndex)) {
                                canvas.drawCircle(
                                        cellRect.centerX() + circleOffsetX,
                                        (float) (cellRect.centerY() + dotOffsetY),
                                        dayRadius / 10,
                                        selectedBackgroundPaint
                                );
                            }
                        }
                    }
                }

                //in any case draw a label
                canvas.drawText(
                        label,
                        0,
                        label.length(),
                        cellRect.centerX() - (currentDrawingPaint.measureText(label) / 2f),
                        cellRect.centerY() + currentDrawingPaint.getTextSize() / 3f,
                        currentDrawingPaint
                );

                // Repeats the leading-cell test; only real day cells, not the week column, the
                // header row or previous-month cells, advance dayIndex.
                boolean skipOnFirstRow = column <= leadingDayCount - 1 && row == 1;
                //leading days of the previous month are not counted
                if (column > 0 && row > 0 && !skipOnFirstRow) {
                    dayIndex++; //only increase if position is not first row of cells or column 0
                }
            }
        }
    }

    /**
     * In portrait the height is half of the tallest height ever offered to any MonthView, kept in
     * StaticValues, and the width is taken as offered; landscape does the same with the width.
     * Offers of 1600 and then 1200 both measure 800.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        int height;
        if (!isLandscape){
            height = MeasureSpec.getSize(heightMeasureSpec); //available height
            if (height > StaticValues.maxMonthViewHeight){ StaticValues.maxMonthViewHeight = height; }
            height = (int) ((float)StaticValues.maxMonthViewHeight / 2);
            // The size of the measure spec is passed on as the width.
            width = MeasureSpec.getSize(widthMeasureSpec);
        }else{
            width = MeasureSpec.getSize(widthMeasureSpec); //available wwidth
            if (width > StaticValues.maxMonthViewWidth){ StaticValues.maxMonthViewWidth = width; }
            width = (int) ((float)StaticValues.maxMonthViewWidth / 2);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Dropping the grid arrays makes the next onDraw recompute positions and the cell size fields
     * for the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        columnX = null;
        rowY = null;
    }

    /**
     * Without a listener nothing is handled here. Every path returns super.onTouchEvent, which
     * keeps the view's default click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (daySelectedListener == null){
            return super.onTouchEvent(event);
        }
        final int action = event.getActionMasked();

        switch (action) {
            // Only the press position is stored; ACTION_UP hit-tests it, so a finger that moves
            // before lifting still picks the day it first touched.
            case MotionEvent.ACTION_DOWN: {
                touchX = event.getX();
                touchY = event.getY();
                break;
            }

            case MotionEvent.ACTION_UP: {
                long current = System.currentTimeMillis();
                //get tapped day
                int tapDay = hitTestDay(touchX, touchY);
                if (tapDay == -1) {
                    //no day was hit
                    break;
                }

                //a tap on the selected day counts as a click, any other tap changes the selection
                if (tapDay != selectedDay) {
                    // A different day, including a neighbouring month's cell, only becomes the
                    // marked day; the redraw then reports it to the listener.
                    lastTapTime = current;
                    setMarkedDay(tapDay);
                } else {
                    // A second tap on an already marked neighbouring cell does nothing.
                    if (tapDay == -2 || tapDay == -3) {
                        //day of the previous or next month
                        break;
                    }
                    daySelectedListener.onDayClicked(tapDay + 1); //listener expects the day of month (1 based)
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * In the current month any argument other than lastDay is replaced by lastDay - 1, today's
     * index; in other months the argument is used as given. The listener is called directly, so
     * one has to be set first.
     */
    public void selectDay(int day)
    {
        if(isCurrentMonth() && day != lastDay)
        {
            day = lastDay - 1;
        }

        showEventsForDay(day);
    }

    /**
     * Indexes the list by the month currently in monthIndex, so setMonthIndex has to be called
     * first; nothing is redrawn here, and the dots appear on the next draw.
     */
    public void setAppointmentList(List<Appointment> appointmentList)
    {
        appointmentHolder.indexByMonth(appointmentList, monthIndex);
    }

    /**
     * Caches the manager's current day, month and year, which isToday and isCurrentMonth compare
     * against; with null they become day 1, month 0 and year 1990.
     */
    public void setCalendarManager(CalendarManager calendarManager)
    {
        this.calendarManager = calendarManager;
        if(calendarManager != null) {
            lastDay = calendarManager.getCurrentDay();
            startMonth = calendarManager.getCurrentMonth();
            startYear = calendarManager.getCurrentYear();
        }
        else {
            lastDay = 1;
            startMonth = 0;
            startYear = 1990;
        }
    }
    /**
     * Resetting lastNotifiedDay to -1 makes the redraw report the new day even if it equals the
     * one last reported; -1 never equals the drawn selection, since onDraw turns a -1 selection
     * into 0.
     */
    public void setMarkedDay(int day)
    {
        this.selectedDay = day;
        lastNotifiedDay = -1;
        invalidate();
    }

    public void setMonthIndex(int month)
    {
        this.monthIndex = month;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener)
    {
        this.daySelectedListener = listener;
    }
    public void setYearIndex(int yearIndex) {
        this.yearIndex = yearIndex;
    }

    public void set_positionInPager(int positionInPager)
    {
        this.positionInPager = positionInPager;
    }

    /**
     * onDayChanged gets a zero based day, or -2 or -3 with null appointments for a neighbouring
     * month's cell; onDayClicked gets the one based day of month.
     */
    public interface OnDaySelectedListener
    {
        void onDayChanged(int day, int month, List<Appointment> dayAppointments);

        void onDayClicked(int day);
    }
}
