/*
 * Draws a compact month grid of day numbers using ThreeTenBP dates: setYearMonth works out how
 * many cells precede the first day and how long the month is, and onDraw lays the days out in up
 * to six rows of seven columns. Sundays get their own colour and today's number is circled. Until
 * setYearMonth has run the day count is -1, so onDraw draws nothing.
 */
package de.weldetia.calendar.ui.month.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import de.weldetia.calendar.R;
import de.weldetia.calendar.ui.util.TextUtils;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Year;

public class SimpleMonthView extends View {

    private static final String TAG = SimpleMonthView.class.getSimpleName();

    /**
     * With -1 no day passes the range test in onDraw, so no date is built from the unset year and
     * month.
     */
    private int dayCount = -1;
    private int month = -1;
    private int year = -1;
    /**
     * An eighth of the view width, computed on the first draw that sees a non-zero width and kept
     * after that.
     */
    private float cellSize = 0;
    private boolean isLandscape = false;
    /**
     * Empty cells before day 1: 0 when the month starts on Monday, 6 when it starts on Sunday.
     */
    private int firstDayOffset = 0;

    private Paint dayPaint;
    private Paint selectedDayPaint;
    private Paint todayCirclePaint;
    private Paint sundayPaint;

    /**
     * Reused by onDraw to measure today's number.
     */
    private Rect textBounds = new Rect();

    public SimpleMonthView(Context context)
    {
        super(context);
        initialize();
    }

    public SimpleMonthView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public SimpleMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void setDays(int dayCount) {
        this.dayCount = dayCount;
    }
    private void setFirstDay(int firstDayOffset) {
        this.firstDayOffset = firstDayOffset;
    }

    /**
     * Builds the paints from theme attributes. All text paints align right, so the x passed to
     * drawText is where each number ends; text size is 8 in landscape and 9 in portrait, converted
     * by TextUtils.toPixels.
     */
    public void initialize()
    {
        Resources.Theme theme = this.getContext().getTheme();
        dayPaint = new Paint();
        sundayPaint = new Paint();
        todayCirclePaint = new Paint();
        selectedDayPaint = new Paint();

        this.isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        String fontBold = this.getContext().getResources().getString(R.string.font_calendar);
        float dayTextSize = TextUtils.toPixels(getContext(), isLandscape? 8 : 9);
        TypedValue typedValueTextColor = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.scCalTextColor, typedValueTextColor, true);

        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDayColor, typedValue,true);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setTextAlign(Paint.Align.RIGHT);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        dayPaint.setColor(typedValue.data);

        TypedValue typedValue3 = new TypedValue();
        theme.resolveAttribute(R.attr.scCalDaySelectedColor, typedValue3,true);
        selectedDayPaint.setAntiAlias(true);
        selectedDayPaint.setTextSize(dayTextSize);
        selectedDayPaint.setTextAlign(Paint.Align.RIGHT);
        selectedDayPaint.setStyle(Paint.Style.FILL);
        selectedDayPaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        selectedDayPaint.setStrokeWidth(0.4f);
        selectedDayPaint.setColor(typedValue3.data);
        
        TypedValue typedValueCircle = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.scCalDaySelectedBackgroundColor ,typedValueCircle,true);
        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setTypeface(Typeface.create(fontBold, Typeface.NORMAL));
        todayCirclePaint.setColor(typedValueCircle.data);
        todayCirclePaint.setTextAlign(Paint.Align.CENTER);

        TypedValue currentDay = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.scCalDayCurrentColor, currentDay,true);

        TypedValue colorSunday = new TypedValue();
        sundayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        theme.resolveAttribute(R.attr.scCalDayWeekendColor, colorSunday,true);
        sundayPaint.setTextSize(dayTextSize);
        sundayPaint.setTextAlign(Paint.Align.RIGHT);
        sundayPaint.setColor(colorSunday.data);
    }

    /**
     * monthOfYearValue runs from 1 to 12 as LocalDate.of expects, which throws a DateTimeException
     * for anything else. ISO weekday values run from 1 for Monday to 7 for Sunday, so a month
     * starting on Wednesday gets offset 2; the leap flag makes February 29 days.
     */
    public void setYearMonth(final int monthOfYearValue, int year){
        month = monthOfYearValue;
        this.year = year;

        final LocalDate firstOfMonth = LocalDate.of(year, month, 1);
        final int dayOfWeekValue = firstOfMonth.getDayOfWeek().getValue();
        setFirstDay(dayOfWeekValue - 1);
        setDays(firstOfMonth.getMonth().length(Year.of(year).isLeap()));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(cellSize == 0f)
        {
            cellSize = getWidth() / 8f;
        }

        // Starting at 1 - firstDayOffset makes the first cells count non-positive days, which the
        // range check leaves blank; with offset 2, columns 1 and 2 hold -1 and 0 and day 1 lands
        // in column 3.
        int day = 1 - firstDayOffset;

        for(int row = 1; row <= 6; row++)
        {
            for(int column = 1; column <= 7; column++)
            {
                if(1 <= day && day <= dayCount)
                {
                    Paint fg = dayPaint;
                    final LocalDate localDate = LocalDate.of(year, month, day);
                    final LocalDate today = LocalDate.now();
                    // Column and row times cellSize give the right end and baseline of the number;
                    // rows and columns start at 1, so a one-cell margin stays empty on the left
                    // and top.
                    int x = (int) (column * cellSize);
                    int y = (int) (row * cellSize);
                    // Sunday is checked first, so a today that falls on a Sunday gets the Sunday
                    // colour and no circle.
                    if( localDate.getDayOfWeek() == DayOfWeek.SUNDAY ) {
                        fg = sundayPaint;
                    } else if( localDate.isEqual(today)) {
                        fg = selectedDayPaint;
                        String dayToString = String.valueOf(day);
                        // The circle is centred on the drawn number: half its width left of x and
                        // half its height above the baseline, with a radius of 0.6 cells.
                        fg.getTextBounds(dayToString, 0, dayToString.length(), textBounds);
                        float dayWidth = textBounds.width() / 2f;
                        float dayHeight = textBounds.height() / 2f;
                        canvas.drawCircle(x - dayWidth, y - dayHeight, cellSize * 0.6f, todayCirclePaint);
                    }
                    canvas.drawText(String.valueOf(day), x, y, fg);
                }
                // day advances for every cell, drawn or blank, so cell position and date stay in
                // step.
                day++;
            }
        }
    }
}
