package com.ms_square.etsyblur;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for com.ms_square.etsyblur's BlurDialogFragment (not served): while the dialog shows, the activity's content
 * behind it is covered by a blurred copy of itself (downscaled and box-blurred as {@link #blurConfig()} says).
 */
public abstract class BlurDialogFragment extends DialogFragment {

    private static final String TAG = "BlurDialogFragment";
    private static final ExecutorService BLUR_EXECUTOR = Executors.newSingleThreadExecutor();

    private ImageView blurView;

    /** The blur settings; subclasses may override. */
    @NonNull
    protected BlurConfig blurConfig() {
        return new BlurConfig.Builder().build();
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (activity == null || blurView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        BlurConfig config = blurConfig();
        int width = decor.getWidth() / config.downScaleFactor;
        int height = decor.getHeight() / config.downScaleFactor;
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / config.downScaleFactor, 1f / config.downScaleFactor);
        decor.draw(canvas);

        blurView = new ImageView(activity);
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        decor.addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView target = blurView;
        Runnable blur = () -> {
            long start = System.nanoTime();
            boxBlur(bitmap, config.radius);
            if (config.asyncPolicy instanceof SmartAsyncPolicy) {
                ((SmartAsyncPolicy) config.asyncPolicy).putSampleData(width * height, System.nanoTime() - start);
            }
            if (config.debug) {
                Log.d(TAG, "blurred " + width + "x" + height + " in " + (System.nanoTime() - start) / 1000 + " us");
            }
        };
        if (config.asyncPolicy.shouldAsync(width * height)) {
            target.setVisibility(View.INVISIBLE);
            BLUR_EXECUTOR.execute(() -> {
                blur.run();
                new Handler(Looper.getMainLooper()).post(() -> {
                    target.setImageBitmap(bitmap);
                    target.setVisibility(View.VISIBLE);
                });
            });
        } else {
            blur.run();
            target.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        removeBlur();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlur();
        super.onDestroyView();
    }

    private void removeBlur() {
        if (blurView != null && blurView.getParent() instanceof ViewGroup) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        blurView = null;
    }

    /** Blurs the bitmap in place: a horizontal then a vertical running-average pass, twice. */
    static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurPass(pixels, buffer, w, h, radius, true);
            blurPass(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int i = -radius; i <= radius + length - 1; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[index(line, add, w, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0) {
                    int p = in[index(line, remove, w, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (i >= 0 && i < length) {
                    out[index(line, i, w, horizontal)] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
