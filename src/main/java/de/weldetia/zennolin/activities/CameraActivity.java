/*
 * Drives a CameraView from three buttons and a bindable model, and turns a finished capture into
 * the activity's result. The view follows the activity's lifecycle, and its listener passes the
 * camera's reported options into CameraActivityModel, which the layout binds for the flash icon
 * and for showing the flash and switch buttons. Photos and videos are written to the cache
 * directory under a timestamp name, and both paths end in finishWith, which builds the result and
 * closes the screen.
 */
package de.weldetia.zennolin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityCameraBinding;
import de.weldetia.zennolin.model.file_provider.LocalFileProvider;

import java.io.File;

/**
 * Camera screen: a preview with capture (tap: photo, hold: video unless KEY_DISABLE_VIDEO; tap again
 * stops the video), switch-camera and flash buttons; a capture finishes with RESULT_OK, the caller's
 * extras (the file target) and the file ("key_file_provider", "key_filename", "key_type").
 */
public class CameraActivity extends BaseActivity {
    /**
     * Not read here; it goes back to the caller with the other copied extras in the result intent.
     */
    public static final String KEY_FILE_TARGET = "key_file_target";
    public static final String KEY_DISABLE_VIDEO = "key_disable_video";

    private ActivityCameraBinding binding;
    private final CameraActivityModel model = new CameraActivityModel();

    @Override
    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
        // onCreate uses binding right after super.onCreate, so this hook must have run by then.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera);
        binding.setCameraModel(model);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.cameraView.setLifecycleOwner(this);
        binding.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions options) {
                // A button is only worth showing when there is a choice: a camera reporting just
                // one flash mode, or one facing, gives size 1 and keeps that button hidden.
                model.setFlashAvailable(options.getSupportedFlash().size() > 1);
                model.setSecondaryAvailable(options.getSupportedFacing().size() > 1);
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // finishWith accepts a null file, and then the screen closes without setting a
                // result.
                result.toFile(new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg"), file -> finishWith(file, "image"));
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                finishWith(result.getFile(), "video");
            }
        });
        binding.firstButton.setOnClickListener(v -> {
            // While a video is recording, a tap stops it, and onVideoTaken then delivers the file;
            // otherwise a tap takes a photo.
            if (binding.cameraView.isTakingVideo()) binding.cameraView.stopVideo();
            else binding.cameraView.takePicture();
        });
        binding.firstButton.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed, so releasing still counts as a tap
            // and takes a photo.
            if (getIntent().getBooleanExtra(KEY_DISABLE_VIDEO, false)) return false;
            binding.cameraView.setMode(Mode.VIDEO);
            binding.cameraView.takeVideo(new File(getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4"));
            return true;
        });
        binding.secondButton.setOnClickListener(v -> binding.cameraView.toggleFacing());
        binding.thirdButton.setOnClickListener(v -> {
            // Flash only toggles between OFF and ON. The model is updated first because the camera
            // is then set from the model's value.
            model.setFlash(model.getFlash() == Flash.OFF ? Flash.ON : Flash.OFF);
            binding.cameraView.setFlash(model.getFlash());
        });
    }

    private void finishWith(@Nullable File file, String type) {
        // With no file, no result is set, so the caller gets the default RESULT_CANCELED.
        if (file != null) {
            // putExtras copies all of the caller's extras, including KEY_FILE_TARGET, so the
            // caller knows where the file belongs.
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("key_file_provider", new LocalFileProvider(file, true))
                    .putExtra("key_filename", file.getName()).putExtra("key_type", type));
        }
        finish();
    }

    /** State of the camera controls shown by the layout. */
    public static class CameraActivityModel extends BaseObservable {
        private Flash flash = Flash.OFF;
        private boolean flashAvailable;
        private boolean secondaryAvailable;

        @Bindable
        public Flash getFlash() {
            return flash;
        }

        public void setFlash(Flash flash) {
            this.flash = flash;
            notifyPropertyChanged(BR.flashMode);
            notifyPropertyChanged(BR.flashDrawableRes);
        }

        @Bindable
        @DrawableRes
        public int getFlashIconRes() {
            // Any mode other than OFF shows the "on" icon.
            return flash == Flash.OFF ? R.drawable.ic_flash_off_white_24px : R.drawable.ic_flash_on_white_24px;
        }

        @Bindable
        public boolean isFlashAvailable() {
            return flashAvailable;
        }

        public void setFlashAvailable(boolean flashAvailable) {
            this.flashAvailable = flashAvailable;
            notifyPropertyChanged(BR.flashSupported);
            notifyPropertyChanged(BR.flashVisibility);
        }

        @Bindable
        public int getFlashVisibility() {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            return flashAvailable ? View.VISIBLE : View.GONE;
        }

        @Bindable
        public boolean isSecondaryAvailable() {
            return secondaryAvailable;
        }

        public void setSecondaryAvailable(boolean secondaryAvailable) {
            this.secondaryAvailable = secondaryAvailable;
            notifyPropertyChanged(BR.switchCameraVisibility);
        }

        @Bindable
        public int getSecondaryVisibility() {
            return secondaryAvailable ? View.VISIBLE : View.GONE;
        }
    }
}
