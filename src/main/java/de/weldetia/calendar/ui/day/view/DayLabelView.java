/*
 * Draws one week row of the day view: a week-number column followed by seven day-of-month cells.
 * Each cell gets a colored label, an optional filled selection circle and a dot when an
 * appointment from the SortedAppointmentHolder falls on that day. onDraw draws nothing until
 * setDays supplies the day numbers. The week number and month from setCalendarWeek and
 * setCalendarMonth drive both the label and the appointment lookups. getSideBounds derives the
 * column geometry from the current width, and both drawing and hit-testing use it. Taps and the
 * select methods move highlightedDay, and all of them except selectIndex can report week, day and
 * appointments to the OnDaySelectedListener.
 */
package de.weldetia.calendar.ui.day.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import de.weldetia.calendar.R;
import de.weldetia.calendar.StaticValues;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.ui.util.AppointmentDateResolver;
import de.weldetia.calendar.ui.util.SortedAppointmentHolder;

import java.util.Calendar;
import java.util.List;

/**
 * A DayLabelView is representing the higher part of calendar day view. It shows the calendar week
 * and the days of that week in a row and marks planned appointments with a small dot under the day.
 */
public class DayLabelView extends View
{
    private String dayText;
    private RectF cellBounds;
    /**
     * Day-of-month numbers in column order, read by index i-1 for column i in onDraw; a value of
     * -1 is drawn as an empty cell.
     */
    private int[] days;
    /**
     * Read once at initialization; isSelectedDate compares it with selectedYear, so the selected
     * date is only recognized while it lies in the year the view was created in.
     */
    private long currentYear;

    private String fontName;

    private Paint regularPaint,
            currentDayPaint,
            primaryPaint,
            selectedPaint,
            weekendPaint,
            selectedBackgroundPaint;

    private int textSize;
    private boolean compact;
    private float radius,labelWidth,cellWidth,touchX,touchY;
    /**
     * highlightedDay of -1 means nothing is highlighted; in that state onDraw paints the selected
     * date with selectedPaint instead of currentDayPaint.
     */
    private int calendarWeek,
            calendarMonth,
            selectedYear,
            selectedDay,
            selectedWeek,
            highlightedDay = -1;
    /**
     * Created in initialize and set to null only by clear; onDraw and the selection methods
     * dereference it.
     */
    private SortedAppointmentHolder appointmentHolder;
    private OnDaySelectedListener listener;

    public DayLabelView(Context context)
    {
        super(context);
        initialize(context.getResources());
    }

