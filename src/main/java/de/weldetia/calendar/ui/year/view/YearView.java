/*
 * Draws a whole year as a grid of small month calendars and reports which month was tapped. The
 * grid is three columns by four rows in portrait and four by three in landscape. Each onDraw
 * recomputes column x and row y positions from the canvas size, then paints month names, optional
 * weekday labels and day numbers at those positions. Month lengths, first weekdays and today's
 * date come from a weakly held CalendarManager, so setCalendarManager must be called before the
 * first draw. The touch hit test reuses the positions stored by the last draw, and a listener set
 * with setOnMonthSelectedListener receives the month index 0 to 11.
 */
package de.weldetia.calendar.ui.year.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import de.weldetia.calendar.R;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.util.TextUtils;

import java.lang.ref.WeakReference;

/**
 * View drawing all twelve months of a year as small month grids.
 */
public class YearView extends View {
	private final String tag = "YearView";
	private Paint currentPaint;
	private Paint monthPaint;
	private Paint dayPaint;
	private Paint selectedPaint;
	private Paint weekdayPaint;
	private Paint greyPaint;
    private Paint weekendPaint;
    private Paint selectedBackgroundPaint;

    /**
     * Radius of the disc drawn behind today's number, set in initPaints to 0.8 of dayTextSize.
     */
    private float circleRadius;
	
	/**
	 * computeColumnX sets marginX and cellWidth, and computeRowY sets marginY and rowHeight, on
	 * every draw; hitTestCell reads all four.
	 */
	private float marginX;
	private float cellWidth;
	private float marginY;
	private float rowHeight;
	
	/**
	 * Left x of each month column and top y of each month row, kept from the last onDraw so
	 * hitTestCell tests touches against the same layout; both are null until the first draw.
	 */
	private float[] columnX;
	private float[] rowY;
	
	/**
	 * Position of the last ACTION_DOWN; the month is chosen from this point when the finger lifts.
	 */
	private float touchX = 0;
	private float touchY = 0;
	
	/**
	 * Years away from the current year. Today's month and day are highlighted only at 0, and the
	 * value is passed to the CalendarManager for month lengths and first weekdays.
	 */
	private int yearOffset;
	/**
	 * Gap between a month's row y and its weekday labels or first week line, twice the truncated
	 * weekday label size.
	 */
	private int labelOffset;
	
	/**
	 * Held weakly so the view does not keep the manager or listener reachable; get() returns null
	 * once the referent is collected.
	 */
	private WeakReference<CalendarManager> calendarManager;
	private WeakReference<OnMonthSelectedListener> monthSelectedListener;
	
	/**
	 * Read once in initPaints; rowCount times columnCount is twelve in both orientations.
	 */
	private boolean landscape;
	private int rowCount;
	private int columnCount;
	/**
	 * Still false when initPaints runs from a constructor, so the weekday label size comes from
	 * the value 3.
	 */
	private boolean showWeekdays = false;
    /**
     * Selects which weekday columns getDayPaint colours differently.
     */
    private boolean sundayFirst = true;

	private int smallTextSize, dayTextSize;
	
	/**
	 * Scratch buffer for day numbers, created at the start of onDraw and dropped at its end.
	 */
	StringBuilder textBuilder;

    public YearView(Context context) {
        super(context);
		initPaints(context.getResources());
    }

