/*
 * Draws one day as a custom View and reports taps on appointments. The left 20% of the width is a
 * label column, and the height is split into 26 equal rows. The top row is a header for the
 * appointments that AppointmentTimeHelper.filterVisible returns for the day; hour rows 1 to 23
 * carry labels. The other appointments are placed in side-by-side columns wherever they overlap.
 * Every drawn block's rectangle is stored in coordinationHolder, which onDraw rebuilds each frame
 * and onTouchEvent searches on ACTION_UP to call the click listener.
 */
package de.weldetia.calendar.ui.day.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import de.weldetia.calendar.R;
import de.weldetia.calendar.data.appointment.EventRepository;
import de.weldetia.calendar.domain.utils.AppointmentTimeHelper;
import de.weldetia.calendar.entity.Appointment;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.calendar.ui.day.view.util.AppointmentConflictValidator;
import de.weldetia.calendar.ui.day.view.util.AppointmentCoordinationHolder;
import de.weldetia.calendar.ui.day.view.util.StaticLayoutUtil;
import de.weldetia.calendar.ui.util.AppointmentDateResolver;
import de.weldetia.calendar.util.AppointmentUtils;
import de.weldetia.calendar.util.Graph;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DailyAppointmentView extends View {

	private final String tag = "DailyAppointmentView";
	private Paint fillPaint, linePaint, currentTimePaint, alldayPaint;
	private TextPaint labelPaint, eventTextPaint;
	private String fontFamily;
	private float timeLabelSize;
	private int alldayLabelSize;
	private int day;
	private boolean isCurrentDay = false;
	/**
	 * Label column width at index 0 and row height at index 1, recomputed at the start of every
	 * draw.
	 */
	private float[] slotDimensions;
	/**
	 * Set by drawTimeGrid to one row height, so anything that uses it must be drawn after the
	 * grid.
	 */
	private int headerHeight;
	/**
	 * Recomputed in drawOverlappingAppointments after the header row is drawn, so header blocks
	 * use the value from the previous draw, which is 0 on the first.
	 */
	private double conflictGap;
	private boolean isLandscape;
	private RectF bounds;
	private List<Appointment> appointments;
	private OnAppointmentClickedListener clickListener;

	private AppointmentDateResolver dateResolver;
	private AppointmentCoordinationHolder coordinationHolder;
	private AppointmentConflictValidator conflictValidator;

	public DailyAppointmentView(Context context) {
		super(context);
		initPaints(context.getResources());
	}

	public DailyAppointmentView(Context context, int dayOfYear) {
		super(context);
		this.day = dayOfYear;
		initPaints(context.getResources());
	}

	public DailyAppointmentView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initPaints(context.getResources());
	}

	public DailyAppointmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints(context.getResources());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new holder each frame means taps are only matched against rectangles drawn in the
		// latest pass; the grid is drawn before the appointments because it sets headerHeight.
		coordinationHolder = new AppointmentCoordinationHolder();
		slotDimensions = getDimensionsForSlot();
		drawDividerLine(canvas);
		drawTimeGrid(canvas);
		drawOverlappingAppointments(canvas);
		drawCurrentTimeLine(canvas);
	}

	// Draws the appointments of the header row side by side
	private void drawAppointments(Canvas canvas) {
		List<Appointment> appointments = AppointmentTimeHelper.filterVisible(this.appointments, day);

		int i = 0;
		int width, left;
		for (Appointment appointment : appointments) {
			//New values for left start off of time label
			width = (int) ((getWidth() - slotDimensions[0]) / appointments.size());
			left = (int) (slotDimensions[0] + i++ * width);
			int right = (int) (width + left - conflictGap);
			bounds.set(left, 0, right, headerHeight);

			drawAppointmentBlock(canvas, appointment);

			String title = appointment.getTitle();
			// breakText returns how many characters fit within the block minus one text size; if
			// the whole title does not fit, two more characters are dropped, and a title too short
			// for that leaves the text empty.
			int breaks = eventTextPaint.breakText(title, true, bounds.right - bounds.left - eventTextPaint.getTextSize(), null);
			String newTitle = "";
			try {
				if (appointment.getTitle().length() == breaks)
					newTitle = appointment.getTitle();
				else
					newTitle = appointment.getTitle().substring(0, breaks - 2);
			} catch (IndexOutOfBoundsException e) { }

			canvas.drawText(newTitle, bounds.centerX() - eventTextPaint.measureText(newTitle) / 2, bounds.centerY() + eventTextPaint.getTextSize() / 2, eventTextPaint);

			coordinationHolder.add(left, right, 0, headerHeight, appointment);
		}
	}

	private void drawAppointmentBlock(Canvas canvas, Appointment appointment) {
		fillPaint.setStyle(Paint.Style.FILL);
		// Owned appointments get a filled block in the type colour with theme-coloured text; other
		// appointments get a white block with a 5px outline in the type colour, and their text
		// uses that colour too.
		int color = getContext().getResources().getColor(appointment.getType().getColorRes());

		if (isOwnedByCurrentUser(appointment)) {
			TypedValue typedValue = new TypedValue();
			getContext().getTheme().resolveAttribute(R.attr.scCalTextColor, typedValue, true);
			eventTextPaint.setColor(typedValue.data);

		} else {
			fillPaint.setColor(getContext().getResources().getColor(R.color.scCal_White));
			canvas.drawRoundRect(bounds, 20, 20, fillPaint);

			fillPaint.setColor(color);
			fillPaint.setStyle(Paint.Style.STROKE);
			fillPaint.setStrokeWidth(5);
			eventTextPaint.setColor(color);
		}
		// fillPaint keeps the style set above, FILL or STROKE, for this second draw; the FILL at
		// the top of the method resets it for the next call.
		fillPaint.setColor(color);
		canvas.drawRoundRect(bounds, 20, 20, fillPaint);
	}

	private void drawOverlappingAppointments(Canvas canvas) {
		drawAppointments(canvas);
		//start conflicting display logic
		double startX = getColumnWidth();
		double originalX = getColumnWidth();
		conflictGap = originalX * .01;
		float textHeight = labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent;

		List<Appointment> toCheck = AppointmentTimeHelper.filterNotVisible(appointments, day);

		if (toCheck.isEmpty()) {
			return;
		}

		// Sorted by start, a sweep grows each section while the next start is no later than the
		// furthest end seen so far; e.g. 9–10, 9:30–11 and 12–13 give the sections [first two] and
		// [third].
		Collections.sort(toCheck, (o1, o2) -> Long.compare(o1.getStart(), o2.getStart()));
		List<List<Integer>> sectionsList = new ArrayList<>();
		long lastEnd = 0;
		List<Integer> section = new ArrayList<>();

		lastEnd = toCheck.get(0).getEnd();

		for (int i = 0; i < toCheck.size(); i++) {
			Appointment a = toCheck.get(i);

			if (a.getStart() <= lastEnd) {
				lastEnd = Math.max(lastEnd, a.getEnd());
			} else {
				sectionsList.add(new ArrayList<>(section));
				section.clear();
				lastEnd = a.getEnd();
			}
			section.add(i);
		}
		if (!section.isEmpty()) sectionsList.add(section);

		for (List<Integer> sectionIds : sectionsList) {
			// Within a section the graph has an edge for each pair the validator says overlaps;
			// its cliques are then laid out largest first, so the biggest group of mutual
			// conflicts sets the column order.
			Graph graph = new Graph(sectionIds.size());

			for (int i = 0; i < sectionIds.size(); i++) {
				for (int j = 0; j < sectionIds.size(); j++) {
					if (i != j) {
						Appointment check1 = toCheck.get(sectionIds.get(i));
						Appointment check2 = toCheck.get(sectionIds.get(j));
						if (conflictValidator.overlaps(check1, check2)) {
							graph.addEdge(i, j);
						}
					}
				}
			}

			List<List<Integer>> cliques = graph.findAllCliques();

			Collections.sort(cliques, (o1, o2) -> -Integer.compare(o1.size(), o2.size()));

			Set<Integer> drawn = new HashSet<>();

			for (List<Integer> clique : cliques) {
				int width, left, top, bottom;
				// Every appointment in a section gets an equal share of the column, however many
				// of its members actually overlap.
				width = (int) (originalX / sectionIds.size());

				Collections.sort(clique, (o1, o2) -> Long.compare(toCheck.get(sectionIds.get(o1)).getStart(), toCheck.get(sectionIds.get(o2)).getStart()));

				for (int i = 0; i < clique.size(); i++) {
					Appointment appointment = toCheck.get(sectionIds.get(clique.get(i)));
					// The number already drawn in this section picks the column, and appointments
					// already drawn as part of a larger clique are skipped.
					int startedClique = drawn.size();

					if (drawn.contains(sectionIds.get(clique.get(i)))) {
						continue;
					}

					int durationInMinutes = (int) (appointment.getDuration() / 60000);
					int startHour;
					// A multi-day appointment that ends on this day starts at row 0, and its
					// height runs from midnight to its end hour and minute.
					if (appointment.isMultiDay() && AppointmentUtils.getEndDayOfYear(appointment) == day) {
						int hour = dateResolver.getEndHour(appointment);
						int minute = dateResolver.getEndMinute(appointment);
						final Calendar start = Calendar.getInstance();
						start.set(Calendar.HOUR_OF_DAY, 0);
						start.set(Calendar.MINUTE, 0);
						final Calendar end = Calendar.getInstance();
						end.set(Calendar.HOUR_OF_DAY, hour);
						end.set(Calendar.MINUTE, minute);

						durationInMinutes = (int) (end.getTimeInMillis() - start.getTimeInMillis()) / 60000;
						startHour = 0;
					} else {
						startHour = dateResolver.getStartHour(appointment);
					}
					// Height is minutes times the height of one minute; e.g. with 40px rows, 90
					// minutes gives 60px.
					int height = (int) (durationInMinutes * (slotDimensions[1] / 60));

					// startX goes back to the full column width at the start of each section and
					// shrinks by one column per placement, so getWidth() - startX gives the same
					// left edge as the first branch.
					if (startedClique == 0) {
						startX = originalX;
					}

					// The top adds the rows for the hour, the minutes in this hour and the header,
					// plus 2px; e.g. 9:30 with 40px rows and a 40px header gives 360 + 20 + 40 + 2
					// = 422.
					top = (int) (slotDimensions[1] * startHour + (dateResolver.getStartMinute(appointment) * (slotDimensions[1] / 60)) + headerHeight + 2);
					bottom = top + height - 2					;

					if (startX == originalX) {
						left = (int) (slotDimensions[0] + startedClique * width);
					} else {
						left = (int) (getWidth() - startX);
					}

					// The last column of a section stretches to the right edge minus the gap,
					// which absorbs the rounding lost in the integer column width.
					int right = (startedClique + 1 == sectionIds.size()) ? (int) (getWidth() - conflictGap) : (int) (left + width - conflictGap);

					if (startedClique < sectionIds.size())
						startX -= width;
					bounds.set(left, top, right, bottom);

					// A rectangle with negative size is neither drawn nor stored in the holder, so
					// it cannot be tapped.
					if (bounds.width() < 0 || bounds.height() < 0) {
						continue;
					}
					drawAppointmentBlock(canvas, appointment);

					String title = appointment.getTitle();
					// The number of lines is how many text lines fit in the block after half a
					// text size of padding, and is always at least one, so a short block still
					// ellipsizes to one line.
					int lines = Math.max(1, (int) ((bounds.height() - eventTextPaint.getTextSize() / 2) / textHeight));
					final StaticLayout staticLayout;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						staticLayout = StaticLayout.Builder.obtain(title, 0, title.length(), eventTextPaint, (int) (bounds.width() - eventTextPaint.getTextSize()))
								.setAlignment(Layout.Alignment.ALIGN_NORMAL)
								.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
								.setEllipsize(TextUtils.TruncateAt.END)
								.setMaxLines(lines)
								.build();
					} else {
						staticLayout = StaticLayoutUtil.createStaticLayout(title,
								0, title.length(),
								eventTextPaint,
								(int) (bounds.width() - eventTextPaint.getTextSize()),
								Layout.Alignment.ALIGN_NORMAL,
								1.0f,
								0.0f,
								false,
								TextUtils.TruncateAt.END,
								(int) (bounds.width() - eventTextPaint.getTextSize()),
								lines);
					}

					// Text is only drawn when the block is taller than one text size, and it is
					// offset by half a text size from the block's top-left corner.
					if (bounds.top + eventTextPaint.getTextSize() < bottom) {
						canvas.save();
						canvas.translate(bounds.left + eventTextPaint.getTextSize() / 2, bounds.top + eventTextPaint.getTextSize() / 2);
						staticLayout.draw(canvas);
						canvas.restore();
					}
					coordinationHolder.add(left, right, top, bottom, appointment);
					drawn.add(sectionIds.get(clique.get(i)));
				}
			}
		}
	}

	private void drawCurrentTimeLine(Canvas canvas) {
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// The line is only drawn between 1:00 and 23:59 on the current day; e.g. 14:30 with 40px
		// rows and a 40px header puts it at y = 560 + 40 + 20 = 620.
		if (hour >= 1 && hour <= 23) {
			if (isCurrentDay) {
				int y = (int) (hour * slotDimensions[1] + headerHeight + minute * slotDimensions[1] / 60);
				int beginning = (int)slotDimensions[0] - 15;
				double k = getWidth() * 0.05;
				float ending = (float) (getWidth() - k) + 15;
				float yF = y;
				canvas.drawLine(beginning, yF, ending, yF, currentTimePaint);
				canvas.drawCircle(getDimensionsForSlot()[0], yF, (float)(currentTimePaint.getTextSize() * 0.3), currentTimePaint);
			}
		}
	}

	private void drawTimeGrid(Canvas canvas) {
		int[] hours = new int[23];
		// Fills the array with 1 to 23; hours[i - 1] below labels the row for hour i.
		for (int i = 0; i < hours.length; hours[i] = ++i) ;
		slotDimensions = getDimensionsForSlot();

		headerHeight = (int) (slotDimensions[1] * 1);
		for (int i = 0; i < 24; i++) {
			final int left, top;
			final float startX;
			final int startY, endY;
			final Paint paint;

			//AllDay block at top
			if (i == 0) {
				bounds.set(0, 0, (int) slotDimensions[0], headerHeight);
				String text = getContext().getString(R.string.scCal_allday);
				canvas.drawText(text, bounds.centerX() / 2 - alldayPaint.measureText(text) / 4, bounds.centerY() + (alldayPaint.getTextSize() / 2), alldayPaint);
				canvas.drawLine(0, headerHeight, getWidth(), headerHeight, linePaint);
				canvas.drawLine(0, 0, getWidth(), 0, linePaint);
				continue;
			}

			left = (int) slotDimensions[0];
			top = ((int) slotDimensions[1] * i) + headerHeight;

			bounds.set(0, top, left, top + (int) slotDimensions[1]);
			canvas.drawText(hours[i - 1] + ":00", bounds.centerX() / 2, labelPaint.getTextSize() / 2 + top, labelPaint);
			// Hour lines start one seventh of the label column width before its edge and stop at
			// 95% of the view's width.
			startX = (int) slotDimensions[0] - slotDimensions[0] / 7;
			startY = top;
			endY = top;
			double endX = getWidth() - getWidth() * 0.05;
			paint = linePaint;

			canvas.drawLine(startX, startY, (float) endX, endY, paint);
		}

	}

	private void drawDividerLine(Canvas canvas) {
		float x0 = getDimensionsForSlot()[0];
		float x1 = x0;
		float y0 = 0;
		float y1 = getHeight();
		canvas.drawLine(x0, y0, x1, y1, linePaint);
	}

	private double getColumnWidth() {
		float[] array = getDimensionsForSlot();
		return getWidth() - array[0];
	}

	private float[] getDimensionsForSlot() {
		float width = (float) (getWidth() * 0.2);
		// getHeight() / 26 is integer division before the float conversion; e.g. a height of 1310
		// gives 50px rows.
		float hour = getHeight() / 26;
		return new float[]{width, hour};
	}

	private void initPaints(Resources resources) {
		isLandscape = resources.getConfiguration().orientation == 2;
		dateResolver = new AppointmentDateResolver();
		coordinationHolder = new AppointmentCoordinationHolder();
		conflictValidator = new AppointmentConflictValidator();
		appointments = new ArrayList<>();
		fontFamily = getContext().getResources().getString(R.string.font_calendar);
		timeLabelSize = resources.getDimensionPixelSize(R.dimen.day_size_calendar_time_label);
		alldayLabelSize = resources.getDimensionPixelSize(R.dimen.day_size_calendar_allday_label);

		fillPaint = new Paint();
		linePaint = new Paint();
		labelPaint = new TextPaint();
		currentTimePaint = new Paint();
		alldayPaint = new Paint();
		configureTextPaint(labelPaint, false);
		// The copy is made after labelPaint is configured, so event text starts with the label
		// size, font and colour; drawAppointmentBlock changes only its colour.
		eventTextPaint = new TextPaint(labelPaint);
		configureTextPaint(alldayPaint, true);
		configureLinePaint(linePaint, false);
		configureLinePaint(currentTimePaint, true);
		// This text size is never used for text; drawCurrentTimeLine uses it for the radius of the
		// current-time dot.
		currentTimePaint.setTextSize(timeLabelSize - 5);

		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
		fillPaint.setColor(typedValue.data);

		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setAntiAlias(true);
		// The view has no size yet at this point, so this rectangle is only a reusable holder that
		// each draw resizes with set.
		bounds = new RectF(0, 0, getWidth(), getHeight());
		setClickable(true);
	}

	private void configureLinePaint(Paint paint, boolean current) {
		int tag = !current ? R.attr.scCalDayViewLineColor : R.attr.scCalDayViewCurrentTimeColor;
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(tag, typedValue, true);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(typedValue.data);
		// The current-time line is drawn at 1.5 width, thicker than the 0.7 used for grid lines.
		paint.setStrokeWidth(current ? 1.5f : 0.7f);
	}

	private void configureTextPaint(Paint paint, boolean allDay) {
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.scCalTextColor, typedValue, true);

		paint.setAntiAlias(true);
		paint.setTextSize(allDay ? alldayLabelSize : timeLabelSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(typedValue.data);
		paint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
		paint.setStrokeWidth(1);
		// The all-day label is drawn at alpha 100 of 255, fainter than the hour labels.
		if (allDay)
			paint.setAlpha(100);
	}

	public void setCurrentDay(boolean currentDay) {
		this.isCurrentDay = currentDay;
	}

	public void setAppointmentList(List<Appointment> appointments) {
		this.appointments = appointments;
		// invalidate() schedules onDraw, which rebuilds the block layout and the click areas from
		// this list.
		invalidate();
	}

	private boolean isOwnedByCurrentUser(Appointment appointment) {
		final EventRepository repo = EventRepository.getInstance();
		if (repo != null) {
			// blockingGet waits on the current-user result during drawing, and it runs once for
			// every block drawn; without a repository instance the appointment is drawn as owned.
			return appointment.isOwnedBy(repo.getCurrentUser().blockingGet().getId());
		}
		return true;
	}

	public void setOnAppointmentClickedListener(OnAppointmentClickedListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a listener set, every touch event is consumed, and only ACTION_UP looks up a block
		// among the rectangles stored during the last draw.
		if (clickListener == null) return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			final Appointment a = coordinationHolder.findAppointmentAt(x, y);
			if (a != null) {
				clickListener.onAppointmentClicked(a);
			}
		}
		return true;
	}

	public interface OnAppointmentClickedListener {

		void onAppointmentClicked(Appointment appointment);
	}
}
