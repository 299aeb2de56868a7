/*
 * Decodes, transforms and encodes Android bitmaps. Streams are decoded with BitmapFactory, then
 * optionally rotated, scaled or cut into circles, and compressed into a BitmapResult that holds
 * the bitmap, its bytes, its size and a format label. EXIF helpers turn a stream's orientation tag
 * into degrees for the rotation step. The avatar builders scale a picture, round it and place it
 * over a coloured ring sized from dimension resources. Several steps recycle their input bitmap
 * when they return a different one, so a caller must not reuse a bitmap it passed in.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Throws, so the class cannot be instantiated even through reflection; all members are static.
     */
    private BitmapUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Encodes the bitmap as PNG or JPEG into a byte array and wraps it with the bitmap and a "png"
     * or "jpg" label. Null comes back only when an exception is thrown inside the try, including
     * when the bitmap is null. PNG is lossless, so quality only affects JPEG.
     */
    @Nullable
    public static BitmapResult compressBitmap(Bitmap bitmap, int quality, boolean usePng) {
        byte[] array = null;
        try {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, quality, stream);
            LogUtils.logFormatted(TAG, "CompressFormat: %s", format);

            array = stream.toByteArray();
            stream.close();
        } catch (final Exception e) {
            LogUtils.logError(TAG, Log.getStackTraceString(e));
        }
        String format = usePng ? "png" : "jpg";
        return array != null ? new BitmapResult(bitmap, array, format) : null;
    }

    @Nullable
    public static Bitmap decodeStream(@NonNull InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }

    /**
     * Returns null when the stream does not decode or rounding throws. When rounded, the decoded
     * bitmap is recycled and only the circular copy is returned.
     */
    @Nullable
    public static Bitmap decodeCircularBitmap(@NonNull InputStream in, boolean rounded) {
        Bitmap bitmap = decodeStream(in);
        if (bitmap == null) {
            LogUtils.logWarning(TAG, "Bitmap was null.");
            return null;
        }

        try {
            return rounded ? makeCircleBitmap(bitmap) : bitmap;
        } catch (RuntimeException e) {
            LogUtils.logException(TAG, "Error while creating circle bitmap from stream", e);
        }

        return null;
    }

    /**
     * Renders the drawable at its intrinsic size onto a new ARGB_8888 bitmap and leaves the
     * drawable's bounds set to that size. Running out of memory yields null instead of an error.
     */
    @Nullable
    public static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            LogUtils.logFormatted(TAG, "Error getting bitmap from drawable", e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Same rendering as drawableToBitmap, but for a resource and with no memory guard. Null only
     * when the resource gives no drawable.
     */
    @Nullable
    public static Bitmap loadDrawableBitmap(Context context, @DrawableRes int drawableId) {

        Drawable d = ContextCompat.getDrawable(context, drawableId);
        if (d == null) {
            return null;
        }

        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(
            d.getIntrinsicWidth(),
            d.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the calendar icon with today's day of month drawn in white in its lower part. If the
     * icon cannot be rendered to a bitmap, the plain icon is returned without a number.
     */
    public static Drawable createCalendarDayDrawable(@NonNull Context context) {
        //Get the current date to be set
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);

        Bitmap baseBitmap = loadDrawableBitmap(context, R.drawable.ic_baseline_calendar_today_24px);

        //Get the drawable
        if (baseBitmap == null) {
            return ContextCompat.getDrawable(context, R.drawable.ic_baseline_calendar_today_24px);
        }

        //Set the size of text
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        Canvas canvas = new Canvas(baseBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        //Draw the text
        int xPos = canvas.getWidth() / 2;
        // Centre alignment makes x the middle of the text, and y is the baseline at 77% of the
        // height: a 72-pixel bitmap gives (int) 55.44 = 55.
        int yPos = (int) ((canvas.getHeight() * 0.77f));
        canvas.drawText(String.valueOf(today), xPos, yPos, paint);

        return new BitmapDrawable(context.getResources(), baseBitmap);
    }

    /**
     * Returns a same-sized copy in which everything outside the inscribed oval is transparent, so
     * a non-square input gives an ellipse. The input bitmap is recycled.
     */
    private static Bitmap makeCircleBitmap(@NonNull Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(
            bitmap.getWidth(),
            bitmap.getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the oval stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps bitmap pixels only where the oval already has alpha, so the red never
        // shows; only the oval's shape counts.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The caller's bitmap is unusable from here on; only output may be used.
        bitmap.recycle();
        return output;
    }

    /**
     * Decodes, rotates and encodes as PNG at quality 100. A failed decode reaches compressBitmap
     * as null, so the result is null.
     */
    @Nullable
    public static BitmapResult decodeRotatedResult(InputStream in, int rotation) {
        return compressBitmap(decodeRotated(in, rotation), 100, true);
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Undefined, normal, mirrored and
     * transposed values give 0, as does any read error.
     */
    private static int readRotationDegrees(ExifInterface exif) {
        int result;
        try {
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                default:
                    result = 0;
            }
        } catch (final Exception e) {
            result = 0;
            LogUtils.logError(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Opens the provider's stream synchronously, which is why the method is marked for worker
     * threads. It reads the rotation, then closes the stream. If there is no stream, it returns 0.
     */
    @WorkerThread
    public static int readRotationFromProvider(FileProvider<?> fileProvider, Context context) {
        InputStream inputStream = fileProvider.getInputStreamSync(context);
        if (inputStream == null) {
            return 0;
        }
        int result = readExifRotation(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            LogUtils.logException(TAG, "getRotateExif() inputstream close:", e);
        }
        return result;
    }

    /**
     * Leaves the stream open for the caller to close. A null stream, absent EXIF data or an
     * unreadable stream all give 0.
     */
    public static int readExifRotation(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        int result;
        try {
            ExifInterface exif = new ExifInterface(inputStream);
            result = readRotationDegrees(exif);
        } catch (final Exception e) {
            result = 0;
            LogUtils.logError(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Scales so the longer side equals scale and the shorter side keeps the ratio, truncated. For
     * example, scale 1000 turns 4000x3000 into 1000x750 and 3000x4000 into 750x1000, and a square
     * becomes 1000x1000. Smaller images are enlarged the same way, without filtering.
     */
    @NonNull
    public static Bitmap scaleKeepingAspect(@NonNull Bitmap bitmap, int scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth = scale;
        int newHeight = scale;
        if (height > width) {
            float ratio = (float) width / (float) height;
            newWidth = (int) (scale * ratio);
        } else if (width > height) {
            float ratio = (float) height / (float) width;
            newHeight = (int) (scale * ratio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Decodes and rotates, scales the longer side to scale, then encodes at quality 90. Null when
     * nothing decodes.
     */
    @Nullable
    public static BitmapResult decodeScaledResult(InputStream in, int scale, int rotation, boolean usePng) {
        Bitmap bitmap = decodeRotated(in, rotation);

        if (bitmap != null) {
            Bitmap scaledBitmap = scaleKeepingAspect(bitmap, scale);
            // The source is recycled only when scaling produced a separate bitmap, because
            // createScaledBitmap hands back the source itself when the size is unchanged.
            if (!bitmap.equals(scaledBitmap)) {
                bitmap.recycle();
            }
            return compressBitmap(scaledBitmap, 90, usePng);
        }
        return null;
    }

    /**
     * Returns the input as is when rotation is 0 or the bitmap is null. Otherwise it returns a
     * filtered rotated copy, with width and height swapped for 90 or 270, and recycles the input.
     */
    @Nullable
    public static Bitmap rotateBitmap(@Nullable Bitmap bitmap, int rotation) {
        if (rotation == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    /**
     * Decode errors are logged and become null, which rotateBitmap passes through.
     */
    @Nullable
    public static Bitmap decodeRotated(InputStream in, int rotation) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (final Exception e) {
            LogUtils.logError(TAG, Log.getStackTraceString(e));
        }
        return rotateBitmap(bitmap, rotation);
    }

    /**
     * The image format from the first bytes of the stream ("png", "gif", "webp", else "jpeg"). The bytes read are
     * used up; the caller opens a new stream to decode.
     */
    public static String getImageExtension(@NonNull InputStream stream) throws java.io.IOException {
        // Reads up to 12 bytes, looping because one read may return fewer than asked. End of
        // stream stops early and leaves read short.
        byte[] head = new byte[12];
        int read = 0;
        while (read < head.length) {
            int n = stream.read(head, read, head.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        // Each check first requires enough bytes, so a short or empty stream falls through to
        // "jpeg". This label is "jpeg", while compressBitmap labels JPEG output "jpg".
        if (read >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "gif";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "jpeg";
    }

    /**
     * Holds an encoding result: the bitmap, its encoded bytes, its pixel size and its format
     * label. Each field is set once by the package-private constructor.
     */
    public static class BitmapResult {
        private Bitmap bitmap;
        private MediaDimension dimension;
        private byte[] bytes;
        private String format;

        BitmapResult(Bitmap bitmap, byte[] bytes, String format) {
            this.bitmap = bitmap;
            // The size is read at construction, so it matches the bitmap as it was when encoded.
            dimension = new MediaDimension(bitmap.getWidth(), bitmap.getHeight());
            this.bytes = bytes;
            this.format = format;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getFormat() {
            return format;
        }

        public MediaDimension getDimension() {
            return dimension;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getBytes() {
            return bytes;
        }
    }

    /** Size in pixels of a user's avatar on the map; with the border it includes the ring drawn around it. */
    public static float getAvatarSize(@NonNull Context context, boolean withBorder) {
        float size = context.getResources().getDimension(R.dimen.user_avatar_size);
        // The border is added on both sides: a 120-pixel avatar with a 6-pixel border gives 132.
        return withBorder ? size + 2 * context.getResources().getDimension(R.dimen.user_avatar_border_size) : size;
    }

    /** Draws a view, measured at its wanted size, into a bitmap (e.g. an info window shown as a map image). */
    @NonNull
    public static Bitmap createBitmap(@NonNull android.view.View view) {
        // UNSPECIFIED lets the view take its preferred size. Each side is then raised to at least
        // 1, because createBitmap rejects zero.
        int unspecified = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Layout must follow measure so that draw has bounds to render into.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A user's picture as a round map marker of the avatar size, with a ring: in the outer border colour while the user
     * shares an active live location, else in the inner one. Null if the stream holds no picture.
     */
    @Nullable
    public static Bitmap decodeAvatar(@NonNull Context context, @NonNull InputStream stream,
                                      @Nullable de.weldetia.zennolin_api.model.user.location.Location location, boolean withBorder) {
        Bitmap decoded = decodeStream(stream);
        if (decoded == null) {
            LogUtils.logWarning(TAG, "Avatar could not be decoded.");
            return null;
        }
        // The full marker size. With a size of 132 and a border of 6, the picture is scaled to
        // 120x120 and drawn at (6,6), leaving a 6-pixel ring.
        int size = Math.max(1, Math.round(getAvatarSize(context, withBorder)));
        int border = withBorder ? Math.round(context.getResources().getDimension(R.dimen.user_avatar_border_size)) : 0;
        // Both target sides are the same, so a non-square picture is stretched square before
        // rounding.
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, size - 2 * border, size - 2 * border, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        Bitmap round = makeCircleBitmap(scaled);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (border > 0) {
            // Live means a LiveLocation whose end time is set and still in the future. Any other
            // location, or null, gets the inner colour.
            boolean live = location instanceof de.weldetia.zennolin_api.model.user.location.LiveLocation
                    && ((de.weldetia.zennolin_api.model.user.location.LiveLocation) location).getEnd() != null
                    && ((de.weldetia.zennolin_api.model.user.location.LiveLocation) location).getEnd().getTime() > System.currentTimeMillis();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, live ? R.color.user_avatar_border_outer_color : R.color.user_avatar_border_inner_color));
            // The ring is a full filled circle drawn under the picture, so only the band outside
            // the picture stays visible.
            canvas.drawOval(new RectF(0, 0, size, size), paint);
        }
        canvas.drawBitmap(round, border, border, null);
        round.recycle();
        return output;
    }

    /**
     * A user's picture as a round image of the given size; with a border, a ring of the config's size in its inner
     * colour is drawn around it. Null if the stream holds no picture.
     */
    @Nullable
    public static Bitmap createAvatarBitmap(@NonNull Context context, @NonNull InputStream stream,
                                            @NonNull de.weldetia.zennolin_api.model.cloud.MediaDimension size,
                                            @NonNull de.zennolin.messenger.utils.bitmap.OutlineBorderConfig borderConfig,
                                            boolean withBorder) {
        Bitmap decoded = decodeStream(stream);
        if (decoded == null) {
            LogUtils.logWarning(TAG, "Avatar could not be decoded.");
            return null;
        }
        // Each side is at least 1, and the picture area is held to at least 1 pixel, so a border
        // of half the size or more still gives a valid bitmap.
        int width = Math.max(1, size.getWidth());
        int height = Math.max(1, size.getHeight());
        // The border is the config's dimension resource in whole pixels. Unlike decodeAvatar, only
        // the inner colour is ever used.
        int border = withBorder ? context.getResources().getDimensionPixelSize(borderConfig.getBorderSizeDP()) : 0;
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, width - 2 * border), Math.max(1, height - 2 * border), true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        Bitmap round = makeCircleBitmap(scaled);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (border > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(context, borderConfig.getBorderInnerColor()));
            // With a non-square size, the ring and the picture become ellipses.
            canvas.drawOval(new RectF(0, 0, width, height), paint);
        }
        canvas.drawBitmap(round, border, border, null);
        round.recycle();
        return output;
    }

    /**
     * Overload taking a context and location. It delegates to decodeAvatar unchanged.
     */
    @Nullable
    public static Bitmap decodeStream(@NonNull Context context, @NonNull InputStream stream,
                                      @Nullable de.weldetia.zennolin_api.model.user.location.Location location, boolean withBorder) {
        return decodeAvatar(context, stream, location, withBorder);
    }
}
