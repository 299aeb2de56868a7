/*
 * Draws one month as a grid of day cells on an Android canvas and turns taps on that grid into
 * dates. Setting monthIndex and year, once both are non-negative, runs recomputeMonthLayout. It
 * stores the weekday offset of the 1st and the month length, then requests a redraw. onDraw walks
 * the cells row by row with a running day number that starts at 1 minus that offset, so cells
 * before the 1st and after the last day carry out-of-range numbers that drawDay treats as off
 * days. onMeasure picks the text size from the measured width, and onTouchEvent maps the press
 * position back through the same cell arithmetic in calendarAt before reporting the date to
 * onDaySelected.
 */
package de.weldetia.zennolin.calendar.ui.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.extensions.getShortWeekdayName
import de.weldetia.zennolin.calendar.extensions.getWeekOfYear
import de.weldetia.zennolin.extensions.createDate
import de.weldetia.zennolin.extensions.dayOfMonth
import de.weldetia.zennolin.extensions.dayOfWeekMondayFirst
import de.weldetia.zennolin.extensions.fromMillis
import de.weldetia.zennolin.extensions.isSameDay
import de.weldetia.zennolin.extensions.isToday
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.LogUtils
import java.util.Calendar
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * An optional first column holds week numbers and an optional first row holds weekday names; each
 * shifts the day grid right or down by one cell.
 */
class MonthView : View {
    companion object

    private val tag = MonthView::class.java.simpleName
    /**
     * Sentinel for an unset month, year and selected day; recomputeMonthLayout skips negative
     * values and onDraw compares selectedDay with -1.
     */
    private val invalidValue = -1
    private var currentMonth = invalidValue

