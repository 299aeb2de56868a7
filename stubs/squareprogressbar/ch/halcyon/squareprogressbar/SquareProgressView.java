package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ch.halcyon.squareprogressbar's SquareProgressView (not served): draws the progress (0 to 100 percent) as
 * a stroke running clockwise along the view's border from the top centre, optionally with rounded corners.
 */
public class SquareProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path border = new Path();
    private final Path segment = new Path();
    private final RectF rect = new RectF();
    private double progress;
    private boolean roundedCorners;
    private float cornerRadius;

    public SquareProgressView(Context context) {
        this(context, null);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        paint.setColor(a.getColor(0, Color.BLUE));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        setWidthInDp(10);
    }

    /** Progress in percent, clamped to 0..100. */
    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Stroke width of the progress line. */
    public void setWidthInDp(int width) {
        paint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /** Whether the border's corners are rounded, with the radius in pixels. */
    public void setRoundedCorners(boolean roundedCorners, float radius) {
        this.roundedCorners = roundedCorners;
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = roundedCorners ? Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2) : 0;
        border.reset();
        border.moveTo(rect.centerX(), rect.top);
        border.lineTo(rect.right - radius, rect.top);
        border.quadTo(rect.right, rect.top, rect.right, rect.top + radius);
        border.lineTo(rect.right, rect.bottom - radius);
        border.quadTo(rect.right, rect.bottom, rect.right - radius, rect.bottom);
        border.lineTo(rect.left + radius, rect.bottom);
        border.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - radius);
        border.lineTo(rect.left, rect.top + radius);
        border.quadTo(rect.left, rect.top, rect.left + radius, rect.top);
        border.close();
        PathMeasure measure = new PathMeasure(border, false);
        segment.reset();
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), segment, true);
        canvas.drawPath(segment, paint);
    }
}
