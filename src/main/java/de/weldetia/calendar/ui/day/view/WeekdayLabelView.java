/*
 * Draws the header row above the week rows: a short week label in the left column and seven short
 * weekday names, with the seventh in the weekend color. Its column geometry follows the same width
 * percentages as DayLabelView, so the names line up with the day cells below. All text and paints
 * are prepared once in initialize and drawn in onDraw.
 */
package de.weldetia.calendar.ui.day.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import de.weldetia.calendar.R;

/**
 * A WeekdayLabelView is a helper view for the representation of calendar weekdays in a row
 * (Mo. - So.) for each column respectively.
 *
 */

public class WeekdayLabelView extends View
{
    private RectF cellBounds;

    private Paint textPaint, weekendPaint;

    private float cellWidth;

    private String[] weekdayNames;

    private String fontName;


    /**
     * Package-private constructor, so the view is created in code, as DayView does.
     */
    WeekdayLabelView(Context context)
    {
        super(context);
        initialize(context.getResources());
    }

    private void initialize(Resources resources)
    {
        fontName = getContext().getResources().getString(R.string.font_calendar);
        weekendPaint = new Paint();
        textPaint = new Paint();
        configurePaint(resources, weekendPaint, true);
        // Only the color differs between the two paints; size, font and alignment are shared.
        configurePaint(resources, textPaint, false);

        // Index 0 is Monday and index 6 Sunday, matching the order onDraw uses for the columns.
        weekdayNames = new String[7];
        weekdayNames[0] = getContext().getString(R.string.month_short_label_monday);
        weekdayNames[1] = getContext().getString(R.string.month_short_label_tuesday);
        weekdayNames[2] = getContext().getString(R.string.month_short_label_wednesday);
        weekdayNames[3] = getContext().getString(R.string.month_short_label_thursday);
        weekdayNames[4] = getContext().getString(R.string.month_short_label_friday);
        weekdayNames[5] = getContext().getString(R.string.month_short_label_saturday);
        weekdayNames[6] = getContext().getString(R.string.month_short_label_sunday);

        cellBounds = new RectF();
    }

    private void configurePaint(Resources resources, Paint paint, boolean weekendDay)
    {
        int colorResId = weekendDay ? R.attr.scCalDayWeekendColor : R.attr.scCalDayColor;
        TypedValue colorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(colorResId,colorValue,true);
        paint.setAntiAlias(true);
        // The text size is read as a float dimension from the same resource DayLabelView uses for
        // its day labels.
        paint.setTextSize(resources.getDimension(R.dimen.day_size_calendar_day_label));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorValue.data);
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        paint.setStrokeWidth(0.4f);
    }

    /**
     * Returns an array with the left x-coordinate of each of the seven weekday cells.
     *
     * @return          float array with the side bounds (length 7)
     */
    private float[] getSideBounds()
    {
        float lineWidth = (float)(getWidth()*0.03);
        float labelWidth = (float)(getWidth()*0.2);
        // With a width of 1000: labelWidth 200 and cellWidth 110, so the cells start at 200, 310,
        // … 860, matching the day cells of DayLabelView for that width.
        cellWidth = (getWidth()-labelWidth-lineWidth)/7;
        float[] sides = new float[7];

        for(int i = 0; i < sides.length; i++)
            sides[i] = (i * cellWidth) + labelWidth ;

        return sides;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float[] sides = getSideBounds();
        super.onDraw(canvas);


        // The week-label cell spans from 0 to the first weekday column; the top of 2 moves every
        // cell's center down by one pixel.
        cellBounds.set(0,2,sides[0],getHeight());

        String weekLabel = getContext().getString(R.string.scCal_calendarWeekShort);
        // draw calendar week label
        canvas.drawText( weekLabel, cellBounds.centerX(), cellBounds.centerY() + (textPaint.getTextSize() / 2), textPaint);

        // Iterate through each cell and draw the calendar weekday labels.
        for(int i = 0; i < 7; i++)
        {
            cellBounds.set(sides[i], 2, sides[i]+cellWidth, getHeight());
            // Names are centered by half their measured width; index 6 uses weekendPaint, the same
            // column DayLabelView draws in the weekend color.
            canvas.drawText(weekdayNames[i], cellBounds.centerX()-textPaint.measureText(weekdayNames[i]) /2, cellBounds.centerY() + (textPaint.getTextSize() / 2), i == 6?weekendPaint:textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, getMeasuredHeight());
    }
}