    public DayLabelView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context.getResources());
    }

    public DayLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAtt)
    {
        super(context, attrs, defStyleAtt);
        initialize(context.getResources());
    }

    private void drawSelectionCircle(Canvas canvas)
    {
        canvas.drawCircle(cellBounds.centerX(), cellBounds.centerY(), radius, selectedBackgroundPaint);
    }

    private List<Appointment> getAppointmentsForDay(int day)
    {
        return appointmentHolder.getAppointmentsForDayInMonth(calendarWeek, day);
    }

    private void initialize(Resources resources)
    {
        // currentYear is captured before the paints are built because isSelectedDate depends on it
        // from the first draw on.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        appointmentHolder = new SortedAppointmentHolder(new AppointmentDateResolver());
        fontName = getContext().getResources().getString(R.string.font_calendar);
        cellBounds = new RectF();
        primaryPaint = new Paint();
        textSize = resources.getDimensionPixelSize(R.dimen.day_size_calendar_day_label);
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, outValue, true);
        primaryPaint.setColor(outValue.data);

        regularPaint = new Paint();
        currentDayPaint = new Paint();
        selectedPaint = new Paint();
        weekendPaint = new Paint();
        selectedBackgroundPaint = new Paint();

        // The radius is the full text size unless compact is set, and half of it otherwise; onDraw
        // also uses radius/5 for the appointment dot.
        radius = compact?textSize/2.0f:textSize;

        // The three flags pick the theme color: (true,false,false) gives the weekend color,
        // (false,true,false) the current-day color, (false,false,true) the selected color, and all
        // false the plain day color.
        configurePaint(resources, regularPaint, false, false, false);
        configurePaint(resources, weekendPaint, true, false, false);
        configurePaint(resources, currentDayPaint, false, true, false);
        configurePaint(resources, selectedPaint, false, false,true);

        selectedBackgroundPaint.setAntiAlias(true);
        selectedBackgroundPaint.setStyle(Paint.Style.FILL);
        selectedBackgroundPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        selectedBackgroundPaint.setStrokeWidth(0.4f);
        TypedValue outValue2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.scCalDaySelectedBackgroundColor, outValue2, true);
        selectedBackgroundPaint.setColor(outValue2.data);

        setClickable(true);
    }

    private void configurePaint(Resources resources, Paint paint, boolean weekendDay, boolean currentDay, boolean selectedDay)
    {
        // The weekend flag wins over the selected flag, which wins over the current-day flag, so a
        // paint built with several flags gets the weekend color first.
        int colorResId = weekendDay ? R.attr.scCalDayWeekendColor : (selectedDay?R.attr.scCalDaySelectedColor : (currentDay?R.attr.scCalDayCurrentColor:R.attr.scCalDayColor));
        TypedValue colorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(colorResId,colorValue,true);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorValue.data);
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        paint.setStrokeWidth(0.4f);
    }

    private boolean isSelectedDate(int w, int d)
    {
        // Matches only when week, day of month and year all agree, so the same day number in
        // another week is not treated as selected.
        return w == selectedWeek && d == selectedDay && currentYear == selectedYear;
    }

    /**
     * Maps a touch x-coordinate to the day number in the hit cell, or -1 for a touch in the week
     * column or outside every cell; y is not consulted.
     */
    private int getDayAt(float x, float y)
    {
        float[] sides = getSideBounds();
        // labelWidth was refreshed by the getSideBounds call just above, so the test uses the
        // current width.
        if(x > sides[0] + labelWidth)
        {
            for(int i = 0; i < 7; i++)
            {
                // in weeks 52 and 53 the search stops at the first day between 1 and 7
                if(calendarWeek == 53 || calendarWeek == 52)
                    if(days[i] >= 1 && days[i] <= 7)
                        break;

                // Cell i spans from sides[i+1] to sides[i+1] + cellWidth; with a width of 1000 a
                // touch at x = 450 falls in 420..530 and returns days[2].
                if(x >= getSideBounds()[i+1] && x <= getSideBounds()[i+1] + cellWidth)
                {
                    return days[i];
                }
            }
        }
        return -1;
    }

    /**
     * Returns an array with the left x-coordinate of the week label followed by the left x-coordinates
     * of the seven day cells.
     *
     * @return          float array with the side bounds (length 8)
     */
    private float[] getSideBounds()
    {
        // With a width of 1000: lineWidth 30, labelWidth 200, cellWidth (1000 - 200 - 30) / 7 =
        // 110, giving sides 30, 200, 310, 420, 530, 640, 750, 860. The call also stores labelWidth
        // and cellWidth in fields that getDayAt and onDraw read afterwards.
        float lineWidth = (float)(getWidth()*0.03);
        labelWidth = (float)(getWidth()*0.2);
        cellWidth = (getWidth()-labelWidth-lineWidth)/7;
        float[] sides = new float[8];

        for(int i = 0; i < sides.length; i++)
        {
            if(i == 0)
                sides[i] = lineWidth;
            else
                sides[i] = labelWidth + (i-1)*cellWidth;
        }
        return sides;
    }

    public void clear()
    {
        // After this, setAppointmentList does nothing because of its null check.
        this.listener = null;
        this.appointmentHolder = null;
    }

    public void selectIndex(int index)
    {
        // Any exception, such as an index outside days or days still null, is swallowed and leaves
        // the highlight unchanged.
        try{
            highlightedDay = days[index];
            invalidate();
        }catch(Exception e)
        {
        }
    }

    public void selectFirstDay()
    {
        // in week 1 a first day above 7 still lies in December
        if(listener != null)
        {
            // The assignment inside the condition highlights days[0]. In week 1 with days[0] = 29,
            // the reported week is StaticValues.itemCounter; otherwise it is calendarWeek.
            int w = (highlightedDay = days[0]) > 7 && calendarWeek == 1?StaticValues.itemCounter:calendarWeek;
            listener.onDaySelected(w, days[0], getAppointmentsForDay(days[0]));
        }
    }

    public void selectLastDay()
    {
        if(listener != null)
        {
            // The highlight moves only when a listener is set, and the week is reported as
            // calendarWeek without the week-1 adjustment used for the first day.
            highlightedDay = days[days.length-1];
            invalidate();
            listener.onDaySelected(calendarWeek, days[days.length-1], getAppointmentsForDay(days[days.length-1]));
        }
    }

    /*
    * Sets the date that is drawn with the current day color.
    * */
    public void setSelectedDate(int d, int w, int y)
    {
        // The stored values only decide the paint in onDraw; the view is not invalidated here.
        selectedDay = d;
        selectedWeek = w;
        selectedYear = y;
    }

    /**
     * Look if the given date is on the visible day label and if it is then highlight that day.
     * (additionally pushing this date as a click, same as tapping the day)
     *
     * @param w week of year
     * @param d day of month
     * @return whether the day was found on this label
     */
    public boolean trySelectDay(int w, int d)
    {
        boolean successful = false;
        // Week 53 is also accepted for a label showing week 1, because that row can hold the last
        // December days.
        if(calendarWeek == w || (w == 53 && calendarWeek == 1))
            for(int day : days) {
                if (d == day) {
                    successful = true;
                    highlightedDay = day;
                    invalidate();
                    break;
                }
            }

        // The listener receives null instead of an appointment list here.
        if(successful && listener != null)
            listener.onDaySelected(w, d, null);

        return successful;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int day;
        boolean selected;
        // Bounds are computed before the null check, so labelWidth and cellWidth stay current even
        // when nothing is drawn.
        float[] sides = getSideBounds();
        if(days == null)
            return;
        // Iterate through each cell and draw the text (week number or day).
        for(int i = 0; i < sides.length; i++)
        {
            if(i == 0)
            {
                cellBounds.set(sides[i],0,labelWidth,getHeight());
                String weekText = String.valueOf(calendarWeek);
                // The week number is shifted left by only 0.4 of its width and its baseline is
                // dropped by half the text size to sit near the cell center.
                canvas.drawText(weekText, (float)(cellBounds.centerX()-0.4 * (regularPaint.measureText(weekText))), cellBounds.centerY() + (regularPaint.getTextSize() / 2), regularPaint);
                continue;
            }

            day = days[i-1];
            selected = isSelectedDate(calendarWeek, day);
            cellBounds.set(sides[i],0,sides[i]+cellWidth,getHeight());

            dayText = day == -1?"":String.valueOf(day);
            if(day == highlightedDay)
                drawSelectionCircle(canvas);
            // Paint choice in order: highlighted day, or the selected date when nothing is
            // highlighted, gets selectedPaint; otherwise the selected date gets currentDayPaint,
            // the seventh column gets weekendPaint, and the rest get regularPaint.
            canvas.drawText(dayText, cellBounds.centerX() - regularPaint.measureText(dayText)/2, cellBounds.centerY() + (currentDayPaint.getTextSize() / 3), day == highlightedDay || (selected && highlightedDay == -1)?selectedPaint:selected?currentDayPaint:i == 7?weekendPaint:regularPaint);

            // Appointments are fetched by the displayed week, then each is checked against day,
            // calendarMonth and selectedYear; the break keeps it to one dot per cell.
            for(Appointment app : appointmentHolder.getAppointmentsForDay(calendarWeek))
                // draw label dot as long as the appointment day label is not highlighted (due to selection)
                if(AppointmentTimeHelper.isOnDate(app, day, calendarMonth, selectedYear) && day != highlightedDay)
                {
                    canvas.drawCircle(cellBounds.centerX(), cellBounds.centerY() + currentDayPaint.getTextSize(), radius/5, selectedBackgroundPaint);
                    break;
                }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int day;
        switch(event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The press position is stored so the release can be resolved against where the
                // finger went down.
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                day = getDayAt(touchX, touchY);
                if(day != -1)
                {
                    highlightedDay = day;

                    // The appointment list is looked up before the redraw and is handed to the
                    // listener together with the day.
                    List<Appointment> list = getAppointmentsForDay(highlightedDay);

                    invalidate();

                    // A day above 7 in week 1 is reported under StaticValues.itemCounter as its
                    // week, the same rule selectFirstDay applies.
                    day = highlightedDay > 7 && calendarWeek == 1?StaticValues.itemCounter:calendarWeek;
                    listener.onDaySelected(day, highlightedDay, list);
                }
                break;
        }
        // Returning true for every event keeps the gesture with this view, so ACTION_UP arrives
        // after ACTION_DOWN.
        return true;
    }

    public void setAppointmentList(final List<Appointment> list)
    {
        // The holder indexes the list by week; the dots only change on the next draw.
        if(appointmentHolder != null)
            appointmentHolder.indexByWeek(list);
    }

    public void setCalendarMonth(int month)
    {
        this.calendarMonth = month;
    }
    public void setCalendarWeek(int week)
    {
        this.calendarWeek = week;
    }

    public void setDays(int[] days)
    {
        this.days = days;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener){
        this.listener = listener;
    }

    /**
     * Interface used to deliver the date selected in a DayLabelView.
     */
    public interface OnDaySelectedListener {

        /**
         * d is a day of month and w a week of year; appointments can be null when the call comes
         * from trySelectDay.
         */
        public void onDaySelected(int w, int d, List<Appointment> appointments);
    }
}