    public YearView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
		initPaints(context.getResources());
    }
    
    public YearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context.getResources());
    }
	
	/**
	 * Returns the bold current-month paint only at yearOffset 0 and only for the manager's current
	 * month. Any exception, such as a null manager field or a cleared weak reference, falls back
	 * to the plain month paint.
	 */
	private Paint getMonthPaint(int month) {
		try {
			boolean thismonth = ((yearOffset == 0) && (calendarManager.get().getCurrentMonth() == month));
			return thismonth ? currentPaint : monthPaint;
		} catch (Exception e) {
			return monthPaint;
		}
	}
	
	/**
	 * Today's highlight takes precedence over weekend colouring. dayOfWeek is the cell index
	 * within a week line. With sundayFirst only index 6 uses weekendPaint, for example 13 % 7 = 6;
	 * otherwise indexes 5 and 6 use greyPaint.
	 */
	private Paint getDayPaint(int month, int day, int dayOfWeek) {
		if (isCurrentDay(month, day)) return selectedPaint;
        else if (sundayFirst && (dayOfWeek % 7 == 6)) {
            return weekendPaint;
        }
        else if (sundayFirst == false && (dayOfWeek % 7 == 5 || dayOfWeek % 7 == 6)) {
            return greyPaint;
        }
		else return dayPaint;
	}
	
	private float[] computeColumnX(Canvas canvas) {
		float[] columnX = new float[columnCount];
		
		if (!landscape) { // 3xn
			// Columns start marginX / 2 from the left and are spaced cellWidth + 2 * marginX
			// apart. For a 1000 px portrait canvas: marginX = 100, cellWidth = 333.33 - 200 =
			// 133.33, giving columns at 50, 383.33 and 716.67.
			marginX = (float) (canvas.getWidth() * 0.1);
			cellWidth = ((float) canvas.getWidth() / 3f) - marginX * 2f;
			columnX[0] = marginX / 2f;
			columnX[1] = 2.5f * marginX + cellWidth;
			columnX[2] = (float) (marginX * 4.5) + 2f * cellWidth;
		} else { // 4xn
			// For a 2000 px landscape canvas: marginX = 200, cellWidth = 500 - 400 = 100, giving
			// columns at 100, 600, 1100 and 1600.
			marginX = (float) (canvas.getWidth() * 0.1);
			cellWidth = ((float) canvas.getWidth() / 4f) - marginX * 2f;
			columnX[0] = marginX / 2f;
			columnX[1] = 2.5f * marginX + cellWidth;
			columnX[2] = (float) (marginX * 4.5) + 2f * cellWidth;
			columnX[3] = (float) (marginX * 6.5) + 3f * cellWidth;
		}
		
		return columnX;
	}
	
	private float[] computeRowY(Canvas canvas) {
		float[] rowY;
		
		if (!landscape) { // 3xn
			rowY = new float[4];
			// Portrait rows are spaced rowHeight - 2 * marginY apart. For a 1500 px tall canvas:
			// marginY = 90, rowHeight = 500, giving rows at 90, 410, 730 and 1050.
			marginY = (float) (canvas.getHeight() * 0.06);
			rowHeight = ((float) canvas.getHeight() / 3f);
			rowY[0] = marginY;
			rowY[1] = rowHeight - marginY;
			rowY[2] = rowHeight * 2f - marginY * 3f;
			rowY[3] = rowHeight * 3f - marginY * 5f;
		} else { // 4xn
			rowY = new float[3];
			// Four margins plus three rows fill the height. For a 1000 px canvas: marginY = 30,
			// rowHeight = 293.33, giving rows at 30, 353.33 and 676.67.
			marginY = (float) (canvas.getHeight() * 0.03);
			rowHeight = (canvas.getHeight() - 4f * marginY) / 3f;
			rowY[0] = marginY;
			rowY[1] = marginY * 2f + rowHeight;
			rowY[2] = 2f * rowHeight + marginY * 3f;
		}
		
		return rowY;
	}
	
	/**
	 * Every constructor calls this, so orientation, grid shape and all text sizes are fixed once
	 * for each instance.
	 */
	private void initPaints(Resources res) {
		landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		rowCount = landscape ? 3 : 4;
		columnCount = landscape ? 4 : 3;
        dayPaint = new Paint();
		greyPaint = new Paint();
        weekendPaint = new Paint();
		monthPaint = new Paint();
		Paint headerPaint = new Paint();
		selectedBackgroundPaint = new Paint();
		selectedPaint = new Paint();
		currentPaint = new Paint();
		weekdayPaint = new Paint();
		Resources.Theme theme = getContext().getTheme();
		String fontCalendar = getContext().getResources().getString(R.string.font_calendar);

		float monthSmallSize, daylabelSize = 3f, daySize;
        float displayWidth = res.getDisplayMetrics().widthPixels;
		
		// Displays wider than 1000 pixels get larger month and day text. The sizes go to
		// TextUtils.toPixels as integers.
		if (displayWidth > 1000f) {
			monthSmallSize = TextUtils.toPixels(getContext(), 14);
			daylabelSize = showWeekdays ? TextUtils.toPixels(getContext(), landscape ? 9 : 10) : TextUtils.toPixels(getContext(), (int) daylabelSize);
			daySize = TextUtils.toPixels(getContext(), landscape ? 9 : 10);
		}
		else {
			monthSmallSize = TextUtils.toPixels(getContext(), landscape ? 9 : 10);
			daylabelSize = TextUtils.toPixels(getContext(), (int) daylabelSize);
			daySize = TextUtils.toPixels(getContext(), landscape ? 6 : 7);
		}
		TypedValue textColor = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.scCalTextColor, textColor, true);
		
		// Sizes are truncated to whole pixels. labelOffset doubles the truncated label size, and
		// circleRadius is 0.8 of dayTextSize, so 30 gives 24.
		smallTextSize = (int) monthSmallSize;
		daylabelSize = (int) daylabelSize;
		dayTextSize = (int) daySize;
		labelOffset = 2 * (int) daylabelSize;
		circleRadius = (float) (dayTextSize * 0.8);
		TypedValue tv = new TypedValue();
		theme.resolveAttribute(R.attr.scCalDayColor, tv, true);
		// The day-number paints share size, left alignment and font and differ in colour, each
		// resolved from a theme attribute.
		dayPaint.setAntiAlias(true);
		dayPaint.setTextSize(dayTextSize);
		dayPaint.setTextAlign(Align.LEFT);
		dayPaint.setStyle(Style.FILL);
		dayPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		dayPaint.setColor(tv.data);
		tv = new TypedValue();
		theme.resolveAttribute(R.attr.scCalDaySelectedColor, tv, true);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setTextSize(dayTextSize);
		selectedPaint.setTextAlign(Align.LEFT);
		selectedPaint.setStyle(Style.FILL);
		selectedPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		selectedPaint.setStrokeWidth(0.4f);
		selectedPaint.setColor(tv.data);

		tv = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.scCalDaySelectedBackgroundColor, tv, true);
		// Fills the disc that drawDays places behind today's number.
		selectedBackgroundPaint.setAntiAlias(true);
		selectedBackgroundPaint.setStyle(Style.FILL);
		selectedBackgroundPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		selectedBackgroundPaint.setStrokeWidth(0.4f);
		selectedBackgroundPaint.setColor(tv.data);

		greyPaint.setAntiAlias(true);
		greyPaint.setTextSize(dayTextSize);
		greyPaint.setTextAlign(Align.LEFT);
		greyPaint.setStyle(Style.FILL);
		greyPaint.setColor(res.getColor(R.color.scCal_Grey));
		greyPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		greyPaint.setStrokeWidth(0.4f);

		tv = new TypedValue();
		theme.resolveAttribute(R.attr.scCalDayWeekendColor, tv, true);
		weekendPaint.setAntiAlias(true);
		weekendPaint.setTextSize(dayTextSize);
		weekendPaint.setTextAlign(Align.LEFT);
		weekendPaint.setStyle(Style.FILL);
		weekendPaint.setColor(tv.data);
		weekendPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		weekendPaint.setStrokeWidth(0.4f);

		tv = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.scCalDayCurrentColor, tv, true);
		currentPaint.setAntiAlias(true);
		// Uses the month-name size and a bold face because getMonthPaint applies it to the current
		// month's name.
		currentPaint.setTextSize(smallTextSize);
		currentPaint.setTextAlign(Align.LEFT);
		currentPaint.setStyle(Style.FILL);
		currentPaint.setTypeface(Typeface.create(fontCalendar , Typeface.BOLD));
		currentPaint.setColor(tv.data);

		monthPaint.setAntiAlias(true);
		monthPaint.setTextSize(smallTextSize);
		monthPaint.setTextAlign(Align.LEFT);
		monthPaint.setStyle(Style.FILL);
		monthPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		monthPaint.setColor(textColor.data);

		weekdayPaint.setAntiAlias(true);
		weekdayPaint.setTextSize(daylabelSize);
		weekdayPaint.setTextAlign(Align.LEFT);
		weekdayPaint.setStyle(Style.FILL);
		weekdayPaint.setTypeface(Typeface.create(fontCalendar , Typeface.NORMAL));
		weekdayPaint.setColor(textColor.data);

		headerPaint.setAntiAlias(true);
		headerPaint.setTextSize(daylabelSize);
		headerPaint.setTextAlign(Align.LEFT);
		headerPaint.setStyle(Style.FILL_AND_STROKE);
		headerPaint.setTypeface(Typeface.create(fontCalendar , Typeface.BOLD));
		headerPaint.setColor(res.getColor(R.color.scCal_Grey));
	}
    
    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }
   
    /**
     * day is zero-based and is compared with getCurrentDay() minus one, so day 0 matches a current
     * day of 1. This needs a live manager reference, because there is no exception fallback here.
     */
    private boolean isCurrentDay(int month, int day) {
    	return ((yearOffset == 0) && (calendarManager.get().getCurrentMonth() == month) && ((calendarManager.get().getCurrentDay() - 1) == day));
    }
    
    /**
     * Tests which month grid a XY location hits.
     * @param x x coordinate
     * @param y y coordinate
     * @return index of the hit month, or -1 if no month was hit
     */
	private int hitTestCell(float x, float y) {
		// Each box runs from its column start to the right and from smallTextSize above its row y
		// down to roughly the next row. Tests run in month order and the first match wins. In
		// portrait with width 1000, month 1 spans x from 383.33 to 716.67 - 100 + dayTextSize.
		if (!landscape) {
			// Row = 0
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - marginX + dayTextSize && y >= rowY[0] - smallTextSize && y <= rowY[1] - 1.5 * marginY + dayTextSize) { 
				return 0;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - marginX + dayTextSize && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) {
				return 1;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[2] + cellWidth + marginX && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) {
				return 2;
			}
			// Row = 1
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - marginX + dayTextSize && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) { 
				return 3;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - marginX + dayTextSize && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) {
				return 4;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[2] + cellWidth + marginX && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) {
				return 5;
			}
			// Row = 2
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - marginX + dayTextSize && y >= rowY[2] - smallTextSize && y <= (rowY[3] - 1.5 * marginY + dayTextSize)) { 
				return 6;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - marginX + dayTextSize && y >= rowY[2] - smallTextSize && y <= (rowY[3] - 1.5 * marginY + dayTextSize)) {
				return 7;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[2] + cellWidth + marginX && y >= rowY[2] - smallTextSize && y <= (rowY[3] - 1.5 * marginY + dayTextSize)) {
				return 8;
			}
			// Row = 3
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - marginX + dayTextSize && y >= rowY[3] - smallTextSize && y <= (rowY[3] + rowHeight - 3.5 * marginY + dayTextSize)) { 
				return 9;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - marginX + dayTextSize && y >= rowY[3] - smallTextSize && y <= (rowY[3] + rowHeight - 3.5 * marginY + dayTextSize)) {
				return 10;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[2] + cellWidth + marginX && y >= rowY[3] - smallTextSize && y <= (rowY[3] + rowHeight - 3.5 * marginY + dayTextSize)) {
				return 11;
			}
		} else {
			// Row = 0
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - 1.5 * marginX && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) { 
				return 0;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - 1.5 * marginX && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) {
				return 1;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[3] - 1.5 * marginX && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) {
				return 2;
			}
			// Column = 3
			if (x >= columnX[3] && x <= columnX[3] - cellWidth + 1.5 * marginX && y >= rowY[0] - smallTextSize && y <= (rowY[1] - 1.5 * marginY + dayTextSize)) {
				return 3;
			}
			// Row = 1
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - 1.5 * marginX && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) { 
				return 4;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - smallTextSize - 1.5 * marginX && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) {
				return 5;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[3] - smallTextSize - 1.5 * marginX && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) {
				return 6;
			}
			// Column = 3
			if (x >= columnX[3] && x <= columnX[3] - cellWidth + 1.5 * marginX && y >= rowY[1] - smallTextSize && y <= (rowY[2] - 1.5 * marginY + dayTextSize)) {
				return 7;
			}
			// Row = 2
			// Column = 0
			if (x >= columnX[0] && x <= columnX[1] - 1.5 * marginX && y >= rowY[2] - smallTextSize && y <= (rowY[2] + rowHeight - 1.5 * marginY + dayTextSize)) { 
				return 8;
			}
			// Column = 1
			if (x >= columnX[1] && x <= columnX[2] - smallTextSize - 1.5 * marginX && y >= rowY[2] - smallTextSize && y <= (rowY[2] + rowHeight - 1.5 * marginY + dayTextSize)) {
				return 9;
			}
			// Column = 2
			if (x >= columnX[2] && x <= columnX[3] - smallTextSize - 1.5 * marginX && y >= rowY[2] - smallTextSize && y <= (rowY[2] + rowHeight - 1.5 * marginY + dayTextSize)) {
				return 10;
			}
			// Column = 3
			if (x >= columnX[3] && x <= columnX[3] - cellWidth + 1.5 * marginX && y >= rowY[2] - smallTextSize && y <= (rowY[2] + rowHeight - 1.5 * marginY + dayTextSize)) {
				return 11;
			}
		}
		// Outside every box; onTouchEvent then notifies no one.
		return -1;
	}
	
	/**
	 * Draws week lines of up to seven numbers spaced smallTextSize apart, starting labelOffset
	 * below the row y and moving down smallTextSize + 6 per line. The week loop runs while w <
	 * daysInMonth - 7, so 31 days give four lines per pass, and the outer loop repeats passes
	 * until every day is drawn.
	 */
	private void drawDays(float[] columnX, float[] rowY, Canvas canvas) {
		int row = 0; 
		int column = 0;
		int day, month;
		for (month = 0; month < 12; month++) {
			int daysInMonth = calendarManager.get().getMonthDayCount(month, yearOffset);
			int daysOffset = calendarManager.get().getFirstWeekday(month, yearOffset);
			// The row advances at months 3, 6 and 9 in portrait, and at 4 and 8 in landscape.
			if (month != 0 && (month % columnCount == 0)) row++;
			column = month % columnCount;
			float curY = rowY[row] + labelOffset;
			for (day = 0; day < daysInMonth ; ) {
				for (int w = 0; w < daysInMonth - 7; w += 7) {
					float curX = columnX[column];
					curY += smallTextSize + 6;
                    for(int i = 0; i < 7; i++) {
                        if(i < 7 && day != daysInMonth) {
                            // The day == 0 check limits the shift to the first line. The first
                            // line moves right by daysOffset - 1 cells, and i skips the same
                            // cells, so getDayPaint sees the shifted weekday index.
                            if (daysOffset > 0 && day == 0) {
                                for (int s = 0; s < daysOffset-1; s++) {
                                    i++;
                                    canvas.drawText(" ", curX, row, dayPaint);
                                    curX += smallTextSize;
                                }
                            }
							Paint paint = getDayPaint(month, day, i);
							
							if (isCurrentDay(month, day)) {
								String day_ = "";
								// Numbers 1 to 9 get a leading space, so the bounds are measured
								// on the same text that is drawn below.
								if (day < 9) day_ = " " + (day + 1);
								else day_ = String.valueOf(day + 1);
								Rect bounds = new Rect();
								paint.getTextBounds(day_, 0, day_.length(), bounds);
								// The disc is centred on the measured number and drawn first so
								// the number paints over it.
								canvas.drawCircle(curX + bounds.width() / 2f, curY - bounds.height() / 2f, circleRadius, selectedBackgroundPaint);
							}

                            if(day < 9) textBuilder.append(" ");
                            textBuilder.append(day + 1);
                            canvas.drawText(textBuilder.toString(), curX, curY, paint);
							// Cleared so the next number starts from an empty buffer.
							textBuilder.delete(0, textBuilder.length());
                            curX += smallTextSize;
                            day++;
                        }
                        else break;
                    }
                }
            }
        }
	}
	
	/**
	 * Walks the grid row by row, so index i follows the same month order as drawDays and
	 * hitTestCell. In landscape, names sit 3% of the view height below the row y.
	 */
	private void drawMonthNames(float[] columnX, float[] rowY, Canvas canvas) {
		int i = 0;
		String month[] = {getResources().getString(R.string.jan_full), getResources().getString(R.string.feb_full), getResources().getString(R.string.mar_full), getResources().getString(R.string.apr_full), getResources().getString(R.string.mai_full), getResources().getString(R.string.jun_full), 
				getResources().getString(R.string.jul_full), getResources().getString(R.string.aug_full), getResources().getString(R.string.sep_full), getResources().getString(R.string.oct_full), getResources().getString(R.string.nov_full), getResources().getString(R.string.dec_full)};
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {
				canvas.drawText(month[i], 0, month[i].length(), columnX[column], rowY[row] + (landscape? getHeight() * 0.03f : 0), getMonthPaint(i));
				i++;
			}
		}
		// Because the view is clickable, View.onTouchEvent returns true for ACTION_DOWN, so the
		// ACTION_UP that onTouchEvent needs is still delivered.
		this.setClickable(true);
	}
	
	/**
	 * Draws the labels Monday to Sunday in every month cell, labelOffset below the row y and
	 * spaced smallTextSize apart like the day numbers.
	 */
	private void drawWeekdayLabels(float[] columnX, float[] rowY, Canvas canvas) {
        String month[] = {getResources().getString(R.string.short_label_monday), getResources().getString(R.string.short_label_tuesday),
                getResources().getString(R.string.short_label_wednesday), getResources().getString(R.string.short_label_thursday), getResources().getString(R.string.short_label_friday),
                getResources().getString(R.string.short_label_saturday), getResources().getString(R.string.short_label_sunday)};
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < columnCount; column++) {
                for(int i = 0; i < 7; i++) {
                    canvas.drawText(month[i], columnX[column] + i * smallTextSize, rowY[row] + labelOffset, weekdayPaint);
                }
            }
		}
	}
	
	/**
	 * After this, onTouchEvent skips hit testing because the listener field is null.
	 */
	public void release() {
		calendarManager = null;
		monthSelectedListener = null;
		textBuilder = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (textBuilder == null) textBuilder = new StringBuilder();
		// Layout is recomputed and stored before any drawing, so later touches are tested against
		// the positions that were drawn last.
		columnX = computeColumnX(canvas);
		rowY = computeRowY(canvas);
		
		drawMonthNames(columnX, rowY, canvas);
		if(showWeekdays) drawWeekdayLabels(columnX, rowY, canvas);
		drawDays(columnX, rowY, canvas);
		
		// The builder is dropped after each draw and recreated at the next one.
		textBuilder = null;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Without a listener, touches get only the default View handling.
    	if (monthSelectedListener == null) return super.onTouchEvent(event);

    	switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            	// Uses the position recorded at ACTION_DOWN, so a press that drags off is assigned
            	// to the month where it started.
            	int result = hitTestCell(touchX, touchY);
            	if (result != -1) monthSelectedListener.get().onMonthSelected(result);
            break;
        }
    	return super.onTouchEvent(event);
    }
    
    public void setCalendarManager(CalendarManager calendarManager) {
		// Only a weak reference is kept, so the caller must hold the manager strongly for as long
		// as the view draws.
		this.calendarManager = new WeakReference<>(calendarManager);
    }
    
    public void setOnMonthSelectedListener(OnMonthSelectedListener monthSelectedListener) {
		this.monthSelectedListener = new WeakReference<>(monthSelectedListener);
    }
    
    public void setYearOffset(int yearOffset) {
    	this.yearOffset = yearOffset;
    	// Schedules a redraw so the next onDraw uses the new offset.
    	invalidate();
	}
}
