/*
 * Lets the user crop a square image from a FileProvider, rotate it and hand the result to the
 * hosting full-screen dialog. readArguments decodes the provider, a Type ordinal and a target id,
 * and initViews configures the crop view at 1:1 before loading the image. The apply menu item
 * starts cropAsync at 480 by 480. onImageCropped shows the crop, scales it asynchronously and
 * passes it to saveCroppedImage, which writes a PNG to the temp directory and returns its Uri
 * under "key_bitmap" through onDialogResult. Apply stays disabled from the click until the result
 * is delivered, and only a save exception enables it again.
 */
package de.weldetia.zennolin.fragments.settings.profil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.theartofdev.edmodo.cropper.CropImageView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.FragmentProfilImageEditorBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileImageEditorFragment extends TopBarBaseFragment implements ResourceActionBarInterface
{
    /**
     * Bundle keys shared by both factories and readArguments.
     */
    private static String targetTypeKey = "key_target_type";
    private static String targetIdKey = "key_target_id";

    private FragmentProfilImageEditorBinding binding;
    private FileProvider fileProvider;
    private MenuItem applyMenuItem;
    /**
     * Decoded from the stored ordinal; getTitleRes uses it to choose between the channel title and
     * the profile title.
     */
    private Type type;
    /**
     * Only newInstance stores an id; after newProfileInstance, getLong returns its default of 0.
     */
    private long targetId;

    /**
     * Maps the chat type to a Type and stores its ordinal. readArguments indexes Type.values()
     * with it, so both sides rely on the same constant order.
     */
    public static FragmentCreationBundle newInstance(FileProvider fileProvider, ChatType chatType, long id)
    {
        return new FragmentCreationBundle.Builder(ProfileImageEditorFragment.class, FullscreenTopbarDialog.class)
            .addClass(ActionBarInterface.class)
            .putParcelable("key_file_provider", fileProvider)
            .putInt(targetTypeKey, Type.findByMessageType(chatType).ordinal())
            .putLong(targetIdKey, id)
            .build();
    }

    public static FragmentCreationBundle newProfileInstance(FileProvider fileProvider)
    {
        return new FragmentCreationBundle.Builder(ProfileImageEditorFragment.class, FullscreenTopbarDialog.class)
            .addClass(ActionBarInterface.class)
            .putParcelable("key_file_provider", fileProvider)
            .putInt(targetTypeKey, Type.PROFILE.ordinal())
            .build();
    }

    @Override
    public int getTitleRes()
    {
        // Every type except CHANNEL, PROFILE included, gets the profile-image title.
        switch (type) {
            case CHANNEL:
                return R.string.title_new_channel_image;
            default:
                return R.string.title_new_profileimage;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_profilimage, menu);
        applyMenuItem = menu.findItem(R.id.action_apply);
        applyMenuItem.setOnMenuItemClickListener(this::onApplyClicked);
        // Apply is enabled again each time the menu is created.
        setApplyEnabled(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Requesting the options menu here makes onCreateOptionsMenu run and create the apply
        // item.
        setHasOptionsMenu(true);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profil_image_editor, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_rotate_left) {
            rotateLeft();
        } else if (id == R.id.action_rotate_right) {
            rotateRight();
        }
        // The result always comes from super, including for the two rotate items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments)
    {
        fileProvider = arguments.getParcelable("key_file_provider");
        int typeId = arguments.getInt(targetTypeKey);
        // The stored int must be a valid ordinal; if the key is absent, getInt returns 0, which
        // selects the first constant.
        type = Type.values()[typeId];
        targetId = arguments.getLong(targetIdKey);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context)
    {
        // Keeps the loaded bitmap out of the crop view's saved instance state.
        binding.cropImageView.setSaveBitmapToInstanceState(false);

        binding.cropImageView.setAspectRatio(1, 1);
        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setAutoZoomEnabled(true);
        binding.cropImageView.setShowProgressBar(true);
        binding.cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // Every cropAsync call started by onApplyClicked finishes in onImageCropped.
        binding.cropImageView.setOnCropImageCompleteListener(this::onImageCropped);

        loadFileProvider();
    }

    /**
     * On success the cropped bitmap replaces the image, and the crop rectangle is set to cover all
     * of it, e.g. 0,0 to 480,480. The bitmap is then scaled to at most 480 by 480 off the UI
     * thread and passed to saveCroppedImage. An unsuccessful result changes nothing, and apply
     * stays disabled.
     */
    private void onImageCropped(CropImageView cropImageView, CropImageView.CropResult result)
    {
        if (result.isSuccessful()) {
            Bitmap bitmap = result.getBitmap();
            cropImageView.setImageBitmap(bitmap);
            cropImageView.setCropRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            int imageEdgeLength = 480;
            GUIUtils.scaleBitmapAsync(bitmap, imageEdgeLength, imageEdgeLength, this::saveCroppedImage);
        }
    }

    /**
     * A UriFileProvider is handed to the crop view directly. Any other provider is read
     * asynchronously, and the early return leaves the progress visible until showImageFile hides
     * it. If the provider rejects the callback type, the error is logged and the progress is
     * hidden. A null provider loads nothing and leaves the progress as it was.
     */
    private void loadFileProvider()
    {
        if (fileProvider != null) {
            if (fileProvider instanceof UriFileProvider) {
                binding.cropImageView.setImageUriAsync(((UriFileProvider) fileProvider).getUri());
            } else {
                try {
                    fileProvider.getFileAsync(binding.cropImageView.getContext(),
                                              (FileProvider.GetFileAsyncCallbackUI) file -> showImageFile(file));
                    return;
                } catch (FileProvider.UnsupportedCallbackException e) {
                    LogUtils.error(TAG, "unable to get InputStreamAsync, invalid callback: ", e);
                }
            }
            showProgress(false);
        }
    }

    /**
     * Called from the provider's UI callback; the local file is loaded through a file Uri, and
     * then the progress is hidden.
     */
    private void showImageFile(File file)
    {
        binding.cropImageView.setImageUriAsync(Uri.fromFile(file));
        showProgress(false);
    }

    private void rotateLeft()
    {
        // Menu clicks that arrive while no binding exists are ignored.
        if (binding != null) {
            binding.cropImageView.rotateImage(-90);
        }
    }

    private void rotateRight()
    {
        if (binding != null) {
            binding.cropImageView.rotateImage(90);
        }
    }

    /**
     * Disabling apply blocks a second crop while one is running. Returning true consumes the
     * click.
     */
    private boolean onApplyClicked(MenuItem menuItem)
    {
        int imageEdgeLength = 480;
        binding.cropImageView.cropAsync(imageEdgeLength, imageEdgeLength);
        setApplyEnabled(false);
        return true;
    }

    /**
     * Runs only when the host activity implements FullScreenDialogInterface; otherwise the bitmap
     * is dropped and apply stays disabled. The file is always named "profileImage" in the temp
     * directory, so each save overwrites the last one. The bitmap is recycled right after
     * compressing, so nothing may use it afterwards. Any exception is logged and apply is enabled
     * again so the user can retry.
     */
    private void saveCroppedImage(Bitmap bitmap)
    {
        Activity activity = getHostActivity();
        if (!(activity instanceof FullScreenDialogInterface)) {
            return;
        }
        GUIUtils.runOnUiThread(activity, () -> {
            try {
                File tempFile = new File(Config.getTmpDir(), "profileImage");
                FileOutputStream fos = new FileOutputStream(tempFile);
                // The quality argument of 100 has no effect on PNG output, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                bitmap.recycle();

                Intent intent = new Intent();
                // ProfileViewFragment reads this Uri back under the same "key_bitmap" key.
                intent.putExtra("key_bitmap", Uri.fromFile(tempFile));

                ((FullScreenDialogInterface) activity).onDialogResult(intent);
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception while preparing image for upload: ", e);
                setApplyEnabled(true);
            }
        });
    }

    private void setApplyEnabled(boolean enabled)
    {
        GUIUtils.setMenuItemEnabled(applyMenuItem, enabled);
    }

    @Override
    protected void showProgress(boolean visible)
    {
        // Moves the visibility change to the UI thread, because callers such as loadFileProvider
        // may run elsewhere.
        GUIUtils.runOnUiThread(getHostActivity(), () -> setProgressVisible(visible));
    }

    public void setProgressVisible(boolean visible)
    {
        // A missing binding is ignored, so late calls after the view is gone do nothing.
        if (binding != null) { binding.progressBarBinding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE); }
    }
}