    /**
     * Number of days in the month, written by recomputeMonthLayout; cells whose running day number
     * falls outside 1..days are drawn as off days.
     */
    var days = invalidValue
    /**
     * The monthIndex and year setters recompute only on a real change, and recomputeMonthLayout
     * does nothing until both are non-negative, so they may be set in either order.
     */
    var monthIndex = invalidValue
        set(value) {
            if (field != value) {
                field = value
                recomputeMonthLayout()
            }
        }
    var year = invalidValue
        set(value) {
            if (field != value) {
                field = value
                recomputeMonthLayout()
            }
        }
    /**
     * Day of month shown as selected; it stays -1 until onDraw meets today's cell and selects it,
     * or until a tap inside this month sets it.
     */
    var selectedDay = invalidValue
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }


    /**
     * Event days as epoch milliseconds; onDraw consumes them in list order and holds each until a
     * drawn cell falls on the same day, so entries must follow the cells' drawing order (ascending
     * date) for later ones to be reached.
     */
    var daysWithEvents: List<Long> = emptyList()
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var showDayLabel = false
    var showWeekNumber = false
    var showEvents = false
    var showOffDays = false
    var daysSelectable = false
    var showEventBubbles = false

    /**
     * Weekday value of the 1st from dayOfWeekMondayFirst; the first cell's day number is 1 minus
     * this, e.g. 2 gives -1, so two cells precede the 1st.
     */
    private var firstDayOffset = 0

    /**
     * Keys are minimum measured widths in pixels and values are text sizes in dp; onMeasure takes
     * the value of the largest key below the width, e.g. a portrait width of 600 gives 12.
     */
    private val portraitTextSizes = mapOf(0 to 9, 500 to 12, 800 to 15)
    private val landscapeTextSizes = mapOf(0 to 8, 500 to 10, 800 to 13)

    private lateinit var dayEntryPaint: Paint
    private lateinit var currentDayBackgroundPaint: Paint

    private var textSize: Float = (portraitTextSizes[0] ?: 9).toFloat()
    private lateinit var labelPaint: Paint
    private var landscape = false
    private var cachedColumnWidth = 0.0f
    /**
     * Reused by every drawDay call for text measurement instead of allocating per cell; its height
     * also places the event dot.
     */
    private val textBounds = Rect()

    /**
     * Called on a new tap selection with the date under the press, which may lie in a neighbouring
     * month; the default does nothing.
     */
    var onDaySelected: ((Calendar) -> Unit) = { _ -> }

    /**
     * Press position stored on ACTION_DOWN; the selection on ACTION_UP uses this point, not where
     * the finger lifts.
     */
    private var touchDownX = -1f
    private var touchDownY = -1f
    private var lastSelectionTime: Long = Long.MAX_VALUE

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initialize(attrs, defStyleAttr)
    }

    private fun drawDay(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        day: Int,
        today: Boolean,
        inactive: Boolean,
        sunday: Boolean,
        drawEvent: Boolean
    ) {
        // An off day never counts as selected, even if its number equals selectedDay.
        val selected = (day == selectedDay && !inactive)


        val dayText = when {

            // Off days are skipped unless showOffDays; otherwise the label is the neighbouring
            // month's real day, found by adding day - 1 days to the 1st, e.g. day 0 gives the
            // previous month's last day.
            inactive -> when {
                showOffDays -> {
                    val date = createDate(year, monthIndex, 1)
                    date.add(Calendar.DAY_OF_YEAR, day - 1)
                    date.dayOfMonth.toString()
                }
                else -> return
            }
            else -> day.toString()
        }

        val foregroundColor = GUIUtils.getColorFromAttr(
            when {
                today && daysSelectable && !selected -> R.attr.scCalDayCurrentColor
                today || selected -> R.attr.scCalDaySelectedColor
                inactive -> when {
                    sunday -> R.attr.scCalDayInactiveWeekendColor
                    else -> R.attr.scCalDayInactiveColor
                }
                sunday -> R.attr.scCalDayWeekendColor
                else -> R.attr.scCalDayColor
            },
            context
        )

        dayEntryPaint.getTextBounds(dayText, 0, dayText.length, textBounds)
        val textWidth = textBounds.width()
        // Half the glyph height; cy is the text baseline, so the circle centre is moved up by this
        // to sit around the digits.
        val textHeight = textBounds.height() / 2f

        // && binds tighter than ||, so the filled circle marks today only when days are not
        // selectable and always marks the selected day; its radius is half the smaller cell side.
        if (!daysSelectable && today || selected) {
            canvas.drawCircle(
                cx, cy - textHeight,
                min(rowHeight, columnWidth) * 0.5f,
                currentDayBackgroundPaint
            )
        }

        dayEntryPaint.color = foregroundColor
        canvas.drawText(dayText, cx, cy, dayEntryPaint)

        // The event dot borrows the background paint with a temporary colour that is restored
        // afterwards, so later circles keep the current-day colour; its radius is 5% of the
        // smaller cell side, centred half the text height plus one radius below the baseline.
        if (drawEvent) {
            val oldColor = currentDayBackgroundPaint.color
            currentDayBackgroundPaint.color = GUIUtils.getColorFromAttr(
                if (selected && daysSelectable) {
                    R.attr.scCalDaySelectedColor
                } else {
                    R.attr.scCalDayCurrentColor
                },
                context
            )
            val radius = min(rowHeight, columnWidth) * 0.05f
            canvas.drawCircle(
                cx,
                cy + textBounds.height() / 2 + radius,
                radius,
                currentDayBackgroundPaint
            )
            currentDayBackgroundPaint.color = oldColor
        }
    }


    /**
     * Int overload for the pixel centres returned by columnCenter and rowCenter.
     */
    private fun drawDay(
        canvas: Canvas,
        cx: Int,
        cy: Int,
        day: Int,
        today: Boolean,
        inactive: Boolean,
        sunday: Boolean,
        drawEvent: Boolean
    ) {
        return drawDay(
            canvas, cx.toFloat(), cy.toFloat(),
            day, today, inactive, sunday, drawEvent
        )
    }

    private fun drawLabel(canvas: Canvas, cx: Float, cy: Float, day: String, foreground: Int) {

        val foregroundColor = GUIUtils.getColorFromAttr(foreground, context)
        labelPaint.color = foregroundColor
        canvas.drawText(day, cx, cy, labelPaint)
    }

    private fun drawLabel(canvas: Canvas, cx: Int, cy: Int, day: String, foreground: Int) {
        drawLabel(canvas, cx.toFloat(), cy.toFloat(), day, foreground)
    }

    /**
     * Returns zero-based column and row: with a 100 px column, x from 0 up to 100 gives -0.5 to
     * just under 0.5, which rounds to 0 because roundToInt rounds the half case up; x = 150 gives
     * 1.0, column 1.
     */
    private fun toCell(cx: Float, cy: Float): Pair<Int, Int> {
        return Pair((cx / columnWidth - 0.5f).roundToInt(), (cy / rowHeight - 0.5f).roundToInt())
    }

    /**
     * Takes a one-based column, unlike toCell, so column 1 with width 100 is centred at 50.
     */
    private fun columnCenter(column: Int): Int {
        return ((column - 0.5) * columnWidth).toInt()
    }

    private fun rowCenter(row: Int): Int {
        return ((row - 0.5) * rowHeight).toInt()
    }

    /**
     * Needs both month and year set; the weekday offset and the month's actual length both come
     * from the Calendar for the 1st.
     */
    private fun recomputeMonthLayout() {
        if (monthIndex >= 0 && year >= 0) {
            val date = createDate(year, monthIndex, 1)
            firstDayOffset = date.dayOfWeekMondayFirst
            days = date.getActualMaximum(Calendar.DAY_OF_MONTH)
            invalidate()
        }
    }

    /**
     * onDraw repeats these counts inline, so a change here must be mirrored there.
     */
    private val columnAmount get() = (if (showWeekNumber) 8 else 7)
    private val rowAmount get() = (if (showDayLabel) 7 else 6)
    private val rowHeight get() = heightWithoutPadding / rowAmount
    private val widthWithoutPadding get() = (width.toFloat() - paddingStart - paddingEnd)
    private val heightWithoutPadding get() = (height.toFloat() - paddingTop - paddingBottom)

    // Maps a touch position to its date; cells outside the month roll over into the neighbouring months
    private fun calendarAt(x: Float, y: Float): Calendar? {
        // Removing the label column and row makes (0,0) the first day cell; a press inside a label
        // gives -1 and so null. The day number follows the onDraw counter: offset 2, row 1, column
        // 3 gives 1 - 2 + 7 + 3 = 9.
        val coordinates = toCell(x, y)
        var column = coordinates.first
        var row = coordinates.second
        if (showWeekNumber) --column
        if (showDayLabel) --row

        var result: Calendar? = null
        if (column >= 0 && row >= 0) {
            var day = 1 - firstDayOffset
            day += 7 * row
            day += column

            // Out-of-range numbers are added to the 1st as days, so 0 becomes the previous month's
            // last day and days + 1 the next month's 1st.
            if (day !in 1..days) {
                result = createDate(year, monthIndex, 1)
                result.add(Calendar.DAY_OF_YEAR, day - 1)
            } else {
                result = createDate(year, monthIndex, day)
            }
        }

        return result
    }

    private val columnWidth: Float
        get() {
            return widthWithoutPadding / columnAmount
        }

    private fun applyTextSize(sz: Float) {
        dayEntryPaint.textSize = sz
        labelPaint.textSize = sz
    }

    /**
     * Runs from every constructor after the property initializers; assigning monthIndex and year
     * here goes through their setters, so the layout is computed as soon as both attributes are
     * present, and recycle comes after all reads.
     */
    fun initialize(attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {

        dayEntryPaint = Paint()
        currentDayBackgroundPaint = Paint()

        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.MonthView, 0, 0).apply {

                selectedDay = this.getInteger(R.styleable.MonthView_selected_day, invalidValue)
                monthIndex = this.getInteger(R.styleable.MonthView_month, invalidValue)
                year = this.getInteger(R.styleable.MonthView_year, invalidValue)
                showDayLabel = this.getBoolean(R.styleable.MonthView_show_day_label, false)
                showWeekNumber = this.getBoolean(R.styleable.MonthView_show_week_number, false)
                showEvents = this.getBoolean(R.styleable.MonthView_show_events, false)
                showOffDays = this.getBoolean(R.styleable.MonthView_show_off_days, false)
                daysSelectable = this.getBoolean(R.styleable.MonthView_days_enabled, false)
                showEventBubbles = this.getBoolean(R.styleable.MonthView_show_event_bubble, false)

                this.recycle()
            }
        }

        // Orientation is read once here; the text size set below is only a starting value,
        // replaced in onMeasure from the width-based tables.
        landscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        var tSize = if (landscape) {
            landscapeTextSizes[0] ?: 8
        } else {
            portraitTextSizes[0] ?: 9
        }

        textSize = GUIUtils.dipToPixelFloat(context, tSize)
        val fontName = context.resources.getString(R.string.font_calendar)


        dayEntryPaint.apply {
            isAntiAlias = true
            textSize = this@MonthView.textSize
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            typeface = Typeface.create(fontName, Typeface.NORMAL)
            color = GUIUtils.getColorFromAttr(R.attr.scCalDayColor, context)

        }

        // Fills the today or selected circle and, temporarily recoloured, the event dot.
        currentDayBackgroundPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            typeface = Typeface.create(fontName, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            color = GUIUtils.getColorFromAttr(R.attr.scCalDayCurrentColor, context)
        }

        labelPaint = Paint().apply {
            isAntiAlias = true
            textSize = this@MonthView.textSize
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(fontName, Typeface.NORMAL)
            color = GUIUtils.getColorFromAttr(R.attr.scCalDayColor, context)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (cachedColumnWidth == 0f) {
            cachedColumnWidth = columnWidth
        }

        // Starts at 1 minus the offset and rises only for day cells; label cells continue before
        // the increment, so they use up no day.
        var currentDay = 1 - firstDayOffset

        val row = if (showDayLabel) 7 else 6

        var event: Calendar? = null
        var eventIndex = 0
        for (i in 1..row) {
            val yPos = rowCenter(i)
            val col = if (showWeekNumber) 8 else 7
            for (j in 1..col) {

                val xPos = columnCenter(j)


                // At most one event is pending; the next one is fetched only after the pending one
                // has matched a drawn cell.
                if (event == null && daysWithEvents.size > eventIndex) {
                    event = fromMillis(daysWithEvents[eventIndex])
                    ++eventIndex
                }

                // Week-number column: the header row shows the week title and other rows the week
                // of currentDay, which at this point is the row's first day cell.
                if (showWeekNumber && j == 1) {
                    drawLabel(
                        canvas, xPos, yPos, if (showDayLabel && i == 1)
                            context.getString(R.string.calendar_week)
                        else getWeekOfYear(currentDay, monthIndex, year).toString(),
                        R.attr.scCalDayInactiveColor
                    )
                    continue
                } else if (showDayLabel && i == 1) {
                    drawLabel(
                        canvas,
                        xPos,
                        yPos,
                        getShortWeekdayName(if (showWeekNumber) j - 1 else j),
                        R.attr.scCalDayColor
                    )
                    continue
                }

                val currentDate = createDate(year, monthIndex, currentDay)
                val isToday = currentDate.isToday

                // The first draw with nothing selected selects today's cell; the setter then
                // requests another draw.
                if (selectedDay == -1 && isToday) {
                    selectedDay = currentDay
                }

                // Uses the same 1..days range as calendarAt.
                val isInactive = currentDay !in (1..days)

                val drawEvent = if (showEventBubbles && event != null) {
                    if (currentDate.isSameDay(event)) {
                        event = null
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }

                // Sunday colouring uses the cell's actual date, so it also applies to off days.
                drawDay(
                    canvas,
                    xPos,
                    yPos,
                    currentDay,
                    isToday,
                    isInactive,
                    currentDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY,
                    drawEvent
                )
                ++currentDay
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // A non-exact spec with no size borrows the other side, giving a square; if both stay
        // non-positive the view falls back to 500 by 500 pixels.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode != MeasureSpec.EXACTLY && widthSize <= 0) {
            widthSize = heightSize
        }

        if (heightMode != MeasureSpec.EXACTLY && heightSize <= 0) {
            heightSize = widthSize
        }

        if (heightSize <= 0 && widthSize <= 0) {
            heightSize = 500
            widthSize = 500
        }
        setMeasuredDimension(widthSize, heightSize)

        // Thresholds are visited in ascending insertion order so the last one below widthSize
        // wins, e.g. landscape width 900 gives 13; the value is treated as dp and converted to
        // pixels.
        val textSizeMap = if (landscape) landscapeTextSizes else portraitTextSizes
        var size = textSize
        for ((requiredWidth, size2) in textSizeMap) {
            if (widthSize > requiredWidth) {
                size = size2.toFloat()
            }
        }

        applyTextSize(GUIUtils.dipToPixelFloat(context, size.toInt()))
    }

    /**
     * Handles touches only when daysSelectable; returning true on ACTION_DOWN is what makes the
     * view receive the matching ACTION_UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (daysSelectable) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchDownX = event.x
                touchDownY = event.y
                return true
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                val cellDown = calendarAt(touchDownX, touchDownY)
                val now = System.currentTimeMillis()
                // Tapping the already selected day is not a new selection and falls through to the
                // default handling; a cell in a neighbouring month always counts as a new
                // selection.
                val newSelection =
                    (cellDown == null || cellDown.month != monthIndex || cellDown.dayOfMonth != selectedDay)


                // selectedDay changes only for a cell in this month; a neighbouring-month cell
                // keeps the old selection yet still reaches onDaySelected.
                if (newSelection) {
                    lastSelectionTime = now
                    selectedDay =
                        if (cellDown != null && cellDown.month == monthIndex) cellDown.dayOfMonth else selectedDay
                    if (cellDown != null) {
                        onDaySelected(cellDown)
                    }
                    LogUtils.log(tag, "selected $selectedDay")
                    return true // Wir brauchen dieses Event nicht mehr
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
